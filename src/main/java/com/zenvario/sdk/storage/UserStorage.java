/*
 * Persists one PlayerUser per ID as a JSON string in its own SharedPreferences file, named
 * USER_INFO plus the ID and keyed by the ID. Both loading and saving pass the user through
 * ZenvaRioCore.updateUserInfoFromServer, whose result is what gets returned or stored.
 */
package com.zenvario.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvario.sdk.ZenvaRioCore;
import com.zenvario.sdk.model.PlayerUser;
import com.zenvario.sdk.utils.LogUtil;
import com.zenvario.sdk.utils.TimeUtils;

import org.json.JSONObject;

public class UserStorage {
    public static PlayerUser getUser(Context context,String userID){
        if (context == null){
            return null;
        }
        // A null or empty ID returns null without opening any preferences file.
        if ( userID == null || userID.length() <= 0){
            return null;
        }
        SharedPreferences user_info = context.getSharedPreferences("USER_INFO"+userID, Context.MODE_PRIVATE);
        String userstr = user_info.getString(userID, null);
        if(userstr!=null){
            LogUtil.logd("@@getUser@@ user:"+userstr);
            return ZenvaRioCore.updateUserInfoFromServer(PlayerUser.getUserFromJson(userstr));
        }
        return null;
    }

    public static void saveUser(Context context,PlayerUser user){
        if (context == null){
            return;
        }
        if (user == null || user.getUserId() == null || user.getUserId().length() <= 0){
            return;
        }
        LogUtil.logd("@@saveUser@@ before user:"+user.toJsonString());
        // The save time is set before updateUserInfoFromServer runs, and the file name comes from
        // the object that call returns.
        user.setSaveTimeStamp(TimeUtils.getCurrentTime());
        user = ZenvaRioCore.updateUserInfoFromServer(user);
        SharedPreferences user_info = context.getSharedPreferences("USER_INFO" + user.getUserId(), Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = user_info.edit();
        JSONObject userjson = user.toJsonString();
        // When toJsonString yields null no value is written, though apply still commits the empty
        // edit asynchronously.
        if(userjson!=null) {
            edit.putString(user.getUserId(), userjson.toString());
        }
        edit.apply();
        LogUtil.logd("@@saveUser@@ finish user:"+user.toJsonString());
    }
}
