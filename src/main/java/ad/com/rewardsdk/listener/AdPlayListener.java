/*
 * Playback callbacks per unit id: start, end with reward and click flags, or error.
 */
package ad.com.rewardsdk.listener;

public interface AdPlayListener {

    void onAdStart(String unitId);

    void onAdEnd(String unitId, boolean rewardEarned, boolean clicked);

    void onError(String unitId, Throwable error);
}
