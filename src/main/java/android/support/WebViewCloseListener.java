package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.WebViewActivity;

public class WebViewCloseListener implements View.OnClickListener {
    public final WebViewActivity activity;
    
    public WebViewCloseListener(WebViewActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
