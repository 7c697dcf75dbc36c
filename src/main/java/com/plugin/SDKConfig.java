/*
 * Holds the SDK's startup settings, built through the nested SDKConfigBuilder because the
 * constructor is private. The builder creates one SDKConfig up front, and each setter writes
 * straight into it and returns the builder for chaining. build() hands back that same object, so
 * setter calls made after build() still change the returned config. The getters return the stored
 * values as they are; getTags gives the live list.
 */
package com.plugin;

import android.text.TextUtils;

import com.adListener.ConfigConstantListener;
import com.adListener.RewardedVideoListener;
import com.facebook.internal.k;

import java.util.ArrayList;

public class SDKConfig {

	private RewardedVideoListener rewardedVideoListener;
	/**
	 * All five flags start false, and each can only be switched on by its builder method; no
	 * builder method switches one back off.
	 */
	private boolean closeBanner, testServer, testMode, fixBannerWidth, adaptiveBanner;
	/**
	 * These stay empty strings until setTestDevice replaces them, which also turns testMode on.
	 */
	private String testDeviceId = "", testDeviceKey = "";
	private ArrayList<String> tags = new ArrayList<String>();/*广告tag*/
	private ConfigConstantListener configConstantListener;
	private k debugConfigListener;
	private LOGLEVEL logLevel;

	private SDKConfig() {
	}

	public enum LOGLEVEL {

		/**
		 * The values rise with severity, and NONE sits well above ERROR at 10.
		 */
		VERBOSE(1), DEBUG(2), INFO(3), WARNING(4), ERROR(5), NONE(10);

		private int value = 0;

		private LOGLEVEL(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	public final static class SDKConfigBuilder {

		private SDKConfig config;

		public SDKConfigBuilder() {
			config = new SDKConfig();
			// Without a setLogLevel call the config carries NONE rather than a null level.
			config.logLevel = LOGLEVEL.NONE;
		}

		public SDKConfig build() {
			return config;
		}

		public SDKConfigBuilder setLogLevel(LOGLEVEL loglevel) {
			config.logLevel = loglevel;
			return this;
		}

		public SDKConfigBuilder setCloseBanner() {
			config.closeBanner = true;
			return this;
		}

		/**
		 * A null or empty list is ignored. Null or empty entries are skipped, and the rest are
		 * lowercased (default locale) and appended, so ["Ad", "", null] adds just "ad". Repeated
		 * calls add to the same list, and duplicates are kept.
		 */
		public SDKConfigBuilder setTags(ArrayList<String> tags) {
			if (tags == null || tags.size() == 0)
				return this;
			int size = tags.size();
			for (int i = 0; i < size; i++) {
				if (TextUtils.isEmpty(tags.get(i)))
					continue;
				config.tags.add(tags.get(i).toLowerCase());
			}
			return this;
		}

		public SDKConfigBuilder useTestServer() {
			config.testServer = true;
			return this;
		}

		public SDKConfigBuilder useAdaptiveBanner() {
			config.adaptiveBanner = true;
			return this;
		}

		public SDKConfigBuilder fixBannerWidth() {
			config.fixBannerWidth = true;
			return this;
		}

		/**
		 * No null check is done on either argument.
		 */
		public SDKConfigBuilder setTestDevice(String deviceid, String key) {
			config.testDeviceId = deviceid;
			config.testDeviceKey = key;
			config.testMode = true;
			return this;
		}

		public SDKConfigBuilder setConfigConstantListener(ConfigConstantListener configConstantListener) {
			config.configConstantListener = configConstantListener;
			return this;
		}

		public SDKConfigBuilder setDebugConfigConstantListener(
				k debugConfigListener) {
			config.debugConfigListener = debugConfigListener;
			return this;
		}

		public SDKConfigBuilder setRewardedAdListener(RewardedVideoListener rewardedVideoListener) {
			config.rewardedVideoListener = rewardedVideoListener;
			return this;
		}
	}

	public String getTestDeviceKey() {
		return testDeviceKey;
	}

	public LOGLEVEL getLogLevel() {
		return logLevel;
	}

	public ArrayList<String> getTags() {
		return tags;
	}

	public boolean getTestMode() {
		return testMode;
	}

	public boolean getTestServer() {
		return testServer;
	}

	public boolean getFixBannerWidth() {
		return fixBannerWidth;
	}

	public boolean getAdaptiveBanner() {
		return adaptiveBanner;
	}

	public boolean getCloseBanner() {
		return closeBanner;
	}

	public String getTestDeviceId() {
		return testDeviceId;
	}

	public ConfigConstantListener getConfigConstantListener() {
		return configConstantListener;
	}

	public k getDebugConfigListener() {
		return debugConfigListener;
	}
	
	public RewardedVideoListener getRewardedVideoListener() {
		return rewardedVideoListener;
	}
}
