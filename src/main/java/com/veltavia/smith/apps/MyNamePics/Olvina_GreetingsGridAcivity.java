package com.veltavia.smith.apps.MyNamePics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import unnamed.AssetImageDownloader;
import unnamed.GreetingGridAdapter;
import unnamed.GridItem;

public class Olvina_GreetingsGridAcivity extends Activity {

    ImageLoader imageLoader;
    GreetingGridAdapter adapter;

    private InterstitialAd interstitialAd;

    GridView gridView;
    PopupWindow menuPopup;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to the instance being
     * destroyed.
     */
    public static  Olvina_GreetingsGridAcivity instance;


    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.img_grid);

        setupViews();

        loadInterstitialAd();
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        loadThumbnails();
        instance=this;
        initImageLoader();
        // Needs items filled by loadThumbnails and imageLoader set by initImageLoader, both called
        // above.
        adapter = new GreetingGridAdapter(this, items, imageLoader);
        gridView.setAdapter(adapter);
    }

    ArrayList<GridItem> items = new ArrayList<>();
    String[] thumbNames;
    int gridPosition = 0;

    void loadThumbnails() {
        try {
            thumbNames = getAssets().list("Magazine_thumb");
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < thumbNames.length; i++) {
            thumbNames[i] = "Magazine_thumb/" + thumbNames[i];
            items.add(new GridItem("assets://" + thumbNames[i], true));
        }
    }

    private void initImageLoader() {
        // Images fade in over 400 ms and are decoded as RGB_565, which uses 2 bytes per pixel
        // instead of 4 and has no alpha.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).imageDownloader(new AssetImageDownloader()).defaultDisplayImageOptions(
                new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                        .bitmapConfig(Bitmap.Config.RGB_565).displayer(new FadeInBitmapDisplayer(400)).build()).build();
        // ImageLoader is a singleton shared across the process, so this configuration applies to
        // every screen that uses it.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    void setupViews() {
        gridView = (GridView) findViewById(R.id.PipGrid);
        TextView title = (TextView) findViewById(R.id.txt_frame_title);
        title.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto_Regular_0.ttf"));
        ImageView backBtn = (ImageView) findViewById(R.id.btnBack);
        backBtn.setOnClickListener(new GridBackListener());
        ImageView closeBtn = (ImageView) findViewById(R.id.btnClose);
        closeBtn.setOnClickListener(new MenuClickListener());

    }

    class GridBackListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Builds a fresh popup on each tap and keeps it in menuPopup so its own buttons can dismiss
     * it.
     */
    class MenuClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            menuPopup = new PopupWindow(Olvina_GreetingsGridAcivity.this);
            // A background drawable lets setOutsideTouchable dismiss the popup when the user
            // touches outside it.
            menuPopup.setBackgroundDrawable(new BitmapDrawable());
            View popup = getLayoutInflater().inflate(R.layout.pop_window, null);
            menuPopup.setContentView(popup);
            LinearLayout share = (LinearLayout) popup.findViewById(R.id.llSetting);
            LinearLayout rate = (LinearLayout) popup.findViewById(R.id.llRate);
            share.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The share text is the two message strings around the app name, followed by
                    // the package name.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.massage)
                            + getResources().getString(R.string.app_name)
                            + getResources().getString(R.string.massage2)
                            + getPackageName());
                    startActivity(Intent.createChooser(sendIntent, "Share using"));
                    menuPopup.dismiss();
                }
            });

            rate.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    menuPopup.dismiss();
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("http://play.google.com/store/apps/details?id="
                                            + getPackageName()));
                    startActivity(viewIntent);
                }
            });

            menuPopup.setFocusable(true);
            menuPopup.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            menuPopup.setOutsideTouchable(true);
            // Drops down 20 px below the tapped close button.
            menuPopup.showAsDropDown(v, 0, 20);
        }
    }

    /**
     * Only asset items open the editor; with the items loadThumbnails builds, every position is
     * below thumbNames.length, so the index branch is taken.
     */
    public void openItem(int position) {
        GridItem item = items.get(position);
        File itemFile = new File(item.path);
        if (item.isAsset) {
            Intent next = new Intent(this, Olvina_GreetingPhotoActivity.class);
            if (position < thumbNames.length) {
                next.putExtra("fromAsset", true);
                // The editor uses this index for both the "Magazine" image and TemplateList, so
                // the thumbnail folder must list in the same order as both.
                next.putExtra("position", position);
            } else {
                File dirFile = itemFile.getParentFile();
                next.putExtra("dirPath", dirFile.getAbsolutePath());
            }

            startActivity(next);
        }
    }

    @Override
    protected void onPause() {


        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // With an ad ready, leaving waits for onAdClosed; otherwise the start screen opens at
        // once.
        if (interstitialAd.isLoaded()){
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed(){
                    super.onAdClosed();
                    loadInterstitialAd();
                    Intent back = new Intent(getApplicationContext(), Olvina_StartActivity.class);
                    startActivity(back);
                    finish();
                    System.gc();

                }
            });
        }else {

            Intent back = new Intent(getApplicationContext(), Olvina_StartActivity.class);
            startActivity(back);
            finish();
            System.gc();

        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Null only if onCreate did not reach initImageLoader; clears the shared memory cache and
        // halts pending loads.
        if(imageLoader != null){
            imageLoader.clearMemoryCache();
            imageLoader.stop();
        }
        // Released so the destroyed screen can be freed; a newer grid keeps its own reference.
        if (instance == this) instance = null;

        super.onDestroy();
    }
}
