package com.ixvotec.internalpush;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixvotec.base.util.scene.SceneCallback;

/**
 * The module's own scene callback: passes data updates of the setting and family placements to
 * the listeners the game registered, and sends reports and web jumps.
 */
public class InnerPushCallback implements SceneCallback {
    private PushDataUpdateListener familyGamesListener;
    private PushDataUpdateListener settingsListener;

    public void setFamilyGamesPushUpdateListener(PushDataUpdateListener listener) {
        familyGamesListener = listener;
    }

    public void setSettingsPushUpdateListener(PushDataUpdateListener listener) {
        settingsListener = listener;
    }

    @Override
    public void innerPushReportInfoc(String subPath, String data, boolean showToast) {
        InternalPush.reportData(subPath, data);
    }

    @Override
    public void onDataUpdate(int sceneType) {
        PushDataUpdateListener listener = null;
        if (sceneType == SCENE_TYPE_SETTING) {
            listener = settingsListener;
        } else if (sceneType == SCENE_TYPE_FAMILY_POPUP) {
            listener = familyGamesListener;
        }
        if (listener != null) {
            listener.onPushDataUpdate();
        }
    }

    @Override
    public boolean innerPushJumpWebView(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Globals.mContext.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
