/*
 * Checks that the application created from the manifest is the one MyApplication.getInstance
 * returns, and that its startup finishes. The location service and push agent exist right away,
 * while the Volley queue and the device token only arrive later. Those two are polled for up to
 * ten seconds, running the main looper's queued tasks with a 20 ms sleep between checks, and then
 * Fresco's setup is checked as well.
 */
package com.pelnemex.weeklysalary;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pelnemex.weeklysalary.application.MyApplication;
import com.pelnemex.weeklysalary.config.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;

/** J1, the process part: Robolectric creates MyApplication from the manifest and its onCreate runs through. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAsOnAPhone() throws Exception {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertTrue(app == MyApplication.getInstance());
        assertNotNull(app.locationService);
        assertNotNull(app.getPushAgent());
        long end = System.currentTimeMillis() + 10000;
        // The loop stops once both are ready; after a timeout the asserts below show which one is
        // still missing.
        while ((app.getQueue() == null || Config.deviceToken.isEmpty()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("the worker thread sets up the Volley queue", app.getQueue());
        assertTrue(Fresco.hasBeenInitialized());
        assertFalse("push registration hands back a device token", Config.deviceToken.isEmpty());
    }
}
