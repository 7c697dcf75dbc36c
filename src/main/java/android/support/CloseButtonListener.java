package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public class CloseButtonListener implements View.OnClickListener {
    public final CrossPromotionActivity activity;

    public CloseButtonListener(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
