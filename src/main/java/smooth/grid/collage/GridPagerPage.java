/*
 * Shows six pages of collage layout choices, records the chosen layout as a global grid number and
 * opens CollageEditorPage, closing this page. onCreate stores the screen size in StaticItems,
 * which later layout and toolbar code reads, sizes margins from the screen height and gives each
 * grid its own adapter. The page-indicator dots are static so that onScreenChange can mark the
 * current page, and onDestroy clears them. A banner ad loads in onCreate; an interstitial is
 * requested on each resume when none is held and is shown, if ready, when back is pressed.
 */
package smooth.grid.collage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garreza.smooth.camera.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import grid.util.GridAdapter;
import grid.util.StaticItems;

public class GridPagerPage extends Activity implements
		AdapterView.OnItemClickListener {
	/* Pageview elements */
	private GridView gridView1, gridView2, gridView3, gridView4, gridView5,
			gridView6;
	private RelativeLayout pager;

	InterstitialAd mInterstitialAd;

    /**
     * Does nothing when no interstitial has loaded yet or the last one was already used.
     */
    public void showInterstitial() {
        // Show the ad if it's ready.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(this);
        } 
    }

    /**
     * Requests a new ad only when none is held, so resuming with an ad waiting does not fetch
     * another.
     */
    public void reloadInterstitial() {
    	if (mInterstitialAd == null) {
            loadInterstitial(this);
        } 
    }

    /**
     * Loads asynchronously; the field is set only in the callback, so showInterstitial right after
     * this call usually finds null.
     */
    public void loadInterstitial(final Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(activity, getString(R.string.interstitial_ad_unit_id), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // Save the ad to a field.
                        mInterstitialAd = interstitialAd;

                        // Set a FullScreenContentCallback to address user events.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Set the ad reference to null so you don't show the ad a second time.
                            		mInterstitialAd= null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Set the ad reference to null so you don't show the ad a second time.
                            	mInterstitialAd= null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        mInterstitialAd = null;
                        // Builds the error text from the domain, numeric code and message of the
                        // load error.
                        String error = String.format("domain: %s, code: %d, message: %s",
                                adError.getDomain(), adError.getCode(), adError.getMessage());
                        Toast.makeText(activity, "onAdFailedToLoad() with error: " + error,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Requests a banner for the adView in the content layout, so it must run after setContentView.
     */
    public void initAd() {
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_collage);
		initAd();
		// Height and width of the screen
		DisplayMetrics metric = getResources().getDisplayMetrics();
		// Stored globally because other pages read them, e.g. the editor toolbar sizes its seek
		// bars from defDisplayW.
		StaticItems.defDisplayH = metric.heightPixels;
		StaticItems.defDisplayW = metric.widthPixels;

		pager = (RelativeLayout) findViewById(R.id.pager);
		/* Set the view according to window height */
		RelativeLayout.LayoutParams pager_param = (RelativeLayout.LayoutParams) pager
				.getLayoutParams();
		// Margins scale with screen height, e.g. 1920 px gives a top margin of 518 and a bottom
		// margin of 230.
		pager_param.topMargin = (int) (0.27f * StaticItems.defDisplayH);

		LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottom);
		RelativeLayout.LayoutParams bottom = (RelativeLayout.LayoutParams) bottomLayout
				.getLayoutParams();
		bottom.bottomMargin = (int) (0.12f * StaticItems.defDisplayH);

		gridView1 = (GridView) findViewById(R.id.grid_view1);
		gridView2 = (GridView) findViewById(R.id.grid_view2);
		gridView3 = (GridView) findViewById(R.id.grid_view3);
		gridView4 = (GridView) findViewById(R.id.grid_view4);
		gridView5 = (GridView) findViewById(R.id.grid_view5);
		gridView6 = (GridView) findViewById(R.id.grid_view6);
		dot1 = (ImageView) findViewById(R.id.select1);
		dot2 = (ImageView) findViewById(R.id.select2);
		dot3 = (ImageView) findViewById(R.id.select3);
		dot4 = (ImageView) findViewById(R.id.select4);
		dot5 = (ImageView) findViewById(R.id.select5);
		dot6 = (ImageView) findViewById(R.id.select6);

		// Each grid gets its own adapter type, 1 to 6, one per page.
		gridView1.setAdapter(new GridAdapter(this, 1));
		gridView2.setAdapter(new GridAdapter(this, 2));
		gridView3.setAdapter(new GridAdapter(this, 3));
		gridView4.setAdapter(new GridAdapter(this, 4));
		gridView5.setAdapter(new GridAdapter(this, 5));
		gridView6.setAdapter(new GridAdapter(this, 6));

		gridView1.setOnItemClickListener(this);
		gridView2.setOnItemClickListener(this);
		gridView3.setOnItemClickListener(this);
		gridView4.setOnItemClickListener(this);
		gridView5.setOnItemClickListener(this);
		gridView6.setOnItemClickListener(this);
		}

	/**
	 * These are static so that onScreenChange can reach them without an instance. They are null
	 * until onCreate has run, and again once the page is destroyed.
	 */
	static ImageView dot1, dot2, dot3, dot4, dot5, dot6;

	/**
	 * Method called when pageview is swipped
	 * 
	 * @param index
	 *            current position of the pageview
	 */
	public static void onScreenChange(int index) {
		// All dots are reset first so exactly one is active for index 0 to 5; any other index
		// leaves all six normal.
		dot1.setBackgroundResource(R.drawable.dot_normal);
		dot2.setBackgroundResource(R.drawable.dot_normal);
		dot3.setBackgroundResource(R.drawable.dot_normal);
		dot4.setBackgroundResource(R.drawable.dot_normal);
		dot5.setBackgroundResource(R.drawable.dot_normal);
		dot6.setBackgroundResource(R.drawable.dot_normal);
		switch (index) {
		case 0:
			dot1.setBackgroundResource(R.drawable.dot_active);
			break;
		case 1:
			dot2.setBackgroundResource(R.drawable.dot_active);
			break;
		case 2:
			dot3.setBackgroundResource(R.drawable.dot_active);
			break;
		case 3:
			dot4.setBackgroundResource(R.drawable.dot_active);
			break;
		case 4:
			dot5.setBackgroundResource(R.drawable.dot_active);
			break;
		case 5:
			dot6.setBackgroundResource(R.drawable.dot_active);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> view, View item, int position, long rowId) {

		// Each page adds 9 per earlier page to the tapped position, e.g. position 3 on the second
		// grid gives gridNo 12; the grid ids differ, so only one branch runs.
		if (view.getId() == R.id.grid_view1) {
			StaticItems.gridNo = position;
		}
		if (view.getId() == R.id.grid_view2) {
			StaticItems.gridNo = (position + 9);
		}
		if (view.getId() == R.id.grid_view3) {
			StaticItems.gridNo = (position + 18);
		}
		if (view.getId() == R.id.grid_view4) {
			StaticItems.gridNo = (position + 27);
		}
		if (view.getId() == R.id.grid_view5) {
			StaticItems.gridNo = (position + 36);
		}
		if (view.getId() == R.id.grid_view6) {
			StaticItems.gridNo = (position + 45);
		}
		// Finishing here means back from the editor does not return to this page.
		Intent intent = new Intent(this, CollageEditorPage.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onBackPressed() {
		// Shows the interstitial only if one has loaded, then closes the page either way.
		showInterstitial();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets go of this page's dots, unless a newer page has already taken the statics.
		if (dot1 == findViewById(R.id.select1)) {
			dot1 = dot2 = dot3 = dot4 = dot5 = dot6 = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground starts a load when no interstitial is held.
		reloadInterstitial();
	}
}
