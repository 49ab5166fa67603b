/*
 * Stores the Application and its application Context in static fields during onCreate, so code
 * without a Context can reach them; both getters return null until onCreate has run.
 */
package com.dalletec.igcse;

import android.app.Application;
import android.content.Context;

public class DalletecApplication extends Application {

    private static Context context;
    private static DalletecApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static DalletecApplication getInstance() {
        return instance;
    }
}
