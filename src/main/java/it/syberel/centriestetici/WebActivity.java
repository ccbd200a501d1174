/*
 * Shows the page given by the "newUrl" extra in a fullscreen WebView, with an optional button that
 * hands the same URL to another app through ACTION_VIEW. A Loading toast stays up until a page
 * finishes or a key is pressed. Pages whose URL contains "gazzettaufficiale" get extra viewport
 * settings and, after each load, a script that is fetched once and cached in pageScript. The
 * WebView state is saved into and restored from the activity bundle, so the URL is only loaded on
 * a fresh start, and the back key walks the page history before leaving.
 */
package it.syberel.centriestetici;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.detail.App;

import it.syberel.lartedelbarbiere.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Random;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends AppCompatActivity {

    /**
     * Stays null until the first matching page finishes; after that it is reused for every later
     * matching page without another download.
     */
    public StringBuilder pageScript = null;

    public Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.web_activity);

        final String url = getIntent().getStringExtra("newUrl");
        final boolean browsable = getIntent().getBooleanExtra("browsable", false);

        final WebView webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);

        ImageButton browsableButton = findViewById(R.id.browsable_button);
        browsableButton.setVisibility(browsable ? View.VISIBLE : View.GONE);
        if (browsable) {
            browsableButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Uri uri = Uri.parse(url);
                    Intent click = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(click);
                }
            });
        }

        toast = Toast.makeText(this, getString(R.string.Loading), Toast.LENGTH_SHORT);
        toast.show();

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (toast != null) toast.cancel();
                // URLs carrying "referrer=Safari" are left without the script.
                if (url.contains("gazzettaufficiale") && !url.contains("referrer=Safari")) {
                    // the script is downloaded once and injected into every matching page
                    if (pageScript == null) {
                        // Tablets get one script file and other devices another. The random query
                        // value, from 1 to 10000, makes each download URL differ, so a cached copy
                        // is unlikely to be served.
                        String fileName = "https://scripts.example/apps/gazzettaufficiale/gazzettaufficiale/js/" +
                                (getResources().getBoolean(R.bool.isTablet) ? "gazzetta03" : "gazzetta04") + ".js" +
                                "?version=" + (new Random().nextInt(10000) + 1);
                        // The builder is assigned before the download, so if reading fails it
                        // keeps whatever lines arrived, possibly none, and no second attempt is
                        // made. The trimmed lines are joined without line breaks.
                        pageScript = new StringBuilder();
                        try {
                            URL fileURL = new URL(fileName);
                            BufferedReader reader = new BufferedReader(new InputStreamReader(fileURL.openStream()));
                            String buffer;
                            while ((buffer = reader.readLine()) != null)
                                pageScript.append(buffer.trim());
                            reader.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The result callback ignores the value the script returns.
                    webview.evaluateJavascript(pageScript.toString(),
                            result -> {
                            });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link navigation inside this WebView rather than
                // passing it elsewhere.
                return false;
            }
        });
        webview.getSettings().setLoadsImagesAutomatically(true);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (url.contains("gazzettaufficiale")) {
            webview.getSettings().setLoadWithOverviewMode(true);
            webview.getSettings().setUseWideViewPort(true);
            webview.getSettings().setBuiltInZoomControls(true);
        }
        webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // On recreation the page is not reloaded here; onRestoreInstanceState puts back the saved
        // WebView state instead.
        if (savedInstanceState == null) {
            // PDF links, and "/file.html" pages when the configured app name matches, are opened
            // through the Google Docs viewer with the original URL appended as its url parameter.
            if ((url.contains(".pdf") || (url.endsWith("/file.html")
                    && App.appConfig.appName.equals("piscinadellerose"))))
                webview.loadUrl("http://docs.google.com/gview?embedded=true&url=" + url);
            else webview.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (toast != null) toast.cancel();
        // Any key cancels the toast. Back goes to the previous WebView page when there is one, and
        // otherwise falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            WebView webview = findViewById(R.id.webview);
            if (webview.canGoBack()) {
                webview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        ((WebView) findViewById(R.id.webview)).restoreState(state);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        ((WebView) findViewById(R.id.webview)).saveState(state);
    }
}
