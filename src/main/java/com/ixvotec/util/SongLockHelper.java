package com.ixvotec.util;

import com.ixvotec.util.config.GameRecords;
import com.ixvotec.util.config.LevelRecord;

import java.util.ArrayList;

/**
 * Song lock state, read from the level records the game keeps (GameRecords.getLevel). A song with
 * no record has not been played and has lock flag 0; a non-zero flag means unlocked.
 */
public class SongLockHelper {

    private static LevelRecord findRecord(int mid) {
        ArrayList<LevelRecord> records = GameRecords.getLevel();
        if (records == null) {
            return null;
        }
        for (LevelRecord record : records) {
            if (record.mMid == mid) {
                return record;
            }
        }
        return null;
    }

    public static int getSongLockFlag(int mid) {
        LevelRecord record = findRecord(mid);
        return record == null ? 0 : record.unlockFlag;
    }

    public static boolean isSongUnlocked(int mid) {
        return getSongLockFlag(mid) != 0;
    }

    public static boolean hasSongBeenPlayed(int mid) {
        return findRecord(mid) != null;
    }
}
