/*
 * Static typed config getters that each pass their int, two strings and fallback value straight to
 * CloudConfig2 and return its answer unchanged. The refresh entry point holds no logic of its own
 * and forwards through CmpPromotion.changeLanguage.
 */
package com.ixvotec.internalpush;

public class CloudConfig {

    
    // 获取Boolean类型数据，缺省值为defaultValue
    public static boolean getBooleanValue(int i, String s, String s1, boolean b) {
    	return CloudConfig2.getBooleanValue(i, s, s1, b);
    }
    
    // 获取Double类型数据，缺省值为defaultValue
    public static double getDoubleValue(int i, String s, String s1, double d) {
    	return CloudConfig2.getDoubleValue(i, s, s1, d);
    }
    
    // 获取Int类型数据，缺省值为defaultValue
    public static int getIntValue(int i, String s, String s1, int i1) {
    	return CloudConfig2.getIntValue(i, s, s1, i1);
    }
    
    // 获取Long类型数据，缺省为defaultValue
    public static long getLongValue(int i, String s, String s1, long l) {
    	return CloudConfig2.getLongValue(i, s, s1, l);
    }
    
    // 获取String类型数据，缺省为defaultValue
    public static String getStringValue(int i, String s, String s1, String s2) {
    	return CloudConfig2.getStringValue(i, s, s1, s2);
    }
    
    
    /**
     * 拉取云配数据进行运营后台参数刷新
     */
    public static void pullCloudConfigData(String packageName){
    	// Forwards through CmpPromotion.changeLanguage to CloudConfig2.changeLanguage, with
    	// packageName as the first argument and "en" as the second; the boolean result is
    	// discarded.
    	CmpPromotion.changeLanguage(packageName, "en");
    }
}
