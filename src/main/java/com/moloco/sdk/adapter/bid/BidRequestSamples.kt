/*
 * Supplies canned OpenRTB-style JSON bid requests and matching test headers for each AdFormatType.
 * A caller holding a Ktor HttpRequestBuilder calls testPlacementIdRequestBody with a format. That
 * call first appends fixed trace and ad-hoc test headers to the builder, then returns the JSON
 * body for the same format as a string. Headers and body come from two separate when blocks keyed
 * on that one format, so the creative named in the headers matches the body's impression only
 * while both blocks group the formats alike. Nothing is sent here: the caller owns the URL, the
 * send and attaching the body, and no mutable state is kept.
 */
package com.moloco.sdk.adapter.bid

import com.moloco.sdk.publisher.AdFormatType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers

/**
 * Singleton of immutable strings and stateless helpers, marked internal so only this module sees
 * it. Its only non-private members are the URL constant and the request-body extension; everything
 * else, including the three sample properties, is private. The private vals are assigned once,
 * when the object is first initialised, and are only read after that.
 */
internal object BidRequestSamples {

    /**
     * Raw triple-quoted JSON describing one banner impression: imp id "1", a 320x50 banner whose
     * single format entry repeats that size, pos 1, bidfloor 0.0001 in USD, instl 0 and rwdd 0,
     * with no video block. Because the literal is raw, backslash escapes are not processed, and a
     * dollar sign before a name or brace would be read as a Kotlin string template, so such a
     * character has to be written as ${'$'} if it is ever needed. No trimIndent is applied, so the
     * leading spaces stay in the text; JSON ignores that whitespace.
     */
    private val bannerBidRequest = """{
    "app": {
      "bundle": "com.example.bannersampleapp",
      "cat": [
        "IAB9-30"
      ],
      "content": {},
      "ext": {
        "orientation_lock": "portrait"
      },
      "id": "0b3fa52f0cd3d1d91b8a1b031044d492",
      "name": "Sample Banner App",
      "publisher": {
        "ext": {
          "installed_sdk": {
            "id": "APPLOVIN_EXCHANGE",
            "sdk_version": {
              "major": 11,
              "micro": 4,
              "minor": 4
            }
          }
        },
        "id": "7e688be8045f4e96d942f87791c77a9e",
        "name": "Sample Publisher A"
      },
      "storeurl": "https://play.google.com/store/apps/details?id=com.example.bannersampleapp",
      "ver": "2.1.6"
    },
    "at": 1,
    "badv": [
      "advertiser01.example"
    ],
    "bcat": [
      "IAB26-4",
      "IAB26-2",
      "IAB25-6",
      "IAB25-5",
      "IAB25-4",
      "IAB25-3",
      "IAB25-1",
      "IAB25-7",
      "IAB8-18",
      "IAB26-3",
      "IAB26-1",
      "IAB8-5",
      "IAB25-2",
      "IAB11-4"
    ],
    "device": {
      "carrier": "att",
      "connectiontype": 6,
      "devicetype": 4,
      "dnt": 0,
      "ext": {},
      "geo": {
        "country": "USA",
        "ext": {
          "isp": "AT&T Wireless",
          "org": "AT&T Wireless"
        },
        "ipservice": 3,
        "lat": 38.5774,
        "lon": -90.6709,
        "long": -90.6709,
        "region": "mo",
        "type": 2
      },
      "h": 2400,
      "hwv": "t2q",
      "ifa": "6fa218bc-ef7c-4dc7-b584-2d3e5cc111f0",
      "ip": "203.0.113.10",
      "js": 1,
      "language": "en",
      "lmt": 0,
      "make": "samsung",
      "model": "SM-G996U",
      "os": "Android",
      "osv": "12.0.0",
      "ppi": 420,
      "pxratio": 2.625,
      "ua": "Mozilla/5.0 (Linux; Android 12; SM-G996U Build/SP1A.210812.016; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/107.0.5304.105 Mobile Safari/537.36",
      "w": 1080
    },
    "id": "40a072be40167e9d881c6745e7b712920987a5b8",
    "imp": [
      {
        "banner": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17
          ],
          "btype": [
            1,
            4
          ],
          "format": [
            {
              "h": 50,
              "w": 320
            }
          ],
          "h": 50,
          "id": "1",
          "pos": 1,
          "w": 320
        },
        "bidfloor": 0.0001,
        "bidfloorcur": "USD",
        "displaymanager": "applovin",
        "displaymanagerver": "11.4.4",
        "exp": 14400,
        "ext": {},
        "id": "1",
        "instl": 0,
        "metric": [
          {
            "type": "session_depth_rewarded",
            "value": 12,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_full",
            "value": 97,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_banner",
            "value": 4308,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_medium_rectangle",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_native",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth",
            "value": 4417,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_duration",
            "value": 1205,
            "vendor": "EXCHANGE"
          }
        ],
        "rwdd": 0,
        "secure": 1,
        "tagid": "fef0aa4e24de7b3d:"
      }
    ],
    "regs": {
      "ext": {
        "ccpa": 0,
        "gdpr": 0,
        "us_privacy": "1---"
      }
    },
    "source": {
      "ext": {
        "omidpn": "applovin",
        "omidpv": "1.3.30-Applovin",
        "schain": {
          "complete": 1,
          "nodes": [
            {
              "asi": "applovin.com",
              "hp": 1,
              "rid": "40a072be40167e9d881c6745e7b712920987a5b8",
              "sid": "7e688be8045f4e96d942f87791c77a9e"
            }
          ],
          "ver": "1.0"
        }
      }
    },
    "tmax": 1000,
    "user": {
      "ext": {
        "gdpr": 0
      },
      "id": "ef0ea140-8605-41f4-b0bc-5b6e31ce2ef8"
    }
  }"""

