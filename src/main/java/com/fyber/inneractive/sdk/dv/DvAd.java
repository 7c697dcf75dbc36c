package com.fyber.inneractive.sdk.dv;

/** A loaded dv ad. */
public class DvAd {
}
