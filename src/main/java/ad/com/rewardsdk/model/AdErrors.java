package ad.com.rewardsdk.model;

/**
 * The messages of the SDK's error codes, as given to RewardCallback.onError.
 */
public class AdErrors {

    public static String message(int code) {
        switch (code) {
            case 2:
                return "2: ad has no creative";
            case 3:
                return "3: config not loaded or ad unit unknown";
            case 15:
                return "15: sdk disabled";
            case 16:
                return "16: no response or no fill";
            default:
                return code + ": error";
        }
    }
}
