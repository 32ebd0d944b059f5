/*
 * A plain holder for one parsed level record's six integer fields.
 */
package com.ixvotec.util.config;

/**
 * 分数，星星数存储
 */
public class LevelRecord {

    public int mId;

    public int mMid;

    public int score;
    
    public int star;
    
    public int speed;

    public int unlockFlag;
}
