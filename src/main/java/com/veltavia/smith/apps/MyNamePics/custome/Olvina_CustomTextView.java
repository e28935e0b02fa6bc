package com.veltavia.smith.apps.MyNamePics.custome;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose font is set by its asset path.
 */
public class Olvina_CustomTextView extends TextView {

    public Olvina_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextFont(String fontAsset) {
        setTypeface(Typeface.createFromAsset(getContext().getAssets(), fontAsset));
    }
}
