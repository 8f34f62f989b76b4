// Stand-in for the ad SDK's ad: a banner or an interstitial.
package com.google.ads;

public interface Ad {
}
