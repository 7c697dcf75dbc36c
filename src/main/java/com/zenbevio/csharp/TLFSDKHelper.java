/*
 * Lazily creates one shared instance through a nested holder class on the first getInstance call.
 */
package com.zenbevio.csharp;

public class TLFSDKHelper
{
    private TLFSDKHelper(){}

    private static class SingletonHolder
    {
        private static final TLFSDKHelper sInstance = new TLFSDKHelper();
    }

    public static TLFSDKHelper getInstance()
    {
        return SingletonHolder.sInstance;
    }
}
