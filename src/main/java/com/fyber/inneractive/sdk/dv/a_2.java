package com.fyber.inneractive.sdk.dv;

import com.fyber.inneractive.sdk.flow.o;

/** Content of an ad served through Google Mobile Ads (dv). */
public class a_2 extends o {
}
