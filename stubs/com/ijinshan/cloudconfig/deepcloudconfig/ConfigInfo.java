/*
 * Stand-in for the cloud-config SDK's ConfigInfo: one config entry (a section of one function
 * type) as pulled from the cloud host; getData() is its payload as text.
 */
package com.ijinshan.cloudconfig.deepcloudconfig;

public class ConfigInfo {
    private final int funcType;
    private final String section;
    private final String data;

    public ConfigInfo(int funcType, String section, String data) {
        this.funcType = funcType;
        this.section = section;
        this.data = data;
    }

    public int getFuncType() {
        return funcType;
    }

    public String getSection() {
        return section;
    }

    public String getData() {
        return data;
    }
}
