package android.support;

import android.view.View;
import android.widget.Toast;

import com.qualalor.crosspromotion.view.CrossPromotionActivity;

public class RequestFailureRunnable implements Runnable
{
  public final CrossPromotionActivity activity;

  public RequestFailureRunnable(CrossPromotionActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.progressView.setVisibility(View.GONE);
    Toast toast = Toast.makeText(activity.activity, "request data failure", Toast.LENGTH_SHORT);
    toast.show();
  }
}
