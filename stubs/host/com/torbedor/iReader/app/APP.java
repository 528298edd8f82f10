// Stand-in for the reader host app's Application (the host is not part of this project).
package com.torbedor.iReader.app;

import android.app.Application;
import android.content.Context;

public class APP extends Application {

    private static APP sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public static Context getAppContext() {
        return sInstance;
    }
}
