package com.ixvotec.game.update.report;

/**
 * Where the update module sends its report rows; the app hands one in through
 * UpdateManager.initReport.
 */
public interface InfocConfig {
    void reportData(String key, String values, boolean useShow);
}
