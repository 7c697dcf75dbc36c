package android.support;

public interface EventListener {
	
	public abstract void onEvent(Event event);
}
