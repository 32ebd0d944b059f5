/*
 * Mutable per-product record of promotion display history, with plain getters and setters and no
 * logic or validation of its own. Any counting, timing or limit rules belong to the code that
 * updates it.
 */
package com.ixvotec.internalpush.data;

/**
 * 记录每个产品推广的信息
 */
public class ProductRecord {
    /**
     * Same kind of id as BannerItem's proId, but nothing in this class ties the two together or
     * checks that it is set.
     */
    private long proId;
    private int haveShowedCount; // 每个产品推广show的历史次数
    /**
     * A long that stays 0 until setLastShowTime is called, because nothing here initialises it.
     */
    private long lastShowTime; // 上次展示时间
    private boolean haveClicked;
    private int haveRotationTimes; // 当前第几轮
    private int haveDayLimit;
    /**
     * Starts at 0 and changes only through setLastErrorCode, with no range enforced.
     */
    private int lastErrorCode;

    public int getHaveDayLimit() {
        return haveDayLimit;
    }

    public int getHaveRotationTimes() {
        return haveRotationTimes;
    }

    public int getHaveShowedCount() {
        return haveShowedCount;
    }

    public int getLastErrorCode() {
        return lastErrorCode;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public long getProId() {
        return proId;
    }

    public boolean isHaveClicked() {
        return haveClicked;
    }

    public void setHaveClicked(boolean haveClicked) {
        this.haveClicked = haveClicked;
    }

    public void setHaveDayLimit(int haveDayLimit) {
        this.haveDayLimit = haveDayLimit;
    }

    public void setHaveRotationTimes(int haveRotationTimes) {
        this.haveRotationTimes = haveRotationTimes;
    }

    public void setHaveShowedCount(int haveShowedCount) {
        this.haveShowedCount = haveShowedCount;
    }

    public void setLastErrorCode(int lastErrorCode) {
        this.lastErrorCode = lastErrorCode;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setProId(long proId) {
        this.proId = proId;
    }
}
