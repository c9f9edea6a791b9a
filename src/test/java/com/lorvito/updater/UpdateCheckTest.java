/*
 * Robolectric tests that drive the update settings screen and the updater classes against a local
 * HTTP version server, which each test builds from a list of APK file names and hands to the app
 * through setPlatform. Most tests tap a preference, wait with idleUntil for a dialog, then check
 * its message, the intents started, the default shared preferences and WorkManager's unique work.
 * setUp calls TestSupport.initWorkManager before each test; tearDown dismisses the latest dialog
 * and stops the server if one was started.
 */
package com.lorvito.updater;

import static com.app.rtt.TestSupport.dialogMessage;
import static com.app.rtt.TestSupport.idleUntil;
import static com.app.rtt.TestSupport.replying;
import static com.app.rtt.TestSupport.setPlatform;
import static com.app.rtt.TestSupport.versionServer;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;

import com.app.rtt.TestSupport;
import com.app.rtt.settings.Activity_Settings;
import com.app.rtt.settings.Activity_VersionsList;
import com.app.rtt.settings.UpdatePoFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import versionserver.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The app's default shared preferences, where the tests read and set flags such as
     * is_updating, update_activity and pref_country.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Only some tests assign this, so tearDown checks it for null before stopping it.
     */
    private VersionServer server;
    /**
     * Both are set by openScreen; the controller is kept so a test can pause the activity later.
     */
    private ActivityController<Activity_Settings> controller;
    private Activity_Settings screen;

    @Before
    public void setUp() {
        TestSupport.initWorkManager();
    }

    @After
    public void tearDown() {
        // getLatestDialog returns null when no dialog was shown, hence the check before
        // dismissing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.dismiss();
        if (server != null) server.stop();
    }

    /** Opens the update settings screen as the drawer does. */
    private PreferenceFragmentCompat openScreen() {
        // The "fragment" extra names UpdatePoFragment, and setup() takes the activity through
        // create, start and resume before the fragment is looked up.
        controller = Robolectric.buildActivity(Activity_Settings.class, new Intent(context, Activity_Settings.class)
                .putExtra("fragment", UpdatePoFragment.class.getName())).setup();
        screen = controller.get();
        // The fragment sits in the android.R.id.content container, and the cast expects it to be a
        // PreferenceFragmentCompat.
        return (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps "check for a new version". */
    private Preference tapCheck() {
        Preference check = openScreen().findPreference("pref_check_update");
        check.performClick();
        return check;
    }

    @Test
    public void newerApkIsOfferedDownloadedAndInstalled() throws Exception {
        // The md file has a different app prefix, so the newest hmd APK, 3.5.0 with code 80, is
        // the one the dialog must offer.
        server = versionServer("hmd_3.3.0_70.apk", "hmd_3.5.0_80.apk", "md_3.6.0_90.apk");
        setPlatform(server.address());
        Preference check = tapCheck();
        // The check's dialog is not there at once, so the test idles until a message appears.
        idleUntil(() -> dialogMessage() != null);
        assertTrue(dialogMessage().startsWith("New version 3.5.0"));
        assertTrue(check.isEnabled());
        // The default of true makes a missing is_updating key fail the assertion rather than pass
        // it.
        assertFalse(prefs.getBoolean("is_updating", true));

        // Package installs are allowed before the positive button is clicked.
        shadowOf(context.getPackageManager()).setCanRequestPackageInstalls(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        List<Intent> started = new ArrayList<>();
        // Each pass pops the next started activity into the list; add always returns true, so
        // waiting ends once the most recently popped intent is non-null, and that intent is the
        // install one.
        idleUntil(() -> started.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
                && started.get(started.size() - 1) != null);
        Intent install = started.get(started.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(screen.getExternalFilesDir("updates"), "hmd_3.5.0_80.apk");
        // The downloaded copy is read back from the updates folder and must equal the name string.
        assertEquals("hmd_3.5.0_80.apk", new String(Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void mainDomainOffersTheAllowedMarkets() throws Exception {
        server = versionServer("md_3.5.0_80.apk");
        // The loopback host is swapped for WebApi.MAIN_DOMAIN while the server's port is kept, so
        // the app sees the main domain as its platform.
        setPlatform(server.address().replace("127.0.0.1", com.lib.customtools.WebApi.MAIN_DOMAIN));
        tapCheck();
        idleUntil(() -> dialogMessage() != null);
        ListView markets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Two markets are offered, AppGallery at index 1; tapping index 0 must open the Play Store
        // page for com.app.rtt.viewer.
        assertEquals(2, markets.getCount());
        assertEquals("Huawei AppGallery", markets.getItemAtPosition(1));
        markets.performItemClick(null, 0, 0);
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.app.rtt.viewer", store.getDataString());
    }

    @Test
    public void noNewerVersionSaysSoAndATapWhileUpdatingStartsNothing() throws Exception {
        server = versionServer("hmd_3.4.0_75.apk");
        setPlatform(server.address());
        tapCheck();
        idleUntil(() -> dialogMessage() != null);
        assertEquals("You have the latest version", dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();

        // Old work records are pruned so the empty query below reflects only the second tap.
        WorkManager.getInstance(context).pruneWork();
        // commit writes synchronously, so the flag is set before the tap reads it.
        prefs.edit().putBoolean("is_updating", true).commit();
        tapCheck();
        assertTrue(WorkManager.getInstance(context).getWorkInfosForUniqueWork(Updater.getOneTimeWorkName("hmd")).get().isEmpty());
    }

    @Test
    public void screenListsVersionsStoresCheckboxesAndTellsWhenInFront() {
        PreferenceFragmentCompat fragment = openScreen();
        // Opening the screen sets update_activity to true, and pausing it later sets it back to
        // false.
        assertTrue(prefs.getBoolean("update_activity", false));
        fragment.findPreference("pref_update_notification").performClick();
        assertTrue(prefs.getBoolean("pref_update_notification", false));

        fragment.findPreference("pref_changes_list").performClick();
        Intent list = shadowOf(screen).getNextStartedActivity();
        // The versions list is the first child of the content view of the activity started by the
        // changes preference.
        ListView versions = (ListView) ((ViewGroup) Robolectric.buildActivity(Activity_VersionsList.class, list).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(com.app.rtt.viewer.Constants.versions.length, versions.getCount());
        assertEquals("3.4.0", versions.getItemAtPosition(0));

        controller.pause();
        assertFalse(prefs.getBoolean("update_activity", true));
        screen.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void checkerReportsBadRepliesAndUsesTheServersCode() throws Exception {
        server = versionServer("hmd_3.6.0_90.apk");
        setPlatform(server.address());
        UpdateInfo info = UpdateChecker.check(context, "hmd");
        assertEquals(90, info.versionCode);
        assertEquals(server.address() + "/hmd_3.6.0_90.apk", info.apkUrl);
        // No file is named for app "none", so the server returns an empty reply and the error is
        // empty_response.
        assertEquals("empty_response", UpdateChecker.check(context, "none", 75, UpdateMode.APK, "", 0).getError());

        // Three fields give invalid_response, while four fields with a non-numeric code give the
        // exception's simple name as the error.
        for (String[] reply : new String[][]{{"3.6.0|url|12", "invalid_response"}, {"3.6.0|url|12|x", "NumberFormatException"}}) {
            HttpServer bad = replying(reply[0]);
            // Each bad reply is served from its own server, whose port forms the platform address.
            setPlatform("http://127.0.0.1:" + bad.getAddress().getPort());
            assertEquals(reply[1], UpdateChecker.check(context, "hmd", 75, UpdateMode.APK, "", 0).getError());
            bad.stop(0);
        }

        // With no active network the check reports network_unavailable.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("network_unavailable", UpdateChecker.check(context, "hmd", 75, UpdateMode.APK, "", 0).getError());
    }

    @Test
    public void autoCheckWithoutUpdateMovesTheTimestamp() throws Exception {
        server = versionServer("hmd_3.4.0_75.apk");
        setPlatform(server.address());
        // The installed code 75 equals the server's 75, so an AUTO check finds no update and moves
        // the timestamp 5 days ahead; the assertion allows one minute of drift.
        Updater.start_update(context, "hmd", UpdateCheckType.AUTO, 75, UpdateMode.APK, "", 5L);
        long expected = System.currentTimeMillis() + TimeUnit.DAYS.toMillis(5);
        assertTrue(Math.abs(prefs.getLong(Constants.UPDATE_TIMESTAMP, 0) - expected) < 60_000);
        assertFalse(prefs.getBoolean(Constants.UPDATE_AVAILABLE, true));
    }

    @Test
    public void paramsStringsAndModes() {
        // The format is name|url|size|code; with four fields the mode is APK and the code is 80.
        UpdateResult server = UpdateResult.fromParamsString("3.5.0|http://h/a.apk|12|80");
        assertEquals(UpdateMode.APK, server.getUpdateMode());
        assertEquals(80, server.getVersionCode());
        assertTrue(server.isUpdateAvailable());

        server.setUpdateMode(UpdateMode.MULTI);
        server.setMarkets(Updater.defaultMarkets());
        // Serialising and parsing again must give back the same string and the MULTI mode.
        UpdateResult back = UpdateResult.fromParamsString(server.toParamsString());
        assertEquals(server.toParamsString(), back.toParamsString());
        assertEquals(UpdateMode.MULTI, back.getUpdateMode());

        assertEquals(UpdateMode.STORE, UpdateModeResolver.resolve("rtt"));
        // An upper-case "MD" still resolves to MULTI, and null resolves to APK.
        assertEquals(UpdateMode.MULTI, UpdateModeResolver.resolve("MD"));
        assertEquals(UpdateMode.APK, UpdateModeResolver.resolve(null));

        Intent dlg = Updater.create_result_dlg_intent(context, "m", "p", "f", back, true, 1);
        // For these arguments the intent carries btn_count 3, the version name and the mode's enum
        // name.
        assertEquals(3, dlg.getIntExtra("btn_count", 0));
        assertEquals("3.5.0", dlg.getStringExtra("version_name"));
        assertEquals("MULTI", dlg.getStringExtra("update_mode"));
    }

    @Test
    public void marketsFollowTheCountryAndTheInstalledStore() {
        ArrayList<UpdateMarket> all = new ArrayList<>(List.of(UpdateMarket.values()));
        // With no country set only Google Play and AppGallery are allowed; the country "ru" allows
        // all three.
        assertArrayEquals(new Object[]{UpdateMarket.GOOGLE_PLAY, UpdateMarket.APP_GALLERY},
                MarketUpdater.filterAllowedMarkets(context, all).toArray());
        prefs.edit().putString("pref_country", "ru").commit();
        assertEquals(3, MarketUpdater.filterAllowedMarkets(context, all).size());

        PackageInfo store = new PackageInfo();
        store.packageName = "ru.vk.store";
        shadowOf(context.getPackageManager()).installPackage(store);
        // Once ru.vk.store is installed, opening RuStore targets that package with a rustore URI,
        // and no other activity is started.
        MarketUpdater.openMarket(context, UpdateMarket.RUSTORE, "com.app.rtt.viewer");
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("ru.vk.store", open.getPackage());
        assertEquals("rustore://apps.rustore.ru/app/com.app.rtt.viewer", open.getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
