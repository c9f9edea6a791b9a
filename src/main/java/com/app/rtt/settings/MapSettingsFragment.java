/*
 * Builds the map settings screen from a preferences XML and ties each entry to the default
 * SharedPreferences. The entries cover the tile-cache and Mapsforge folder pickers, the Mapsforge
 * download page, the user tile list, a one-off import of the file tile cache into osmdroid's SQL
 * cache, and the remembered external map app. Folder picking forks on
 * FileUtils.isNewApiRequired(). On the new path a storage-access tree picker returns through
 * folderLauncher or downloadWriteRequestLauncher into writeMapFolder. On the older path the code
 * asks for WRITE_EXTERNAL_STORAGE and then opens FolderChooser, whose result lands in
 * folderChooserLauncher. Both result handlers read the shared field mapFolderType, so it must be
 * set before a picker is launched.
 */
package com.app.rtt.settings;

import static com.app.rtt.viewer.Commons.checkWriteMapsForgePermission;
import static com.app.rtt.viewer.Commons.checkWritePermission;
import static com.app.rtt.viewer.Commons.getCurrentLocale;
import static com.lib.customtools.CustomTools.ShowToast;
import static com.lib.customtools.CustomTools.getInitUri;
import static com.lib.customtools.CustomTools.is_write_access;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.aditya.filebrowser.Constants;
import com.aditya.filebrowser.FolderChooser;
import com.aditya.filebrowser.fileoperations.Operations;
import com.app.rtt.deivcefragments.TileListActivity;
import com.app.rtt.permissions.PermissionActivity;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lib.customtools.FileUtils;
import com.lib.logger.Logger;

import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.views.MapView;

/**
 * The launchers are registered as field initializers, which run while the fragment is constructed.
 * That is early enough for registerForActivityResult and means they exist before any click
 * listener set up in onCreatePreferences can launch them.
 */
public class MapSettingsFragment extends PreferenceFragmentCompat {

    /**
     * Logging tag used when folderChooserLauncher catches a NullPointerException; it holds the
     * runtime class name.
     */
    private final String Tag=this.getClass().getName();
    private SharedPreferences preferences;
    /**
     * Created once in onCreatePreferences and reused by folderChooserLauncher, whereas
     * writeMapFolder opens a fresh editor for each write.
     */
    private SharedPreferences.Editor editor;
    /**
     * Kept as a field so onResume, the change listener and the reset dialog can all refresh its
     * checked state, enabled flag and summary.
     */
    private CheckBoxPreference externalMapSaved;

    private Preference mapFolder;
    private Preference mapsforgeFolder;

    /**
     * Tells which preference the next picker result belongs to. It stays 0 until a folder entry is
     * clicked, and a result handled while it is 0 matches neither branch and stores nothing.
     */
    private int mapFolderType;

    /**
     * These values are only compared for equality against mapFolderType.
     */
    private static final int TYPE_CACHE = 1;
    private static final int TYPE_MAPSFORGE = 2;


