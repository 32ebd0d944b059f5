package com.ixvotec.util;

/**
 * Holds the user's choice on analytics collection. Firebase Analytics is not part of this build
 * (initializeFireBase and doFirebaseCustomEvent do nothing), so the choice is kept in the app-wide
 * store, where an analytics SDK would read it.
 */
public class FirebaseHelper {
    private static final String KEY_ANALYTICS_COLLECTION_ENABLED = "key_firebase_analytics_collection_enabled";
    private static FirebaseHelper sInstance;

    private FirebaseHelper() {
    }

    public static synchronized FirebaseHelper getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseHelper();
        }
        return sInstance;
    }

    public void setFireBaseAnalyticsCollectionEnabled(boolean enabled) {
        PreferenceStore.setBoolean(KEY_ANALYTICS_COLLECTION_ENABLED, enabled);
    }
}
