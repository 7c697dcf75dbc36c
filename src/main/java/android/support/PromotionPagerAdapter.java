package android.support;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public class PromotionPagerAdapter extends PagerAdapter {

    public final CrossPromotionActivity activity;
    
    public PromotionPagerAdapter(CrossPromotionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return activity.pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(((PromotionPage) activity.pages.get(position)).rootView, 0);
        return ((PromotionPage) activity.pages.get(position)).rootView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