    /**
     * The preferences and editor are loaded before anything else because the summaries and
     * listeners below read them. Each findPreference result is null-checked, so an XML without a
     * given key simply skips that entry.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        editor = preferences.edit();

        setPreferencesFromResource(R.xml.map_settings, rootKey);

        CheckBoxPreference hdpiPref = findPreference("pref_hdpi_map");
        if (hdpiPref != null) {
            Drawable icon = hdpiPref.getIcon();
            icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen), PorterDuff.Mode.SRC_IN);

            // Shows the stored value, which defaults to unchecked when the key was never written.
            hdpiPref.setChecked(preferences.getBoolean("pref_hdpi_map", false));
        }

        externalMapSaved = findPreference("external_map_remember");
        if (externalMapSaved != null) {
            Drawable icon = externalMapSaved.getIcon();
            icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen), PorterDuff.Mode.SRC_IN);
            // The listener returns false on every path, so the framework never stores the toggled
            // value itself. When nothing is saved, the box is re-synced to its real state. When
            // something is saved, only an untick acts, by asking whether to forget the external
            // app.
            externalMapSaved.setOnPreferenceChangeListener((preference, newValue) -> {
                if (!isExternalMapSaved()) {
                    updateExternalMapPreference();
                    return false;
                }

                // Boolean.FALSE.equals treats a null or non-Boolean value as not an untick, so no
                // dialog opens for it.
                if (Boolean.FALSE.equals(newValue)) {
                    showResetExternalMapDialog();
                }
                return false;
            });
            // Initial sync, so the box reflects whether all three keys are present and not just
            // the stored flag.
            updateExternalMapPreference();
        }

        //Change map folder
        mapFolder = findPreference("pref_map_folder");
        if (mapFolder != null) {
            Drawable icon = mapFolder.getIcon();
            icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen), PorterDuff.Mode.SRC_IN);
            // Shows the stored cache path, or an empty summary if none was ever chosen.
            mapFolder.setSummary(preferences.getString("pref_map_folder", ""));

            // Records that the coming result is for the cache folder, then lets
            // checkWritePermission report back through its (requestCode, permissionGranted)
            // callback.
            mapFolder.setOnPreferenceClickListener(preference -> {
                mapFolderType = TYPE_CACHE;
                checkWritePermission(requireContext(), (requestCode, permissionGranted) -> {
                    // The new API branch ignores permissionGranted. The picker starts at the tree
                    // saved by FileUtils and falls back to the stored path. For example, if
                    // getMapStorage returns "" and pref_map_folder is "/storage/emulated/0/maps",
                    // the picker opens at getInitUri of that path; if both are empty, it opens
                    // with no initial location.
                    if (FileUtils.isNewApiRequired()) {
                        String initialUriPath = FileUtils.getMapStorage(requireContext());
                        if (initialUriPath.isEmpty()) {
                            initialUriPath = preferences.getString("pref_map_folder", "");
                        }
                        if (initialUriPath.isEmpty()) {
                            FileUtils.openStorageFolder(requireActivity(), folderLauncher);
                        } else {
                            FileUtils.openStorageFolder(requireActivity(), getInitUri(requireContext(), initialUriPath), folderLauncher);
                        }
                    } else if (!permissionGranted) {
                        // After the permission screen, cacheWriteRequestLauncher re-checks and
                        // opens the chooser at the cache folder. The Mapsforge flow uses
                        // mapsforgeWriteRequestLauncher instead.
                        Intent intent = PermissionActivity.getIntent(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        cacheWriteRequestLauncher.launch(intent);
                    } else {
                        // Older API with permission granted: FolderChooser opens in
                        // single-selection mode at the raw stored cache path, with the current
                        // locale passed as "lang". The filter on the Operations instance is set to
                        // ALL before launch.
                        Intent intent = new Intent(requireContext(), FolderChooser.class);
                        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                        intent.putExtra("INITIAL_DIRECTORY", preferences.getString("pref_map_folder", ""));
                        intent.putExtra("lang", Commons.getCurrentLocale(requireContext()));
                        Operations operations = Operations.getInstance(requireContext());
                        operations.setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
                        folderChooserLauncher.launch(intent);
                    }
                });
                // Returning true marks the click as handled.
                return true;
            });
        }

        mapsforgeFolder = findPreference("pref_mapsforge_folder");
        if (mapsforgeFolder != null) {
            Drawable icon = mapsforgeFolder.getIcon();
            icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen), PorterDuff.Mode.SRC_IN);
            // Falls back to getMapFolder(), so with no stored Mapsforge path the summary shows the
            // app folder instead of an empty line.
            mapsforgeFolder.setSummary(preferences.getString("pref_mapsforge_folder", getMapFolder()));

            // Same flow as the cache folder, but it uses the Mapsforge keys and sends an older-API
            // denial to mapsforgeWriteRequestLauncher.
            mapsforgeFolder.setOnPreferenceClickListener(preference -> {
                mapFolderType = TYPE_MAPSFORGE;
                checkWritePermission(requireContext(), (requestCode, permissionGranted) -> {
                    if (FileUtils.isNewApiRequired()) {
                        String initialUriPath = FileUtils.getMapsForgeStorage(requireContext());
                        if (initialUriPath.isEmpty()) {
                            initialUriPath = preferences.getString("pref_mapsforge_folder", "");
                        }
                        if (initialUriPath.isEmpty()) {
                            FileUtils.openStorageFolder(requireActivity(), folderLauncher);
                        } else {
                            FileUtils.openStorageFolder(requireActivity(), getInitUri(requireContext(), initialUriPath), folderLauncher);
                        }
                    } else if (!permissionGranted) {
                        Intent intent = PermissionActivity.getIntent(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        mapsforgeWriteRequestLauncher.launch(intent);
                    } else {
                        Intent intent = new Intent(requireContext(), FolderChooser.class);
                        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                        // Starts at getMapFolder() rather than the raw stored string, so an unset
                        // Mapsforge folder opens the app folder.
                        intent.putExtra("INITIAL_DIRECTORY", getMapFolder());
                        intent.putExtra("lang", Commons.getCurrentLocale(requireContext()));
                        Operations operations = Operations.getInstance(requireContext());
                        operations.setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
                        folderChooserLauncher.launch(intent);
                    }
                });
                return true;
            });
        }

        Preference downloadMapsforge = findPreference("pref_mapsforge_download");
        if (downloadMapsforge != null) {
            Drawable icon = downloadMapsforge.getIcon();
            icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen), PorterDuff.Mode.SRC_IN);

            downloadMapsforge.setOnPreferenceClickListener(preference -> {
                // Without Mapsforge write access the user first picks a folder (new API) or grants
                // the permission (older API). downloadWriteRequestLauncher then continues to the
                // download screen.
                if (!checkWriteMapsForgePermission(requireContext())) {

                    // On the new API the tree picker's result reaches writeMapFolder through
                    // downloadWriteRequestLauncher, so the type is set here to store the tree
                    // under the Mapsforge keys.
                    if (FileUtils.isNewApiRequired()) {
                        mapFolderType = TYPE_MAPSFORGE;
                        String initialUriPath = FileUtils.getMapsForgeStorage(requireContext());
                        if (initialUriPath.isEmpty()) {
                            initialUriPath = preferences.getString("pref_mapsforge_folder", "");
                        }
                        if (initialUriPath.isEmpty()) {
                            FileUtils.openStorageFolder(requireActivity(), downloadWriteRequestLauncher);
                        } else {
                            FileUtils.openStorageFolder(requireActivity(), getInitUri(requireContext(), initialUriPath), downloadWriteRequestLauncher);
                        }
                    } else {
                        Intent permit = PermissionActivity.getIntent(requireContext(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                        downloadWriteRequestLauncher.launch(permit);
                    }
                } else {
                    // Access already exists, so the code goes straight to the in-app web screen on
                    // the Mapsforge map download listing, passing the current Mapsforge folder as
                    // the "map_folder" extra.
                    Intent newIntent = new Intent(requireContext(), Activity_Web.class);
                    newIntent.setData(Uri.parse("https://ftp-stud.hs-esslingen.de/pub/Mirrors/download.mapsforge.org/maps/"));
                    newIntent.putExtra("map_folder", getMapFolder());
                    startActivity(newIntent);
                }
                return true;
            });
        }

        // Opens TileListActivity; this entry reads and writes no preference here.
        Preference pref_user_tile = findPreference("pref_user_tile");
        if (pref_user_tile != null) {
            Drawable icon = pref_user_tile.getIcon();
            icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen), PorterDuff.Mode.SRC_IN);
            pref_user_tile.setOnPreferenceClickListener(preference -> {
                startActivity(new Intent(requireContext(), TileListActivity.class));
                return true;
            });
        }

        Preference pref_import_cache = findPreference("pref_import_cache");
        if (pref_import_cache != null) {
            Drawable icon = pref_import_cache.getIcon();
            icon.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen), PorterDuff.Mode.SRC_IN);
            pref_import_cache.setOnPreferenceClickListener(preference -> {
                // The confirmation is not cancelable, so only Yes or No closes it, and Yes starts
                // the import.
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder (requireActivity())
                        .setCancelable(false)
                        .setTitle(getText(R.string.pref_import_cache))
                        .setMessage(getText(R.string.import_cache_alert));
                builder.setPositiveButton(getText(com.lorvito.updater.R.string.yes), (dialog, which) -> {
                    // The progress dialog is shown on the UI thread before the worker starts.
                    ProgressDialog progressDialog = new ProgressDialog(requireActivity());
                    progressDialog.setMessage(getString(R.string.import_cache_load));
                    progressDialog.show();
                    // MapView is created on the UI thread. The worker imports the file cache
                    // into its SQL tile writer, and the progress dialog is hidden back on the UI
                    // thread.
                    MapView map = new MapView(requireActivity());
                    Thread thread = new Thread(() -> {
                        // The import runs only when the new MapView's tile provider writes through
                        // SqlTileWriter, and the dialog is hidden only inside that branch.
                        if (map.getTileProvider().getTileWriter() instanceof SqlTileWriter) {
                            ((SqlTileWriter) map.getTileProvider().getTileWriter()).importFromFileCache(true);
                            requireActivity().runOnUiThread(progressDialog::hide);
                        }
                    });
                    thread.start();
                });
                // A null listener means No just dismisses the dialog.
                builder.setNegativeButton(getText(R.string.no),null);
                builder.show();
                return true;
            });
        }
    }

    /**
     * Re-syncs the external map entry each time the screen returns to the foreground, so it
     * reflects the stored keys at that moment.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateExternalMapPreference();
    }

    /**
     * True only when the flag is set and both package and activity are non-empty; the title is
     * optional. For example, a true flag with package "a.b" and an empty activity gives false.
     */
    private boolean isExternalMapSaved() {
        return preferences.getBoolean("external_map_remember", false)
                && !preferences.getString("external_map_package", "").isEmpty()
                && !preferences.getString("external_map_activity", "").isEmpty();
    }

