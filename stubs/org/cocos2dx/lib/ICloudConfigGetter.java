/*
 * Stand-in for the cocos2d-x engine (org.cocos2dx.lib), which is native code outside this repo.
 * The engine asks this getter for cloud-config values; the app hands one in through
 * Cocos2dxHelper.setCloudConfigGetter.
 */
package org.cocos2dx.lib;

public interface ICloudConfigGetter {
    boolean getBooleanValue(int sceneId, String section, String option, boolean defValue);

    double getDoubleValue(int sceneId, String section, String option, double defValue);

    int getIntValue(int sceneId, String section, String option, int defValue);

    long getLongValue(int sceneId, String section, String option, long defValue);

    String getStringValue(int sceneId, String section, String option, String defValue);

    String getData(int scene, String pkt);
}
