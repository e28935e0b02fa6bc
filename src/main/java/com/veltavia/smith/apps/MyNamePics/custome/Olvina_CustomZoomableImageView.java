/*
 * A plain ImageView subclass with only the XML inflation constructor and no behaviour of its own,
 * so layouts can name it.
 */
package com.veltavia.smith.apps.MyNamePics.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The editor's image layer above the background.
 */
public class Olvina_CustomZoomableImageView extends ImageView {

    public Olvina_CustomZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
