/*
 * Load outcome callbacks, each tagged with the ad unit id; errors carry a Throwable.
 */
package ad.com.rewardsdk.listener;

public interface AdLoadListener {

    void onAdLoad(String unitId);

    void onError(String unitId, Throwable error);
}
