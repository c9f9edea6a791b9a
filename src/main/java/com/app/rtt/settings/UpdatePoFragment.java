/*
 * Builds the update settings screen from R.xml.update_po and wires up its preferences: a manual
 * update check button, a link to the version list screen, and green tinting of the icons. The
 * manual check starts update work through Updater and observes the unique WorkManager work named
 * by the returned id. When that work finishes, it shows either a new-version dialog built from
 * stored update parameters or a no-update dialog. The "update_activity" flag in default shared
 * preferences is set true on creation and resume and false on pause, so other code can tell
 * whether this screen is in front. A back callback hands back presses on to the activity.
 */
package com.app.rtt.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.work.WorkManager;

import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.Constants;
import com.app.rtt.viewer.R;
import com.lorvito.updater.UpdateCheckType;
import com.lorvito.updater.UpdateMode;
import com.lorvito.updater.UpdateResult;
import com.lorvito.updater.Updater;
import com.lib.customtools.CustomTools;
import com.lib.customtools.WebApi;
import com.lib.logger.Logger;

public class UpdatePoFragment extends PreferenceFragmentCompat {

    /**
     * The full class name, used as the log tag for every Logger call here.
     */
    private final String Tag = this.getClass().getName();
    private SharedPreferences preferences;
    /**
     * One editor is shared by onCreatePreferences, onResume and onPause. It is created in
     * onCreatePreferences, which the preference fragment runs during onCreate, so it is set before
     * onResume or onPause use it.
     */
    private SharedPreferences.Editor editor;
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey){

        preferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        editor =  preferences.edit();

        setPreferencesFromResource(R.xml.update_po,rootKey);

        // Marks the screen as shown straight away, before the first onResume.
        editor.putBoolean("update_activity", true);
        editor.apply();

        final Preference preferenceCheckNewVersion = findPreference("pref_check_update");
        if (preferenceCheckNewVersion != null) {
            preferenceCheckNewVersion.getIcon().setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen),
                    PorterDuff.Mode.SRC_IN);
            preferenceCheckNewVersion.setOnPreferenceClickListener(preference -> {
                // A check already running, as flagged under "is_updating", swallows the click;
                // this class reads that flag but never writes it.
                if (preferences.getBoolean("is_updating", false)) {
                    return true;
                }
                // The button stays disabled until the observed work reaches a finished state, so
                // repeated taps cannot start more checks in the meantime.
                preferenceCheckNewVersion.setEnabled(false);
                String app_name;
                // An empty platform address, or one that matches the main domain, selects "md";
                // any other platform selects "hmd".
                if (WebApi.getMonitoringPlatform(requireContext(), "").equals("") ||
                        WebApi.equalMainDomain(WebApi.getMonitoringPlatform(requireContext(), ""))) app_name = "md";
                else app_name = "hmd";
                // "hmd" checks only for an APK and passes an empty markets string, while "md" uses
                // MULTI mode with the updater's default markets.
                UpdateMode updater_type = app_name.equals("hmd") ? UpdateMode.APK : UpdateMode.MULTI;
                String work_id = Updater.start_update(
                        requireContext(),
                        app_name,
                        UpdateCheckType.MANUAL,
                        CustomTools.get_version_code(requireContext()),
                        updater_type,
                        updater_type != UpdateMode.APK ? Updater.defaultMarkets() : "",
                        com.lorvito.updater.Constants.DEFAULT_UPDATE_INTERVAL_DAYS
                );
                // Observation is tied to the view lifecycle, so it stops when the view is
                // destroyed even if the work never finishes.
                WorkManager.getInstance(requireContext())
                        .getWorkInfosForUniqueWorkLiveData(work_id)
                        .observe(getViewLifecycleOwner(), data -> {
                    // Only the first WorkInfo of the unique work is checked. isFinished is true
                    // for succeeded, failed and cancelled alike, so a failed check also ends here
                    // and falls through to the dialogs below.
                    if (data != null && !data.isEmpty() && data.get(0).getState().isFinished()) {

                        preferenceCheckNewVersion.setEnabled(true);
                        WorkManager.getInstance(requireContext())
                                .getWorkInfosForUniqueWorkLiveData(work_id)
                                .removeObservers(getViewLifecycleOwner());

                        // "update_available" and "update_params" are read only after the work
                        // finishes, and this class never writes them. If an update is flagged but
                        // no parameters are stored, no dialog is shown at all.
                        if (preferences.getBoolean("update_available", false)) {
                            String parameters = preferences.getString("update_params", "");
                            if (parameters != null && !parameters.isEmpty()) try {
                                UpdateResult result = UpdateResult.fromParamsString(parameters);
                                // The dialog kind is 2 for APK mode and 3 otherwise. The
                                // last-but-one argument is the black theme at night, else the white one.
                                Updater.create_ask_dlg(
                                        requireContext(),
                                        result.getUpdateMode() == UpdateMode.APK ? 2 : 3,
                                        getString(com.lorvito.updater.R.string.new_version) +
                                                " " + result.getVersionName(),
                                        requireContext().getPackageName(),
                                        preferences.getString("pref_app_folder", ""),
                                        result.getApkUrl(),
                                        result.getApkSize(),
                                        false,
                                        Commons.isNightMode(requireActivity())
                                                ? com.lorvito.updater.Constants.THEME_BLACK : com.lorvito.updater.Constants.THEME_WHITE,
                                        result.getUpdateMode()
                                );
                            } catch (Exception e) {
                                // A parameter string that fails to parse, or a dialog that fails
                                // to open, is only logged; the button has already been re-enabled
                                // above.
                                Logger.e(Tag, "", e, true);
                            }
                        }
                        else Updater.create_ask_dlg(
                                requireContext(),
                                1,
                                getString(R.string.no_update),
                                requireContext().getPackageName(),
                                "",
                                "",
                                0L,
                                false,
                                Commons.isNightMode(requireActivity())
                                        ? com.lorvito.updater.Constants.THEME_BLACK : com.lorvito.updater.Constants.THEME_WHITE,
                                null
                        );
                    }
                });
                return true;
            });
        }

        // Unlike the check button, this preference is not null-checked. A missing preference or
        // icon throws inside the try below and is logged, which leaves the preference without a
        // click listener.
        Preference preferenceChangesList = findPreference("pref_changes_list");

        try{
            preferenceChangesList.getIcon().setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen),
                    PorterDuff.Mode.SRC_IN);
            preferenceChangesList.setOnPreferenceClickListener((Preference preference) -> {
                Intent intent = new Intent(requireActivity(), Activity_VersionsList.class);
                startActivity(intent);
                return true;
            });
        } catch (NullPointerException e){
            Logger.e(Tag,"",e,false);
        }


        // Only the icon tint is set here; the checkbox value itself is saved by the preference
        // framework under this key.
        CheckBoxPreference showUpdateNotification = findPreference(Constants.UPDATE_NOTIFICATION);

        if (null != showUpdateNotification) showUpdateNotification.getIcon().setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen),
                PorterDuff.Mode.SRC_IN);

        CheckBoxPreference pref_auto_check_updates = findPreference("pref_auto_check_updates");

        if (null != pref_auto_check_updates) pref_auto_check_updates.getIcon().setColorFilter(
                ContextCompat.getColor(requireContext(), R.color.colorPrimaryGreen),
                PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

       // Enabled from the start and registered with this fragment as lifecycle owner, so it is
       // removed when the fragment is destroyed.
       OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */){

               @Override
               public void handleOnBackPressed() {
                   // Disabling itself before re-dispatching makes the dispatcher skip this
                   // callback and fall back to the next one or the activity's default handling;
                   // without it, the call would land back here.
                   setEnabled(false);
                   requireActivity().getOnBackPressedDispatcher().onBackPressed();
               }
           };
           requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);

       }

    @Override
    public void onResume(){
        super.onResume();
        Logger.i(Tag,"resume",false);
        // Restores the visible-screen flag each time the fragment returns to the front.
        editor.putBoolean("update_activity",true);
        editor.apply();
    }

    @Override
    public void onPause(){
        super.onPause();
        Logger.i(Tag,"pause",false);
        // Cleared whenever the fragment leaves the front, which also happens before it is
        // destroyed.
        editor.putBoolean("update_activity",false);
        editor.apply();
    }

}
