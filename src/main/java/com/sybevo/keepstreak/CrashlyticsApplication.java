/*
 * Starts the crash reporting library when the application process is created, with core reporting
 * explicitly enabled.
 */
package com.sybevo.keepstreak;

import android.app.Application;

import crashreporting.CoreSettings;
import crashreporting.CrashReporting;
import crashreporting.CrashReportingKit;

public class CrashlyticsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CrashReporting.start(this, new CrashReportingKit()
                .core(new CoreSettings().disabled(false).build()).build());
    }
}
