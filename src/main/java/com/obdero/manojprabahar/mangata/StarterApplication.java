/*
 * Runs process-wide setup once when the application starts. It stores the application context and
 * two asset typefaces in static fields, registers a connectivity receiver on Android N and later,
 * and forces each activity to portrait as it is created. It also sets the default Realm
 * configuration. Only non-FREE builds initialise Parse with a local datastore and a default ACL
 * and start a metrics SDK, while Crashlytics is started through Fabric in every build.
 */
package com.obdero.manojprabahar.mangata;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.parse.Parse;
import com.parse.ParseACL;

import io.fabric.sdk.android.Fabric;
import io.realm.Realm;
import io.realm.RealmConfiguration;

public class StarterApplication extends MultiDexApplication {
    /**
     * These fields are static so other classes can reach the fonts without a context; they stay
     * null until onCreate runs.
     */
    static Typeface boldFont,handFont;
    static Context appContext;
    IntentFilter connectivityFilter ;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("appstarted", "appsstarted");

        // The context is stored statically so other classes can use it without one of their own.
        appContext = this;
        // This only logs the active variant; the behaviour difference between builds comes later,
        // at the Parse block.
        if(AppConfig.buildVariant== AppConfig.BuildVariant.FREE) {
            Log.d("BuildVariants", "FreeVersion");
        } else if(AppConfig.buildVariant== AppConfig.BuildVariant.PAID) {
            Log.d("BuildVariants", "PaidVersion");
        }


        // The receiver is registered only from API 24 up, on the application itself, so it is not
        // tied to any one activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(new NetworkChangeReceiver(), connectivityFilter);
        }



        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Setting orientation in onActivityCreated applies portrait to every activity,
                // including those that never set it themselves.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });




        // Both typefaces load from assets, so each file must exist at exactly these paths or
        // createFromAsset fails at startup.
        boldFont=Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/printbold.otf");

        handFont=Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/handcart.ttf");

        // Any Realm.getDefaultInstance call needs this default configuration to be set first.
        RealmConfiguration config = new RealmConfiguration.Builder(getApplicationContext()).build();
        Realm.setDefaultConfiguration(config);

        if(AppConfig.buildVariant != AppConfig.BuildVariant.FREE) {

            // Enable Local Datastore.
            Parse.enableLocalDatastore(this);

            Parse.initialize(new Parse.Configuration.Builder(this)
                    .applicationId("YOUR_PARSE_APPLICATION_ID")
                    .clientKey("YOUR_PARSE_CLIENT_KEY")

                    .server("https://parseapi.back4app.com/")


                    .enableLocalDataStore()
                    .build()
            );

            // An empty ACL grants no public access, and passing true gives the current user read
            // and write access on each new object.
            ParseACL defaultACL = new ParseACL();

            ParseACL.setDefaultACL(defaultACL, true);

            com.ixmelor.metrics.IxmelorSdk.getInstance().initialize(getApplicationContext(), "YOUR_IXMELOR_CLIENT_KEY", null, null);
        }
        // Crashlytics is started last, after the variant-specific setup, and in both build
        // variants.
        Fabric.with(this,
                new Crashlytics());
    }
}