    /**
     * Raw JSON for an interstitial-style request. Its single impression carries both a 640x960
     * banner at pos 7 and a 320x480 video block with minduration 5, maxduration 60, skipafter 5,
     * four video mime types and six protocol values, plus instl 1, rwdd 0 and a 0.01 USD floor.
     * Its regs block is the only one of the three samples with ccpa 1 and us_privacy "1YN-"; the
     * other two carry ccpa 0 and "1---". The badv array holds thirty entries, and some domains
     * appear both bare and with a www prefix, such as advertiser21.example.
     */
    private val interstitialBidRequest = """{
    "app": {
      "bundle": "com.example.interstitialsampleapp",
      "cat": [
        "IAB9-30"
      ],
      "content": {},
      "ext": {
        "orientation_lock": "portrait"
      },
      "id": "f46537f51ed6ae9dcbc96ebb6f4360bc",
      "name": "Sample Interstitial App",
      "publisher": {
        "ext": {
          "installed_sdk": {
            "id": "APPLOVIN_EXCHANGE",
            "sdk_version": {
              "major": 11,
              "micro": 4,
              "minor": 4
            }
          }
        },
        "id": "842af0f98ced43638c9bfa1e8293f364",
        "name": "Sample Publisher B"
      },
      "storeurl": "https://play.google.com/store/apps/details?id=com.example.interstitialsampleapp",
      "ver": "1.8.1"
    },
    "at": 1,
    "badv": [
      "facebook.com",
      "advertiser02.example",
      "advertiser03.example",
      "advertiser04.example",
      "advertiser05.example",
      "advertiser06.example",
      "advertiser07.example",
      "advertiser08.example",
      "advertiser09.example",
      "advertiser10.example",
      "applvn.com",
      "advertiser11.example",
      "advertiser12.example",
      "advertiser13.example",
      "www.advertiser14.example",
      "www.advertiser15.example",
      "advertiser16.example",
      "advertiser17.example",
      "www.advertiser18.example",
      "www.advertiser19.example",
      "advertiser20.example",
      "advertiser21.example",
      "www.advertiser21.example",
      "www.advertiser22.example",
      "www.advertiser23.example",
      "advertiser24.example",
      "www.advertiser24.example",
      "www.advertiser25.example",
      "advertiser26.example",
      "advertiser27.example"
    ],
    "bcat": [
      "IAB26-4",
      "IAB26-2",
      "IAB25-6",
      "IAB25-5",
      "IAB25-4",
      "IAB25-3",
      "IAB25-1",
      "IAB25-7",
      "IAB8-18",
      "IAB26-3",
      "IAB26-1",
      "IAB8-5",
      "IAB25-2",
      "IAB11-4"
    ],
    "device": {
      "carrier": "home",
      "connectiontype": 2,
      "devicetype": 4,
      "dnt": 0,
      "ext": {},
      "geo": {
        "city": "Ridgecrest",
        "country": "USA",
        "dma": "803",
        "ext": {
          "isp": "Indian-wells",
          "org": "Indian-wells"
        },
        "ipservice": 3,
        "lat": 35.6208,
        "lon": -117.6732,
        "long": -117.6732,
        "metro": "803",
        "region": "ca",
        "type": 2,
        "zip": "93555"
      },
      "h": 1520,
      "hwv": "ocean",
      "ifa": "94866441-7ce3-4719-a619-9f55c0835a7c",
      "ip": "203.0.113.20",
      "js": 1,
      "language": "en",
      "lmt": 0,
      "make": "motorola",
      "model": "moto g(7) power",
      "os": "Android",
      "osv": "10.0.0",
      "ppi": 320,
      "pxratio": 2,
      "ua": "Mozilla/5.0 (Linux; Android 10; moto g(7) power Build/QPOS30.52-29-12; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/107.0.5304.105 Mobile Safari/537.36",
      "w": 720
    },
    "id": "9c1c929c2dd7c09455cdab98072eef78f12f4fcf",
    "imp": [
      {
        "banner": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17
          ],
          "btype": [
            1,
            4
          ],
          "format": [
            {
              "h": 960,
              "w": 640
            }
          ],
          "h": 960,
          "id": "1",
          "pos": 7,
          "w": 640
        },
        "bidfloor": 0.01,
        "bidfloorcur": "USD",
        "displaymanager": "applovin",
        "displaymanagerver": "11.4.4",
        "exp": 14400,
        "ext": {},
        "id": "1",
        "instl": 1,
        "metric": [
          {
            "type": "session_depth_rewarded",
            "value": 4,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_full",
            "value": 18,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_banner",
            "value": 126,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_medium_rectangle",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_native",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth",
            "value": 148,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_duration",
            "value": 133,
            "vendor": "EXCHANGE"
          }
        ],
        "rwdd": 0,
        "secure": 1,
        "tagid": "9932adf82ab2d4b6:",
        "video": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17
          ],
          "companiontype": [
            1,
            2,
            3
          ],
          "h": 480,
          "linearity": 1,
          "maxduration": 60,
          "mimes": [
            "video/mp4",
            "video/3gpp",
            "video/3gpp2",
            "video/x-m4v"
          ],
          "minduration": 5,
          "placement": 5,
          "playbackmethod": [
            1
          ],
          "pos": 7,
          "protocols": [
            2,
            3,
            4,
            5,
            6,
            7
          ],
          "skipafter": 5,
          "skipmin": 0,
          "startdelay": 0,
          "w": 320
        }
      }
    ],
    "regs": {
      "ext": {
        "ccpa": 1,
        "gdpr": 0,
        "us_privacy": "1YN-"
      }
    },
    "source": {
      "ext": {
        "omidpn": "applovin",
        "omidpv": "1.3.30-Applovin",
        "schain": {
          "complete": 1,
          "nodes": [
            {
              "asi": "applovin.com",
              "hp": 1,
              "rid": "9c1c929c2dd7c09455cdab98072eef78f12f4fcf",
              "sid": "842af0f98ced43638c9bfa1e8293f364"
            }
          ],
          "ver": "1.0"
        }
      }
    },
    "tmax": 1000,
    "user": {
      "ext": {
        "gdpr": 0
      },
      "id": "62dd4979-f1e8-4e8c-a988-c89bc64d6e0c"
    }
  }"""

