package android.support;

import android.view.View;

import com.qualalor.crosspromotion.CrossPromotion;
import com.qualalor.crosspromotion.CrossPromotionListener;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public class ExitClickListener implements View.OnClickListener {
    public final CrossPromotionActivity activity;

    public ExitClickListener(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EventManager.getInstance().removeListener("HTTP_GET_APPINFO_END", activity);
        activity.finish();
        CrossPromotion instance = CrossPromotion.getInstance();
        CrossPromotionListener listener = instance.getListener();
        if (listener != null){
            listener.didClickExit();
        }
    }
}
