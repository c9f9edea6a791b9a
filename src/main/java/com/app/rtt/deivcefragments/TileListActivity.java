/*
 * Keeps the on-screen list in step with the stored array. onCreate parses the preference once into
 * tiles. Every add or remove changes tiles and then calls save, which writes the whole array back
 * and calls show to rebuild rows. Because rows is rebuilt in array order, a list position is
 * always the array index, which the remove dialog relies on.
 */
package com.app.rtt.deivcefragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.app.rtt.viewer.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import static com.lib.customtools.CustomTools.ShowToast;

/**
 * The user's own tile sources, a name and a URL template each, kept in the default preferences
 * under "user_tiles" as a JSON array. A source is added from the two fields and removed by
 * tapping it.
 */
public class TileListActivity extends AppCompatActivity {
    public static final String USER_TILES = "user_tiles";

    private SharedPreferences preferences;
    private JSONArray tiles;
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tile_list);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            // Unreadable stored JSON starts an empty list, and the bad value is overwritten on the
            // next save.
            tiles = new JSONArray(preferences.getString(USER_TILES, "[]"));
        } catch (JSONException e) {
            tiles = new JSONArray();
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ListView list = findViewById(R.id.tile_list);
        list.setAdapter(adapter);
        // The name in the question is read when the dialog opens; the entry is removed only on the
        // positive button, and No leaves everything unchanged.
        list.setOnItemClickListener((parent, view, position, id) -> new MaterialAlertDialogBuilder(this)
                .setMessage(getString(R.string.tile_remove, tiles.optJSONObject(position).optString("name")))
                .setPositiveButton(R.string.yes, (dialog, which) -> {
                    tiles.remove(position);
                    save();
                })
                .setNegativeButton(R.string.no, null)
                .show());

        EditText name = findViewById(R.id.tile_name);
        EditText url = findViewById(R.id.tile_url);
        findViewById(R.id.tile_add).setOnClickListener(v -> {
            String tileName = name.getText().toString().trim();
            String tileUrl = url.getText().toString().trim();
            // Both fields are trimmed first, so a field of only spaces counts as empty; a repeated
            // name is accepted and stored as a separate entry.
            if (tileName.isEmpty() || tileUrl.isEmpty()) {
                ShowToast(this, getString(R.string.tile_empty_error));
                return;
            }
            try {
                tiles.put(new JSONObject().put("name", tileName).put("url", tileUrl));
            } catch (JSONException e) {
                return;
            }
            // The fields are cleared only after the entry is in the array, so a failed put leaves
            // the typed text in place.
            name.setText("");
            url.setText("");
            save();
        });
        show();
    }

    private void save() {
        // apply writes asynchronously, so the in-memory tiles array remains what the list is built
        // from.
        preferences.edit().putString(USER_TILES, tiles.toString()).apply();
        show();
    }

    private void show() {
        rows.clear();
        for (int i = 0; i < tiles.length(); i++) {
            JSONObject tile = tiles.optJSONObject(i);
            // Each row is two lines, the name above the URL template.
            rows.add(tile.optString("name") + "\n" + tile.optString("url"));
        }
        adapter.notifyDataSetChanged();
    }
}
