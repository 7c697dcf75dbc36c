package android.support;

import android.view.View;
import android.webkit.WebView;

import com.qualalor.crosspromotion.view.WebViewActivity;

public class ReloadClickListener implements View.OnClickListener {
    public final WebView webView;

    public ReloadClickListener(WebViewActivity activity, WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {
        webView.reload();
    }
}
