package com.ixvotec.util.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.ixvotec.util.IoUtils;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the picture of a CropBuilder intent: the centre square when asked for, scaled down to the
 * maximum size, saved as JPEG to the output uri. Answers RESULT_OK with the output uri as
 * EXTRA_OUTPUT, or RESULT_CANCELED when the picture cannot be read or written.
 */
public class CropActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        boolean saved = output != null && crop(intent.getData(), output,
                intent.getBooleanExtra(CropBuilder.EXTRA_ASPECT_SQUARE, false),
                intent.getIntExtra(CropBuilder.EXTRA_MAX_WIDTH, 0),
                intent.getIntExtra(CropBuilder.EXTRA_MAX_HEIGHT, 0));
        if (saved) {
            setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean crop(Uri source, Uri output, boolean square, int maxWidth, int maxHeight) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                return false;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (square && width != height) {
                int side = Math.min(width, height);
                bitmap = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
                width = height = side;
            }
            float scale = 1f;
            if (maxWidth > 0 && width > maxWidth) {
                scale = (float) maxWidth / width;
            }
            if (maxHeight > 0 && height * scale > maxHeight) {
                scale = (float) maxHeight / height;
            }
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
            }
            out = getContentResolver().openOutputStream(output);
            return out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IoUtils.close(in);
            IoUtils.close(out);
        }
    }
}
