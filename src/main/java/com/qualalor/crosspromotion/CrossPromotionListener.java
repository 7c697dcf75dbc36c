package com.qualalor.crosspromotion;

/**
 * What the module reports to the game: the app list request ended (successfully, or with the
 * HTTP status code) and the player chose to quit on the exit screen.
 */
public interface CrossPromotionListener {
    /**
     * The other outcome of the same request is requestDataFailure.
     */
    void requestDataSuccess();

    void requestDataFailure(int statusCode);

    void didClickExit();
}
