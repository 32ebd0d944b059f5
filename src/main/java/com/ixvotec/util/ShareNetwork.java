/*
 * Talks to the share server by building JSON for a share, a ranking list or a game result, sending
 * it or a local image over HTTP, and saving the URLs the server returns in PreferenceStore. The
 * network methods read the current share UUID, clear the matching preference key where there is
 * one, and do their work on a new thread, so callers learn the outcome only by reading that key
 * later. Request URLs are built as host/uuid/suffix, given a query by appendCommonParams, then
 * signed by signUrl or, for ranking banners, by signing the JSON as an __entity parameter. Static
 * flags in ShareConstants decide which fields getShareInfo sends and show when the image upload
 * has finished.
 */
package com.ixvotec.util;

import android.text.TextUtils;

import com.ixvotec.login.LoginManager;
import com.ixvotec.login.RankUser;
import com.ixvotec.login.UserInfo;
import com.ixvotec.login.WechatLoginManager;
import com.ixvotec.share.ShareConstants;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;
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

public class ShareNetwork {

    /**
     * Returns the JSON body for a ranking banner. It returns null when no page of users comes
     * back, when the player is not in allUsers, when the first paged user can't be placed, or when
     * building the JSON fails. Negative positions mean not found, and positions count from 0.
     */
    private static String buildRankingPayload(boolean isSingles, UserInfo user, List<RankUser> allUsers) {
        LoginManager loginManager = LoginManager.getInstance();
        List<RankUser> pagedUsers = loginManager.getRankUserForSharePic(user.getId(), allUsers);
        if (pagedUsers == null || pagedUsers.size() == 0) {
            return null;
        }

        JSONObject payload = new JSONObject();
        try {
            int selfPosition = loginManager.getPositionAtRank(user.id, allUsers);
            if (selfPosition < 0) {
                return null;
            }
            // Position 0, the top of the list, is sent as ranking 1.
            payload.put("user_ranking", selfPosition + 1); // 获取我的排名
            payload.put("rank_name", isSingles ? NativeUtil.getSongName() : NativeUtil.getLanguageTextByKey("leaderboard")); // 单曲或总榜名称
            payload.put("type", isSingles ? 1 : 0); // 单曲或总榜标识
            payload.put("access_token", WechatLoginManager.getInstance().getToken());

            JSONArray jsonArray = new JSONArray();

            // Looked up only for the first paged user, and later users are numbered on from there:
            // if the page starts at position 4, the items get rankings 5, 6, 7 and so on.
            int startPosition = -1;
            for (RankUser rankUser : pagedUsers) {
                JSONObject item = new JSONObject();
                if (startPosition < 0) {
                    startPosition = loginManager.getPositionAtRank(rankUser.fbid, allUsers);
                    if (startPosition < 0) {
                        return null;
                    }
                }
                startPosition++;
                item.put("ranking", startPosition); // 排名
                item.put("user_id", rankUser.fbid); // 用户ID
                item.put("user_name", rankUser.nickname); // 用户昵称
                int stars = rankUser.star;
                int crowns = rankUser.crown;
                // In a singles list, star values above 3 become crowns: star 5 is sent as 0 stars
                // and 2 crowns, while star 3 stays 3 stars and 0 crowns. The user's own crown
                // field is not used here.
                if (isSingles) {
                    if (stars > 3) {
                        stars -= 3;
                        crowns = stars;
                        stars = 0;
                    } else {
                        crowns = 0;
                    }
                }
                item.put("stars", stars); // 星星
                item.put("crowns", crowns); // 皇冠
                item.put("score", rankUser.score); // 分数
                item.put("user_level", rankUser.level); // 用户等级
                jsonArray.put(item);
            }
            payload.put("list", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return payload.toString();
    }

    /**
     * Fetches the H5 share page URL and banner URL in the background; readers see empty strings
     * until the response arrives, and still see them if it fails.
     */
    public static void getH5ShareUrl() {
        final String uuid = ShareConstants.getCurrentShareUUID();
        // 先清空之前值
        PreferenceStore.setString("key_share_h5_url", "");
        PreferenceStore.setString("key_share_bannner_url", "");

        new Thread() {

            @Override
            public void run() {
                // Order matters: appendCommonParams opens the query with "?", the extra flag joins
                // with "&", and only then is the full URL signed, so the signature covers every
                // parameter.
                String url = appendCommonParams(ShareConstants.getShareHostUrl() + "/" + uuid + "/url");
                url += "&isShortA=1";
                url = signUrl(SignUtil.EHttpMethod.GET, url);
                // simpleHttp returns "" on any failure, which makes the JSONObject constructor
                // throw and lands in the catch below.
                String result = httpGet(url);
                try {
                    JSONObject dataJson = new JSONObject(result).getJSONObject("data");
                    if (dataJson != null) {
                        if (!dataJson.isNull("share_url")) {
                            PreferenceStore.setString("key_share_h5_url", dataJson.getString("share_url"));
                        }
                        if (!dataJson.isNull("banner_url")) {
                            PreferenceStore.setString("key_share_bannner_url", dataJson.getString("banner_url"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Builds the JSON describing the share itself; a JSONException stops filling in fields, but
     * the partial object is still returned.
     */
    public static String getShareInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("music_id", ShareConstants.sMid);
            json.put("desc", NativeUtil.getAlbumPersonalText());
            json.put("score", ShareConstants.sScore);
            json.put("music_name", ShareConstants.sSongName);
            json.put("star", ShareHelper.getScoreLevel());

            // The stored background URL is sent only while no new image upload has started;
            // startUploadImage sets this flag.
            if (!ShareConstants.sHaveUpdateImg) {
                json.put("image_url", PreferenceStore.getString("key_share_bg_file_url", ""));
            }

            // The stored audio URL is sent only when no new track is flagged; startUploadTrack
            // calls this while its flag is still set, so that request leaves out audio_url.
            if (!ShareConstants.sHaveUpdateAudio) {
                json.put("audio_url", PreferenceStore.getString("key_share_audio_url", null));
            }

            // 选了祝福语才发送，发送后重置
            if (ShareConstants.BLESS_SENTENCES_INDEX >= 0) {
                json.put("bless", ShareConstants.BLESS_SENTENCES_INDEX);
                // Consumed once: the next call leaves out bless until a sentence is chosen again.
                ShareConstants.BLESS_SENTENCES_INDEX = -1;
            }

            if (ChannelFlavor.isTencentFlavor()) {
                json.put("from", "tencent");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Sends the singles ranking parsed from str to get a banner image URL, stored under
     * key_singles_ranking_url. Parsing runs on the calling thread; the user lookup and the request
     * run on a new one.
     */
    public static void getSinglesRankingSharePic(final String str) {
        final String uuid = ShareConstants.getCurrentShareUUID();
        // 先清空之前值
        PreferenceStore.setString("key_singles_ranking_url", "");

        final List<RankUser> rankUsers = LoginManager.getInstance().getSinglesRankingFromJson(str);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo user = LoginManager.getInstance().getMeInfo();
                if (user == null) {
                    return;
                }

                String jsonPost = buildRankingPayload(true, user, rankUsers);
                if (TextUtils.isEmpty(jsonPost)) {
                    return;
                }

                String uri = ShareConstants.getShareHostUrl() + "/" + uuid + "/rank_banner";
                uri = appendCommonParams(uri);
                // url keeps the unsigned request URL. The signature is computed over it plus the
                // JSON as an __entity parameter, but only sig is appended to the URL that is sent,
                // and the JSON travels as the body.
                String url = uri;
                uri = uri + "&__entity=" + jsonPost;
                uri = SignUtil.parseUrl(SignUtil.EHttpMethod.PUT, uri);
                url = url + "&sig=" + uri;
                String result = httpPut(url, jsonPost);
                try {
                    JSONObject dataJson = new JSONObject(result).getJSONObject("data");
                    if (dataJson != null) {
                        if (!dataJson.isNull("image_url")) {
                            String imageUrl = dataJson.getString("image_url");
                            PreferenceStore.setString("key_singles_ranking_url", imageUrl);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    /**
     * Same flow as getSinglesRankingSharePic but for the overall chart: stars and crowns are sent
     * unchanged, and the result is stored under key_top_charts_url.
     */
    public static void getTopChartsSharePic(final String str) {
        final String uuid = ShareConstants.getCurrentShareUUID();
        // 先清空之前值
        PreferenceStore.setString("key_top_charts_url", "");

        final List<RankUser> rankUsers = LoginManager.getInstance().getTopChartsFromJson(str);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                UserInfo user = LoginManager.getInstance().getMeInfo();
                if (user == null) {
                    return;
                }

                String jsonPost = buildRankingPayload(false, user, rankUsers);
                if (TextUtils.isEmpty(jsonPost)) {
                    return;
                }

                String uri = ShareConstants.getShareHostUrl() + "/" + uuid + "/rank_banner";
                uri = appendCommonParams(uri);
                String url = uri;
                uri = uri + "&__entity=" + jsonPost;
                uri = SignUtil.parseUrl(SignUtil.EHttpMethod.PUT, uri);
                url = url + "&sig=" + uri;
                String result = httpPut(url, jsonPost);
                try {
                    JSONObject dataJson = new JSONObject(result).getJSONObject("data");
                    if (dataJson != null) {
                        if (!dataJson.isNull("image_url")) {
                            String imageUrl = dataJson.getString("image_url");
                            PreferenceStore.setString("key_top_charts_url", imageUrl);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }


    /**
     * A single GET with no retry; see simpleHttp for what comes back.
     */
    public static String httpGet(String str) {
        return simpleHttp(SignUtil.EHttpMethod.GET, str);
    }

    /**
     * PUTs jsonString as the raw body and returns the response text. It returns null when either
     * argument is empty and "" when every attempt fails. Up to SHARE_HTTP_MAX_RETRY_COUNT attempts
     * are made, with a 1 s pause between them.
     */
    public static String httpPut(String url, String jsonString) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(jsonString)) {
            return null;
        }

        int retryCount = 0;
        String ret = "";
        HttpURLConnection conn = null;
        do {
            try {
                URL uri = new URL(url);
                conn = (HttpURLConnection) uri.openConnection();
                configureMultipartRequest(conn, SignUtil.EHttpMethod.PUT, "7d51e5840296");

                DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
                ds.write(jsonString.getBytes("UTF-8"));
                ds.flush();

                // getInputStream throws for status codes of 400 and up, so those responses count
                // as failed attempts and are retried.
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] tmp = new byte[1024];
                int readSize = -1;
                while ((readSize = input.read(tmp, 0, tmp.length)) != -1) {
                    stream.write(tmp, 0, readSize);
                }

                ds.close();
                input.close();
                // Decoded with the platform default charset.
                ret = stream.toString();
                return ret;
            } catch (Exception e) {
                // With the limit of 3, failures 1 and 2 sleep and loop again, while failure 3
                // prints the stack trace and leaves the loop.
                retryCount++;
                if (SHARE_HTTP_MAX_RETRY_COUNT > retryCount) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }
                    conn = null;
                } else {
                    e.printStackTrace();
                    if (conn != null) {
                        conn.disconnect();
                    }
                    conn = null;
                }
            } finally {
                // 成功返回或抛出错误时断开连接
                if (conn != null) {
                    conn.disconnect();
                }
            }

        } while (SHARE_HTTP_MAX_RETRY_COUNT > retryCount);

        if (conn != null) {
            conn.disconnect();
            conn = null;
        }

        return "";
    }

    /**
     * Single request with 10 s connect and read timeouts. It returns the body only for status 200
     * or 201, with each line followed by "\n", and returns "" for any other status or exception.
     */
    public static String simpleHttp(SignUtil.EHttpMethod method, String urlStr) {
        String result = "";
        HttpURLConnection urlConn = null;
        try {
            URL url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoOutput(false);
            urlConn.setDoInput(true);
            urlConn.setUseCaches(false);
            urlConn.setReadTimeout(10000);
            urlConn.setConnectTimeout(10000);
            urlConn.setRequestMethod(method.getMethodName());
            urlConn.connect();

            int code = urlConn.getResponseCode();
            if (HttpURLConnection.HTTP_OK == code || HttpURLConnection.HTTP_CREATED == code) {
                StringBuffer sbff = new StringBuffer();
                BufferedReader br = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), "UTF-8"), 10240);

                String line = null;
                while ((line = br.readLine()) != null) {
                    sbff.append(line);
                    sbff.append("\n");
                }

                br.close();
                urlConn.disconnect();
                result = sbff.toString();
            }
        } catch (Exception e) {
            // ignore
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        return result;
    }

    /**
     * Uploads the image at ShareHelper.getCDbgImagePath() on a new thread. sHaveUpdateImg is set
     * at once. sUploadImgFinish is false while the thread runs and true at its end, whether or not
     * anything was uploaded, so other code can poll it.
     */
    public static void startUploadImage() {
        final String uuid = ShareConstants.getCurrentShareUUID();

        Thread thread = new Thread() {
            @Override
            public void run() {
                ShareConstants.sHaveUpdateImg = true;
                ShareConstants.sUploadImgFinish = false;

                String url = ShareConstants.getShareHostUrl() + "/" + uuid + "/image";
                url = appendCommonParams(url);

                String dbg = ShareHelper.getCDbgImagePath();
                if (!TextUtils.isEmpty(dbg)) {
                    String url_ = signUrl(SignUtil.EHttpMethod.PUT, url);
                    String response = UploadFile(url_, dbg);
                    // Only a non-empty response counts as an upload; the file's MD5 is saved
                    // before the reply is parsed.
                    if (!TextUtils.isEmpty(response)) {
                        File file = new File(dbg);
                        ShareHelper.saveFileMD5(file);

                        try {
                            JSONObject obj = new JSONObject(response);
                            JSONObject dataJson = obj.getJSONObject("data");
                            if (dataJson != null) {
                                if (!dataJson.isNull("image_url")) {
                                    String imageUrl = dataJson.getString("image_url");
                                    PreferenceStore.setString("key_share_bg_file_url", imageUrl);
                                    // The preview URL is formatted from a string resource with the
                                    // share UUID, and it is stored only when image_url is present.
                                    PreferenceStore.setString("key_share_preview_image_url", GameApp.mContext.getResources().getString(R.string.URL_SHARE_PREVIEW_IMAGE_2, ShareConstants.getCurrentShareUUID()));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                ShareConstants.sUploadImgFinish = true;
            }
        };
        thread.start();
    }

    /**
     * Uploads the recorded track when sHaveUpdateAudio is set, then always PUTs getShareInfo to
     * the share itself and clears the flag last. sTrackJson is read on the calling thread, so
     * later changes to it don't affect this upload.
     */
    public static void startUploadTrack() {
        final String uuid = ShareConstants.getCurrentShareUUID();
        final String trackJson = ShareConstants.sTrackJson;

        Thread thread = new Thread() {
            @Override
            public void run() {
                if (ShareConstants.sHaveUpdateAudio) {
                    String url = ShareConstants.getShareHostUrl() + "/" + uuid + "/audio";
                    url = appendCommonParams(url);
                    String url_ = signUrl(SignUtil.EHttpMethod.PUT, url);
                    String response = httpPut(url_, trackJson);
                    try {
                        JSONObject obj = new JSONObject(response);
                        JSONObject dataJson = obj.getJSONObject("data");
                        if (dataJson != null) {
                            if (!dataJson.isNull("audio_url")) {
                                String audioUrl = dataJson.getString("audio_url");
                                PreferenceStore.setString("key_share_audio_url", audioUrl);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Built while sHaveUpdateAudio is still true, so audio_url is left out of this
                // request.
                String replyJson = getShareInfo();
                String url = ShareConstants.getShareHostUrl() + "/" + uuid;
                url = appendCommonParams(url);
                String url_ = signUrl(SignUtil.EHttpMethod.PUT, url);
                httpPut(url_, replyJson);

                ShareConstants.sHaveUpdateAudio = false;

            }
        };
        thread.start();
    }

    /**
     * Asks the server to compose a result picture, whose URL is stored under key_screenshot_url;
     * the key is cleared before the thread starts. Type 0 labels the value with the
     * "sharepic_score" text and any other type with "sharepic_title_tile". Numbers are sent as
     * strings.
     */
    public static void uploadGameInfoForComposePicture(int type, String songName, String score, int star) {
        JSONObject json = new JSONObject();
        try {
            json.put("type", String.valueOf(type));
            json.put("name", songName);
            json.put("score", score);
            json.put("star", String.valueOf(star));
            String unit = NativeUtil.getLanguageTextByKey(type == 0 ? "sharepic_score" : "sharepic_title_tile");
            json.put("unit", unit);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String jsonMessage = json.toString();

        // Building and signing the URL run on the calling thread; only the PUT runs in the
        // background.
        String url = ShareConstants.getShareHostUrl() + "/" + ShareConstants.getCurrentShareUUID() + "/banner";
        url = appendCommonParams(url);
        final String signedUrl = signUrl(SignUtil.EHttpMethod.PUT, url);
        PreferenceStore.setString("key_screenshot_url", "");
        new Thread() {
            @Override
            public void run() {
                String result = httpPut(signedUrl, jsonMessage);
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject obj = new JSONObject(result);
                        JSONObject dataJson = obj.getJSONObject("data");
                        // A missing data object or image_url throws here and leaves the key empty.
                        PreferenceStore.setString("key_screenshot_url", dataJson.getString("image_url"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Output has the form mt=<model>;os=30;cv=<version code>.
     */
    private static String buildUserAgent() {
        // User-Agent: mt=<机型型号>;os=<系统SDK版本>;cv=<客户端内部版本号>
        DeviceInfo info = DeviceInfoHelper.getDeviceInfo(GameApp.mContext);
        return String.format("mt=%s;os=%s;cv=%s", info.strModel, String.valueOf(info.sdk), info.strVersionCode);
    }

    /**
     * Setup shared by both PUT paths: a 10 s connect timeout, a 20 s read timeout, output enabled
     * for the body, caching off, a multipart Content-Type with the given boundary, a User-Agent
     * and an Accept-Language header. For example, locale en_US gives "en-US,en;q=0.8".
     */
    private static void configureMultipartRequest(HttpURLConnection conn, SignUtil.EHttpMethod method, String boundary) throws ProtocolException {
        conn.setConnectTimeout(10000); /* milliseconds */
        conn.setReadTimeout(20000); /* milliseconds */
        conn.setDoInput(true); // Allow Inputs
        conn.setDoOutput(true); // Allow Outputs
        conn.setUseCaches(false); // Don't use a Cached Copy
        conn.setRequestMethod(method.getMethodName());
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        conn.setRequestProperty("User-Agent", buildUserAgent());

        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        String language = locale.getLanguage();
        conn.setRequestProperty("Accept-Language", String.format("%s-%s,%s;q=0.8", language, country, language));
    }


    /**
     * Counts total attempts, not extra retries: 3 means one first try and at most two repeats.
     */
    private static final int SHARE_HTTP_MAX_RETRY_COUNT = 3;

    /**
     * PUTs the raw bytes of the file at path file, read 1 KB at a time; an empty path or a missing
     * file still sends a request with an empty body. Returns null for an empty url, the response
     * text on success, or "" after all attempts fail, with the same retry rules as httpPut.
     */
    public static String UploadFile(String url, String file) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        final String boundary = "7d51e5840296";

        int retryCount = 0;
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        do {
            try {
                byte[] buffer = new byte[1024];
                int bytesRead = 0;

                URL uri = new URL(url);
                conn = (HttpURLConnection) uri.openConnection();
                configureMultipartRequest(conn, SignUtil.EHttpMethod.PUT, boundary);
                dos = new DataOutputStream(conn.getOutputStream());

                if (!TextUtils.isEmpty(file)) {
                    File uploadFile = new File(file);
                    if (uploadFile.exists()) {
                        FileInputStream fileInputStream = new FileInputStream(uploadFile);
                        try {
                            // read file and write it into the request body
                            bytesRead = fileInputStream.read(buffer, 0, buffer.length);

                            while (bytesRead > 0) {
                                dos.write(buffer, 0, bytesRead);
                                bytesRead = fileInputStream.read(buffer, 0, buffer.length);
                            }
                        } finally {
                            fileInputStream.close();
                        }
                    }
                }

                dos.flush();

                // read the server response
                InputStream input = conn.getInputStream();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                byte[] tmp = new byte[1024];
                int readSize = -1;
                while ((readSize = input.read(tmp, 0, tmp.length)) != -1) {
                    stream.write(tmp, 0, readSize);
                }

                dos.close();
                input.close();
                String ret = stream.toString();
                return ret;
            } catch (Exception e) {
                retryCount++;
                if (SHARE_HTTP_MAX_RETRY_COUNT > retryCount) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }
                    conn = null;
                } else {
                    e.printStackTrace();
                    if (conn != null) {
                        conn.disconnect();
                    }
                    conn = null;
                }
            } finally {
                // 成功返回或抛出错误时断开连接
                if (conn != null) {
                    conn.disconnect();
                }
            }
        } while (SHARE_HTTP_MAX_RETRY_COUNT > retryCount);

        if (conn != null) {
            conn.disconnect();
            conn = null;
        }
        return "";
    }

    /**
     * Signs the whole URL, query included, then appends the result as sig, joined with "?" when
     * there is no query and "&" otherwise; a URL that can't be parsed falls back to "&".
     */
    private static String signUrl(SignUtil.EHttpMethod method, String url) {
        String signedUrl = SignUtil.parseUrl(method, url);
        try {
            URL uri = new URL(url);
            String query = uri.getQuery();
            if (query == null) {
                url = url + "?sig=" + signedUrl;
            } else {
                url = url + "&sig=" + signedUrl;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            url = url + "&sig=" + signedUrl;
        }
        return url;
    }

    /**
     * Opens the query string, so the input must not already contain "?". Adds platform, version
     * code, network state and language; language "en" with country "GB" gives _lang=en-GB, and an
     * empty country gives _lang=en.
     */
    private static String appendCommonParams(String url) {
        // language
        String language = PreferenceStore.getString("key_language_selected", "en");
        String country = PreferenceStore.getString("key_country_selected", "");
        StringBuilder builder = new StringBuilder();
        builder.append(language);
        if (!TextUtils.isEmpty(country)) {
            builder.append("-").append(country);
        }

        url = url + "?_plat=android" + "&_cv=" + Commons.getVersionCode(GameApp.mContext, GameApp.mContext.getPackageName()) + "&_network=" + NetworkUtil.getNetworkState(GameApp.mContext) + "&_lang=" + builder.toString();
        return url;
    }

}
