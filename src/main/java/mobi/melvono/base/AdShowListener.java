package mobi.melvono.base;

/** The app's callbacks for a rewarded-ad show (RewardAdController ACTION_SHOW). */
public interface AdShowListener {
    void onStart(String slotId);

    void onFinish(String slotId, boolean rewarded);

    void onError(String slotId, String message);
}
