/*
 * Intercepts link navigation in a WebActivity's WebView. Links starting with "market" go to
 * whatever app handles ACTION_VIEW, and links starting with "close" just end the screen. Any other
 * link is left for the WebView to load.
 */
package android.support;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.qualalor.crosspromotion.view.WebActivity;

public class MarketUrlClient extends WebViewClient 
{

	public final WebActivity activity;
	
	public MarketUrlClient(WebActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) 
	{
		if(url.startsWith("market")) 
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No app-store app: the screen still closes.
			}
			activity.finish();
			return true;
		}
		else if(url.startsWith("close")) 
		{
			activity.finish();
			return true;
		}
		// Returning false lets the WebView load the URL itself.
		return false;
	}
}
