package com.adListener;

/**
 * Listener for the ad configuration's constants, held by SDKConfig.
 */
public interface ConfigConstantListener {
}
