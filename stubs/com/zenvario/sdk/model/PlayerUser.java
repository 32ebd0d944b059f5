/*
 * Stand-in for the player record of the anti-addiction SDK core (com.zenvario.sdk), which is
 * outside code with no served artifact. Account type 0 is a guest (device id); other types are
 * verified accounts. Online time is in seconds.
 */
package com.zenvario.sdk.model;

import org.json.JSONObject;

public class PlayerUser {
    private String userId;
    private int accountType;
    private int onlineTime;
    private long birthday;
    private long saveTimeStamp;

    public PlayerUser(String userId, int accountType) {
        this.userId = userId;
        this.accountType = accountType;
    }

    public String getUserId() {
        return userId;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(int onlineTime) {
        this.onlineTime = onlineTime;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public void setSaveTimeStamp(long saveTimeStamp) {
        this.saveTimeStamp = saveTimeStamp;
    }

    public JSONObject toJsonString() {
        try {
            JSONObject json = new JSONObject();
            json.put("user_id", userId);
            json.put("account_type", accountType);
            json.put("online_time", onlineTime);
            json.put("birthday", birthday);
            json.put("save_time", saveTimeStamp);
            return json;
        } catch (Exception e) {
            return null;
        }
    }

    /** @return null when str is not a saved record. */
    public static PlayerUser getUserFromJson(String str) {
        try {
            JSONObject json = new JSONObject(str);
            PlayerUser user = new PlayerUser(json.getString("user_id"), json.optInt("account_type"));
            user.onlineTime = json.optInt("online_time");
            user.birthday = json.optLong("birthday");
            user.saveTimeStamp = json.optLong("save_time");
            return user;
        } catch (Exception e) {
            return null;
        }
    }
}
