/*
 * Settings screen that shows a preference fragment and an interstitial ad. The ad is loaded on
 * resume if none is held, and it is shown when the user presses back. Inside the fragment, the
 * share and save format entries switch between ".jpg" and ".png" on each click and write the
 * choice to static fields on HomeActivity. The other entries hand off to FeedbackActivity helpers.
 */
package com.garreza.smooth.camera;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

@SuppressWarnings("deprecation")
public class PreferencesSetting extends PreferenceActivity {
    /**
     * Null while no ad is loaded, while a load is still pending, or after an ad has been
     * dismissed, failed to show or failed to load.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Does nothing when no ad has finished loading yet.
     */
    public void showInterstitial() {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(PreferencesSetting.this);
        }
    }

    /**
     * Requests a new ad only when none is held, so resuming while an ad is already loaded does not
     * load another.
     */
    public void reloadInterstitial() {
        if(mInterstitialAd == null)
             loadInterstitial(this);
    }

    /**
     * The result arrives later through the callback. Until onAdLoaded runs, mInterstitialAd stays
     * null and showInterstitial does nothing.
     */
    public void loadInterstitial(final Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity,getString(R.string.interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                // This callback is attached to each loaded ad, so that dismissing it or failing to
                // show it clears the reference and the next resume loads a fresh one.
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        // Make sure to set your reference to null so you don't
                        // show it a second time.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Code to be executed when an ad request fails.
                mInterstitialAd = null;

                // Builds a message such as "domain: d, code: 3, message: m" and shows it to the
                // user in a short toast.
                String error = String.format("domain: %s, code: %d, message: %s",
                        loadAdError.getDomain(), loadAdError.getCode(),
                        loadAdError.getMessage());
                Toast.makeText(activity,
                        "onAdFailedToLoad() with error: " + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Inflates the settings XML, shows the current share and save formats as summaries, and wires
     * each clickable entry. The click handlers read and write the summary text directly.
     */
    public static class MainSettingFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

        SharedPreferences preference;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.settings);

            PreferenceManager prefManager = getPreferenceManager();
            SharedPreferences sharedPrefs = prefManager.getSharedPreferences();
            // The listener is also registered in onResume and removed in onPause, so it is paired
            // with the fragment's visible period.
            sharedPrefs.registerOnSharedPreferenceChangeListener(this);

            // The summaries come from HomeActivity's static fields, which hold the current
            // formats; the stored preference values are not read here.
            findPreference("sharef").setSummary(HomeActivity.share_format);
            findPreference("savef").setSummary(HomeActivity.save_format);

            // Each handler returns false, so the preference's default click handling still runs
            // after the action.
            findPreference("shareus").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                   FeedbackActivity.share(getActivity());
                    return false;
                }
            });

            findPreference("rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    FeedbackActivity.rate(getActivity());
                    return false;
                }
            });

            findPreference("write_to_us").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    FeedbackActivity.feedback(getActivity());
                    return false;
                }
            });

            findPreference("moreapps").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    FeedbackActivity.moreapps(getActivity());
                    return false;
                }
            });

            // Compares the summary case-insensitively: ".jpg" becomes ".png" and ".png" becomes
            // ".jpg", and any other text leaves both unchanged. The new format is kept only in
            // HomeActivity's static field; nothing here writes it to SharedPreferences.
            findPreference("sharef").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if(findPreference("sharef").getSummary().toString().equalsIgnoreCase(".jpg")) {
                        findPreference("sharef").setSummary(".png");
                        HomeActivity.share_format = ".png";
                    }
                    else if(findPreference("sharef").getSummary().toString().equalsIgnoreCase(".png")) {
                        findPreference("sharef").setSummary(".jpg");
                        HomeActivity.share_format = ".jpg";
                    }
                    return false;
                }
            });

            // Same toggle as the share format, applied to the save format.
            findPreference("savef").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    if(findPreference("savef").getSummary().toString().equalsIgnoreCase(".jpg")) {
                        findPreference("savef").setSummary(".png");
                        HomeActivity.save_format = ".png";
                    }
                    else if(findPreference("savef").getSummary().toString().equalsIgnoreCase(".png")) {
                        findPreference("savef").setSummary(".jpg");
                        HomeActivity.save_format = ".jpg";
                    }
                    return false;
                }
            });

        }

        @Override
        public void onResume() {
            super.onResume();
            getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        }
        @Override
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        }
        @Override
        public void onPause() {
            super.onPause();
            getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        }


        /**
         * Returns true only when the name equals PreferencesSetting's class name; every other name
         * gives false.
         */
        protected boolean isValidFragment(String fragmentName) {
            if (PreferencesSetting.class.getName().equals(fragmentName)) {
                return true;
            }
            return false;
        }


    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the activity's root content view as the fragment's container, replacing whatever it
        // held.
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, new MainSettingFragment()).commit();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resuming is where an ad gets requested, so one is usually ready by the time the user
        // presses back.
        reloadInterstitial();

    }
    @Override
    public void onBackPressed() {
        // The ad is shown before super runs, so it is launched as the activity starts to finish;
        // if no ad is loaded, back simply closes the screen.
        showInterstitial();
        super.onBackPressed();
    }
}
