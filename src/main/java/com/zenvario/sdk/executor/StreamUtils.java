/*
 * Reads a whole character stream into a String using the platform default charset, and copies raw
 * bytes from one stream to another in 16 KB chunks.
 */
package com.zenvario.sdk.executor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class StreamUtils {
    public static String read(InputStream inputStream) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        InputStreamReader inputStreamReader = null;
        try {
            bufferedInputStream = new BufferedInputStream(inputStream);
            inputStreamReader = new InputStreamReader(bufferedInputStream);
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[2048];
            int rc;
            // Only rc chars are appended per read, so a final partial read, say 500 of 2048 chars,
            // adds no stale buffer contents.
            while ((rc = inputStreamReader.read(buffer)) != -1) {
                sb.append(buffer, 0, rc);
            }
            return sb.toString();
        } finally {
            // Closing in finally releases the wrapped stream, and with it the caller's stream,
            // even when reading throws.
            if (bufferedInputStream != null) {
                bufferedInputStream.close();
            }
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }
        }
    }

    /**
     * Unlike read, copy closes and flushes nothing; it simply returns once read reports -1.
     */
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] bArr = new byte[16384];
        while (true) {
            int read = inputStream.read(bArr);
            if (read != -1) {
                outputStream.write(bArr, 0, read);
            } else {
                return;
            }
        }
    }
}
