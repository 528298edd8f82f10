// Stand-in for the reader host app's log helper (the host is not part of this project).
package com.torbedor.iReader.tools;

import android.util.Log;

public class LOG {

    public static void D(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void I(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void E(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
