package android.support;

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
    activity.progressView.setVisibility(8);
    Toast toast = Toast.makeText(activity.activity, "request data failure", Toast.LENGTH_SHORT);
    toast.show();
  }
}
