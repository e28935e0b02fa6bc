/*
 * Displays the bitmap the editor keeps in a static field, so it shows whatever the latest save
 * left there when this screen is created.
 */
package com.veltavia.smith.apps.MyNamePics;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the picture that the editor saved last.
 */
public class Olvina_FinalGreetingPhoto extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_greeting);
        ((ImageView) findViewById(R.id.ivFinalImage)).setImageBitmap(Olvina_GreetingPhotoActivity.savedBitmap);
    }
}
