package com.app.rtt;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.startup.InitializationProvider;

import com.app.rtt.settings.Activity_Settings;
import com.app.rtt.viewer.R;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (README): launches the manifest's launcher activity, opens
 * both settings screens from the drawer and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The manifest's start-up provider initialises WorkManager, as on a device.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.app.rtt.viewer.androidx-startup");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        AppCompatActivity main = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name)
                .asSubclass(AppCompatActivity.class), launch).setup().get();
        System.out.println("== " + main.getTitle() + " (" + launcher.activityInfo.name + ")");
        print(main.getWindow().getDecorView(), "");

        NavigationView drawer = main.findViewById(R.id.nav_view);
        for (int i = 0; i < drawer.getMenu().size(); i++) {
            drawer.getMenu().performIdentifierAction(drawer.getMenu().getItem(i).getItemId(), 0);
            Activity_Settings settings = Robolectric.buildActivity(Activity_Settings.class,
                    shadowOf(main).getNextStartedActivity()).setup().get();
            System.out.println("== " + settings.getTitle());
            PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            for (int p = 0; p < screen.getPreferenceScreen().getPreferenceCount(); p++) {
                Preference preference = screen.getPreferenceScreen().getPreference(p);
                System.out.println("  " + preference.getTitle() + (preference.getSummary() != null ? ": " + preference.getSummary() : ""));
            }
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
