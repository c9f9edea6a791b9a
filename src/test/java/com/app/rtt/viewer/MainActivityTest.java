/*
 * Starts MainActivity under Robolectric and checks its screen, the two settings screens reached
 * from the navigation drawer, the periodic update work, the update check made at start, and the
 * generated view binding. The update test steers the check through preferences: before each start
 * it writes the auto-check flag, the notification flag and the next-check timestamp. It then uses
 * finishChecks to wait for CheckVersionThread instances and drain the main looper, and only after
 * that reads the stored reply and the posted notification. openFromDrawer depends on the shadow's
 * record of started activities, so each call consumes the intent of the item it tapped.
 */
package com.app.rtt.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.app.rtt.TestSupport;
import com.app.rtt.settings.Activity_Settings;
import com.app.rtt.viewer.databinding.MainPortBinding;
import com.google.android.material.navigation.NavigationView;
import com.lorvito.updater.CheckVersionThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import versionserver.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, because each one starts MainActivity and the first test also
        // calls WorkManager.getInstance afterwards.
        TestSupport.initWorkManager();
    }

    /** Opens the screen behind a drawer menu item and returns its preference fragment. */
    static PreferenceFragmentCompat openFromDrawer(MainActivity main, int item) {
        NavigationView navView = main.findViewById(R.id.nav_view);
        navView.getMenu().performIdentifierAction(item, 0);
        // Tapping the item only records the start request, and getNextStartedActivity removes it
        // from the shadow's queue, so a second call sees the intent of the second tap.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Settings.class.getName(), next.getComponent().getClassName());
        // The settings activity is built from that same intent so it shows the screen the item
        // asked for; its fragment is then looked up in the content container.
        Activity_Settings settings = Robolectric.buildActivity(Activity_Settings.class, next).setup().get();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void startShowsMainScreenAndOpensBothSettingsScreens() throws Exception {
        // commit rather than apply, so the flag is written before the activity reads it during
        // start.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_auto_check_updates", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.viewer_mapview));
        assertNotNull(main.findViewById(R.id.nav_view));

        PreferenceFragmentCompat map = openFromDrawer(main, R.id.nav_map_settings);
        assertNotNull(map.findPreference("pref_map_folder"));
        PreferenceFragmentCompat update = openFromDrawer(main, R.id.nav_update_settings);
        assertNotNull(update.findPreference("pref_check_update"));

        // The start is expected to have enqueued exactly one request under this unique name, still
        // waiting in the ENQUEUED state.
        List<WorkInfo> periodic = WorkManager.getInstance(main).getWorkInfosForUniqueWork("periodic_updates_md").get();
        assertEquals(1, periodic.size());
        assertEquals(WorkInfo.State.ENQUEUED, periodic.get(0).getState());
    }

    @Test
    public void startChecksForUpdatesOnlyOnceTheTimestampHasPassed() throws Exception {
        VersionServer server = TestSupport.versionServer("hmd_3.5.0_76.apk");
        TestSupport.setPlatform(server.address());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The next-check timestamp is set 60000 ms (one minute) ahead, so the first start finds
        // the check not yet due.
        prefs.edit().putBoolean("pref_auto_check_updates", true).putBoolean(Constants.UPDATE_NOTIFICATION, true)
                .putLong(com.lorvito.updater.Constants.UPDATE_TIMESTAMP, System.currentTimeMillis() + 60000).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        finishChecks();
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // No update notification exists because the timestamp had not yet passed.
        assertNull(shadowOf(notifications).getNotification(com.lorvito.updater.Constants.NOTIFICATION_FOR_UPDATE));

        // The periodic work stores its own result; the start's check stores the server's reply and notifies.
        prefs.edit().remove(com.lorvito.updater.Constants.UPDATE_TIMESTAMP).commit();
        // This second start finds no timestamp, so its check runs against the server.
        Robolectric.buildActivity(MainActivity.class).setup();
        finishChecks();
        // The server is stopped only after finishChecks has joined the check threads, so every
        // request it received has been answered.
        server.stop();
        // The stored reply keeps the server's four fields as sent: version name 3.5.0, the APK's
        // URL on that server, the file's length, and version code 76.
        assertEquals("3.5.0|" + server.address() + "/hmd_3.5.0_76.apk|16|76",
                prefs.getString(com.lorvito.updater.Constants.UPDATE_PARAMS, ""));
        Notification posted = shadowOf(notifications).getNotification(com.lorvito.updater.Constants.NOTIFICATION_FOR_UPDATE);
        assertEquals("New version 3.5.0", shadowOf(posted).getContentTitle().toString());
    }

    /** Waits for the update checks that the start began, then runs what they left for the main thread. */
    private static void finishChecks() throws InterruptedException {
        // getAllStackTraces returns a snapshot of live threads; threads that already finished are
        // absent and need no join, and a thread started after the snapshot is not waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof CheckVersionThread) thread.join();
        }
        // Idling the main looper runs what the joined threads posted to it, such as the
        // notification, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindNamesTheMissingView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Inflated with a null parent, so the tree is detached from the activity and can be
        // altered freely.
        View root = main.getLayoutInflater().inflate(R.layout.main_port, null);
        View progress = root.findViewById(R.id.progress);
        ((ViewGroup) progress.getParent()).removeView(progress);
        try {
            // bind is expected to throw a NullPointerException whose message names the missing id
            // by its full resource name.
            MainPortBinding.bind(root);
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.app.rtt.viewer:id/progress", e.getMessage());
            return;
        }
        // Reached only if bind returned normally, which fails the test.
        assertTrue("bind did not throw", false);
    }
}
