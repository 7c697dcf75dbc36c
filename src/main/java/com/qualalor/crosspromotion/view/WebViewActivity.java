/*
 * In-app browser that CrossPromotion.downloadApp opens for "web" items. It loads the address from
 * the "url" extra with JavaScript and the app cache on, and reports page progress through
 * ProgressChromeClient and its progress bar. Back and refresh buttons are wired to their own
 * listeners, and the refresh listener receives the WebView.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.ProgressChromeClient;
import android.support.ReloadClickListener;
import android.support.WebPageClient;
import android.support.WebViewCloseListener;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qualalor.crosspromotion.R;

public class WebViewActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cross_promotion_webview);

        WebView webView = (WebView) this.findViewById(R.id.webView);
        ProgressBar progressBar = (ProgressBar) this.findViewById(R.id.progressBar);
        webView.setWebChromeClient(new ProgressChromeClient(this, progressBar));

        WebSettings settings = webView.getSettings();
        // The app cache is placed under the app's cache directory, and the path is set before the
        // cache is enabled.
        String appCachePath = this.getCacheDir().getAbsolutePath();
        settings.setAppCachePath(appCachePath);
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);

        webView.setWebViewClient(new WebPageClient(this));

        Intent intent = this.getIntent();
        String url = intent.getStringExtra("url");
        // The "url" key matches the extra CrossPromotion.downloadApp puts for web items.
        webView.loadUrl(url);

        View backBtn = this.findViewById(R.id.btn_back);
        backBtn.setOnClickListener(new WebViewCloseListener(this));

        View refreshBtn = this.findViewById(R.id.btn_refresh);
        refreshBtn.setOnClickListener(new ReloadClickListener(this, webView));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and ignored: it neither steps back in the page history
        // nor finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
