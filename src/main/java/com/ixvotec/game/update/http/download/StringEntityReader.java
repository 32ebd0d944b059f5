/*
 * Reads an HTTP entity fully into memory and decodes it with the given charset, optionally
 * reporting progress; a null entity yields null.
 */
package com.ixvotec.game.update.http.download;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class StringEntityReader {
	
	public Object handleEntity(HttpEntity entity, ProgressCallback callback, String charset) throws IOException {
		if (entity == null) {
			return null;
		}
		String chartSet = charset;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] tmp = new byte[1024];
		int length = 0;
		
		// The total is the entity's declared length, which is -1 when unknown, so callbacks may
		// receive a negative total alongside real progress.
		long totalSize = entity.getContentLength();
		long progress = 0;
		
		InputStream inputStream = entity.getContent();
		while ((length = inputStream.read(tmp)) != -1) {
			outputStream.write(tmp, 0, length);
			progress += length;
			if (callback != null) {
				callback.callBack(totalSize, progress, false);
			}
		}
		
		if (callback != null)
			callback.callBack(totalSize, progress, true);
		byte[] data = outputStream.toByteArray();
		outputStream.close();
		inputStream.close();
		return new String(data, chartSet);
	}
}
