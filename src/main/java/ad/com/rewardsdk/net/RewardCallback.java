/*
 * Receives a load task's result: success, or an error message.
 */
package ad.com.rewardsdk.net;

public interface RewardCallback {
    void onSuccess();
    void onError(String message);
}
