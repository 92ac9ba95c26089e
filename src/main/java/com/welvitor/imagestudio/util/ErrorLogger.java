/*
 * Logs an exception and its stack trace at error level under one tag.
 */
package com.welvitor.imagestudio.util;

import android.util.Log;

public class ErrorLogger {
    public static void log(Exception e) {
        Log.e("ImageStudio", String.valueOf(e.getMessage()), e);
    }
}
