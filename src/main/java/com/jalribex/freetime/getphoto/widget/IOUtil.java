package com.jalribex.freetime.getphoto.widget;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream helpers for the photo tools.
 */
public class IOUtil {

    /** Closes each non-null stream in turn; a failure to close one does not stop the rest. */
    public static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable closeable : closeables) {
            if (closeable == null) {
                continue;
            }
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
