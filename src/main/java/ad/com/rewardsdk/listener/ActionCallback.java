/*
 * Completion callback: the action is ready, or it failed with no cause given.
 */
package ad.com.rewardsdk.listener;

public interface ActionCallback {

    void onReady();

    void onFailed();
}
