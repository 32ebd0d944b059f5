package com.ixvotec.common.file;

/**
 * The same file folders under the name the download code uses; see
 * {@link com.ixvotec.storage.file.AppFileManager}.
 */
public class AppFileManager extends com.ixvotec.storage.file.AppFileManager {
}
