/*
 * Checks that AppsFlyer hands its key and currency to AppsFlyerLib and sends an install and named
 * events through it, by reading back the events that AppsFlyerLib kept in order.
 */
package com.norlania.appsflyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.appsflyer.AppsFlyerLib;
import com.norlania.aiw.GameTestBase;

import org.junit.Test;

import java.util.List;
import java.util.Map;

public class AppsFlyerTest extends GameTestBase {

    @Test
    public void eventsCarryTheKeyAndTheCurrencyUnlessItIsBlank() throws Throwable {
        // takeEvents empties the kept list, so events from earlier tests in the same JVM are not
        // counted.
        AppsFlyerLib.takeEvents();
        fromEngine(() -> {
            AppsFlyer.initialize("dev-key", "");
            AppsFlyer.reportInstall();
            AppsFlyer.initialize("dev-key", "USD");
            AppsFlyer.reportConversionEvent("level", "3");
            AppsFlyer.reportPurchaseCancelled();
        });
        List<Map<String, String>> events = AppsFlyerLib.takeEvents();
        assertEquals(3, events.size());
        // The install went out while the currency was blank, and the test expects a blank currency
        // not to be passed on; an install also carries no name.
        assertNull(events.get(0).get("currency"));
        assertNull(events.get(0).get("name"));
        for (Map<String, String> event : events) {
            assertEquals("dev-key", event.get("key"));
            assertEquals("com.norlania.aiw", event.get("package"));
        }
        assertEquals("USD", events.get(1).get("currency"));
        assertEquals("level", events.get(1).get("name"));
        assertEquals("3", events.get(1).get("value"));
        assertEquals("USD", events.get(2).get("currency"));
        assertEquals("purchase_canceled", events.get(2).get("name"));
    }
}
