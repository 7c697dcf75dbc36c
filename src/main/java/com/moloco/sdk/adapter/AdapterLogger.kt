package com.moloco.sdk.adapter

/**
 * What an adapter logs under: its log tag, and whether this is a debug build (then every adapter line
 * is logged).
 */
class AdapterLogger(
    val TAG: String,
    val isDebugBuild: Boolean
)
