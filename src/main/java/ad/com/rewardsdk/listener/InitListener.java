/*
 * Initialization outcome: success with no data, or failure carrying the causing Throwable.
 */
package ad.com.rewardsdk.listener;

public interface InitListener {

    void onSuccess();

    void onError(Throwable error);
}
