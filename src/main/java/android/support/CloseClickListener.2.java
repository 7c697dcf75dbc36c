package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.WebActivity;

public class CloseClickListener implements View.OnClickListener 
{
	public final WebActivity activity;
	
	public CloseClickListener(WebActivity activity) 
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Tapping the close control only finishes the hosting activity.
		activity.finish();

	}

}
