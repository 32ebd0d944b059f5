// Stand-in for the GDT (Tencent) ad SDK's reward verification options (an outside ad service, not rebuilt).
package com.qq.e.ads.rewardvideo;

public class ServerSideVerificationOptions {
    public final String userId;

    private ServerSideVerificationOptions(String userId) {
        this.userId = userId;
    }

    public static class Builder {
        private String userId;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /** The stand-in has no verification server to hand the data to. */
        public Builder setCustomData(String customData) {
            return this;
        }

        public ServerSideVerificationOptions build() {
            return new ServerSideVerificationOptions(userId);
        }
    }
}
