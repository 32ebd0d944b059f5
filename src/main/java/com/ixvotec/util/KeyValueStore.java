/*
 * Typed key/value storage contract that pairs a setter and a getter for int, float, long, String
 * and boolean values, with each getter also taking a def argument.
 */
package com.ixvotec.util;

public interface KeyValueStore {

    public void setIntValue(String key, int value);
    public int getIntValue(String key, int def);

    public void setFloatValue(String key, float value);
    public float getFloatValue(String key, float def);

    public void setLongValue(String key, long value);
    public long getLongValue(String key, long def);

    public void setStringValue(String key, String value);
    public String getStringValue(String key, String def);

    public void setBooleanValue(String key, boolean value);
    public boolean getBooleanValue(String key, boolean def);
}
