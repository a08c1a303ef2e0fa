/*
 * Stores the application context in a static field during onCreate; getAppContext returns null
 * until then.
 */
package com.zenrerio.selfcare.vipulselfcare;

import android.app.Application;
import android.content.Context;

public class VipulApplication extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
