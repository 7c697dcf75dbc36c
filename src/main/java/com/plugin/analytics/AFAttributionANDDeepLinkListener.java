/*
 * Callbacks for attribution and install-conversion results, where each success callback is paired
 * with a failure callback that carries an error message.
 */
package com.plugin.analytics;

import java.util.Map;

public interface AFAttributionANDDeepLinkListener
{
    /**
     * 打开应用时的归因回调
     */
    void onAppOpenAttribution(Map<String,String> branchAttributionData);

    /**
     * 归因失败时的报错信息
     * @param errorMsg 信息
     */
    void onAttributionFailure(String errorMsg);

    /**
     * 返回的安装信息
     */
    void onConversionDataSuccess(String conversionStatus, String conversionDetail, Map<String, Object> conversionData);

    /**
     * 获取安装信息失败时的报错信息
     * @param errorMsg 信息
     */
    void onConversionDataFail(String errorMsg);
}
