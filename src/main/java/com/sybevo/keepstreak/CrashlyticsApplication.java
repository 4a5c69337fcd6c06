package com.sybevo.keepstreak;

import android.app.Application;

public class CrashlyticsApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        b.a.a.a.f.a(this, new com.b.a.b_2()
                .a(new com.b.a.c.s().a(false).a()).a());
    }
}
