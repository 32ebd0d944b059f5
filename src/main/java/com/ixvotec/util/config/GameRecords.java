/*
 * Stores game progress and notification bookkeeping in Cocos2dxHelper's key-value store. Each
 * method works on its own fixed or per-id key, and the class holds no state. Level records are
 * kept as one delimited string that getLevel splits into LevelRecord objects. The recommended-song
 * notification keeps a single id|time pair. Install and enter/exit times are stored as numbers,
 * and isNewPlayer compares the install time against today's date.
 */
package com.ixvotec.util.config;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * 游戏记录信息记录类
 *
 */
public class GameRecords {

    private static final String INSTALL_TIME_KEY = "InstallTime";
    public static final String LEVEL_RECORD_KEY = "LevelRecord";
    private static final String PLAY_ONCE_COUNT_KEY = "play_once_count";
    /**
     * Enter and exit times are stored as longs and read back as -1 when never set.
     */
    private static final String LAST_ENTER_GAME_TIME = "last_enter_game_time";
    private static final String LAST_EXIT_GAME_TIME = "last_exit_game_time";
    private static final String USER_LEVEL_KEY = "UserLevel";

    /**
     * 推荐歌曲通知的展示记录
     */
    private static final String RECOMMEND_SONG_NOTIFICATION_SHOW_TIME_KEY = "recommend_song_notification_show_time";

    /**
     * Each notification id gets its own key, so id 7 uses notification_7_remove_record, and the
     * string is stored as given.
     */
    public static void setNotificationRemoveRecord(int notificationId, String data) {
        String key = "notification_" + notificationId + "_remove_record";
        Cocos2dxHelper.setStringForKey(key, data);
    }

    public static String getNotificationRemoveRecord(int notificationId) {
        String key = "notification_" + notificationId + "_remove_record";
        return Cocos2dxHelper.getStringForKey(key, null);
    }

    /**
     * Returns true when the stored install time falls on today's date. With no stored value the
     * default is the current time, so a missing install time also counts as new.
     */
    public static boolean isNewPlayer() {
        // The install time is stored as whole seconds in an int. Multiplying by 1000L keeps the
        // product in long arithmetic, because an int multiply would overflow for present-day
        // second counts.
        long installTime = Cocos2dxHelper.getIntegerForKey(INSTALL_TIME_KEY, (int) (System.currentTimeMillis() / 1000)) * 1000L;
        return isSameDay(installTime);
    }

    private static boolean isSameDay(long installTime) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTimeInMillis(installTime);
        cal1.setTimeInMillis(System.currentTimeMillis());

        // Compares year, month and day of month in the default time zone, so two instants a minute
        // apart across local midnight count as different days.
        boolean isSameYear = cal2.get(Calendar.YEAR) == cal1.get(Calendar.YEAR);
        boolean isSameMonth = isSameYear && cal2.get(Calendar.MONTH) == cal1.get(Calendar.MONTH);
        return isSameMonth && cal2.get(Calendar.DAY_OF_MONTH) == cal1.get(Calendar.DAY_OF_MONTH);

    }

    public static int getPlayCount() {
        return Cocos2dxHelper.getIntegerForKey(PLAY_ONCE_COUNT_KEY, 0);
    }

    private static final String PLAY_MID_ID_COUNT = "play_mid_id_count";

    public static int getPlayMidIdCount() {
        return Cocos2dxHelper.getIntegerForKey(PLAY_MID_ID_COUNT, 0);
    }

    public static void setLastEnterGameTime(long val){
        Cocos2dxHelper.setLongForKey(LAST_ENTER_GAME_TIME,val);
    }

    public static long getLastEnterGameTime(){
        return Cocos2dxHelper.getLongForKey(LAST_ENTER_GAME_TIME,-1);
    }

    public static void setLastExitGameTime(long val){
        Cocos2dxHelper.setLongForKey(LAST_EXIT_GAME_TIME,val);
    }

    public static long getLastExitGameTime(){
        return Cocos2dxHelper.getLongForKey(LAST_EXIT_GAME_TIME,-1);
    }

    public static int getUserLevel() {
        int userLevel = Cocos2dxHelper.getIntegerForKey(USER_LEVEL_KEY, 1);
        return userLevel;
    }

    public static ArrayList<LevelRecord> getLevel() {
        long time = System.currentTimeMillis();

        String data = Cocos2dxHelper.getStringForKey(LEVEL_RECORD_KEY, "");
        // Returns null, not an empty list, when no record string is stored, so callers must handle
        // both null and empty.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        // Records are separated by '*' and fields by '@', so '4@2@1500@3@1@0' parses to mId 4,
        // mMid 2, score 1500, star 3, speed 1 and unlockFlag 0.
        String []records = data.split("\\*");

        ArrayList<LevelRecord> list = new ArrayList<LevelRecord>();
        if (records != null && records.length > 0) {
            for(String record : records) {
                LevelRecord lvlRec = new LevelRecord();

                String[] recodinfo = record.split("@");

                // Records with fewer than six fields are skipped, and fields beyond the sixth are
                // ignored.
                if (recodinfo != null && recodinfo.length >= 6) {

                    // A non-numeric field drops only that record, since the add runs only after
                    // all six parses succeed.
                    try{
                        lvlRec.mId = Integer.valueOf(recodinfo[0]);
                        lvlRec.mMid = Integer.valueOf(recodinfo[1]);
                        lvlRec.score = Integer.valueOf(recodinfo[2]);
                        lvlRec.star = Integer.valueOf(recodinfo[3]);
                        lvlRec.speed = Integer.valueOf(recodinfo[4]);
                        lvlRec.unlockFlag = Integer.valueOf(recodinfo[5]);

                        list.add(lvlRec);
                    }catch(NumberFormatException e){

                    }




                }
            }
        }

        Log.e("ymymym" , " over : " + (System.currentTimeMillis() - time));

        return list;
    }

    /**
     * 记录上次展示的推荐歌曲通知，格式：通知id|展示时间
     */
    public static void setRecommendSongNotificationShowTime(int notificationId, long currMillis) {
        // One key holds a single pair, so recording another notification replaces the previous id
        // and time.
        Cocos2dxHelper.setStringForKey(RECOMMEND_SONG_NOTIFICATION_SHOW_TIME_KEY, notificationId + "|" + currMillis);
    }

    /**
     * Returns the stored time only when the stored id matches notificationId. A missing value, a
     * malformed pair, a different id or a parse error all give -1.
     */
    public static long getRecommendSongNotificationShowTime(int notificationId) {
        String value = Cocos2dxHelper.getStringForKey(RECOMMEND_SONG_NOTIFICATION_SHOW_TIME_KEY, "");
        if (TextUtils.isEmpty(value)) {
            return -1;
        }
        try {
            // The pipe is escaped because split takes a regular expression, where a bare | would
            // match the empty string.
            String[] str = value.split("\\|");
            if (null == str || str.length < 2) {
                return -1;
            }

            //通知id
            int recordId = Integer.parseInt(str[0]);
            //当前展示的时间
            long currTime = Long.parseLong(str[1]);

            if (recordId == notificationId) {
                return currTime;
            } else {
                return -1;
            }

        } catch (Exception e) {
            Log.d("mys", e.toString());
        }
        return -1;
    }
}
