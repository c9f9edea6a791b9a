/*
 * Exercises CheckVersionThread against a local HTTP server. Each test points the platform address
 * at a server, runs one check for the app name hmd with a given installed version code, and reads
 * the outcome from preferences, the notification shadow or the latest dialog. check starts the
 * thread, joins it and then idles the main thread, so results posted there are visible. A
 * MainActivity built in setUp supplies the context, and tearDown dismisses any dialog left open so
 * it does not carry over into the next test.
 */
package com.lorvito.updater;

import static com.app.rtt.TestSupport.dialogMessage;
import static com.app.rtt.TestSupport.idleUntil;
import static com.app.rtt.TestSupport.replying;
import static com.app.rtt.TestSupport.setPlatform;
import static com.app.rtt.TestSupport.versionServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.app.rtt.TestSupport;
import com.app.rtt.viewer.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import versionserver.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class CheckVersionThreadTest {
    private MainActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        TestSupport.initWorkManager();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
    }

    @After
    public void tearDown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.dismiss();
    }

    /** Runs the check as the app starts it, on its own thread, and lets its result reach the main thread. */
    private void check(int installed, int checkType, boolean notification) throws Exception {
        // Only the installed version code, the check type and the notification flag vary between
        // tests; the other arguments stay fixed.
        CheckVersionThread thread = new CheckVersionThread(activity, installed, checkType, false, "", notification, 1);
        // The server matches this name against the first part of each APK's file name.
        thread.setParams("hmd");
        thread.start();
        thread.join();
        idleUntil(() -> true);
    }

    @Test
    public void newerVersionIsStoredAndNotified() throws Exception {
        VersionServer server = versionServer("hmd_3.5.0_76.apk");
        setPlatform(server.address());
        // Installed code 75 against the served 76 counts as a newer version, so it is flagged,
        // stored and notified.
        check(75, 1, true);
        server.stop();
        assertTrue(prefs.getBoolean(Constants.UPDATE_AVAILABLE, false));
        assertEquals("3.5.0|" + server.address() + "/hmd_3.5.0_76.apk|16|76", prefs.getString(Constants.UPDATE_PARAMS, ""));
        // After a found update, the next-check timestamp lies in the future.
        assertTrue(prefs.getLong(Constants.UPDATE_TIMESTAMP, 0) > System.currentTimeMillis());
        Notification posted = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(Constants.NOTIFICATION_FOR_UPDATE);
        assertEquals("New version 3.5.0", shadowOf(posted).getContentTitle().toString());
    }

    @Test
    public void sameVersionOnTheScreenSaysNoUpdate() throws Exception {
        VersionServer server = versionServer("hmd_3.3.0_72.apk");
        setPlatform(server.address());
        // With update_activity set, the test expects the answer to appear in a dialog.
        prefs.edit().putBoolean("update_activity", true).commit();
        // Installed code 72 equals the served code 72, so no update is flagged.
        check(72, 0, false);
        server.stop();
        assertFalse(prefs.getBoolean(Constants.UPDATE_AVAILABLE, false));
        assertEquals("You have the latest version", dialogMessage());
    }

    @Test
    public void badRepliesShowTheErrorDialog() throws Exception {
        prefs.edit().putBoolean("update_activity", true).commit();
        // The first reply has three fields instead of four, and the second has a non-numeric
        // version code.
        for (String reply : new String[]{"3.5.0|url|16", "3.5.0|url|16|x"}) {
            HttpServer server = replying(reply);
            setPlatform("http://127.0.0.1:" + server.getAddress().getPort());
            check(75, 0, false);
            server.stop(0);
            assertEquals("The update server gave no usable answer", dialogMessage());
            // Dismissed inside the loop, so the dialog read in the second round is the new one.
            ShadowDialog.getLatestDialog().dismiss();
        }
    }
}
