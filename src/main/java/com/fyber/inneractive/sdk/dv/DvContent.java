package com.fyber.inneractive.sdk.dv;

import com.fyber.inneractive.sdk.flow.AdContent;

/** Content of an ad served through Google Mobile Ads (dv). */
public class DvContent extends AdContent {
}
