package com.app.rtt.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        TestSupport.initWorkManager();
    }

    /** Opens the screen behind a drawer menu item and returns its preference fragment. */
    static PreferenceFragmentCompat openFromDrawer(MainActivity main, int item) {
        NavigationView navView = main.findViewById(R.id.nav_view);
        navView.getMenu().performIdentifierAction(item, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Activity_Settings.class.getName(), next.getComponent().getClassName());
        Activity_Settings settings = Robolectric.buildActivity(Activity_Settings.class, next).setup().get();
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    @Test
    public void startShowsMainScreenAndOpensBothSettingsScreens() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("pref_auto_check_updates", true).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(main.findViewById(R.id.viewer_mapview));
        assertNotNull(main.findViewById(R.id.nav_view));

        PreferenceFragmentCompat map = openFromDrawer(main, R.id.nav_map_settings);
        assertNotNull(map.findPreference("pref_map_folder"));
        PreferenceFragmentCompat update = openFromDrawer(main, R.id.nav_update_settings);
        assertNotNull(update.findPreference("pref_check_update"));

        List<WorkInfo> periodic = WorkManager.getInstance(main).getWorkInfosForUniqueWork("periodic_updates_md").get();
        assertEquals(1, periodic.size());
        assertEquals(WorkInfo.State.ENQUEUED, periodic.get(0).getState());
    }

    @Test
    public void bindNamesTheMissingView() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = main.getLayoutInflater().inflate(R.layout.main_port, null);
        View progress = root.findViewById(R.id.progress);
        ((ViewGroup) progress.getParent()).removeView(progress);
        try {
            MainPortBinding.bind(root);
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.app.rtt.viewer:id/progress", e.getMessage());
            return;
        }
        assertTrue("bind did not throw", false);
    }
}
