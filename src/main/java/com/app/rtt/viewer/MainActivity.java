/*
 * Wires the drawer to the settings screens. When automatic update checks are on, it also starts
 * the periodic updates and a one-off version check. Each menu choice starts Activity_Settings with
 * the fragment class name and the title that Activity_Settings reads from its extras.
 */
package com.app.rtt.viewer;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.preference.PreferenceManager;

import com.app.rtt.settings.Activity_Settings;
import com.app.rtt.settings.MapSettingsFragment;
import com.app.rtt.settings.UpdatePoFragment;
import com.app.rtt.viewer.databinding.MainPortBinding;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lorvito.updater.CheckVersionThread;
import com.lorvito.updater.Updater;

/**
 * The launcher: shows the main screen and opens the settings screens from the drawer's menu.
 */
public class MainActivity extends AppCompatActivity {

    private MainPortBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainPortBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The toolbar's navigation icon opens the drawer from the start edge.
        binding.appBar.toolbar.setNavigationOnClickListener(v -> binding.drawerLayout.openDrawer(GravityCompat.START));
        binding.navView.setNavigationItemSelectedListener(item -> {
            binding.drawerLayout.closeDrawer(GravityCompat.START);
            // Only the map settings item is tested, so any other item opens the update settings.
            Class<?> screen = item.getItemId() == R.id.nav_map_settings ? MapSettingsFragment.class : UpdatePoFragment.class;
            startActivity(new Intent(this, Activity_Settings.class)
                    .putExtra("fragment", screen.getName())
                    .putExtra("title", item.getTitle().toString()));
            return true;
        });

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        if (preferences.getBoolean("pref_auto_check_updates", false)) {
            String platform = WebApi.getMonitoringPlatform(this, "");
            // An unset platform, or one whose host is the main domain, gives "md"; any other host
            // gives "hmd".
            String app_name = platform.equals("") || WebApi.equalMainDomain(platform) ? "md" : "hmd";
            Updater.start_periodic_updates(this, app_name);
            // The automatic check, once the time of the next check has come.
            if (preferences.getLong(com.lorvito.updater.Constants.UPDATE_TIMESTAMP, 0) <= System.currentTimeMillis()) {
                // The theme passed to the check follows the system night mode.
                CheckVersionThread check = new CheckVersionThread(this, CustomTools.get_version_code(this), 1,
                        Constants.is_hosting, preferences.getString("pref_app_folder", ""),
                        preferences.getBoolean(Constants.UPDATE_NOTIFICATION, false),
                        Commons.isNightMode(this) ? com.lorvito.updater.Constants.THEME_BLACK : com.lorvito.updater.Constants.THEME_WHITE);
                check.setParams(app_name);
                check.start();
            }
        }
    }
}
