/*
 * Shows a splash layout for 5 seconds while an interstitial loads, then opens
 * Olvina_StartActivity, shows the ad if it loaded, and finishes. Back during the wait cancels the
 * pending launch, so leaving the splash does not start the next screen.
 */
package com.veltavia.smith.apps.MyNamePics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Olvina_MainSplashScreen extends Activity {

    Handler handler;
    Runnable launchTask;
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.main_play_screnn);

        // Ad setup errors are swallowed; interstitialAd may stay null, which the try around
        // isLoaded below absorbs.
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.full));
            AdRequest request = new AdRequest.Builder().build();
            interstitialAd.loadAd(request);
        } catch (Exception e){

        }


        handler = new Handler();
        launchTask = new Runnable() {
            @Override
            public void run() {
                Intent startIntent = new Intent(Olvina_MainSplashScreen.this, Olvina_StartActivity.class);
                startActivity(startIntent);
                try {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                } catch (Exception e){

                }

                finish();
            }
        };

        // Posted to the main thread's looper, so launchTask runs on the UI thread after 5000 ms.
        handler.postDelayed(launchTask, 5000);
    }

    @Override
    public void onBackPressed() {
        try {
            // Drops the pending launch before the default back handling finishes the activity.
            handler.removeCallbacks(launchTask);
        } catch (Exception e){

        }
        super.onBackPressed();
    }
}
