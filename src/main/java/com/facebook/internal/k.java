package com.facebook.internal;

/**
 * A callback with no result: the policy dialog, the consent update and the debug config call a()
 * once when they are done.
 */
public interface k {
    /**
     * Takes no arguments; the caller learns only that the step ended.
     */
    void a();
}
