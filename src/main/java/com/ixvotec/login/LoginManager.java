/*
 * Routes login, logout, token and profile requests from integer platform codes to a LoginProvider,
 * and turns ranking JSON into RankUser lists. getPlatform maps codes 1001 and 1003 to the single
 * WechatLogin instance and every other code to null, so for other codes each request method does
 * nothing or returns false or null. The two parsers clear and refill lists held by this singleton,
 * and the getters return those same lists, so a later parse overwrites what earlier callers
 * received. getRankUserForSharePic picks up to three neighbouring entries from such a list, using
 * getPositionAtRank to find the user.
 */
package com.ixvotec.login;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvotec.sharebase.LoginProvider;
import com.ixvotec.util.Logger;
import com.ixvotec.util.NativeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
	/**
	 * Created lazily by getInstance.
	 */
	private static LoginManager instance;

	/**
	 * Platform codes taken by every public method; the providers also store them under the
	 * "key_login_platform" preference.
	 */
	public static final int TYPE_LOGIN_PLATFORM_NONE = 0;
	public static final int TYPE_LOGIN_PLATFORM_FACEBOOK = 1;
	public static final int TYPE_LOGIN_PLATFORM_WECHAT = 1001;
	public static final int TYPE_LOGIN_PLATFORM_PHONE = 1002;
	public static final int TYPE_LOGIN_PLATFORM_QQ = 1003;

	/**
	 * Result codes passed to the providers' onLoginResult; WechatLogin also treats 3 as a retry
	 * request.
	 */
	public static final int LOGIN_SUCCESS = 0;
	public static final int LOGIN_CACEL = 1;
	public static final int LOGIN_FAIL = 2;

	/**
	 * Reused on every parse instead of being reallocated; the getters hand out these same objects.
	 */
	private List<RankUser> topChartsList = new ArrayList<RankUser>();
	private List<RankUser> singlesRankingList = new ArrayList<RankUser>();

	/**
	 * QQ and WeChat both go to WechatLogin, which serves both through the Tencent provider; codes
	 * 0, 1 and 1002 get no provider.
	 */
	private LoginProvider getPlatform(int platform) {
		switch (platform) {
		case 1001:
		case 1003:
			return WechatLogin.getInstance();
		}
		return null;
	}

	/**
	 * The second null check inside the lock stops two threads that both saw null from each
	 * creating an instance.
	 */
	public static LoginManager getInstance() {
		if (null == instance) {
			synchronized (LoginManager.class) {
				if (null == instance) {
					instance = new LoginManager();
				}
			}
		}
		return instance;
	}

	private LoginManager() {

	}

	/**
	 * For 1001 and 1003 this asks WechatLogin, which reports true for any stored non-none
	 * platform, so both codes give the same answer.
	 */
	public boolean isLogin(int platform) {
		LoginProvider provider = getPlatform(platform);
		if (null != provider) {
			return provider.isLogin();
		}
		return false;
	}

	public void loginIn(Activity act, int platform) {
		LoginProvider provider = getPlatform(platform);
		if (null != provider) {
			Logger.debug("DL", "click login");
			// WechatLogin.login uses its own type numbers, so 1001 becomes 1 (WeChat) and 1003
			// becomes 2 (QQ).
			if(platform == 1003 || platform == 1001){
				((WechatLogin)provider).login(platform == 1001 ? 1 : 2);
			} else {
				provider.loginIn(act);
			}
		}
	}

	public void loginOut(int platform) {
		LoginProvider provider = getPlatform(platform);
		if (null != provider) {
			provider.loginOut();
		}
	}

	public void reqMeInfo(int platform) {
		LoginProvider provider = getPlatform(platform);
		if (null != provider) {
			provider.reqMeInfo();
		}
	}

	public void reqMeFriends(int platform) {
		LoginProvider provider = getPlatform(platform);
		if (null != provider) {
			provider.reqMeFriends();
		}
	}

	public void reqInviteAbleFriends(int platform) {
		LoginProvider provider = getPlatform(platform);
		if (null != provider) {
			provider.reqInviteAbleFriends();
		}
	}

	/**
	 * Dismisses WechatLogin's loading dialog whatever platform is in use;
	 * WechatLogin.onLoginResult also calls this to close the dialog once a result arrives.
	 */
	public void activityOnPause() {
		WechatLogin wxLogin = WechatLogin.getInstance();
		wxLogin.onPause();
	}

	/**
	 * Null when the code has no provider.
	 */
	public String getToken(int platform) {
		LoginProvider provider = getPlatform(platform);
		if (null != provider) {
			return provider.getToken();
		}
		return null;
	}

	/**
	 * Expects an object with a "rank_list" array. Each element's fbid, nickname, crown, star and
	 * level are copied only when present and non-null, and missing fields keep null or 0. On
	 * malformed JSON the exception is printed, and the list keeps the entries parsed before the
	 * error.
	 */
	public List<RankUser> getTopChartsFromJson(String json) {
		// Clearing first makes empty input return an empty list rather than the previous results.
		topChartsList.clear();
		if (TextUtils.isEmpty(json)) {
			return topChartsList;
		}
		try {
			JSONObject jsonObject =  new JSONObject(json);
			if(!jsonObject.isNull("rank_list")){
				JSONArray array = jsonObject.getJSONArray("rank_list");
				for(int i=0;i<array.length();i++){
					JSONObject object = array.getJSONObject(i);
					RankUser rankUser = new RankUser();
					if(!object.isNull("fbid")){
						rankUser.fbid = object.getString("fbid");
					}
					if(!object.isNull("nickname")){
						rankUser.nickname = object.getString("nickname");
					}
					if(!object.isNull("crown")){
						rankUser.crown = object.getInt("crown");
					}
					if(!object.isNull("star")){
						rankUser.star = object.getInt("star");
					}
					if(!object.isNull("level")){
						rankUser.level = object.getInt("level");
					}
					// getUserPictureByIdWithNoToken gives null, so pic stays null.
					rankUser.pic = getUserPictureByIdWithNoToken(rankUser.fbid);
					topChartsList.add(rankUser);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return topChartsList;
	}

	/**
	 * Same flow as getTopChartsFromJson, but it reads score instead of crown and fills the singles
	 * list.
	 */
	public List<RankUser> getSinglesRankingFromJson(String json) {
		singlesRankingList.clear();
		if (TextUtils.isEmpty(json)) {
			return singlesRankingList;
		}
		try {
			JSONObject jsonObject =  new JSONObject(json);
			if(!jsonObject.isNull("rank_list")){
				JSONArray array = jsonObject.getJSONArray("rank_list");
				for(int i=0;i<array.length();i++){
					JSONObject object = array.getJSONObject(i);
					RankUser rankUser = new RankUser();
					if(!object.isNull("fbid")){
						rankUser.fbid = object.getString("fbid");
					}
					if(!object.isNull("nickname")){
						rankUser.nickname = object.getString("nickname");
					}
					if(!object.isNull("star")){
						rankUser.star = object.getInt("star");
					}
					if(!object.isNull("score")){
						rankUser.score = object.getInt("score");
					}
					if(!object.isNull("level")){
						rankUser.level = object.getInt("level");
					}
					rankUser.pic = getUserPictureByIdWithNoToken(rankUser.fbid);
					singlesRankingList.add(rankUser);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return singlesRankingList;
	}

	/**
	 * Returns the index of the first entry whose fbid matches, ignoring case. Returns -1 for an
	 * empty fbid, a null or empty list, or no match.
	 */
	public int getPositionAtRank(String fbid, List<RankUser> list) {
		if (TextUtils.isEmpty(fbid) || list == null || list.isEmpty()) {
			return -1;
		}
		int size = list.size();
		for (int i = 0; i < size; i++) {
			RankUser user = list.get(i);
			if (fbid.equalsIgnoreCase(user.fbid)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns at most three consecutive entries that include the user. For size 10, position 0
	 * gives indices 0–2, position 9 gives 7–9 and position 4 gives 3–5.
	 */
	public List<RankUser> getRankUserForSharePic(String fbid, List<RankUser> sourceList) {
		List<RankUser> list = new ArrayList<RankUser>();
		int position = getInstance().getPositionAtRank(fbid, sourceList);
		int size = sourceList.size();
		// User not found: the new list stays empty.
		if (position < 0) {
		} else if (position == 0) {
			for (int i = 0; i < 3; i++) {
				if (size > i) {
					list.add(sourceList.get(i));
				}
			}
		} else if (position == size - 1){
			// For a short list the start index can be negative, e.g. size 2 at position 1 starts
			// at -1, which is skipped, giving indices 0 and 1.
			for (int i = size - 3; i < size; i++) {
				if (i >= 0 && size > i) {
					list.add(sourceList.get(i));
				}
			}
		} else {
			// The middle case takes the previous, current and next entries.
			for (int i = position - 1; i < position + 2; i++) {
				if (i >= 0 && size > i) {
					list.add(sourceList.get(i));
				}
			}
		}
		return list;
	}

	/**
	 * Parses the player-info string from native code in the form {"data":{"id":…,"name":…}}.
	 * Returns null when "data" is absent or null, or when parsing fails, including when id or name
	 * is missing, since getString then throws.
	 */
	public UserInfo getMeInfo() {
		String meInfo = NativeUtil.getPlayerInfo();
		UserInfo userInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(meInfo);
			if (!jsonObject.isNull("data")) {
				JSONObject object = jsonObject.getJSONObject("data");
				String userId = object.getString("id");
				String userName = object.getString("name");
				userInfo = new UserInfo(userId,userName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

    /**
     * Get user's head picture by user's id.
     */
    public String getUserPictureById(String userId) {
		return UserPictureProvider.getInstance().getUserPictureById(userId);
    }

	/**
	 * Not supported; always returns null.
	 */
	public String getUserPictureByIdWithNoToken(String userId) {
		return null;
	}

	/**
	 * Live list that the next getTopChartsFromJson call clears and refills.
	 */
	public List<RankUser> getTopChartsList() {
		return topChartsList;
	}

	public List<RankUser> getSinglesRankingList() {
		return singlesRankingList;
	}
}
