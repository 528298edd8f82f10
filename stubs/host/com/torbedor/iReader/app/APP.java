// Stand-in for the reader host app's application helper (the host is not part of this project).
package com.torbedor.iReader.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.torbedor.iReader.tools.LOG;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

public class APP {

    private static Application sInstance;
    private static Activity sCurrActivity;

    public static Context getAppContext() {
        return sInstance;
    }

    public static String getString(int resId) {
        return sInstance.getResources().getString(resId);
    }

    /**
     * The activity in front, or null when none is resumed.
     */
    public static Activity getCurrActivity() {
        return sCurrActivity;
    }

    /**
     * The host's Application: it makes its context known to APP, tracks the activity in front and
     * logs the RxJava errors that no subscriber handles.
     */
    public static class HostApplication extends Application implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onCreate() {
            super.onCreate();
            sInstance = this;
            registerActivityLifecycleCallbacks(this);
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    LOG.E("APP", "undelivered error", throwable);
                }
            });
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sCurrActivity = activity;
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (sCurrActivity == activity) {
                sCurrActivity = null;
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
