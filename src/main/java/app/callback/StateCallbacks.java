package app.callback;

public interface StateCallbacks {
    void onLoad();
    void onProgress(int percentage);
    void onReady();
    void onError();
    void onClose();
}
