package com.moloco.sdk.adapter.bid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.moloco.sdk.publisher.AdFormatType;

import io.ktor.client.request.HttpRequestBuilder;

import org.junit.Test;

public class BidRequestSamplesTest {
    @Test
    public void testPlacementIdRequestBodySetsTheTestHeadersAndReturnsTheFormatsBody() {
        HttpRequestBuilder banner = new HttpRequestBuilder();
        // The headers go into the builder that is passed in; the return value is the body alone.
        String bannerBody = BidRequestSamples.INSTANCE.testPlacementIdRequestBody(banner, AdFormatType.BANNER);
        assertEquals("true", banner.getHeaders().get("X-Moloco-AdHoc-Test"));
        assertEquals("rTTVEM15tCC0xqJD", banner.getHeaders().get("X-Moloco-AdHoc-Test-Campaign"));
        assertEquals("NUeg93Q9Ydfvnyp7", banner.getHeaders().get("X-Moloco-AdHoc-Test-CreativeName"));
        assertTrue(bannerBody.contains("com.example.bannersampleapp"));
        // MREC gets the same body as BANNER.
        assertEquals(bannerBody, BidRequestSamples.INSTANCE.testPlacementIdRequestBody(new HttpRequestBuilder(), AdFormatType.MREC));

        HttpRequestBuilder rewarded = new HttpRequestBuilder();
        String rewardedBody = BidRequestSamples.INSTANCE.testPlacementIdRequestBody(rewarded, AdFormatType.REWARDED);
        assertEquals("Yi8uvevHyU7LOzI7", rewarded.getHeaders().get("X-Moloco-AdHoc-Test-CreativeName"));
        // A plain substring match, so the body must keep this exact spacing.
        assertTrue(rewardedBody.contains("\"rwdd\": 1"));
        assertTrue(BidRequestSamples.INSTANCE.testPlacementIdRequestBody(new HttpRequestBuilder(), AdFormatType.INTERSTITIAL)
                .contains("com.example.interstitialsampleapp"));
    }
}
