/*
 * Singleton that routes login, token and friend requests to a provider chosen by a numeric
 * platform code, and parses ranking JSON into RankUser lists. Codes that getLoginPlatform does not
 * map give null, and each public call then does nothing or returns null or false. The two parsers
 * clear and refill list fields that the matching getters also return, so each parse replaces what
 * earlier callers hold.
 */
package com.ixvotec.login;

import android.app.Activity;
import android.text.TextUtils;

import com.ixvotec.sharebase.LoginProvider;
import com.ixvotec.util.CMLog;
import com.ixvotec.util.NativeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginMgr {
	public static final int LOGIN_CACEL = 1;
	public static final int LOGIN_FAIL = 2;
	public static final int LOGIN_SUCCESS = 0;
	public static final int TYPE_LOGIN_PLATFORM_FACEBOOK = 1;
	public static final int TYPE_LOGIN_PLATFORM_NONE = 0;
	public static final int TYPE_LOGIN_PLATFORM_PHONE = 1002;
	public static final int TYPE_LOGIN_PLATFORM_QQ = 1003;
	public static final int TYPE_LOGIN_PLATFORM_WECHAT = 1001;
	private static LoginMgr instance;
	/**
	 * The same list object is cleared and refilled on every parse rather than replaced.
	 */
	private List<RankUser> singlesRankingList = new ArrayList();
	private List<RankUser> topChartsList = new ArrayList();

	private LoginMgr() {
	}

	/**
	 * Only 1001 and 1003 map to a provider, both to the same WechatLogin instance; 0, 1, 1002 and
	 * any other code give null.
	 */
	private LoginProvider getLoginPlatform(int platformType) {
		LoginProvider loginPlatform = null;
		if (platformType == 1) {
			loginPlatform = null;
		} else if ((platformType == 1001) || (platformType == 1003)) {
			loginPlatform = WechatLogin.getInstance();
		}
		return loginPlatform;
	}

	/**
	 * The outer check skips the lock once the instance exists, and the inner check stops two
	 * threads that both saw null from each creating one.
	 */
	public static LoginMgr getInstance() {
		if (instance == null) {
			synchronized (LoginMgr.class) {
				if (instance == null) {
					instance = new LoginMgr();
				}
			}
		}
		return instance;
	}

	/**
	 * Forwards the pause to the WechatLogin instance whatever platform is in use.
	 */
	public void activityOnPause() {
		WechatLogin.getInstance().onPause();
	}

	/**
	 * Picks up to three entries around the user for a share picture. With 10 entries, position 0
	 * gives 0,1,2, position 9 gives 7,8,9 and position 4 gives 3,4,5. A user not in the list gives
	 * an empty list, and rankList must be non-null because its size is read before the position
	 * check.
	 */
	public List<RankUser> getRankUserForSharePic(String fbid, List<RankUser> rankList) {
		ArrayList result = new ArrayList();
		int position = getInstance().getPositionAtRank(fbid, rankList);
		int size = rankList.size();
		if (position >= 0) {
			// This is tested before the last-position case, so a one-entry list takes this branch
			// and returns that entry.
			if (position == 0) {
				for (int index = 0; index < 3; index++) {
					if (size > index) {
						result.add(rankList.get(index));
					}
				}
			} else if (position == size - 1) {
				// The bounds check drops negative indexes: with size 2 and the user at index 1,
				// the loop starts at -1 and yields only 0 and 1.
				for (int index = size - 3; index < size; index++) {
					if ((index >= 0) && (size > index)) {
						result.add(rankList.get(index));
					}
				}
			} else {
				for (int index = position - 1; index < position + 2; index++) {
					if ((index >= 0) && (size > index)) {
						result.add(rankList.get(index));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when the player JSON has no non-null "data" object, or when parsing throws
	 * JSONException, including for a missing "id" or "name".
	 */
	public UserInfo getMeInfo() {
		String playerInfo = NativeUtil.getPlayerInfo();
		UserInfo userInfo = null;
		try {
			JSONObject jsonObject = new JSONObject(playerInfo);
			if (!jsonObject.isNull("data")) {
				JSONObject data = jsonObject.getJSONObject("data");
				userInfo = new UserInfo(data.getString("id"), data.getString("name"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return userInfo;
	}

	/**
	 * Matches fbid case-insensitively and returns the first matching index. It returns -1 for an
	 * empty or null fbid, for a null or empty list, or when nothing matches.
	 */
	public int getPositionAtRank(String fbid, List<RankUser> rankList) {
		int position = -1;
		if ((!TextUtils.isEmpty(fbid)) && (rankList != null) && (!rankList.isEmpty())) {
			int listSize = rankList.size();
			for (int i = 0; i < listSize; i++) {
				if (fbid.equalsIgnoreCase(rankList.get(i).fbid)) {
					position = i;
					break;
				}
			}
		}
		return position;
	}

	/**
	 * Because the list is cleared first, empty input returns an empty list. A JSONException part
	 * way through leaves only the entries parsed before it.
	 */
	public List<RankUser> getSinglesRankingFromJson(String jsonStr) {
		this.singlesRankingList.clear();
		if (TextUtils.isEmpty(jsonStr)) {
			return this.singlesRankingList;
		}
		try {
			JSONObject jsonObj = new JSONObject(jsonStr);
			if (!jsonObj.isNull("rank_list")) {
				JSONArray arr = jsonObj.getJSONArray("rank_list");
				for (int i = 0; i < arr.length(); i++) {
					JSONObject obj = arr.getJSONObject(i);
					RankUser user = new RankUser();
					// Absent or JSON-null keys leave the RankUser field at its default.
					if (!obj.isNull("fbid")) {
						user.fbid = obj.getString("fbid");
					}
					if (!obj.isNull("nickname")) {
						user.nickname = obj.getString("nickname");
					}
					if (!obj.isNull("star")) {
						user.star = obj.getInt("star");
					}
					if (!obj.isNull("score")) {
						user.score = obj.getInt("score");
					}
					if (!obj.isNull("level")) {
						user.level = obj.getInt("level");
					}
					user.pic = getUserPictureByIdWithNoToken(user.fbid);
					this.singlesRankingList.add(user);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.singlesRankingList;
	}

	public List<RankUser> getSinglesRankingList() {
		return this.singlesRankingList;
	}

	/**
	 * Returns null when the code resolves to no provider.
	 */
	public String getToken(int platformType) {
		LoginProvider loginPlatform = getLoginPlatform(platformType);
		String token = null;
		if (loginPlatform != null) {
			token = loginPlatform.getToken();
		}
		return token;
	}

	public String getUserPictureById(String userId) {
		return WechatLogin.getInstance().getUserPictureById(userId);
	}

	public String getUserPictureByIdWithNoToken(String userId) {
		return null;
	}

	/**
	 * Parses like getSinglesRankingFromJson but into topChartsList, and reads "crown" where the
	 * singles parse reads "score".
	 */
	public List<RankUser> getTopChartsFromJson(String jsonStr) {
		this.topChartsList.clear();
		if (TextUtils.isEmpty(jsonStr)) {
			return this.topChartsList;
		}
		try {
			JSONObject object = new JSONObject(jsonStr);
			if (!object.isNull("rank_list")) {
				JSONArray rankArray = object.getJSONArray("rank_list");
				for (int i = 0; i < rankArray.length(); i++) {
					JSONObject rankItem = rankArray.getJSONObject(i);
					RankUser user = new RankUser();
					if (!rankItem.isNull("fbid")) {
						user.fbid = rankItem.getString("fbid");
					}
					if (!rankItem.isNull("nickname")) {
						user.nickname = rankItem.getString("nickname");
					}
					if (!rankItem.isNull("crown")) {
						user.crown = rankItem.getInt("crown");
					}
					if (!rankItem.isNull("star")) {
						user.star = rankItem.getInt("star");
					}
					if (!rankItem.isNull("level")) {
						user.level = rankItem.getInt("level");
					}
					user.pic = getUserPictureByIdWithNoToken(user.fbid);
					this.topChartsList.add(user);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this.topChartsList;
	}

	public List<RankUser> getTopChartsList() {
		return this.topChartsList;
	}

	public boolean isLogin(int platformType) {
		LoginProvider loginPlatform = getLoginPlatform(platformType);
		boolean loggedIn = false;
		if (loginPlatform != null) {
			boolean isLogin = loginPlatform.isLogin();
			loggedIn = isLogin;
		}
		return loggedIn;
	}

	public void loginIn(Activity activity, int platformType) {
		LoginProvider loginPlatform = getLoginPlatform(platformType);
		if (loginPlatform != null) {
			CMLog.debug("DL", "click login");
			// Both codes share WechatLogin, whose login takes a type code rather than the
			// activity.
			if ((platformType == 1003) || (platformType == 1001)) {
				WechatLogin tencentLogin = (WechatLogin) loginPlatform;
				// 1 selects WeChat login, 2 selects QQ login
				int loginType;
				if (platformType == 1001) {
					loginType = 1;
				} else {
					loginType = 2;
				}
				tencentLogin.login(loginType);
			} else {
				loginPlatform.loginIn(activity);
			}
		}
	}

	public void loginOut(int platformType) {
		LoginProvider loginPlatform = getLoginPlatform(platformType);
		if (loginPlatform != null) {
			loginPlatform.loginOut();
		}
	}

	public void reqInviteAbleFriends(int platformType) {
		LoginProvider loginPlatform = getLoginPlatform(platformType);
		if (loginPlatform != null) {
			loginPlatform.reqInviteAbleFriends();
		}
	}

	public void reqMeFriends(int platformType) {
		LoginProvider loginPlatform = getLoginPlatform(platformType);
		if (loginPlatform != null) {
			loginPlatform.reqMeFriends();
		}
	}

	public void reqMeInfo(int platformType) {
		LoginProvider loginPlatform = getLoginPlatform(platformType);
		if (loginPlatform != null) {
			loginPlatform.reqMeInfo();
		}
	}
}
