/*
 * Supplies typed configuration values, each looked up by scene, group and key. Each getter is also
 * given a default of its own type.
 */
package app.config;

/**
 * Configuration provider interface
 */

public interface ConfigProvider {
    long getLongValue(Integer scene, String group, String key, long default_value);

    int getIntValue(Integer scene, String group, String key, int default_value);

    String getStringValue(Integer scene, String group, String key, String default_value);

    boolean getBoolValue(Integer scene, String group, String key, boolean default_value);

    double getDoubleValue(Integer scene, String group, String key, double default_value);
}
