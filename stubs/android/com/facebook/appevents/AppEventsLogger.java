// Stand-in for the ads SDK's app-events logger: it keeps the events the app logs on the device and sends nothing.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class AppEventsLogger {
    public static final List<Pair<String, Bundle>> events = new ArrayList<>();
    public static Application activatedApp;

    public static void activateApp(Application application) {
        activatedApp = application;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        events.add(new Pair<>(eventName, parameters));
    }
}
