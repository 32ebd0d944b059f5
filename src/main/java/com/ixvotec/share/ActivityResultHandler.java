package com.ixvotec.share;

import android.content.Intent;

/**
 * Receives the activity results that ShareHelper and the share screens hand on.
 */
public interface ActivityResultHandler {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
