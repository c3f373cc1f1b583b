/*
 * A single process-wide mutable flag, which HomeTest clears after every test.
 */
package com.talvelia.dram.ad

/**
 * Ad settings. While adLimit is set, the screens show no interstitial and the home tab hides its
 * ad-gated search.
 */
object AdNet {
    var adLimit = false
}
