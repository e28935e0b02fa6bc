/*
 * Shows one greeting design: a background image from the "Magazine" assets folder, chosen by the
 * "position" extra, with one or two styled text views laid over it from the TemplateList entry at
 * the same index. onCreate records the screen size, lists the asset names and then starts
 * LoadPhotoTask, which decodes the image off the UI thread, sizes the editor frame against a
 * 720x1280 reference and places the text. The next button runs SaveImageTask, which captures the
 * frame as a PNG on external storage, registers it with MediaStore and opens
 * Olvina_FinalGreetingPhoto. Back shows an interstitial when one is loaded, then returns to the
 * grid and finishes this screen.
 */
package com.veltavia.smith.apps.MyNamePics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavia.smith.apps.MyNamePics.custome.Olvina_CustomTextView;
import com.veltavia.smith.apps.MyNamePics.custome.Olvina_CustomZoomableImageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import unnamed.GreetingTemplate;
import unnamed.TemplateList;

public class Olvina_GreetingPhotoActivity extends Activity implements OnClickListener {

    FrameLayout editorLayout;
    /**
     * Set from the "dirPath" extra in onCreate, so it is null when the intent carries none, as for
     * every asset thumbnail the grid opens.
     */
    static String sourceDirPath = "";
    /**
     * Null until saveImage captures the frame; it is replaced on every capture, even one whose
     * file write then fails.
     */
    public static Bitmap savedBitmap;
    TextView titleText;
    int screenHeight, screenWidth;
    boolean isBusy = false;
    DisplayMetrics metrics;
    ImageView nextButton, backButton, addButton;
    Olvina_CustomTextView primaryText, secondaryText;
    FrameLayout.LayoutParams photoLayoutParams;
    String appName;
    ImageView photoImage;
    ProgressDialog progressDialog;
    ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
    /**
     * One index into both assetNames and TemplateList.templates, so the two lists must stay in the
     * same order for an image to get its own text layout.
     */
    int position = 0;
    /**
     * Written on LoadPhotoTask's background thread and read in its onPostExecute.
     */
    GreetingTemplate template;
    Olvina_CustomZoomableImageView photoView;
    /**
     * Holds the file of the latest save; saveImage resets it to null on failure, which tells
     * SaveImageTask.onPostExecute to skip the gallery insert and the toast.
     */
    File savedFile;
    /**
     * Recycled at the start of each capture, before a new bitmap is made.
     */
    Bitmap drawnBitmap;
    /**
     * Refers to the same view as editorLayout, since both are looked up from flEditor, so
     * saveImage captures the frame at the size LoadPhotoTask gave it.
     */
    FrameLayout drawingFrame;
    /**
     * Set in onCreate, so it refers to the most recently created instance until that is destroyed.
     */
    public static  Olvina_GreetingPhotoActivity instance;

