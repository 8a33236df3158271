package mobi.melvono.base;

/** The app's callbacks for a rewarded-ad load (RewardAdController ACTION_LOAD). */
public interface AdLoadListener {
    void onLoad(String slotId);

    void onError(String slotId, String message);
}
