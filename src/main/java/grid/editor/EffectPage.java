/*
 * Shows StaticItems.globalBitmap, resized, in a GPUImageView and lets the user pick a filter from
 * a GifScrollView strip of thumbnails. The strip calls the static switchFilterTo, which stores the
 * pick and builds an adjuster that the seek bar drives. The static view, seek bar, filter and
 * adjuster are shared with GifScrollView through this class. Done renders the full-size
 * globalBitmap with the picked filter, sets RESULT_OK, finishes and shows an interstitial ad.
 * onResume loads that ad whenever none is held.
 */
package grid.editor;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.garreza.smooth.camera.R;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import grid.util.AppUtils;
import grid.util.StaticItems;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class EffectPage extends Activity implements View.OnClickListener {
  /**
   * The last filter picked in the strip; Done applies it, and it stays null when nothing was
   * picked.
   */
  private static GPUImageFilter mFilter;
  Bitmap effectBitmap;
  /**
   * Static so that switchFilterTo, called from GifScrollView, can reach the preview.
   */
  static GPUImageView gpuImageView;
  GPUImageFilter[] filterCollection;
  GpuEffectAdapter gpueffectAdapter;
  GifScrollView scroll;
  Context context = this;
  /**
   * GifScrollView makes this visible once an effect is picked.
   */
  static SeekBar aduster;
  static GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

  /**
   * Holds a loaded ad until it is shown, fails to show or is dismissed; it is null while nothing
   * is loaded.
   */
  InterstitialAd mInterstitialAd;

  /**
   * Does nothing when no ad has finished loading, so Done never waits on an ad.
   */
  public void showInterstitial() {
    // Show the ad if it's ready.
    if (mInterstitialAd != null) {
      mInterstitialAd.show(EffectPage.this);
    }
  }

  /**
   * Starts a load only while no ad is held, so an ad already loaded is kept for the next Done.
   */
  public void reloadInterstitial() {
    if (mInterstitialAd == null) {
      loadInterstitial(EffectPage.this);
    }
  }

  public void loadInterstitial(final Activity activity) {
    AdRequest adRequest = new AdRequest.Builder().build();
    InterstitialAd.load(activity, getString(R.string.interstitial_ad_unit_id),
        adRequest,
        new InterstitialAdLoadCallback() {
          @Override
          public void onAdLoaded(InterstitialAd interstitialAd) {
            // The mInterstitialAd reference will be null until
            // an ad is loaded.
            mInterstitialAd = interstitialAd;

            // Clearing the reference on dismissal or on a failure to show lets the next onResume
            // load a fresh ad.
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
            mInterstitialAd = null;

            // Shows the load error's domain, code and message as a short toast.
            String error =
                String.format(
                    "domain: %s, code: %d, message: %s",
                    loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
            Toast.makeText(
                    activity, "onAdFailedToLoad() with error: " + error, Toast.LENGTH_SHORT)
                .show();
          }
        });
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Window features must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    setContentView(R.layout.grid_editing_page);
    // Each visit starts from no pick, so Done without one leaves the cell as it was.
    mFilter = null;
    mFilterAdjuster = null;

    RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.toplay);
    RelativeLayout.LayoutParams topLp =
        (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
    findViewById(R.id.done).setOnClickListener(this);
    gpuImageView = (GPUImageView) findViewById(R.id.gpuimageeffect_);
    if (StaticItems.globalBitmap != null) {
      // The preview works on a resized copy, while Done filters the full-size globalBitmap.
      effectBitmap = resizeBitmap(StaticItems.globalBitmap);
      RelativeLayout.LayoutParams lp =
          (RelativeLayout.LayoutParams) gpuImageView.getLayoutParams();
      // The view is sized to exactly the resized bitmap and centred, so the preview is neither
      // stretched nor letterboxed.
      lp.width = effectBitmap.getWidth();
      lp.height = effectBitmap.getHeight();
      lp.addRule(RelativeLayout.CENTER_IN_PARENT);
      gpuImageView.setLayoutParams(lp);

      gpuImageView.setImage(effectBitmap);
    }
    scroll = (GifScrollView) findViewById(R.id.effectview);
    // The thumbnails render from AppUtils.getImageThumbnail(globalBitmap, 100), not from the
    // preview bitmap.
    gpueffectAdapter = new GpuEffectAdapter(this, AppUtils
        .getImageThumbnail(StaticItems.globalBitmap, 100));
    scroll.setAdapter(this, gpueffectAdapter);

    aduster = (SeekBar) findViewById(R.id.adjuster);
    aduster.bringToFront();
    aduster.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {

      }

      @Override
      public void onProgressChanged(SeekBar seekBar, int progress,
          boolean fromUser) {
        // Progress is ignored until a filter has been picked and given an adjuster.
        if (mFilterAdjuster != null) {
          mFilterAdjuster.adjust(progress);
          System.out.println("" + progress);
        }

        // The preview redraws even without an adjuster.
        gpuImageView.requestRender();
      }
    });
  }

  /**
   * Scales by 0.75 when the width reaches defDisplayW or the height exceeds it. Scales by 1.5 when
   * the width is under 90% of it; otherwise the bitmap is unchanged. With defDisplayW 1080,
   * 600x800 becomes 900x1200, 1200x1600 becomes 900x1200, and 1000x900 is kept.
   */
  private Bitmap resizeBitmap(Bitmap org) {
    int bw = org.getWidth();
    int bHeight = org.getHeight();
    int maxWidth = StaticItems.defDisplayW;

    Matrix matrix = new Matrix();
    if (bw >= maxWidth) {
      matrix.postScale(0.75f, 0.75f);
      org = Bitmap.createBitmap(org, 0, 0, bw, bHeight, matrix, true);
    } else if (bHeight > maxWidth) {
      matrix.postScale(0.75f, 0.75f);
      org = Bitmap.createBitmap(org, 0, 0, bw, bHeight, matrix, true);
    } else if (bw < maxWidth * 0.9f) {
      matrix.postScale(1.5f, 1.5f);
      org = Bitmap.createBitmap(org, 0, 0, bw, bHeight, matrix, true);
    }
    return org;
  }

  /**
   * A null filter is ignored, so the previous pick stays. Each pick gets a new adjuster, so the
   * seek bar drives only the filter now shown.
   */
  static void switchFilterTo(final GPUImageFilter filter) {
    if (filter != null) {
      mFilter = filter;
      gpuImageView.setFilter(mFilter);
      mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
    }
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.done) {
      if (mFilter != null) {
        // A separate GPUImage renders the same filter onto the full-size image, and the result
        // replaces StaticItems.globalBitmap for the caller.
        GPUImage image = new GPUImage(context);
        image.setFilter(mFilter);
        StaticItems.globalBitmap = image.getBitmapWithFilterApplied(Bitmap
            .createBitmap(StaticItems.globalBitmap));
      }

      // The interstitial is shown after finish is requested.
      setResult(RESULT_OK);
      finish();
      showInterstitial();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Reloading here gives the ad time to load before Done is pressed.
    reloadInterstitial();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Lets go of this page's views, unless a newer page has already taken the statics.
    if (gpuImageView == findViewById(R.id.gpuimageeffect_)) {
      gpuImageView = null;
      aduster = null;
    }
  }

  @Override
  public void onBackPressed() {
    // Finishing without setResult leaves the result as RESULT_CANCELED and globalBitmap untouched.
    finish();
  }
}
