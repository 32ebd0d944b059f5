/*
 * Streams an HTTP entity body into a local file, reporting byte progress to a callback. The file
 * is either overwritten or, in resume mode, appended to as a partial download. A volatile stop
 * flag, set from another thread through setStop, is checked before opening, before reading and on
 * each loop pass. handleEntity never clears it, so a stopped handler keeps returning early until
 * setStop(false).
 */
package com.ixvotec.game.update.http.download;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class FileEntityHandler {
	/** 中断标识 */
	private volatile boolean	stopped = false;
	
	public Object handleEntity(HttpEntity entity, ProgressCallback callback, String localFilePath, boolean isPause) throws IOException {
		if (TextUtils.isEmpty(localFilePath) || localFilePath.trim().length() == 0) {
			return null;
		}
		File file = new File(localFilePath);
		if (!file.exists()) {
			file.createNewFile();
		}
		if (stopped) {
			return file;
		}
		FileOutputStream fileOutputStream = null;
		long currentLength = 0;
		if (isPause) {
			currentLength = file.length();
			fileOutputStream = new FileOutputStream(localFilePath, true);
		} else {
			fileOutputStream = new FileOutputStream(localFilePath);
		}
		InputStream inputStream = null;
		try {
		
		if (stopped) {
			return file;
		}
		
		inputStream = entity.getContent();
		
		long contentLength = entity.getContentLength();
		// In resume mode the bytes already on disk count toward the total: a 400-byte partial file
		// plus a 600-byte body gives totalSize 1000, with progress starting at 400. An unknown
		// length (-1) makes the total -1, and reading then runs until the stream ends. The
		// callback must be non-null once data is read.
		long totalSize = contentLength < 0 ? -1 : contentLength + currentLength;
		if ((totalSize < 0 || currentLength < totalSize) && !stopped) {
			byte[] tmp = new byte[1024];
			int length = 0;
			while (!stopped && (totalSize < 0 || currentLength < totalSize) && (length = inputStream.read(tmp, 0, 1024)) > 0) {
				fileOutputStream.write(tmp, 0, length);
				currentLength += length;
				callback.callBack(totalSize, currentLength, false);
			}
			
			callback.callBack(totalSize, currentLength, true);
			
			if (stopped && (totalSize < 0 || currentLength < totalSize)) {
				// 中断发生异常，抛出来处理
				throw new IOException("user stop download thread");
			}
		}
		
		return file;
		} finally {
			try {
				fileOutputStream.close();
			} finally {
				if (inputStream != null) {
					inputStream.close();
				}
			}
		}
	}
	
	public boolean isStop() {
		return this.stopped;
	}
	
	public void setStop(boolean stop) {
		this.stopped = stop;
	}
}
