package android.support;

public class Event {
	
	public EventType type = EventType.NONO;

	public Event(EventType type){
		this.type = type;
	}
	
}
