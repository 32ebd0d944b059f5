package com.ixvotec.config;

/**
 * The storage folder lookup of {@link com.ixvotec.system.Env} under the name the crash reporter
 * uses.
 */
public class ConfigUtils extends com.ixvotec.system.Env {
}
