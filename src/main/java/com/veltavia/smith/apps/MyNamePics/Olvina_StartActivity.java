package com.veltavia.smith.apps.MyNamePics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * Start screen, opened by the splash and by the grid's back: its one button opens the template
 * grid.
 */
public class Olvina_StartActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnStart).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Olvina_StartActivity.this, Olvina_GreetingsGridAcivity.class));
            }
        });
    }
}