    /**
     * Returns early when called before onCreatePreferences has assigned the fields, or when the
     * XML lacks the entry.
     */
    private void updateExternalMapPreference() {
        if (externalMapSaved == null || preferences == null) {
            return;
        }

        boolean isSaved = isExternalMapSaved();
        // The entry is disabled when nothing is saved, so the user can never tick it on. It can
        // only be unticked to forget a saved app.
        externalMapSaved.setEnabled(isSaved);
        externalMapSaved.setChecked(isSaved);
        if (isSaved) {
            // The summary resource is formatted with the resolved app title.
            externalMapSaved.setSummary(getString(R.string.pref_external_map_saved_summary, getSavedExternalMapTitle()));
        } else {
            externalMapSaved.setSummary(R.string.pref_external_map_saved_empty);
        }
    }

    /**
     * Resolves the title in this order: the stored title, then the installed app's label, then the
     * bare package name if the lookup throws (for example, when that package is no longer
     * installed). It returns "" when no package is stored.
     */
    private String getSavedExternalMapTitle() {
        String title = preferences.getString("external_map_title", "");
        if (!title.isEmpty()) {
            return title;
        }

        String packageName = preferences.getString("external_map_package", "");
        if (packageName.isEmpty()) {
            return "";
        }

        try {
            PackageManager packageManager = requireContext().getPackageManager();
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception ignored) {
            return packageName;
        }
    }

