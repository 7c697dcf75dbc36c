/*
 * Mirrors a page's load progress onto a ProgressBar, showing the bar while loading and hiding it
 * once progress reaches 100.
 */
package android.support;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.qualalor.crosspromotion.view.WebViewActivity;

public class ProgressChromeClient extends WebChromeClient 
{
	public final ProgressBar progressBar;
	
	public ProgressChromeClient(WebViewActivity activity, ProgressBar progressBar) 
	{
		this.progressBar = progressBar;
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) 
	{
		this.progressBar.setProgress(newProgress);
		// Visibility is reset on every callback, so a new load started after completion shows the
		// bar again.
		if(newProgress >= 100) {
			progressBar.setVisibility(View.GONE);
		}
		else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

}
