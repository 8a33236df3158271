/* Stand-in for MoPub's native error codes (com.mopub.nativeads). */
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL, NETWORK_INVALID_REQUEST, UNSPECIFIED
}
