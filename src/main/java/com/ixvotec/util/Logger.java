package com.ixvotec.util;

/**
 * Tagged debug and error log lines of the app: {@link CMLog} under the name most callers use.
 */
public class Logger extends CMLog {
}
