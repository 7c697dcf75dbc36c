/*
 * Sends strings to the game's Lua side through UnitySendMessage on SDKMessenger; callSDKMethod
 * first wraps a name and argument as a SDKManager call, e.g. SDKManager:logInfo([==[hi]==]).
 */
package com.zenbevio.csharp;

import com.unity3d.player.UnityPlayer;

/**
 * 调用 lua 函数
 */
public class LuaHelper {

    public static void callLuaMsg(String msg) {
        UnityPlayer.UnitySendMessage("SDKMessenger", "CallLuaMsg", msg);
    }

    public static void callSDKMethod(String methodName, String methodParams) {
        String luaMsg = String.format("SDKManager:%s([==[%s]==])", methodName, methodParams);
        callLuaMsg(luaMsg);
    }

    /**
     * 打印日志
     */
    public static void logInfo(String message) {
        callSDKMethod("logInfo", message);
    }

}
