package com.eltavo.ohters.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * A RoundImageView whose corner radius can be set in code and whose picture is loaded from a URL
 * through the app's Volley ImageLoader, for banner pages.
 */
public class RoundImageView2 extends RoundImageView {

    private ImageLoader.ImageContainer imageContainer;

    public RoundImageView2(Context context) {
        this(context, null);
    }

    public RoundImageView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the corner radius in pixels; 0 draws square corners.
     */
    public void setCurrRound(int round) {
        setBorderRadius(round);
        invalidate();
    }

    /**
     * Loads url into this view; a load still running for an earlier url is cancelled. Nothing is
     * shown when the load fails.
     */
    public void loadImage(String url, ImageLoader imageLoader) {
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
        if (TextUtils.isEmpty(url) || imageLoader == null) {
            return;
        }
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
    }
}
