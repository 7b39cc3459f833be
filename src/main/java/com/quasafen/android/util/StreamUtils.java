/*
 * Reads a whole stream into a String in 1 KB chunks, returns "" for null input, and closes the
 * stream when done, including on error.
 */
package com.quasafen.android.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {
    public static String readStream(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        BufferedInputStream bin = null;
        try {
            bin = new BufferedInputStream(in);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buff = new byte[1024];
            int read;
            while ((read = bin.read(buff)) >= 0) {
                baos.write(buff, 0, read);
            }
            // toString() decodes with the platform default charset, which is UTF-8 on Android.
            return baos.toString();
        } finally {
            if (bin != null) {
                bin.close();
            }
        }
    }
}
