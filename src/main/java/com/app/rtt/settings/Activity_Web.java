/*
 * Loads the given page in a WebView and turns the page's download requests into background copies
 * into the map folder. Each copy ends in a toast with either the saved path or an error.
 */
package com.app.rtt.settings;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.app.rtt.viewer.R;
import com.lib.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import static com.lib.customtools.CustomTools.ShowToast;

/**
 * Shows the page of the intent's data; a file that the page offers for download is saved in the
 * folder of the "map_folder" extra.
 */
public class Activity_Web extends AppCompatActivity {
    private final String Tag = this.getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String folder = getIntent().getStringExtra("map_folder");
        WebView webView = new WebView(this);
        // With a WebViewClient set, links open inside this view instead of being handed to another
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
                download(url, new File(folder, Uri.parse(url).getLastPathSegment())));
        setContentView(webView);
        webView.loadUrl(getIntent().getDataString());
    }

    private void download(String url, File file) {
        // Network reads may not run on the main thread, so each download gets its own thread.
        new Thread(() -> {
            boolean saved = false;
            try (InputStream input = new URL(url).openStream();
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8 * 1024];
                for (int read; (read = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, read);
                }
                saved = true;
            } catch (Exception e) {
                Logger.e(Tag, url, e, true);
            }
            // A final copy that the lambda can capture; the toast is posted back to the UI thread.
            boolean done = saved;
            runOnUiThread(() -> ShowToast(this, done ? getString(R.string.map_download_done, file.getAbsolutePath())
                    : getString(R.string.map_download_error)));
        }).start();
    }
}