    /**
     * Raw JSON for a rewarded-style request: a 320x480 banner and a 320x480 video, each tagged as
     * rewarded through its ext object (bannertype and videotype), with instl 1 and rwdd 1.
     * Compared with the interstitial sample, the video maxduration drops from 60 to 30, the
     * protocols shrink to 2, 3 and 7, and the video battr list gains 16 after 17, giving it eight
     * entries against the banner's seven. The publisher sdk_version is major 11, minor 5, micro 3,
     * which lines up with displaymanagerver "11.5.3"; the other samples pair 11/4/4 with "11.4.4".
     */
    private val rewardedBidRequest = """{
    "app": {
      "bundle": "com.example.rewardedsampleapp",
      "cat": [
        "IAB9-30"
      ],
      "content": {},
      "ext": {
        "orientation_lock": "portrait"
      },
      "id": "de0ec9c21f4e934b9040c5cff3dc67ed",
      "name": "Sample Rewarded App",
      "publisher": {
        "ext": {
          "installed_sdk": {
            "id": "APPLOVIN_EXCHANGE",
            "sdk_version": {
              "major": 11,
              "micro": 3,
              "minor": 5
            }
          }
        },
        "id": "7ab7d87e0c87cde6d64140beba796363",
        "name": "Sample Publisher C"
      },
      "storeurl": "https://play.google.com/store/apps/details?id=com.example.rewardedsampleapp",
      "ver": "3.8.7"
    },
    "at": 1,
    "badv": [
      "advertiser28.example",
      "advertiser29.example",
      "advertiser30.example",
      "advertiser31.example",
      "advertiser32.example",
      "advertiser03.example",
      "advertiser09.example",
      "advertiser02.example",
      "advertiser05.example",
      "advertiser33.example",
      "advertiser34.example",
      "advertiser35.example",
      "advertiser36.example",
      "advertiser37.example",
      "advertiser38.example",
      "advertiser39.example",
      "advertiser40.example",
      "advertiser06.example",
      "advertiser41.example",
      "advertiser42.example",
      "advertiser43.example",
      "advertiser44.example",
      "advertiser45.example",
      "advertiser08.example",
      "advertiser46.example",
      "advertiser47.example",
      "advertiser48.example",
      "advertiser49.example",
      "https://advertiser50.example/?_locale=en",
      "https://advertiser51.example/"
    ],
    "bcat": [
      "IAB26-4",
      "IAB26-2",
      "IAB25-6",
      "IAB25-5",
      "IAB25-4",
      "IAB25-3",
      "IAB25-1",
      "IAB25-7",
      "IAB8-18",
      "IAB26-3",
      "IAB26-1",
      "IAB8-5",
      "IAB25-2",
      "IAB11-4"
    ],
    "device": {
      "carrier": "tmobile",
      "connectiontype": 2,
      "devicetype": 4,
      "dnt": 0,
      "ext": {},
      "geo": {
        "city": "San Antonio",
        "country": "USA",
        "dma": "641",
        "ext": {
          "isp": "T-Mobile USA",
          "org": "T-Mobile USA"
        },
        "ipservice": 3,
        "lat": 29.4963,
        "lon": -98.4004,
        "long": -98.4004,
        "metro": "641",
        "region": "tx",
        "type": 2,
        "zip": "78218"
      },
      "h": 1755,
      "hwv": "r9q",
      "ifa": "40f53912-86bd-43e6-bde5-d05f0972ba78",
      "ip": "203.0.113.30",
      "js": 1,
      "language": "en",
      "lmt": 0,
      "make": "samsung",
      "model": "SM-G990U",
      "os": "Android",
      "osv": "12.0.0",
      "ppi": 360,
      "pxratio": 2.25,
      "ua": "Mozilla/5.0 (Linux; Android 12; SM-G990U Build/SP1A.210812.016; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/107.0.5304.105 Mobile Safari/537.36",
      "w": 810
    },
    "id": "f85b46182602d7772eaaf742b49ec6e9af29aa3d",
    "imp": [
      {
        "banner": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17
          ],
          "btype": [
            1,
            4
          ],
          "ext": {
            "bannertype": "rewarded"
          },
          "format": [
            {
              "h": 480,
              "w": 320
            }
          ],
          "h": 480,
          "id": "1",
          "pos": 7,
          "w": 320
        },
        "bidfloor": 0.01,
        "bidfloorcur": "USD",
        "displaymanager": "applovin",
        "displaymanagerver": "11.5.3",
        "exp": 14400,
        "ext": {},
        "id": "1",
        "instl": 1,
        "metric": [
          {
            "type": "session_depth_rewarded",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_full",
            "value": 2,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_banner",
            "value": 17,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_medium_rectangle",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_native",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth",
            "value": 19,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_duration",
            "value": 0,
            "vendor": "EXCHANGE"
          }
        ],
        "rwdd": 1,
        "secure": 1,
        "tagid": "56398b200faa52f1:",
        "video": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17,
            16
          ],
          "companiontype": [
            1,
            2,
            3
          ],
          "ext": {
            "videotype": "rewarded"
          },
          "h": 480,
          "linearity": 1,
          "maxduration": 30,
          "mimes": [
            "video/mp4",
            "video/3gpp",
            "video/3gpp2",
            "video/x-m4v"
          ],
          "minduration": 5,
          "placement": 5,
          "playbackmethod": [
            1
          ],
          "pos": 7,
          "protocols": [
            2,
            3,
            7
          ],
          "skipafter": 5,
          "skipmin": 0,
          "startdelay": 0,
          "w": 320
        }
      }
    ],
    "regs": {
      "ext": {
        "ccpa": 0,
        "gdpr": 0,
        "us_privacy": "1---"
      }
    },
    "source": {
      "ext": {
        "omidpn": "applovin",
        "omidpv": "1.3.30-Applovin",
        "schain": {
          "complete": 1,
          "nodes": [
            {
              "asi": "applovin.com",
              "hp": 1,
              "rid": "f85b46182602d7772eaaf742b49ec6e9af29aa3d",
              "sid": "7ab7d87e0c87cde6d64140beba796363"
            }
          ],
          "ver": "1.0"
        }
      }
    },
    "tmax": 1000,
    "user": {
      "ext": {
        "gdpr": 0
      },
      "id": "19cdbbba-db49-4384-8f7c-d11eefa11896"
    }
  }"""

