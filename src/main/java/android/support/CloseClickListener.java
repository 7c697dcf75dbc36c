package android.support;

import android.view.View;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public class CloseClickListener implements View.OnClickListener {
    public final CrossPromotionActivity activity;

    public CloseClickListener(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.close();
    }
}
