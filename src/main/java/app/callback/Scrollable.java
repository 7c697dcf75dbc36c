package app.callback;

public interface Scrollable {
    float getOffset();
    void setOffset(float x, float y);
    boolean isAnimating();
    float getScale();
}
