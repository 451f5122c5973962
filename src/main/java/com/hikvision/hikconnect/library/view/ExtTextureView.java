package com.hikvision.hikconnect.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * The texture the player draws a video window into.
 */
public class ExtTextureView extends TextureView {

    public ExtTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
