package com.ixvotec.util.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Builds the intent that crops a picture in-app with CropActivity: the source picture is cut to
 * a square (asSquare) and scaled down to fit the maximum size, then written as JPEG to output.
 */
public class CropBuilder {
    static final String EXTRA_ASPECT_SQUARE = "crop_aspect_square";
    static final String EXTRA_MAX_WIDTH = "crop_max_width";
    static final String EXTRA_MAX_HEIGHT = "crop_max_height";

    private final Intent intent = new Intent();

    private CropBuilder(Uri source, Uri output) {
        intent.setData(source);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
    }

    public static CropBuilder of(Uri source, Uri output) {
        return new CropBuilder(source, output);
    }

    public CropBuilder asSquare() {
        intent.putExtra(EXTRA_ASPECT_SQUARE, true);
        return this;
    }

    public CropBuilder withMaxSize(int width, int height) {
        intent.putExtra(EXTRA_MAX_WIDTH, width);
        intent.putExtra(EXTRA_MAX_HEIGHT, height);
        return this;
    }

    public Intent getIntent(Activity activity) {
        intent.setClass(activity, CropActivity.class);
        return intent;
    }
}
