package android.support;

public class HideViewRunnable implements Runnable
{
  public final HideAnimationListener listener;

  public HideViewRunnable(HideAnimationListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.activity.finish();
  }
}
