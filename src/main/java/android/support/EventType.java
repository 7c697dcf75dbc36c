package android.support;

public enum EventType {
	
	NONO, 
	HTTP_LOADING,  
	HTTP_SUCCESS,
	HTTP_FAILED; 
}
