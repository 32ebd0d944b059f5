/*
 * Holds the server's update description, parsed from JSON by generateUpdateInfo and passed between
 * components as a Serializable Intent extra. Top-level keys fill the version, download and policy
 * fields, while the nested info and notify_info objects fill the display texts.
 */
package com.ixvotec.game.update.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfo implements Serializable {
	
	public int		code;
	
	public String	apkName;
	
	public String	apkUrl;
	
	public String	apkMD5;
	
	public int		maxPromptCount;
	
	public int		newVerCode;
	
	public String	newVerName;
	
	public boolean	forceUpdate;
	
	public boolean	notifyUser;
	
	public String	title;
	
	public String	updateDes;
	
	public String	notifyTitle;
	
	public String	notifyIcon;
	
	public String	notifyDes;
	
	/**
	 * Returns null for empty input or malformed JSON. Missing keys fall back to the opt defaults
	 * (0, empty string, false). When info or notify_info is absent, though, the matching text
	 * fields stay null, which the dialog's TextUtils.isEmpty check tolerates.
	 */
	public static UpdateInfo generateUpdateInfo(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr)) {
			return null;
		}
		try {
			UpdateInfo updateInfo = new UpdateInfo();
			JSONObject jsonObject = new JSONObject(jsonStr);
			updateInfo.code = jsonObject.optInt("code");
			updateInfo.apkName = jsonObject.optString("apk_name");
			updateInfo.apkUrl = jsonObject.optString("apk_url");
			updateInfo.apkMD5 = jsonObject.optString("apk_md5");
			updateInfo.maxPromptCount = jsonObject.optInt("max_prompt_count");
			updateInfo.newVerCode = jsonObject.optInt("new_ver_code");
			updateInfo.newVerName = jsonObject.optString("new_ver_name");
			updateInfo.forceUpdate = jsonObject.optBoolean("force_update");
			updateInfo.notifyUser = jsonObject.optBoolean("notify_user");
			
			JSONObject info = jsonObject.optJSONObject("info");
			if (info != null) {
				updateInfo.title = info.optString("title");
				updateInfo.updateDes = info.optString("update_des");
			}
			JSONObject notifyInfo = jsonObject.optJSONObject("notify_info");
			if (notifyInfo != null) {
				updateInfo.notifyTitle = notifyInfo.optString("notify_title");
				updateInfo.notifyIcon = notifyInfo.optString("notify_icon");
				updateInfo.notifyDes = notifyInfo.optString("notify_des");
			}
			
			return updateInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
