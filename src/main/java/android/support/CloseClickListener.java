package android.support;

import android.app.Activity;
import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

/**
 * The close control of both screens: the cross-promotion view closes with its animation, and the
 * full-screen web page (WebActivity) is finished.
 */
public class CloseClickListener implements View.OnClickListener {
    public final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity instanceof CrossPromotionActivity) {
            ((CrossPromotionActivity) activity).close();
            return;
        }
		// Tapping the close control only finishes the hosting activity.
		activity.finish();
    }
}
