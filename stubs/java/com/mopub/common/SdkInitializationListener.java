/* Stand-in for MoPub's initialization listener (com.mopub.common). */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
