package ad.com.rewardsdk.listener;

public interface AdPlayListener {

    void onAdStart(String unitId);

    void onAdEnd(String unitId, boolean isSkipShow, boolean isComplete);

    void onError(String unitId, Throwable error);
}