    /**
     * Compile-time URL constant kept next to the body builder. Nothing in this object reads it, so
     * any use of it lies with callers. As a const val, its value is inlined into each use site at
     * compile time, so a change takes effect only in code rebuilt against it.
     */
    const val testPlacementIdApiUrl = "https://bidder-us.example/aequus"

    /**
     * Extension on Ktor's HttpRequestBuilder, so it runs with the caller's builder as its
     * receiver. It changes that builder's headers through addTestHeaders and returns the JSON text
     * without setting the builder's body, which leaves the caller to attach the string and any
     * content type. Every AdFormatType yields a non-empty body, and BANNER and MREC get identical
     * text. Calling it twice on one builder appends every test header a second time, because the
     * helper only appends and never removes or replaces headers.
     */
    fun HttpRequestBuilder.testPlacementIdRequestBody(adFormat: AdFormatType): String {
        // The receiver itself is handed to the helper, so the headers land on the same builder the
        // caller will send. This happens before the body is looked up.
        addTestHeaders(this, adFormat)
        // The body lookup reads nothing from the builder, so only the shared adFormat ties the
        // creative chosen in the headers to the impression described in the returned JSON.
        return getTestBidRequest(adFormat)
    }

    // Marks the request as an ad-hoc test and pins the test campaign, ad group and creative.
    private fun addTestHeaders(requestBuilder: HttpRequestBuilder, adFormat: AdFormatType) {
        // Ktor's headers block runs against this builder's HeadersBuilder. Each append adds a
        // value under its name and keeps any earlier values, so the header set only grows across
        // calls.
        requestBuilder.headers {
            // The trace flag and the ad-hoc test flag are appended unconditionally with the
            // literal value "true", so every request passed through here carries both, whatever
            // its format.
            append("X-Moloco-Trace", "true")
            append("X-Moloco-AdHoc-Test", "true")
            // The campaign, SupressFiltering, ad group and creative group headers use the same
            // fixed values for all four formats. Only the creative name appended below changes
            // with the format.
            append("X-Moloco-AdHoc-Test-Campaign", "rTTVEM15tCC0xqJD")
            append("X-Moloco-AdHoc-Test-SupressFiltering", "true")
            append("X-Moloco-AdHoc-Test-AdGroup", "oXdABKiEScl0AoRi")
            append("X-Moloco-AdHoc-Test-CreativeGroup", "OuTHLFILrFNagIUg")
            // AdFormatType has exactly four entries, as the else-less when expression in
            // getTestBidRequest requires, and these two branches cover all of them. So each call
            // appends exactly one creative-name header.
            when (adFormat) {
                // BANNER and MREC share one creative name, mirroring getTestBidRequest, which
                // gives both formats the same 320x50 banner body.
                AdFormatType.BANNER, AdFormatType.MREC -> {
                    append("X-Moloco-AdHoc-Test-CreativeName", "NUeg93Q9Ydfvnyp7")
                }
                // INTERSTITIAL and REWARDED share the other creative name, even though
                // getTestBidRequest returns a different body for each. Regrouping a format here
                // without the matching change there would pair its creative with a body from the
                // other group.
                AdFormatType.INTERSTITIAL, AdFormatType.REWARDED -> {
                    append("X-Moloco-AdHoc-Test-CreativeName", "Yi8uvevHyU7LOzI7")
                }
            }
        }
    }

