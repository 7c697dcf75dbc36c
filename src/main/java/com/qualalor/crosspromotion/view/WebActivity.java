/*
 * Full-screen activity that renders the "URL" extra in a JavaScript-enabled WebView, with
 * MarketUrlClient as its page client and a close button wired to CloseClickListener.
 */
package com.qualalor.crosspromotion.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.CloseClickListener;
import android.support.MarketUrlClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.qualalor.crosspromotion.R;

public class WebActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Immersive full-screen system UI flags
        getWindow().getDecorView().setSystemUiVisibility(5894);
        setContentView(R.layout.cross_promotion_full_webview);

        this.webView = (WebView)this.findViewById(R.id.webView);
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAppCacheEnabled(true);
        this.webView.setWebViewClient(new MarketUrlClient(this));

        Intent intent = this.getIntent();
        String url = intent.getStringExtra("URL");
        // loadData treats the extra as HTML content in utf-8, not as an address to fetch. Its key
        // is "URL", unlike the "url" key WebViewActivity reads.
        this.webView.loadData(url, "text/html", "utf-8");

        this.findViewById(R.id.btn_close).setOnClickListener(new CloseClickListener(this));
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus) {
            // Reapplies the onCreate flags each time the window regains focus.
            getWindow().getDecorView().setSystemUiVisibility(5894);
        }
    }
}
