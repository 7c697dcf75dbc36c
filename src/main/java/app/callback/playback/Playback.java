package app.callback.playback;

public interface Playback {
    void start();
    void stop();
}
