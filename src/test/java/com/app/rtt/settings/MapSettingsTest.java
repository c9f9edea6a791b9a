package com.app.rtt.settings;

import static com.app.rtt.TestSupport.dialogMessage;
import static com.app.rtt.TestSupport.idleUntil;
import static com.app.rtt.TestSupport.versionServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.aditya.filebrowser.FolderChooser;
import com.app.rtt.deivcefragments.TileListActivity;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.util.MapTileIndex;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import versionserver.VersionServer;

@RunWith(RobolectricTestRunner.class)
public class MapSettingsTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final String storage = Environment.getExternalStorageDirectory().getAbsolutePath();
    private Activity_Settings screen;
    private PreferenceFragmentCompat fragment;

    @After
    public void tearDown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.dismiss();
    }

    /** Opens the map settings screen as the drawer does. */
    private void openScreen() {
        screen = Robolectric.buildActivity(Activity_Settings.class, new Intent(RuntimeEnvironment.getApplication(), Activity_Settings.class)
                .putExtra("fragment", MapSettingsFragment.class.getName())).setup().get();
        fragment = (PreferenceFragmentCompat) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the preference and returns the activity it starts for a result. */
    private Intent tap(String key) {
        fragment.findPreference(key).performClick();
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    private static Intent picked(String document) {
        return new Intent().setData(DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", document));
    }

    @Test
    public void checkboxAndSavedExternalMapAreShownAndTheMapCanBeForgotten() throws Exception {
        PackageInfo maps = new PackageInfo();
        maps.packageName = "org.maps";
        maps.applicationInfo = new ApplicationInfo();
        maps.applicationInfo.packageName = "org.maps";
        maps.applicationInfo.nonLocalizedLabel = "Maps";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(maps);
        prefs.edit().putBoolean("pref_hdpi_map", true).putBoolean("external_map_remember", true)
                .putString("external_map_package", "org.maps").putString("external_map_activity", "org.maps.Main").commit();
        openScreen();
        assertTrue(((CheckBoxPreference) fragment.findPreference("pref_hdpi_map")).isChecked());
        CheckBoxPreference external = fragment.findPreference("external_map_remember");
        assertEquals("Saved app: Maps", external.getSummary().toString());

        external.performClick();
        assertEquals("Forget the saved external map app?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !external.isChecked());
        assertFalse(prefs.contains("external_map_package") || prefs.contains("external_map_activity")
                || prefs.getBoolean("external_map_remember", false));
        assertEquals("No external map app is saved", external.getSummary().toString());
    }

    @Test
    public void pickedFoldersAreStoredAndFailedPicksAreNot() {
        openScreen();
        Intent picker = tap("pref_map_folder");
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertFalse(prefs.contains("map_folder_tree"));
        shadowOf(screen).receiveResult(tap("pref_map_folder"), Activity.RESULT_OK, new Intent());
        assertEquals("The setting could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("map_folder_tree"));

        shadowOf(screen).receiveResult(tap("pref_map_folder"), Activity.RESULT_OK, picked("primary:Maps/cache"));
        assertEquals(picked("primary:Maps/cache").getDataString(), prefs.getString("map_folder_tree", ""));
        assertEquals(storage + "/Maps/cache", prefs.getString("pref_map_folder", ""));
        assertEquals(storage + "/Maps/cache", fragment.findPreference("pref_map_folder").getSummary().toString());

        shadowOf(screen).receiveResult(tap("pref_mapsforge_folder"), Activity.RESULT_OK, picked("primary:Maps/forge"));
        assertEquals(picked("primary:Maps/forge").getDataString(), prefs.getString("mapsforge_folder_tree", ""));
        assertEquals(storage + "/Maps/forge", fragment.findPreference("pref_mapsforge_folder").getSummary().toString());
        assertEquals(storage + "/Maps/cache", prefs.getString("pref_map_folder", ""));
    }

    @Test
    public void downloadAsksForTheFolderThenSavesTheOfferedMapThere() throws Exception {
        openScreen();
        shadowOf(screen).receiveResult(tap("pref_mapsforge_download"), Activity.RESULT_OK, picked("primary:Mapsforge"));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Activity_Web.class.getName(), web.getComponent().getClassName());
        File folder = new File(web.getStringExtra("map_folder"));
        assertEquals(storage + "/Mapsforge", folder.getPath());
        assertTrue(folder.mkdirs());

        VersionServer server = versionServer("berlin.map");
        Activity_Web page = Robolectric.buildActivity(Activity_Web.class, web).setup().get();
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(web.getDataString(), shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getDownloadListener().onDownloadStart(server.address() + "/berlin.map", "", "", "application/octet-stream", 10);
        File map = new File(folder, "berlin.map");
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        server.stop();
        assertEquals("Map saved: " + map.getPath(), ShadowToast.getTextOfLatestToast());
        assertEquals("berlin.map", new String(Files.readAllBytes(map.toPath())));
    }

    @Test
    public void userTileSourcesAreAddedRefusedWhenEmptyAndRemoved() throws Exception {
        openScreen();
        fragment.findPreference("pref_user_tile").performClick();
        TileListActivity tiles = Robolectric.buildActivity(TileListActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        EditText name = tiles.findViewById(R.id.tile_name);
        EditText url = tiles.findViewById(R.id.tile_url);
        name.setText("Topo");
        tiles.findViewById(R.id.tile_add).performClick();
        assertEquals("Fill in the name and the URL", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.contains("user_tiles"));

        url.setText("https://tiles.example/{z}/{x}/{y}.png");
        tiles.findViewById(R.id.tile_add).performClick();
        assertEquals("[{\"name\":\"Topo\",\"url\":\"https:\\/\\/tiles.example\\/{z}\\/{x}\\/{y}.png\"}]", prefs.getString("user_tiles", ""));
        ListView list = tiles.findViewById(R.id.tile_list);
        assertEquals(1, list.getCount());

        list.performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> list.getCount() == 0);
        assertEquals("[]", prefs.getString("user_tiles", ""));
    }

    @Test
    public void importMovesFileCacheTilesIntoTheSqlCache() throws Exception {
        File tile = new File(Configuration.getInstance().getOsmdroidTileCache(), "Mapnik/3/4/5.png");
        assertTrue(tile.getParentFile().mkdirs());
        Files.write(tile.toPath(), new byte[]{1, 2, 3});
        openScreen();
        fragment.findPreference("pref_import_cache").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(new SqlTileWriter().exists("Mapnik", MapTileIndex.getTileIndex(3, 4, 5)));
        assertFalse(tile.exists());
    }

    @Test
    public void olderApiAsksForThePermissionThenChoosesWithTheFolderChooser() throws Exception {
        File cache = Files.createTempDirectory("maps").toFile();
        assertTrue(new File(cache, "tiles").mkdir());
        prefs.edit().putString("pref_map_folder", cache.getPath()).commit();
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.P);
        try {
            openScreen();
            Intent ask = tap("pref_map_folder");
            PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            permission.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
            assertEquals(Activity.RESULT_OK, shadowOf(permission).getResultCode());

            shadowOf(screen).receiveResult(ask, Activity.RESULT_OK, null);
            Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
            FolderChooser chooser = Robolectric.buildActivity(FolderChooser.class, choose).setup().get();
            ListView folders = (ListView) ((android.view.ViewGroup) chooser.findViewById(android.R.id.content)).getChildAt(0);
            folders.performItemClick(null, 1, 1);
            shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
            assertEquals(cache.getPath() + "/tiles", prefs.getString("pref_map_folder", ""));
            assertEquals(Uri.fromFile(new File(cache, "tiles")), shadowOf(chooser).getResultIntent().getData());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.VANILLA_ICE_CREAM);
        }
    }
}
