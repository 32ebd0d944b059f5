/*
 * Stand-in for the configuration of the anti-addiction SDK core (com.zenvario.sdk), which is
 * outside code with no served artifact. The limits are the published play-time rules: curfew
 * 22:00-08:00, guests 1 hour, minors 1.5 hours on school days and 3 hours on holidays.
 */
package com.zenvario.sdk;

public class ConfigHolder {
    private static final FunctionConfig sFunctionConfig = new FunctionConfig();
    private static final CommonConfig sCommonConfig = new CommonConfig();

    public static FunctionConfig getFunctionConfig() {
        return sFunctionConfig;
    }

    public static CommonConfig getCommonConfig() {
        return sCommonConfig;
    }

    public static class FunctionConfig {
        private boolean offlineMode = false;
        private boolean autoShowTimeLimitDialog = true;

        public boolean isOfflineMode() {
            return offlineMode;
        }

        public FunctionConfig autoShowTimeLimitDialog(boolean show) {
            autoShowTimeLimitDialog = show;
            return this;
        }
    }

    /** Times of day and play times, in seconds. */
    public static class CommonConfig {
        public int getNightStrictStart() {
            return 22 * 60 * 60;
        }

        public int getNightStrictEnd() {
            return 8 * 60 * 60;
        }

        public int getGuestTime() {
            return 60 * 60;
        }

        public int getChildCommonTime() {
            return 90 * 60;
        }

        public int getChildHolidayTime() {
            return 180 * 60;
        }
    }
}
