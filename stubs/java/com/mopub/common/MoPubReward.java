/* Stand-in for MoPub's reward (com.mopub.common): the reward a completed rewarded video grants. */
package com.mopub.common;

public class MoPubReward {
}
