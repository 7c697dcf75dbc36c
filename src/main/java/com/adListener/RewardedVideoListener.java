package com.adListener;

/**
 * Listener for rewarded video ads, held by SDKConfig.
 */
public interface RewardedVideoListener {
}
