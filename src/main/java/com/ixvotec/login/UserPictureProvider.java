package com.ixvotec.login;

import android.text.TextUtils;

import com.ixvotec.sharebase.TokenStore;
import com.ixvotec.tile2.GameApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Head pictures by user id. Only the logged-in user's own picture is known: WechatAuth stores it
 * as data.url, under data.id, in the TokenStore user info. Any other id gives null.
 */
public class UserPictureProvider {
	private static final class Holder {
		static final UserPictureProvider instance = new UserPictureProvider();
	}

	public static UserPictureProvider getInstance() {
		return Holder.instance;
	}

	public String getUserPictureById(String userId) {
		String json = TokenStore.getInstance().getUserInfoJson(GameApp.mContext);
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			if (userId.equals(data.optString("id"))) {
				return data.optString("url", null);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
