package com.hamsterbeat.wallpapers.base;

import android.app.Application;
import android.content.pm.PackageManager;

import com.pelmetix.lib.utils.HbImage;

import unnamed.AppContext;
import unnamed.AppLocationUpdater;
import unnamed.AppLog;
import unnamed.AppTracker;
import unnamed.BaseTracker;
import unnamed.ClassRegistry;
import unnamed.LocationUpdater;
import unnamed.CurrentActivityTracker;

/**
 * The application. At start it publishes its context, registers the implementations that the
 * app's parts look up through ClassRegistry and starts the services that run for the whole process.
 */
public class App extends Application {
    private static App instance;
    private static BaseTracker info;
    /** The installed version code, read at start. */
    public int versionCode;

    public static App getInstance() {
        return instance;
    }

    /** The app's tracker, created on first use. */
    public static synchronized BaseTracker getInfo() {
        if (info == null) info = new AppTracker();
        return info;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContext.context = this;
        AppContext.app = this;
        CurrentActivityTracker.register(this);
        HbImage.loadNativeLibrary();
        info = null;
        try {
            versionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.e("no package info", e);
        }
        ClassRegistry.register(LocationUpdater.class, AppLocationUpdater.class);
        // the last known location, or location updates when it is outdated
        LocationUpdater.getInstance().fetchLastKnown(false);
    }
}
