package android.support;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualalor.crosspromotion.CrossPromotion;
import com.qualalor.crosspromotion.R;
import com.qualalor.crosspromotion.view.CrossPromotionActivity;

import java.util.ArrayList;

public class PromotionLoader implements Runnable
{
  public final CrossPromotionActivity activity;
  public final Activity context;

  public PromotionLoader(CrossPromotionActivity activity, Activity context) {
    this.activity = activity;
    this.context = context;
  }

  @Override
  public void run()
  {
    //先清除再加载
    if (activity.viewPager != null)
    {
      activity.viewPager.removeAllViews();
      activity.pages.clear();
    }
    ArrayList appInfoList = CrossPromotion.getInstance().getAppInfoList();
    int count = 0;
    if (appInfoList == null) {
      boolean isNetworkAvailable = false;
      ConnectivityManager cm = (ConnectivityManager)context.getSystemService("connectivity");
      if (cm != null) {
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
          if (info.isAvailable()) {
            isNetworkAvailable = true;
          }
        }
      }
      if (isNetworkAvailable)
        activity.progressView.setVisibility(View.VISIBLE);
      else
        activity.progressView.setVisibility(View.GONE);
    }
    else {
      activity.progressView.setVisibility(View.GONE);

      count = appInfoList.size();
    }
    int pages = (count - 1) / 9 + 1;
    if (count == 0) {
      pages = 0;
    }

    for (int i = 0; i < pages; i++) {
      //宫格切换页
      activity.pages.add(new PromotionPage(context, i, appInfoList));
    }

    activity.currentPoint = null;
    if (activity.pointContainer != null)
    {
      activity.pointContainer.removeAllViews();

      DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
      float density = metrics.density;
      Bitmap pointImage = BitmapFactory.decodeResource(context.getResources(), R.drawable.cross_promotion_point_void);
      for (int i = 0; i < activity.pages.size(); i++) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pointImage.getWidth(), pointImage.getHeight());
        layoutParams.rightMargin = (int)(5.0F * density);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.cross_promotion_point_void);
        activity.pointContainer.addView(imageView);
        if (i == 0) {
          activity.currentPoint = imageView;
          imageView.setBackgroundResource(R.drawable.cross_promotion_point_real);
        }
      }
      pointImage.recycle();
    }
    try
    {
      activity.viewPager.getAdapter().notifyDataSetChanged();
    }
    catch (Exception e)
    {
    }
  }
}
