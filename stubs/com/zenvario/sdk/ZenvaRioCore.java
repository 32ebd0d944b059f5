/*
 * Stand-in for the state of the anti-addiction SDK core (com.zenvario.sdk), which is outside code
 * with no served artifact. It keeps the signed-in player, saved per player by UserStorage. There
 * is no anti-addiction server here: no server time (local time is used), no holiday lists, and
 * player records are never synced.
 */
package com.zenvario.sdk;

import android.content.Context;

import com.zenvario.sdk.model.PlayerUser;
import com.zenvario.sdk.storage.UserStorage;

public class ZenvaRioCore {
    private static Context sContext;
    private static String sDeviceId;
    private static boolean sInitedServer = false;
    private static PlayerUser sCurrentUser;

    static void init(Context context, String deviceId) {
        sContext = context.getApplicationContext();
        sDeviceId = deviceId;
        sInitedServer = true;
    }

    public static boolean isInitedServer() {
        return sInitedServer;
    }

    public static String getDeviceId() {
        return sDeviceId;
    }

    public static int getDeviceIdType() {
        return 0;
    }

    public static PlayerUser getCurrentUser() {
        return sCurrentUser;
    }

    /** Loads the player's saved record, or starts a new one. */
    public static void setCurrentUser(String userId, int accountType, int idType) {
        PlayerUser user = UserStorage.getUser(sContext, userId);
        if (user == null) {
            user = new PlayerUser(userId, accountType);
        }
        sCurrentUser = user;
        UserStorage.saveUser(sContext, user);
    }

    static void clearCurrentUser() {
        sCurrentUser = null;
    }

    public static void updateCurUserOlineTime(int onlineTime) {
        if (sCurrentUser == null) return;
        sCurrentUser.setOnlineTime(onlineTime);
        UserStorage.saveUser(sContext, sCurrentUser);
    }

    public static void updateCurUserBirthday(long birthday) {
        if (sCurrentUser == null) return;
        sCurrentUser.setBirthday(birthday);
        UserStorage.saveUser(sContext, sCurrentUser);
    }

    /** No server: the record is kept as it is. */
    public static PlayerUser updateUserInfoFromServer(PlayerUser user) {
        return user;
    }

    /** No server time is fetched, so getSystemTimeSer stays 0 and local time is used. */
    public static void updateServerTime() {
    }

    public static long getSystemTimeSer() {
        return 0;
    }

    public static boolean isSyncAndCheckingUserInfo() {
        return false;
    }

    public static void hideSyncAndCheckingUserInfoDialog() {
    }

    public static String getWorkDaysStr() {
        return "";
    }

    public static String getOffDaysStr() {
        return "";
    }
}
