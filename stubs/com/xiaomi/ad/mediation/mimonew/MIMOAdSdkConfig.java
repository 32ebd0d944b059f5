// Stand-in for the MiMo ad SDK's init config (an outside ad service, not rebuilt).
package com.xiaomi.ad.mediation.mimonew;

// The stand-in SDK has no debug log or staging server, so the settings are not kept.
public class MIMOAdSdkConfig {
    public static class Builder {
        public Builder setDebug(boolean debug) {
            return this;
        }

        public Builder setStaging(boolean staging) {
            return this;
        }

        public MIMOAdSdkConfig build() {
            return new MIMOAdSdkConfig();
        }
    }
}
