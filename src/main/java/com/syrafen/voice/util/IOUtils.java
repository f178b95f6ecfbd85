/*
 * Closes any Closeable quietly: null is ignored, and an IOException from close is printed instead
 * of thrown.
 */
package com.syrafen.voice.util;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {

    public static void closeSteam(Closeable c) {
        if(c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
