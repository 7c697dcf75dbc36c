package android.support;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualalor.crosspromotion.view.WebViewActivity;

/**
 * Keeps page links inside the activity's WebView and sends market links to the store app.
 */
public class WebPageClient extends WebViewClient 
{

	public final WebViewActivity activity;
	
	public WebPageClient(WebViewActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		// A market link goes to the store app, which the WebView cannot load; the page stays open
		// behind it. Any other link loads in this WebView, so the back and reload buttons keep
		// working on it.
		if(url.startsWith("market")) 
		{
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
			// Returning true tells the WebView the link is handled, so it does not try to load it.
			return true;
		}
		return false;
	}
}
