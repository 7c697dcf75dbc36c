package android.support;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class EventManager {
	
	public static EventManager instance = null;
	
	public Map listeners = new HashMap();
	
	public static EventManager getInstance(){
		if(instance == null){
			instance = new EventManager();
		}
		return instance;
	}
	
	public void removeListener(String type, EventListener listener){
		if(!TextUtils.isEmpty(type) && listeners.containsKey(type)){
			ArrayList arrayList = (ArrayList) listeners.get(type);
			arrayList.remove(listener);
		}
	}
	
	public void dispatch(String type, Event event){	
		if(!TextUtils.isEmpty(type) && listeners.containsKey(type)){
			ArrayList arrayList = (ArrayList) listeners.get(type);
			Iterator iterator = arrayList.iterator();
			while(iterator.hasNext()){
				EventListener listener = (EventListener) iterator.next();
				listener.onEvent(event);
			}
		}
	}
}