    private File externalDir;
    private String[] assetNames;
    private static String sharedAppName = "";
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myname_art_editor);
        // Also added in onStart and cleared in onStop, so the screen stays on only while the
        // activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        drawingFrame = (FrameLayout) findViewById(R.id.flEditor);
        NativeExpressAdView adView = (NativeExpressAdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        adView.loadAd(request);
        loadInterstitialAd();
        instance=this;
        metrics = new DisplayMetrics();
        // screenWidth and screenHeight feed the frame scaling in LoadPhotoTask.onPostExecute.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;

        appName = getResources().getString(R.string.app_name);
        Olvina_GreetingPhotoActivity.sharedAppName = appName;
        // Must follow the appName assignment, because getSaveDirectory names its folder after it.
        externalDir = getSaveDirectory();
        setupViews();

        try {
            // If listing fails, assetNames stays null.
            assetNames = getApplicationContext().getAssets().list("Magazine");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Defaults to 0 when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        Olvina_GreetingPhotoActivity.sourceDirPath = getIntent().getStringExtra("dirPath");
        // Runs last because the task reads assetNames and position, which are set just above.
        startPhotoLoad();
    }

    /**
     * Builds a new InterstitialAd on each call, replacing the previous one, so a closed ad never
     * blocks the next load.
     */
    public void loadInterstitialAd(){
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.full));
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    private void startPhotoLoad() {
        new LoadPhotoTask().execute();
    }



    private void setupViews() {
        titleText = (TextView) findViewById(R.id.edit_title);
        titleText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto_Regular_0.ttf"));
        editorLayout = (FrameLayout) findViewById(R.id.flEditor);
        photoImage = (ImageView) findViewById(R.id.ivPhotoImage);
        photoView = (Olvina_CustomZoomableImageView) findViewById(R.id.imageView2);
        nextButton = (ImageView) findViewById(R.id.edit_next);
        backButton = (ImageView) findViewById(R.id.edit_back);
        addButton = (ImageView) findViewById(R.id.btn_add);
        // saveListener is set by a field initializer, which runs when the activity is constructed
        // and so before onCreate, so it is not null here.
        nextButton.setOnClickListener(saveListener);
        primaryText = (Olvina_CustomTextView) findViewById(R.id.txt_ed1);
        secondaryText = (Olvina_CustomTextView) findViewById(R.id.txt_ed2);
        backButton.setOnClickListener(new BackButtonListener());

        addButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens another grid screen on top of this one without finishing the editor.
                Intent gridIntent = new Intent(getApplicationContext(), Olvina_GreetingsGridAcivity.class);
                startActivity(gridIntent);
            }
        });

    }

    /**
     * Routes through onBackPressed, so the back button takes the same ad-then-grid path as the
     * system back key.
     */
    class BackButtonListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Opens the store developer page for this package; any failure to start the view, such as no
     * app that handles it, is swallowed.
     */
    class StoreLinkListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                Intent viewIntent = new Intent("android.intent.action.VIEW", Uri
                        .parse("https://play.google.com/store/apps/developer?id=" + getPackageName()));
                startActivity(viewIntent);
            } catch (Exception e) {

            }

        }
    }

    /**
     * Returns <external storage>/<appName>, creating the folder when absent; if mkdirs fails the
     * storage root is returned instead. The result goes to externalDir, while saveImage builds its
     * own folder path.
     */
    private File getSaveDirectory() {
        File dir;
        if (Build.VERSION.SDK_INT < 8) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = Environment.getExternalStorageDirectory();
        }
        if (dir == null) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = new File(dir, appName);
            if (!dir.exists()) {
                if (!dir.mkdirs()) {
                    dir = Environment.getExternalStorageDirectory();
                }
            }
        }

        return dir;
    }

    @Override
    public void onBackPressed() {

        // With an ad ready, navigation waits for onAdClosed; otherwise it happens at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Loads a fresh ad after one is shown, since a shown interstitial cannot be
                    // shown again.
                    loadInterstitialAd();
                    Intent intent = new Intent(Olvina_GreetingPhotoActivity.this, Olvina_GreetingsGridAcivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }
        else {
            Intent intent = new Intent(Olvina_GreetingPhotoActivity.this, Olvina_GreetingsGridAcivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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

        if (!isFinishing() && progressDialog!=null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        System.gc();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cleared only while it still points here, so a newer instance created before this one is
        // destroyed keeps its reference.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    class SaveClickListener implements OnClickListener {
        @Override
        @SuppressLint("NewApi")
        public void onClick(View v) {

            // From Honeycomb on, execute() runs tasks one at a time on a shared serial executor;
            // the thread pool lets this save run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new SaveImageTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new SaveImageTask().execute();
            }

        }
    }

    class BackArrowListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * Decodes the background on a worker thread and applies image and text on the UI thread,
     * behind a modal dialog for the whole load.
     */
    class LoadPhotoTask extends AsyncTask<Void, Integer, Void> {
        /**
         * This task's own dialog, separate from the activity's progressDialog field; it is the one
         * dismissed in onPostExecute.
         */
        ProgressDialog progressDialog;
        Bitmap decodedBitmap = null;

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Olvina_GreetingPhotoActivity.this);
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            // Neither back nor outside touches close it, so the user cannot reach the editor
            // before the layout is applied.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {


            try {
                // Asset and template are both picked by position; an IOException from the asset
                // open leaves decodedBitmap or template null, and the catch in onPostExecute then
                // skips the layout.
                decodedBitmap = BitmapFactory.decodeStream(getApplicationContext().getAssets().open("Magazine/" + assetNames[position]));
                TemplateList templateList = new TemplateList();
                template = templateList.templates.get(position);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {

                // The frame's sides, scaled from a 720x1280 reference. For example, a 1080x1920
                // screen and a 720x1280 bitmap give frameHeight 1920 and frameWidth 1080.
                int frameHeight = screenHeight * decodedBitmap.getHeight() / 1280;
                int frameWidth = screenWidth * decodedBitmap.getWidth() / 720;

                Log.i("Bitmap width", decodedBitmap.getWidth() + " " + decodedBitmap.getHeight());

                // Gives the editor frame the frameWidth by frameHeight size computed above.
                editorLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth * decodedBitmap.getWidth() / 720, screenHeight * decodedBitmap.getHeight() / 1280));

                photoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

                photoImage.setLayoutParams(photoLayoutParams);
                // FIT_XY stretches the bitmap over the whole frame without keeping its aspect
                // ratio.
                photoImage.setScaleType(ImageView.ScaleType.FIT_XY);
                photoImage.setImageBitmap(decodedBitmap);


                // lineCount 1 hides the second view; any other value shows both.
                if (template.lineCount == 1) {

                    primaryText.setVisibility(View.VISIBLE);
                    secondaryText.setVisibility(View.GONE);
                    primaryText.setText(template.firstText);
                    primaryText.setTextFont(template.firstFont);
                    // Color.parseColor throws IllegalArgumentException on a malformed color
                    // string; the catch below then leaves the rest of the layout unapplied.
                    primaryText.setTextColor(Color.parseColor(template.firstColor));
                    // setTextSize(float) takes sp; the size scales with the frame width, so
                    // firstSize 40 on a 1080-wide frame becomes 40 * 1080 / 820, about 52.
                    primaryText.setTextSize(template.firstSize * frameWidth / 820);
                    FrameLayout.LayoutParams firstParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Integer math truncates: with firstLeft 100 and frameWidth 1080 the margin is
                    // 108000/820 = 131, and firstTop 200 with frameHeight 1920 gives 300.
                    firstParams.leftMargin = frameWidth * template.firstLeft / 820;
                    firstParams.topMargin = frameHeight * template.firstTop / 1280;
                    primaryText.setLayoutParams(firstParams);

                } else {

                    primaryText.setText(template.firstText);
                    primaryText.setTextFont(template.firstFont);
                    primaryText.setTextColor(Color.parseColor(template.firstColor));
                    // Two-line designs use their sizes unscaled in sp, so unlike the one-line case
                    // their text does not grow with the frame width.
                    primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, template.firstSize);
                    FrameLayout.LayoutParams firstParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Same margin formula as the one-line branch with the operands swapped; with
                    // int fields the result is identical.
                    firstParams.leftMargin = template.firstLeft * frameWidth / 820;
                    firstParams.topMargin = template.firstTop * frameHeight / 1280;
                    primaryText.setLayoutParams(firstParams);
                    primaryText.setVisibility(View.VISIBLE);


                    secondaryText.setText(template.secondText);
                    secondaryText.setTextFont(template.secondFont);
                    secondaryText.setTextColor(Color.parseColor(template.secondColor));
                    secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, template.secondSize);
                    FrameLayout.LayoutParams secondParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    secondParams.leftMargin = frameWidth * template.secondLeft / 820;
                    secondParams.topMargin = frameHeight * template.secondTop / 1280;
                    secondaryText.setLayoutParams(secondParams);
                    secondaryText.setVisibility(View.VISIBLE);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissed even when the background or a template could not be applied, since the
            // user cannot dismiss it.
            progressDialog.dismiss();


        }
    }

    /**
     * Built by field initializers at construction, before onCreate runs.
     */
    View.OnClickListener backListener = new BackArrowListener();
    View.OnClickListener saveListener = new SaveClickListener();

    View.OnClickListener idleListener = new IdleClickListener();
    View.OnClickListener emptyListener = new EmptyClickListener();
    View.OnClickListener storeListener = new StoreLinkListener();

    class IdleClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    class EmptyClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Writes the drawingFrame contents to Image-N.png in the app folder, with N in 0..9999. N is
     * drawn again while a file with that name exists, so no earlier save is replaced.
     */
    private void saveImage() {
        // Builds the same <external storage>/<app_name> folder as getSaveDirectory, without its
        // fallback; the mkdirs result is not checked, so a missing folder shows up as an exception
        // at the FileOutputStream below.
        String folderName = getResources().getString(R.string.app_name);
        String root = android.os.Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + folderName);
        myDir.mkdirs();
        Random generator = new Random();
        int n = 10000;
        // Picks a name from Image-0.png to Image-9999.png.
        n = generator.nextInt(n);
        String fname = "Image-" + n + ".png";
        savedFile = new File(myDir, fname);
        while (savedFile.exists())
            savedFile = new File(myDir, "Image-" + generator.nextInt(10000) + ".png");
        FileOutputStream out = null;
        try {
            // Frees the previous capture before making a new one.
            if (drawnBitmap != null) {
                drawnBitmap.recycle();
                drawnBitmap = null;
            }
            // Enabling and building the drawing cache renders the frame, with its text views, into
            // a bitmap the view holds.
            drawingFrame.setDrawingCacheEnabled(true);
            drawingFrame.refreshDrawableState();
            drawingFrame.buildDrawingCache();
            drawnBitmap = Bitmap.createBitmap(
                    drawingFrame.getWidth(), drawingFrame.getHeight(),
                    Bitmap.Config.RGB_565);
            // Copies the cache into a separate bitmap, so the capture stays valid after the cache
            // is disabled below.
            drawnBitmap = Bitmap.createBitmap(drawingFrame
                    .getDrawingCache());
            // Exposed statically so other screens can read the last captured image.
            savedBitmap = drawnBitmap;
            out = new FileOutputStream(savedFile);
            // PNG is lossless, so the quality argument of 100 does not change the output.
            drawnBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            drawingFrame.setDrawingCacheEnabled(false);


        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved, so nothing is registered or announced.
            savedFile = null;
            try {
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }

    }

    /**
     * Registers the file's path with MediaStore as a PNG so gallery apps list it; any failure is
     * ignored and the file stays on disk.
     */
    private void insertIntoGallery(File file) {
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
        }
    }

    /**
     * All capture and write work happens in onPreExecute on the UI thread; doInBackground does
     * nothing, and onPostExecute registers the file and moves on.
     */
    class SaveImageTask extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;

        private SaveImageTask() {
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(Olvina_GreetingPhotoActivity.this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
            progressDialog.setMessage("Saving Image...");
            progressDialog.show();
            // Captures the frame's drawing cache, which only the UI thread may touch.
            saveImage();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {



            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            try {
                if (savedFile != null) {
                    insertIntoGallery(savedFile);
                    Toast.makeText(getApplicationContext(), "Your Image Saved", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
            }
            // The final screen opens whether or not the save worked; it can read the static
            // savedBitmap.
            Intent i = new Intent(getApplicationContext(), Olvina_FinalGreetingPhoto.class);
            startActivity(i);
            super.onPostExecute(result);
        }
    }
}
