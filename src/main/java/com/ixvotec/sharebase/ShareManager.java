/*
 * Process-wide registry that links share and login code to platform-specific hooks. Each field is
 * a single slot for one WeChat, Sina, QQ or tencent listener, callback or provider. A set or add
 * method fills the slot and the matching getter reads it back. Slots start null and nothing in
 * this class clears them, so a getter returns null until something is registered, and afterwards
 * returns the latest registration.
 */
package com.ixvotec.sharebase;

import com.ixvotec.sharebase.auth.AuthCallback;
import com.ixvotec.sharebase.auth.QQAuthCallback;
import com.ixvotec.sharebase.auth.SinaAuth;
import com.ixvotec.sharebase.auth.WeChatAuth;
import com.ixvotec.sharebase.auth.WeChatLogin;
import com.ixvotec.sharebase.share.QQShareListener;
import com.ixvotec.sharebase.share.ShareResponseCallback;
import com.ixvotec.sharebase.share.SinaRespCallback;
import com.ixvotec.sharebase.share.SinaShareListener;
import com.ixvotec.sharebase.share.WeChatShareListener;
import com.ixvotec.sharebase.tencent.ShareBaseActivityHandler;
import com.ixvotec.sharebase.tencent.TencentLoginCallback;
import com.ixvotec.sharebase.tencent.TencentLoginProvider;

public class ShareManager {

    /**
     * Hook that performs the WeChat send; WeChatShare2 skips sending while this is null.
     */
    private WeChatShareListener shareWechatListener = null;
    /**
     * Holds one callback only. If two WeChat shares overlap, getWechatRespCallback returns the
     * sender that registered last.
     */
    private ShareResponseCallback wechatRespCallback = null;
    private WeChatAuth wechatAuth = null;
    private AuthCallback wechatAuthCallback = null;

    private SinaShareListener shareSina = null;
    /**
     * Like the other slots, sinaAuth and sinaRespCallback start as null, by Java field default
     * since they have no initializer.
     */
    private SinaAuth sinaAuth;
    private SinaRespCallback sinaRespCallback;

    private WeChatLogin wechatLogin = null;

    private QQShareListener shareQQListener = null;
    private QQAuthCallback authQQCallback = null;

    /**
     * Login backends that support token refresh: one for WeChat and one for QQ.
     */
    private RefreshableLoginProvider wechatLoginImpl = null;
    private RefreshableLoginProvider qqLoginImpl = null;
    private AuthCallback qqAuthCallback = null;

    private ShareResponseCallback qqShareRespCallback = null;

    // tencent
    ShareBaseActivityHandler tencentActivity = null;
    private TencentLoginProvider tencentLogin = null;
    private TencentLoginCallback tencentLoginCallback = null;


    /**
     * Holder idiom: the JVM builds the instance the first time getInstance touches this class, and
     * class initialization ensures there is only one instance even if the first calls happen
     * concurrently.
     */
    static final class ShareManagerHolder {
        static final ShareManager instance = new ShareManager();
    }

    public static ShareManager getInstance() {
        return ShareManagerHolder.instance;
    }

    public TencentLoginProvider getTencentLogin() {
        return tencentLogin;
    }

    public WeChatShareListener getShareWechatListener() {
        return shareWechatListener;
    }

    public ShareResponseCallback getWechatRespCallback() {
        return wechatRespCallback;
    }

    /**
     * Despite the name, this stores a single callback and overwrites the earlier one; every add
     * method in this class behaves the same way.
     */
    public void addWechatRespCallback(ShareResponseCallback cl) {
        this.wechatRespCallback = cl;
    }

    public void setOnShareWechat(WeChatShareListener l) {
        this.shareWechatListener = l;
    }

    public WeChatAuth getAuthWechat() {
        return wechatAuth;
    }

    public void setOnAuthWechat(WeChatAuth wc) {
        this.wechatAuth = wc;
    }

    public void setOnShareSina(SinaShareListener sil) {
        this.shareSina = sil;
    }

    public void setOnAuthSina(SinaAuth ss) {
        this.sinaAuth = ss;
    }

    public SinaShareListener getShareSina() {
        return shareSina;
    }

    public SinaAuth getAuthSina() {
        return sinaAuth;
    }

    public void addSinaRespCallback(SinaRespCallback sc) {
        this.sinaRespCallback = sc;
    }

    public SinaRespCallback getSinaRespCallback() {
        return sinaRespCallback;
    }

    public void addWechatAuthCallback(AuthCallback ac) {
        this.wechatAuthCallback = ac;
    }

    public AuthCallback getWechatAuthCallback() {
        return this.wechatAuthCallback;
    }

    /**
     * Fills the package-private tencentActivity field, which getTencentActivity returns.
     */
    public void setActivity(ShareBaseActivityHandler activity) {
        this.tencentActivity = activity;
    }

    public void setTencentLogin(TencentLoginProvider tencentLogin) {
        this.tencentLogin = tencentLogin;
    }

    public void addTencentLoginCallback(TencentLoginCallback tc) {
        this.tencentLoginCallback = tc;
    }

    public void addWechatLoginListener(WeChatLogin sl) {
        this.wechatLogin = sl;
    }

    public WeChatLogin getWechatLogin() {
        return wechatLogin;
    }

    /**
     * Despite its general name, this fills the QQ share-response slot that getQQShareRespCallback
     * reads.
     */
    public void addIShareRespCallback(ShareResponseCallback callback) {
        this.qqShareRespCallback = callback;
    }

    // QQ set
    public void setShareToQQListener(QQShareListener callback) {
        this.shareQQListener = callback;
    }

    // QQ get and add
    public void addQQAuthCallback(AuthCallback sc) {
        this.qqAuthCallback = sc;
    }

    public void addAuthQQCallback(QQAuthCallback qc) {
        this.authQQCallback = qc;
    }

    public QQAuthCallback getAuthQQCallback() {
        return authQQCallback;
    }

    public AuthCallback getQQAuthCallback() {
        return qqAuthCallback;
    }

    public QQShareListener getShareQQListener() {
        return shareQQListener;
    }

    public TencentLoginCallback getTencentLoginCallback() {
        return tencentLoginCallback;
    }

    public void setWechatLoginImpl(RefreshableLoginProvider impl) {
        this.wechatLoginImpl = impl;
    }

    public RefreshableLoginProvider getWechatLoginImpl() {
        return this.wechatLoginImpl;
    }

    public void setQQLoginImpl(RefreshableLoginProvider impl) {
        this.qqLoginImpl = impl;
    }

    public RefreshableLoginProvider getQQLoginImpl() {
        return this.qqLoginImpl;
    }

    public ShareBaseActivityHandler getTencentActivity() {
        return tencentActivity;
    }

    public ShareResponseCallback getQQShareRespCallback() {
        return qqShareRespCallback;
    }

}
