package android.support;

import android.view.View;
import android.view.animation.Animation;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public class HideAnimationListener implements Animation.AnimationListener {
    public final CrossPromotionActivity activity;
    public final View view;

    public HideAnimationListener(CrossPromotionActivity activity, View view) {
        this.activity = activity;

        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.INVISIBLE);
        view.post(new HideViewRunnable(this));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