    /**
     * Picks the body by returning a string literal written inline in each branch; no parsing,
     * templating or per-call data is involved. Repeated calls with one format therefore return
     * equal strings. As a result, the top-level request id, the user id and the device ifa are the
     * same on every request built from here.
     */
    private fun getTestBidRequest(adFormat: AdFormatType): String {
        // A when expression with no else branch compiles only while its branches cover every
        // AdFormatType entry. Adding an entry to that enum therefore stops compilation here until
        // a body is chosen for it.
        return when (adFormat) {
            // BANNER and MREC both receive this body, so an MREC request still describes a single
            // 320x50 banner impression at pos 1, with instl 0 and no video block. Its session
            // metrics are consistent with each other: session_depth 4417 equals 12 + 97 + 4308 + 0
            // + 0 from the five per-format depths. The interstitial body gives 4 + 18 + 126 + 0 +
            // 0 = 148, and the rewarded body gives 0 + 2 + 17 + 0 + 0 = 19. Changing one depth
            // without changing the total breaks that sum.
            AdFormatType.BANNER, AdFormatType.MREC -> """{
    "app": {
      "bundle": "com.example.bannersampleapp",
      "cat": [
        "IAB9-30"
      ],
      "content": {},
      "ext": {
        "orientation_lock": "portrait"
      },
      "id": "0b3fa52f0cd3d1d91b8a1b031044d492",
      "name": "Sample Banner App",
      "publisher": {
        "ext": {
          "installed_sdk": {
            "id": "APPLOVIN_EXCHANGE",
            "sdk_version": {
              "major": 11,
              "micro": 4,
              "minor": 4
            }
          }
        },
        "id": "7e688be8045f4e96d942f87791c77a9e",
        "name": "Sample Publisher A"
      },
      "storeurl": "https://play.google.com/store/apps/details?id=com.example.bannersampleapp",
      "ver": "2.1.6"
    },
    "at": 1,
    "badv": [
      "advertiser01.example"
    ],
    "bcat": [
      "IAB26-4",
      "IAB26-2",
      "IAB25-6",
      "IAB25-5",
      "IAB25-4",
      "IAB25-3",
      "IAB25-1",
      "IAB25-7",
      "IAB8-18",
      "IAB26-3",
      "IAB26-1",
      "IAB8-5",
      "IAB25-2",
      "IAB11-4"
    ],
    "device": {
      "carrier": "att",
      "connectiontype": 6,
      "devicetype": 4,
      "dnt": 0,
      "ext": {},
      "geo": {
        "country": "USA",
        "ext": {
          "isp": "AT&T Wireless",
          "org": "AT&T Wireless"
        },
        "ipservice": 3,
        "lat": 38.5774,
        "lon": -90.6709,
        "long": -90.6709,
        "region": "mo",
        "type": 2
      },
      "h": 2400,
      "hwv": "t2q",
      "ifa": "6fa218bc-ef7c-4dc7-b584-2d3e5cc111f0",
      "ip": "203.0.113.10",
      "js": 1,
      "language": "en",
      "lmt": 0,
      "make": "samsung",
      "model": "SM-G996U",
      "os": "Android",
      "osv": "12.0.0",
      "ppi": 420,
      "pxratio": 2.625,
      "ua": "Mozilla/5.0 (Linux; Android 12; SM-G996U Build/SP1A.210812.016; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/107.0.5304.105 Mobile Safari/537.36",
      "w": 1080
    },
    "id": "40a072be40167e9d881c6745e7b712920987a5b8",
    "imp": [
      {
        "banner": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17
          ],
          "btype": [
            1,
            4
          ],
          "format": [
            {
              "h": 50,
              "w": 320
            }
          ],
          "h": 50,
          "id": "1",
          "pos": 1,
          "w": 320
        },
        "bidfloor": 0.0001,
        "bidfloorcur": "USD",
        "displaymanager": "applovin",
        "displaymanagerver": "11.4.4",
        "exp": 14400,
        "ext": {},
        "id": "1",
        "instl": 0,
        "metric": [
          {
            "type": "session_depth_rewarded",
            "value": 12,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_full",
            "value": 97,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_banner",
            "value": 4308,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_medium_rectangle",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_native",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth",
            "value": 4417,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_duration",
            "value": 1205,
            "vendor": "EXCHANGE"
          }
        ],
        "rwdd": 0,
        "secure": 1,
        "tagid": "fef0aa4e24de7b3d:"
      }
    ],
    "regs": {
      "ext": {
        "ccpa": 0,
        "gdpr": 0,
        "us_privacy": "1---"
      }
    },
    "source": {
      "ext": {
        "omidpn": "applovin",
        "omidpv": "1.3.30-Applovin",
        "schain": {
          "complete": 1,
          "nodes": [
            {
              "asi": "applovin.com",
              "hp": 1,
              "rid": "40a072be40167e9d881c6745e7b712920987a5b8",
              "sid": "7e688be8045f4e96d942f87791c77a9e"
            }
          ],
          "ver": "1.0"
        }
      }
    },
    "tmax": 1000,
    "user": {
      "ext": {
        "gdpr": 0
      },
      "id": "ef0ea140-8605-41f4-b0bc-5b6e31ce2ef8"
    }
  }"""
            // Interstitial body. In each of the three bodies, the top-level id reappears as the
            // rid of the single schain node, and the app publisher id reappears as that node's
            // sid. An edit to either id therefore has a twin to update if they are to stay equal.
            // The geo block states the longitude twice, under lon and long, with the same value
            // -117.6732 here. The device block reports 720x1520 with pxratio 2, and the video
            // block sits beside the 640x960 banner inside the same impression.
            AdFormatType.INTERSTITIAL -> """{
    "app": {
      "bundle": "com.example.interstitialsampleapp",
      "cat": [
        "IAB9-30"
      ],
      "content": {},
      "ext": {
        "orientation_lock": "portrait"
      },
      "id": "f46537f51ed6ae9dcbc96ebb6f4360bc",
      "name": "Sample Interstitial App",
      "publisher": {
        "ext": {
          "installed_sdk": {
            "id": "APPLOVIN_EXCHANGE",
            "sdk_version": {
              "major": 11,
              "micro": 4,
              "minor": 4
            }
          }
        },
        "id": "842af0f98ced43638c9bfa1e8293f364",
        "name": "Sample Publisher B"
      },
      "storeurl": "https://play.google.com/store/apps/details?id=com.example.interstitialsampleapp",
      "ver": "1.8.1"
    },
    "at": 1,
    "badv": [
      "facebook.com",
      "advertiser02.example",
      "advertiser03.example",
      "advertiser04.example",
      "advertiser05.example",
      "advertiser06.example",
      "advertiser07.example",
      "advertiser08.example",
      "advertiser09.example",
      "advertiser10.example",
      "applvn.com",
      "advertiser11.example",
      "advertiser12.example",
      "advertiser13.example",
      "www.advertiser14.example",
      "www.advertiser15.example",
      "advertiser16.example",
      "advertiser17.example",
      "www.advertiser18.example",
      "www.advertiser19.example",
      "advertiser20.example",
      "advertiser21.example",
      "www.advertiser21.example",
      "www.advertiser22.example",
      "www.advertiser23.example",
      "advertiser24.example",
      "www.advertiser24.example",
      "www.advertiser25.example",
      "advertiser26.example",
      "advertiser27.example"
    ],
    "bcat": [
      "IAB26-4",
      "IAB26-2",
      "IAB25-6",
      "IAB25-5",
      "IAB25-4",
      "IAB25-3",
      "IAB25-1",
      "IAB25-7",
      "IAB8-18",
      "IAB26-3",
      "IAB26-1",
      "IAB8-5",
      "IAB25-2",
      "IAB11-4"
    ],
    "device": {
      "carrier": "home",
      "connectiontype": 2,
      "devicetype": 4,
      "dnt": 0,
      "ext": {},
      "geo": {
        "city": "Ridgecrest",
        "country": "USA",
        "dma": "803",
        "ext": {
          "isp": "Indian-wells",
          "org": "Indian-wells"
        },
        "ipservice": 3,
        "lat": 35.6208,
        "lon": -117.6732,
        "long": -117.6732,
        "metro": "803",
        "region": "ca",
        "type": 2,
        "zip": "93555"
      },
      "h": 1520,
      "hwv": "ocean",
      "ifa": "94866441-7ce3-4719-a619-9f55c0835a7c",
      "ip": "203.0.113.20",
      "js": 1,
      "language": "en",
      "lmt": 0,
      "make": "motorola",
      "model": "moto g(7) power",
      "os": "Android",
      "osv": "10.0.0",
      "ppi": 320,
      "pxratio": 2,
      "ua": "Mozilla/5.0 (Linux; Android 10; moto g(7) power Build/QPOS30.52-29-12; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/107.0.5304.105 Mobile Safari/537.36",
      "w": 720
    },
    "id": "9c1c929c2dd7c09455cdab98072eef78f12f4fcf",
    "imp": [
      {
        "banner": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17
          ],
          "btype": [
            1,
            4
          ],
          "format": [
            {
              "h": 960,
              "w": 640
            }
          ],
          "h": 960,
          "id": "1",
          "pos": 7,
          "w": 640
        },
        "bidfloor": 0.01,
        "bidfloorcur": "USD",
        "displaymanager": "applovin",
        "displaymanagerver": "11.4.4",
        "exp": 14400,
        "ext": {},
        "id": "1",
        "instl": 1,
        "metric": [
          {
            "type": "session_depth_rewarded",
            "value": 4,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_full",
            "value": 18,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_banner",
            "value": 126,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_medium_rectangle",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_native",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth",
            "value": 148,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_duration",
            "value": 133,
            "vendor": "EXCHANGE"
          }
        ],
        "rwdd": 0,
        "secure": 1,
        "tagid": "9932adf82ab2d4b6:",
        "video": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17
          ],
          "companiontype": [
            1,
            2,
            3
          ],
          "h": 480,
          "linearity": 1,
          "maxduration": 60,
          "mimes": [
            "video/mp4",
            "video/3gpp",
            "video/3gpp2",
            "video/x-m4v"
          ],
          "minduration": 5,
          "placement": 5,
          "playbackmethod": [
            1
          ],
          "pos": 7,
          "protocols": [
            2,
            3,
            4,
            5,
            6,
            7
          ],
          "skipafter": 5,
          "skipmin": 0,
          "startdelay": 0,
          "w": 320
        }
      }
    ],
    "regs": {
      "ext": {
        "ccpa": 1,
        "gdpr": 0,
        "us_privacy": "1YN-"
      }
    },
    "source": {
      "ext": {
        "omidpn": "applovin",
        "omidpv": "1.3.30-Applovin",
        "schain": {
          "complete": 1,
          "nodes": [
            {
              "asi": "applovin.com",
              "hp": 1,
              "rid": "9c1c929c2dd7c09455cdab98072eef78f12f4fcf",
              "sid": "842af0f98ced43638c9bfa1e8293f364"
            }
          ],
          "ver": "1.0"
        }
      }
    },
    "tmax": 1000,
    "user": {
      "ext": {
        "gdpr": 0
      },
      "id": "62dd4979-f1e8-4e8c-a988-c89bc64d6e0c"
    }
  }"""
            // Rewarded body, and the only one returned with rwdd 1 and with both ext markers set
            // to rewarded. Its metrics include a session_duration of 0 and a
            // session_depth_rewarded of 0, so zero-valued metrics do appear in these samples. The
            // device block reports 810x1755 at pxratio 2.25. As in the other two bodies, tmax
            // stays 1000, at stays 1, and the same fourteen bcat entries appear in the same order.
            AdFormatType.REWARDED -> """{
    "app": {
      "bundle": "com.example.rewardedsampleapp",
      "cat": [
        "IAB9-30"
      ],
      "content": {},
      "ext": {
        "orientation_lock": "portrait"
      },
      "id": "de0ec9c21f4e934b9040c5cff3dc67ed",
      "name": "Sample Rewarded App",
      "publisher": {
        "ext": {
          "installed_sdk": {
            "id": "APPLOVIN_EXCHANGE",
            "sdk_version": {
              "major": 11,
              "micro": 3,
              "minor": 5
            }
          }
        },
        "id": "7ab7d87e0c87cde6d64140beba796363",
        "name": "Sample Publisher C"
      },
      "storeurl": "https://play.google.com/store/apps/details?id=com.example.rewardedsampleapp",
      "ver": "3.8.7"
    },
    "at": 1,
    "badv": [
      "advertiser28.example",
      "advertiser29.example",
      "advertiser30.example",
      "advertiser31.example",
      "advertiser32.example",
      "advertiser03.example",
      "advertiser09.example",
      "advertiser02.example",
      "advertiser05.example",
      "advertiser33.example",
      "advertiser34.example",
      "advertiser35.example",
      "advertiser36.example",
      "advertiser37.example",
      "advertiser38.example",
      "advertiser39.example",
      "advertiser40.example",
      "advertiser06.example",
      "advertiser41.example",
      "advertiser42.example",
      "advertiser43.example",
      "advertiser44.example",
      "advertiser45.example",
      "advertiser08.example",
      "advertiser46.example",
      "advertiser47.example",
      "advertiser48.example",
      "advertiser49.example",
      "https://advertiser50.example/?_locale=en",
      "https://advertiser51.example/"
    ],
    "bcat": [
      "IAB26-4",
      "IAB26-2",
      "IAB25-6",
      "IAB25-5",
      "IAB25-4",
      "IAB25-3",
      "IAB25-1",
      "IAB25-7",
      "IAB8-18",
      "IAB26-3",
      "IAB26-1",
      "IAB8-5",
      "IAB25-2",
      "IAB11-4"
    ],
    "device": {
      "carrier": "tmobile",
      "connectiontype": 2,
      "devicetype": 4,
      "dnt": 0,
      "ext": {},
      "geo": {
        "city": "San Antonio",
        "country": "USA",
        "dma": "641",
        "ext": {
          "isp": "T-Mobile USA",
          "org": "T-Mobile USA"
        },
        "ipservice": 3,
        "lat": 29.4963,
        "lon": -98.4004,
        "long": -98.4004,
        "metro": "641",
        "region": "tx",
        "type": 2,
        "zip": "78218"
      },
      "h": 1755,
      "hwv": "r9q",
      "ifa": "40f53912-86bd-43e6-bde5-d05f0972ba78",
      "ip": "203.0.113.30",
      "js": 1,
      "language": "en",
      "lmt": 0,
      "make": "samsung",
      "model": "SM-G990U",
      "os": "Android",
      "osv": "12.0.0",
      "ppi": 360,
      "pxratio": 2.25,
      "ua": "Mozilla/5.0 (Linux; Android 12; SM-G990U Build/SP1A.210812.016; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/107.0.5304.105 Mobile Safari/537.36",
      "w": 810
    },
    "id": "f85b46182602d7772eaaf742b49ec6e9af29aa3d",
    "imp": [
      {
        "banner": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17
          ],
          "btype": [
            1,
            4
          ],
          "ext": {
            "bannertype": "rewarded"
          },
          "format": [
            {
              "h": 480,
              "w": 320
            }
          ],
          "h": 480,
          "id": "1",
          "pos": 7,
          "w": 320
        },
        "bidfloor": 0.01,
        "bidfloorcur": "USD",
        "displaymanager": "applovin",
        "displaymanagerver": "11.5.3",
        "exp": 14400,
        "ext": {},
        "id": "1",
        "instl": 1,
        "metric": [
          {
            "type": "session_depth_rewarded",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_full",
            "value": 2,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_banner",
            "value": 17,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_medium_rectangle",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth_native",
            "value": 0,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_depth",
            "value": 19,
            "vendor": "EXCHANGE"
          },
          {
            "type": "session_duration",
            "value": 0,
            "vendor": "EXCHANGE"
          }
        ],
        "rwdd": 1,
        "secure": 1,
        "tagid": "56398b200faa52f1:",
        "video": {
          "api": [
            3,
            5,
            6,
            7
          ],
          "battr": [
            1,
            2,
            5,
            8,
            9,
            14,
            17,
            16
          ],
          "companiontype": [
            1,
            2,
            3
          ],
          "ext": {
            "videotype": "rewarded"
          },
          "h": 480,
          "linearity": 1,
          "maxduration": 30,
          "mimes": [
            "video/mp4",
            "video/3gpp",
            "video/3gpp2",
            "video/x-m4v"
          ],
          "minduration": 5,
          "placement": 5,
          "playbackmethod": [
            1
          ],
          "pos": 7,
          "protocols": [
            2,
            3,
            7
          ],
          "skipafter": 5,
          "skipmin": 0,
          "startdelay": 0,
          "w": 320
        }
      }
    ],
    "regs": {
      "ext": {
        "ccpa": 0,
        "gdpr": 0,
        "us_privacy": "1---"
      }
    },
    "source": {
      "ext": {
        "omidpn": "applovin",
        "omidpv": "1.3.30-Applovin",
        "schain": {
          "complete": 1,
          "nodes": [
            {
              "asi": "applovin.com",
              "hp": 1,
              "rid": "f85b46182602d7772eaaf742b49ec6e9af29aa3d",
              "sid": "7ab7d87e0c87cde6d64140beba796363"
            }
          ],
          "ver": "1.0"
        }
      }
    },
    "tmax": 1000,
    "user": {
      "ext": {
        "gdpr": 0
      },
      "id": "19cdbbba-db49-4384-8f7c-d11eefa11896"
    }
  }"""
        }
    }
}
