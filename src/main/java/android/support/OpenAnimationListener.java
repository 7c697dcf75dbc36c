package android.support;

import android.view.animation.Animation;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public class OpenAnimationListener implements Animation.AnimationListener {
    public final CrossPromotionActivity activity;

    public OpenAnimationListener(CrossPromotionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        CrossPromotionActivity.setOpen(activity, true);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
