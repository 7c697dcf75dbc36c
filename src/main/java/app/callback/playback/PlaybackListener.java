package app.callback.playback;

public interface PlaybackListener extends Playback {
}
