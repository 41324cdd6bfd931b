/*
 * Stand-in for the AppsFlyer tracking SDK (not served here), see README. Each send is kept as an
 * event, in order, instead of going to the tracking server.
 */
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static String sKey;
    private static String sCurrency;
    private static final List<Map<String, String>> sEvents = new ArrayList<Map<String, String>>();

    public static void setAppsFlyerKey(String key) {
        sKey = key;
    }

    public static void setCurrencyCode(String currencyCode) {
        sCurrency = currencyCode;
    }

    public static void sendTracking(Context context) {
        send(context, null, null);
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        send(context, eventName, eventValue);
    }

    private static synchronized void send(Context context, String eventName, String eventValue) {
        Map<String, String> event = new HashMap<String, String>();
        event.put("key", sKey);
        event.put("currency", sCurrency);
        event.put("package", context.getPackageName());
        if (eventName != null) {
            event.put("name", eventName);
            event.put("value", eventValue);
        }
        sEvents.add(event);
    }

    /** The events sent so far; the list is emptied. */
    public static synchronized List<Map<String, String>> takeEvents() {
        List<Map<String, String>> events = new ArrayList<Map<String, String>>(sEvents);
        sEvents.clear();
        return events;
    }
}
