/* Stand-in for MoPub's base native ad (com.mopub.nativeads): what a loaded native ad holds. */
package com.mopub.nativeads;

public abstract class BaseNativeAd {
}
