package android.support;

import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.qualalor.crosspromotion.R;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public class PageChangeListener implements ViewPager.OnPageChangeListener {
    public final CrossPromotionActivity activity;

    public PageChangeListener(CrossPromotionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onPageSelected(int position) {
        if (activity.currentPoint != null) {
            activity.currentPoint.setBackgroundResource(R.drawable.cross_promotion_point_void);
        }
        
        ImageView imageView = ((ImageView) activity.pointContainer.getChildAt(position));
        imageView.setBackgroundResource(R.drawable.cross_promotion_point_real);
        activity.currentPoint = imageView;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    
    }
    
}
