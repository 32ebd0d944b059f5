/*
 * Talks to the share server under ShareConstants.SHARE_HOST_URL, building each request path from
 * the current share UUID, adding common query parameters with appandCommonParam and then a sig
 * parameter computed by SignUtil. Most public methods start a new background thread, send a PUT or
 * GET, parse the "data" object of the JSON reply and store returned URLs in PreferenceStore keys,
 * which are often set to "" first so readers see an empty value until a reply arrives. httpPut and
 * UploadFile make up to three attempts and return "" on failure, while simpleHttp makes one
 * attempt. The static ShareConstants flags sHaveUpdateAudio and sHaveUpdateImg are shared state:
 * the upload methods set or clear them and getShareInfo reads them to decide which stored URLs to
 * send. appandCommonParam must run before signing, because the signature covers the whole query.
 */
package com.ixvotec.util;

import android.text.TextUtils;

import com.ixvotec.login.LoginManager;
import com.ixvotec.login.RankUser;
import com.ixvotec.login.UserInfo;
import com.ixvotec.login.WechatLogin;
import com.ixvotec.share.ShareConstants;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tiles2.R;
import com.ixvotec.util.device.DeviceInfo;
import com.ixvotec.util.device.DeviceInfoHelper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
	/**
	 * Read timeout in milliseconds for the PUT connections; the connect timeout below is also used
	 * as the read timeout in simpleHttp.
	 */
	private final static int SOCKET_READ_TIMEOUT = 20000;
	private final static int SOCKET_TIMEOUT = 10000;
	/**
	 * Counts attempts, not extra retries: the loops stop once the failure count reaches 3, so a
	 * request is tried at most three times.
	 */
	private final static int RETRY_TIME = 3;

	/**
	 * The stored URLs are cleared on the caller thread before the request starts. The guid is read
	 * there too, so a later change of the current share UUID does not affect this request.
	 */
	public static void getH5ShareUrl() {
		final String guid = ShareConstants.getCurrentShareUUID();
		PreferenceStore.setString("key_share_h5_url", "");
		PreferenceStore.setString("key_share_bannner_url", "");
		new Thread() {
			public void run() {
				String url = ShareConstants.SHARE_HOST_URL + "/" + guid + "/url";
				url = appandCommonParam(url);
				// '&' is correct here because appandCommonParam has already opened the query with
				// '?'. Signing comes after this step, so the signature also covers isShortA.
				url = url + "&isShortA=1";
				// httpGet returns "" on any failure, so the parse below throws JSONException,
				// which is caught, and both keys keep "".
				String json = httpGet(signUrl(SignUtil.EHttpMethod.GET, url));
				try {
					JSONObject result = new JSONObject(json);
					JSONObject dataObj = result.getJSONObject("data");
					if (dataObj != null) {
						if (!dataObj.isNull("share_url"))
							PreferenceStore.setString("key_share_h5_url", dataObj.getString("share_url"));
						if (!dataObj.isNull("banner_url"))
							PreferenceStore.setString("key_share_bannner_url", dataObj.getString("banner_url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Runs up to two PUTs in order on one thread: the track JSON to the audio endpoint when
	 * sHaveUpdateAudio is set, storing the returned audio_url, and then the share-info body.
	 * sHaveUpdateAudio is cleared only after the second PUT, so when audio was uploaded in this
	 * call, getShareInfo still sees the flag set and leaves audio_url out of the body.
	 */
	public static void startUploadTrack() {
		final String guid = ShareConstants.getCurrentShareUUID();
		final String jsonString = ShareConstants.sTrackJson;
		new Thread() {
			public void run() {
				String result;
				if(ShareConstants.sHaveUpdateAudio) {
					String trackUrl = ShareConstants.SHARE_HOST_URL + "/" + guid + "/audio";
					trackUrl = appandCommonParam(trackUrl);
					String signedUrl = signUrl(SignUtil.EHttpMethod.PUT, trackUrl);
					result = httpPut(signedUrl, jsonString);
					//Get audio url
					try {
						JSONObject obj = new JSONObject(result);
						JSONObject dataObj = obj.getJSONObject("data");
						if (dataObj != null && !dataObj.isNull("audio_url")) {
							PreferenceStore.setString("key_share_audio_url", dataObj.getString("audio_url"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				String body = getShareInfo();
				String shareInfoUrl = ShareConstants.SHARE_HOST_URL + "/" + guid;
				shareInfoUrl = appandCommonParam(shareInfoUrl);
				String signedUrl = signUrl(SignUtil.EHttpMethod.PUT, shareInfoUrl);
				result = httpPut(signedUrl, body);
				// Cleared whether or not either PUT succeeded.
				ShareConstants.sHaveUpdateAudio = false;
			}
		}.start();
	}

	/**
	 * The ranking JSON is parsed on the caller thread, and the thread sends nothing when no user
	 * is logged in or no body could be built. On success the returned image_url is stored under
	 * key_top_charts_url, which is cleared first.
	 */
	public static void getTopChartsSharePic(String topCharts) {
		final String guid = ShareConstants.getCurrentShareUUID();
		PreferenceStore.setString("key_top_charts_url", "");
		final List<RankUser> rankList = LoginManager.getInstance().getTopChartsFromJson(topCharts);
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginManager mgr = LoginManager.getInstance();
				final UserInfo me = mgr.getMeInfo();
				if (me == null) return;
				String json = parseRankInfoToJsonString(false, me, rankList);
				if(TextUtils.isEmpty(json)) return;

				String url = ShareConstants.SHARE_HOST_URL + "/" + guid + "/rank_banner";
				url = appandCommonParam(url);
				// the signature covers the body, passed as __entity
				String signSource = url + "&__entity="+json;
				// Only the signature is computed over url plus body. The request itself goes to
				// the url without __entity and carries the body unchanged.
				url += "&sig="+SignUtil.parseUrl(SignUtil.EHttpMethod.PUT, signSource);
				String result = httpPut(url, json);
				try {
					JSONObject objRet = new JSONObject(result);
					JSONObject obj = objRet.getJSONObject("data");
					if (obj != null && !obj.isNull("image_url")) {
						PreferenceStore.setString("key_top_charts_url", obj.getString("image_url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Same flow as getTopChartsSharePic, but builds the body with isSinglesRanking true and stores
	 * the image URL under key_singles_ranking_url.
	 */
	public static void getSinglesRankingSharePic(String singlesRanking) {
		final String guid = ShareConstants.getCurrentShareUUID();
		PreferenceStore.setString("key_singles_ranking_url", "");
		final List<RankUser> rankList = LoginManager.getInstance().getSinglesRankingFromJson(singlesRanking);
		new Thread(new Runnable() {
			@Override
			public void run() {
				LoginManager mgr = LoginManager.getInstance();
				final UserInfo me = mgr.getMeInfo();
				if (me == null) return;
				String json = parseRankInfoToJsonString(true, me, rankList);
				if(TextUtils.isEmpty(json)) return;

				String url = ShareConstants.SHARE_HOST_URL + "/" + guid + "/rank_banner";
				url = appandCommonParam(url);
				// the signature covers the body, passed as __entity
				String signSource = url + "&__entity="+json;
				url += "&sig="+SignUtil.parseUrl(SignUtil.EHttpMethod.PUT, signSource);

				String result = httpPut(url, json);
				try {
					JSONObject objRet = new JSONObject(result);
					JSONObject obj = objRet.getJSONObject("data");
					if (obj != null && !obj.isNull("image_url")) {
						PreferenceStore.setString("key_singles_ranking_url", obj.getString("image_url"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Builds the rank_banner body, or returns null when getRankUserForSharePic yields nothing,
	 * when the current user or the first listed user is not found in rankList, or when a JSON put
	 * fails. Positions from getPositionAtRank are 0-based and are sent 1-based.
	 */
	private static String parseRankInfoToJsonString(boolean isSinglesRanking, UserInfo me, List<RankUser> rankList) {
		LoginManager mgr = LoginManager.getInstance();
		List<RankUser> rList = mgr.getRankUserForSharePic(me.getId(), rankList);
		if(rList==null||rList.size()==0)
			return null;

		JSONObject jsonObj = new JSONObject();
		try {
			int mePos = mgr.getPositionAtRank(me.id, rankList);
			if(mePos<0) return null;
			jsonObj.put("user_ranking", mePos+1);
			jsonObj.put("rank_name", isSinglesRanking? NativeUtil.getSongName() : NativeUtil.getLanguageTextByKey("leaderboard"));
			jsonObj.put("type", isSinglesRanking? 1: 0);
			// The body carries the login access token alongside the ranking data.
			jsonObj.put("access_token", WechatLogin.getInstance().getToken());

			JSONArray list = new JSONArray();
			// Only the first entry is looked up. Later entries are numbered by counting on, so the
			// numbers match rankList only when rList's entries follow each other there. For
			// example, if the first entry sits at index 4, the entries are numbered 5, 6, 7 and so
			// on.
			int ranking = -1;
			for (RankUser user : rList) {
				JSONObject u = new JSONObject();
				if(ranking<0){
					ranking = mgr.getPositionAtRank(user.fbid, rankList);
					if(ranking<0) return null;
				}
				ranking++;
				u.put("ranking", ranking);
				u.put("user_id", user.fbid);
				u.put("user_name", user.nickname);

				int stars = user.star;
				int crown = user.crown;
				// in singles ranking, stars above 3 count as crowns
				if(isSinglesRanking){
					// For example, star 5 gives 2 crowns and 0 stars, while star 3 gives 3 stars
					// and 0 crowns. The top-charts body sends star and crown as they are.
					if(stars>3) {
						crown = stars-3;
						stars = 0;
					} else
						crown = 0;
				}
				u.put("stars", stars);
				u.put("crowns", crown);

				u.put("score", user.score);
				u.put("user_level", user.level);
				list.put(u);
			}
			jsonObj.put("list", list);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonObj.toString();
	}

	/**
	 * Unlike the other upload methods, this one builds the body and signed URL on the caller
	 * thread, and only the PUT runs in the background. All body values are sent as strings. If a
	 * put fails, the stack trace is printed and the partial body is still sent.
	 */
	public static void uploadGameInfoForComposePicture(int gameType, String mid,
													   String score, int stars) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", String.valueOf(gameType));
			json.put("name", mid);
			json.put("score", score);
			json.put("star", String.valueOf(stars));

			// A gameType of 0 takes the unit text from "sharepic_score"; any other value takes it
			// from "sharepic_title_tile".
			String unit = NativeUtil.getLanguageTextByKey(gameType==0?"sharepic_score" :"sharepic_title_tile");
			json.put("unit", unit);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final String jsonStr = json.toString();

		String guid = ShareConstants.getCurrentShareUUID();
		String url = ShareConstants.SHARE_HOST_URL + "/" + guid + "/banner";
		url = appandCommonParam(url);
		url = signUrl(SignUtil.EHttpMethod.PUT, url);
		final String uploadUrl = url;

		PreferenceStore.setString("key_screenshot_url", "");

		new Thread() {
			public void run() {
				String ret = httpPut(uploadUrl, jsonStr);

				// A failed PUT returns "", which leaves key_screenshot_url at the "" set before
				// the thread started.
				if(TextUtils.isEmpty(ret)) return;

				try {
					JSONObject respJson = new JSONObject(ret);
					JSONObject jsonData = respJson.getJSONObject("data");

					// getString throws when image_url is absent, and the catch below then leaves
					// the key empty.
					String url = jsonData.getString("image_url");
					PreferenceStore.setString("key_screenshot_url", url);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * The flags are set when the thread starts, not when the caller returns. Setting
	 * sHaveUpdateImg makes getShareInfo omit image_url, and sUploadImgFinish goes back to true at
	 * the end whether or not the upload succeeded. The PUT is skipped when
	 * Helper.getCDbgImagePath() is empty.
	 */
	public static void startUploadImage() {
		final String guid = ShareConstants.getCurrentShareUUID();
		new Thread() {
			@Override
			public void run() {
				ShareConstants.sHaveUpdateImg = true;
				ShareConstants.sUploadImgFinish = false;
				String imageUrl = ShareConstants.SHARE_HOST_URL + "/" + guid + "/image";
				imageUrl = appandCommonParam(imageUrl);
				String cdbgFile = Helper.getCDbgImagePath();
				if(!TextUtils.isEmpty(cdbgFile)) {
					String uploadUrl = signUrl(SignUtil.EHttpMethod.PUT, imageUrl);
					String json = UploadFile(uploadUrl, cdbgFile);
					if(!TextUtils.isEmpty(json)) {
						// The file's MD5 is saved for any non-empty reply, before the reply is
						// parsed and whether or not it contains image_url.
						Helper.saveFileMD5(new File(cdbgFile));
						try {
							JSONObject respJson = new JSONObject(json);
							JSONObject obj = respJson.getJSONObject("data");
							if(obj != null && !obj.isNull("image_url")) {
								PreferenceStore.setString("key_share_bg_file_url", obj.getString("image_url"));
								// The preview URL is formatted from a string resource with the
								// share UUID read again at this point, not with the guid captured
								// when the method was called.
								String previewImgUrl = GameApp.mContext.getResources().getString(R.string.URL_SHARE_PREVIEW_IMAGE_2, ShareConstants.getCurrentShareUUID());
								PreferenceStore.setString("key_share_preview_image_url", previewImgUrl);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				ShareConstants.sUploadImgFinish = true;
			}
		}.start();
	}

	/**
	 * Builds the share-info JSON from ShareConstants fields and stored URLs. A stored blessing
	 * index is sent once and then reset to -1, so the next call leaves out bless.
	 */
	public static String getShareInfo() {
		JSONObject json = new JSONObject();
		try {
			json.put("music_id", ShareConstants.sMid);
			json.put("desc", NativeUtil.getAlbumPersonalText());
			json.put("score", ShareConstants.sScore);
			json.put("music_name", ShareConstants.sSongName);
			json.put("star", Helper.getScoreLevel());

			// send the stored urls only when no new upload is in progress
			if(!ShareConstants.sHaveUpdateImg)
				json.put("image_url", PreferenceStore.getString("key_share_bg_file_url",""));
			if(!ShareConstants.sHaveUpdateAudio)
				json.put("audio_url", PreferenceStore.getString("key_share_audio_url", null));

			if (ShareConstants.BLESS_SENTENCES_INDEX >= 0) {
				json.put("bless", ShareConstants.BLESS_SENTENCES_INDEX);
				ShareConstants.BLESS_SENTENCES_INDEX = -1;
			}

			if(ChannelFlavor.isTencentFlavor())
				json.put("from", "tencent");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The signature is computed over the URL exactly as given, then appended with '?' when the URL
	 * has no query and with '&' otherwise. A malformed URL also gets '&'. URLs from
	 * appandCommonParam always have a query, so they take the '&' form.
	 */
	private static String signUrl(SignUtil.EHttpMethod method, String url) {
		String sig = SignUtil.parseUrl(method, url);
		URL _url;
		try {
			_url = new URL(url);
			String query = _url.getQuery();
			if(query == null)
				return url + "?sig=" + sig;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		return url + "&sig=" + sig;
	}

	/**
	 * Adds a fresh query starting with '?', so it must be given a URL with no query yet. _lang
	 * combines the stored language and country: "en" with "US" gives "en-US", and an empty country
	 * gives just "en".
	 */
	private static String appandCommonParam(String url) {
		String localLanguage = PreferenceStore.getString("key_language_selected", "en");
		String country = PreferenceStore.getString("key_country_selected", "");
		boolean isEmpty = TextUtils.isEmpty(country);
		StringBuilder value = new StringBuilder();
		value.append(localLanguage);
		if (!isEmpty) {
			value.append("-");
			value.append(country);
		}
		return url + "?_plat=android&_cv=" + Commons.getVersionCode(GameApp.mContext, GameApp.mContext.getPackageName())
				+ "&_network=" + NetworkUtil.getNetworkState(GameApp.mContext) + "&_lang=" + value.toString();
	}

	/**
	 * Sends the body with an HTTP PUT, retrying up to RETRY_TIME times.
	 */
	public static String httpPut(String uri, String postParm) {
		// null is returned for a missing URL or body, as distinct from "" for a request that
		// failed on every attempt.
		if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(postParm)) return null;
		String result = "";
		int retryTime = 0;
		byte[] readData = new byte[1024];
		InputStream in = null;
		DataOutputStream output = null;
		HttpURLConnection conn = null;
		ByteArrayOutputStream byteArrOutStr = null;
		// Each attempt opens a new connection. HttpURLConnection.getInputStream throws on error
		// status codes, so server errors count as failed attempts and are retried like network
		// errors. After a failure the loop sleeps one second and disconnects before trying again,
		// and the third failure prints the stack trace and ends the loop.
		do {
			try {
				URL url = new URL(uri);
				conn = (HttpURLConnection) url.openConnection();
				String boundary = "7d51e5840296";
				initHttpConnection(conn, SignUtil.EHttpMethod.PUT, boundary);
				output = new DataOutputStream(conn.getOutputStream());
				output.write(postParm.getBytes("UTF-8"));
				output.flush();
				in = conn.getInputStream();
				byteArrOutStr = new ByteArrayOutputStream();
				int length;
				while ((length = in.read(readData, 0, readData.length)) != -1) {
					byteArrOutStr.write(readData, 0, length);
				}
				output.close();
				output = null;
				in.close();
				in = null;
				result = byteArrOutStr.toString();
				break;
			} catch (Exception e) {
				retryTime++;
				if (retryTime < RETRY_TIME) {
					try {
						// An interrupt is ignored, and the retry still goes ahead.
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {
					}
					if (conn != null) {
						conn.disconnect();
						// Setting conn to null keeps the finally block from disconnecting the same
						// connection a second time when continue runs it.
						conn = null;
					}
					continue;
				}
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		} while (retryTime < RETRY_TIME);
		if (retryTime >= RETRY_TIME)
			result = "";
		return result;
	}

	private static String getUserAgent() {
		DeviceInfo deviceInfo = DeviceInfoHelper.getDeviceInfo(GameApp.mContext);
		// Produces text such as "mt=<model>;os=28;cv=<version code>", with os taken from the
		// device's SDK level.
		String userAgent = String.format("mt=%s;os=%s;cv=%s", deviceInfo.strModel, String.valueOf(deviceInfo.sdk), deviceInfo.strVersionCode);
		return userAgent;

	}

	/**
	 * Uploads a file with an HTTP PUT, retrying up to RETRY_TIME times.
	 */
	public static String UploadFile(String uri, String filePath) {
		// Uses the same three-attempt scheme as httpPut, streaming the file's raw bytes as the
		// body in 1024-byte chunks. If filePath is empty or the file does not exist, an empty body
		// is sent and the reply is still read.
		if (TextUtils.isEmpty(uri)) return null;
		byte[] readData = new byte[1024];
		HttpURLConnection conn = null;
		DataOutputStream output = null;
		String result = "";
		int retryTime = 0;
		InputStream in = null;
		ByteArrayOutputStream byteArrOutStr = null;

		do {
			try {
				URL url = new URL(uri);
				conn = (HttpURLConnection) url.openConnection();
				String boundary = "7d51e5840296";
				initHttpConnection(conn, SignUtil.EHttpMethod.PUT, boundary);
				output = new DataOutputStream(conn.getOutputStream());
				if (!TextUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					if (file.exists()) {
						// Each attempt reopens the file, so a retry resends it from the start.
						FileInputStream inputFileStream = new FileInputStream(file);
						try {
							int iCnt = 0;
							while ((iCnt = inputFileStream.read(readData, 0, readData.length)) > 0) {
								output.write(readData, 0, iCnt);
							}
						} finally {
							inputFileStream.close();
						}
					}
				}
				output.flush();
				in = conn.getInputStream();
				byteArrOutStr = new ByteArrayOutputStream();

				int length;
				while ((length = in.read(readData, 0, readData.length)) != -1) {
					byteArrOutStr.write(readData, 0, length);
				}
				output.close();
				output = null;
				in.close();
				in = null;
				result = byteArrOutStr.toString();
				break;
			} catch (Exception e) {
				retryTime++;
				if (retryTime < RETRY_TIME) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e1) {
					}
					if (conn != null) {
						conn.disconnect();
						conn = null;
					}
					continue;
				}
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
		} while (retryTime < RETRY_TIME);
		if (retryTime >= RETRY_TIME)
			result = "";

		return result;
	}

	/**
	 * Shared setup for both PUT helpers. It must run before getOutputStream, because request
	 * properties cannot be changed once the connection is made. The default locale en_US gives the
	 * Accept-Language value "en-US,en;q=0.8".
	 */
	private static void initHttpConnection(HttpURLConnection conn, SignUtil.EHttpMethod method, String boundary) throws ProtocolException {
		conn.setConnectTimeout(SOCKET_TIMEOUT);
		conn.setReadTimeout(SOCKET_READ_TIMEOUT);
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod(method.getMethodName());
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setRequestProperty("User-Agent", getUserAgent());
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		String language = locale.getLanguage();
		conn.setRequestProperty("Accept-Language", String.format("%s-%s,%s;q=0.8", language, country, language));
	}


	/**
	 * Unsigned, single attempt; returns "" on failure.
	 */
	public static String httpGet(String url) {
		return simpleHttp(SignUtil.EHttpMethod.GET, url);
	}

	/**
	 * Performs a request without a body and returns the response text, or "" on failure.
	 */
	public static String simpleHttp(SignUtil.EHttpMethod httpMethod, String uri) {
		// Only status 200 or 201 produces a body. Any other status or exception, which is
		// swallowed, leaves the result "". Each line read gets a '\n' added, so a non-empty result
		// ends with a newline.
		String result = "";
		HttpURLConnection urlConnection = null;
		BufferedReader bufferedReader = null;
		try {
			URL url = new URL(uri);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoOutput(false);
			urlConnection.setDoInput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setReadTimeout(SOCKET_TIMEOUT);
			urlConnection.setConnectTimeout(SOCKET_TIMEOUT);
			urlConnection.setRequestMethod(httpMethod.getMethodName());
			urlConnection.connect();
			int code = urlConnection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_CREATED) {
				StringBuffer strBuff = new StringBuffer();
				bufferedReader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "UTF-8"), 1024 * 10);
				String line = null;
				while (true) {
					line = bufferedReader.readLine();
					if (line == null)
						break;
					strBuff.append(line);
					strBuff.append('\n');
				}
				bufferedReader.close();
				urlConnection.disconnect();
				result = strBuff.toString();
			}
		} catch (Exception e) {
		} finally {
			IoUtils.close(bufferedReader);
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return result;
	}
}