    /**
     * Yes removes all four external map keys. apply() writes to disk in the background but updates
     * the in-memory values at once, so the refresh that follows already reads the cleared state.
     * No only refreshes, which keeps the box checked because the change listener never stored the
     * untick.
     */
    private void showResetExternalMapDialog() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireActivity())
                .setTitle(R.string.pref_external_map_reset_title)
                .setMessage(R.string.pref_external_map_reset_message);
        builder.setPositiveButton(com.lorvito.updater.R.string.yes, (dialog, which) -> {
            preferences.edit()
                    .remove("external_map_remember")
                    .remove("external_map_package")
                    .remove("external_map_activity")
                    .remove("external_map_title")
                    .apply();
            updateExternalMapPreference();
        });
        builder.setNegativeButton(R.string.no, (dialog, which) -> updateExternalMapPreference());
        builder.show();
    }

    /**
     * Handles the FolderChooser result on the older API. Non-OK results are ignored, and an OK
     * result without a Uri shows an error toast. A cache path is stored only if is_write_access
     * accepts it, while a Mapsforge path is stored without that check. commit() writes
     * synchronously before the summary is updated.
     */
    private final ActivityResultLauncher<Intent> folderChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {

                if (result.getResultCode() == Activity.RESULT_OK){
                    Uri fileUri = null;
                    if(result.getData() != null)
                        fileUri = result.getData().getData();

                    try {
                        if(fileUri == null){
                            ShowToast(requireContext(), getString(R.string.pref_change_folder_error));
                            return;
                        }

                        String filePath = fileUri.getPath();
                        if(mapFolderType==TYPE_CACHE){
                            if (is_write_access(fileUri.getPath())){
                                editor.putString("pref_map_folder",filePath);
                                editor.commit();
                                mapFolder.setSummary(filePath);
                            } else {
                                ShowToast(requireContext(), getString(R.string.pref_change_folder_error));
                            }
                        }else if (mapFolderType==TYPE_MAPSFORGE){
                            editor.putString("pref_mapsforge_folder", filePath);
                            editor.commit();
                            mapsforgeFolder.setSummary(filePath);
                        }
                    } catch (NullPointerException nfe){
                        // A NullPointerException raised while the result is handled is logged and
                        // otherwise dropped, so the stored folder stays as it was.
                        Logger.e(Tag,"",nfe,false);
                    }
                }
            });

    /**
     * Receives the tree picker result for both folder entries. It processes the result only when
     * the new API path applies, and writeMapFolder then uses mapFolderType to pick the key.
     */
    private final ActivityResultLauncher<Intent> folderLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if(FileUtils.isNewApiRequired())
                    writeMapFolder(result);
    });

    /**
     * Runs after the permission screen closes, whatever its result code, and re-checks the
     * permission. It acts only on the older API: a denial shows a toast, and a grant opens
     * FolderChooser at getMapFolder(). mapFolderType is still TYPE_MAPSFORGE from the click, so
     * folderChooserLauncher stores the choice under the Mapsforge key.
     */
    private final ActivityResultLauncher<Intent> mapsforgeWriteRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> checkWritePermission(requireContext(), (requestCode, permissionGranted) -> {
                if(!FileUtils.isNewApiRequired()){
                    if (!permissionGranted){
                        ShowToast(requireContext(), getString(R.string.request_permission_write_map_error));
                        return;
                    }

                    Intent intent = new Intent(requireContext(), FolderChooser.class);
                    intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                    intent.putExtra("INITIAL_DIRECTORY", getMapFolder());
                    intent.putExtra("lang", getCurrentLocale(requireContext()));
                    Operations operations = Operations.getInstance(requireContext());
                    operations.setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
                    folderChooserLauncher.launch(intent);
                }
            }));


    /**
     * Receives either the tree picker result (new API) or the permission screen result (older
     * API). writeMapFolder runs first, so newly granted tree access is stored before
     * checkWriteMapsForgePermission re-checks it. writeMapFolder does nothing for non-OK results.
     */
    private final ActivityResultLauncher<Intent> downloadWriteRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                writeMapFolder(result);
                boolean checkPermission = checkWriteMapsForgePermission(requireContext());

                // The two API paths show different error strings when access is still missing, but
                // both open the same download screen once access is confirmed.
                if(FileUtils.isNewApiRequired()){
                    if (checkPermission){
                        Intent newIntent = new Intent(requireContext(), Activity_Web.class);
                        newIntent.setData(Uri.parse("https://ftp-stud.hs-esslingen.de/pub/Mirrors/download.mapsforge.org/maps/"));
                        newIntent.putExtra("map_folder",getMapFolder());
                        startActivity(newIntent);
                    } else
                        ShowToast(requireContext(), getString(R.string.request_permission_write_map_error1));
                }else{
                    if (!checkPermission)
                        ShowToast(requireContext(), getString(R.string.request_permission_write_map_error));
                    else{
                        Intent newIntent = new Intent(requireContext(), Activity_Web.class);
                        newIntent.setData(Uri.parse("https://ftp-stud.hs-esslingen.de/pub/Mirrors/download.mapsforge.org/maps/"));
                        newIntent.putExtra("map_folder",getMapFolder());
                        startActivity(newIntent);
                    }
                }
            });

    /**
     * Cache-folder counterpart of mapsforgeWriteRequestLauncher. The chooser starts at
     * pref_map_folder.
     */
    private final ActivityResultLauncher<Intent> cacheWriteRequestLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> checkWritePermission(requireContext(), (requestCode, permissionGranted) -> {
                // Only the older API path acts on this result. On the new API the result is
                // dropped, as in mapsforgeWriteRequestLauncher.
                if(!FileUtils.isNewApiRequired()){
                    if (!permissionGranted){
                        ShowToast(requireContext(), getString(R.string.request_permission_write_map_error));
                        return;
                    }

                    if(FileUtils.isNewApiRequired()){
                        String initialUriPath = FileUtils.getMapStorage(requireContext());
                        if (initialUriPath.isEmpty())
                            initialUriPath = preferences.getString("pref_map_folder", "");
                        if (initialUriPath.isEmpty())
                            FileUtils.openStorageFolder(requireActivity(), folderLauncher);
                        else
                            FileUtils.openStorageFolder(requireActivity(), getInitUri(requireContext(), initialUriPath), folderLauncher);
                    } else {
                        // mapFolderType is still TYPE_CACHE from the click, so the chosen folder
                        // is later checked by is_write_access and stored as pref_map_folder.
                        Intent intent = new Intent(requireContext(), FolderChooser.class);
                        intent.putExtra("SELECTION_MODE", Constants.SELECTION_MODES.SINGLE_SELECTION.ordinal());
                        intent.putExtra("INITIAL_DIRECTORY", preferences.getString("pref_map_folder", ""));
                        intent.putExtra("lang", Commons.getCurrentLocale(requireContext()));
                        Operations operations = Operations.getInstance(requireContext());
                        operations.setmCurrentFilterOption(Constants.FILTER_OPTIONS.ALL);
                        folderChooserLauncher.launch(intent);
                    }
                }
            }));

    /**
     * Stores a tree-picker result for the folder named by mapFolderType. A non-OK result is
     * silently ignored, while an OK result without a Uri shows a toast. The tree is first saved
     * through FileUtils under its own key; if that fails, a toast shows and nothing else changes.
     */
    private void writeMapFolder(ActivityResult result){
        if (result.getResultCode() == Activity.RESULT_OK){
            Uri fileUri = null;
            if(result.getData() != null)
                fileUri = result.getData().getData();

            if (fileUri != null){
                if(mapFolderType==TYPE_CACHE){
                    boolean isSaved = FileUtils.writeStorageFolder(requireContext(), fileUri, "map_folder_tree");
                    if (!isSaved){
                        ShowToast(requireContext(), getString(R.string.param_save_error));
                        return;
                    }

                    // The tree is also turned into a full path. The preference and summary are
                    // updated only when that path is non-empty, so a tree that cannot be resolved
                    // is kept as a tree while the shown path stays unchanged.
                    String filePath = FileUtils.getFullPathFromTreeUri(requireContext(), fileUri);
                    if(filePath != null && !filePath.isEmpty()){
                        // A fresh editor is committed synchronously, so the value is on disk
                        // before the summary changes.
                        preferences.edit().putString("pref_map_folder", filePath).commit();
                        mapFolder.setSummary(filePath);
                    }
                } else if(mapFolderType==TYPE_MAPSFORGE){
                    boolean isSaved = FileUtils.writeStorageFolder(requireContext(), fileUri, "mapsforge_folder_tree");
                    if (!isSaved){
                        ShowToast(requireContext(), getString(R.string.param_save_error));
                        return;
                    }

                    String filePath = FileUtils.getFullPathFromTreeUri(requireContext(), fileUri);
                    if (filePath != null && !filePath.isEmpty()){
                        // Same handling as the cache branch, but the tree is saved under the
                        // Mapsforge tree key and the path under pref_mapsforge_folder.
                        preferences.edit().putString("pref_mapsforge_folder", filePath).commit();
                        mapsforgeFolder.setSummary(filePath);
                    }
                }

            } else {
                ShowToast(requireContext(), getString(R.string.param_save_error));
            }
        }
    }

    /**
     * Returns the Mapsforge folder, falling back to pref_app_folder and then to
     * Commons.getAppPath. The default applies only to a missing key: a pref_app_folder stored as
     * "" is returned as "", while an unset key returns getAppPath.
     */
    private String getMapFolder(){
        String forgeFolder=preferences.getString("pref_mapsforge_folder", "");
        if(forgeFolder.equals(""))
            forgeFolder=preferences.getString("pref_app_folder", Commons.getAppPath(requireContext()));

        return forgeFolder;
    }
}
