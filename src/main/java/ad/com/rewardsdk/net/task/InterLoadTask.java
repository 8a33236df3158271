/*
 * Loads an interstitial ad for a placement. The bid request runs off the main thread, and
 * onPostExecute then parses the first bid's markup, caches the ad and starts preloading its page.
 * doInBackground passes results in two ways: an error message as its return value, and the bid
 * reply in the response field, which onPostExecute reads.
 */
package ad.com.rewardsdk.net.task;

import ad.com.rewardsdk.preload.Preloader;
import ad.com.rewardsdk.config.ConfigManager;
import ad.com.rewardsdk.cache.ModelCache;
import ad.com.rewardsdk.image.FeatureSwitch;
import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;
import ad.com.rewardsdk.image.StringUtil;
import ad.com.rewardsdk.image.VastParser;
import ad.com.rewardsdk.model.AdErrors;
import ad.com.rewardsdk.model.BidResponse;
import ad.com.rewardsdk.model.InterstitialAdData2;
import ad.com.rewardsdk.net.AdApi;
import ad.com.rewardsdk.net.RewardCallback;

import android.content.Context;
import android.os.AsyncTask;

public class InterLoadTask extends AsyncTask {

    private RewardCallback callback;
    private String placementId;
    private Context context;
    private BidResponse response;

    public InterLoadTask(Context context, String placementId, RewardCallback callback) {
        super();
        this.callback = callback;
        this.placementId = placementId;
        this.context = context;
    }


    @Override
    protected Object doInBackground(Object[] params) {

        Logger.logDebug(LogCategory.INTER, "do In Back 1");
        // An unconfigured placement returns error message 3 without any network request, and
        // onPostExecute reports it.
        if (ConfigManager.getInstance().getAdUnit(placementId) == null) {
            return AdErrors.message(3);
        }
        Logger.logDebug(LogCategory.INTER, "do In Back 2");
        response = AdApi.fetchRewardInter(context, placementId);
        Logger.logDebug(LogCategory.INTER, "do In Back 3");
        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);
        // A non-null result is always an error message from doInBackground.
        if (o != null && callback != null) {
            callback.onError((String) o);
            return;
        }
        if (response == null && callback != null) {
            callback.onError(AdErrors.message(16));
            return;
        }
        // With a callback set, the parse below needs at least one seat bid holding at least one
        // bid; only the first bid of the first seat is used.
        if (response.seatBids != null && (response.seatBids.size() > 0 || callback == null)) {
            if (response.seatBids.get(0).bids != null &&
                    ((response.seatBids.get(0).bids.size()) > 0 || callback == null)) {
                InterstitialAdData2 data = VastParser.parseHtmlAd(response.seatBids.get(0).bids.get(0).adm);

                // The ad counts as usable only when parsing gives meta with a non-empty pathUrl;
                // otherwise error message 2 is reported.
                if (data != null && data.meta != null && !StringUtil.isEmpty(data.meta.pathUrl)) {
                    data.nurl = response.seatBids.get(0).bids.get(0).nurl;
                    data.price = response.seatBids.get(0).bids.get(0).price;
                    data.bidId = response.seatBids.get(0).bids.get(0).bidId;
                    // The bid's notice URL, price and id are copied onto the ad before it is
                    // cached, and the preload receives the application context rather than the
                    // passed one.
                    ModelCache.put(placementId, data);
                    Preloader.getInstance().preload(context.getApplicationContext(), data.meta.pathUrl);
                    // Success is reported only if the cache holds the placement after the put.
                    if (ModelCache.contains(placementId)) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.onError(AdErrors.message(2));
                    }
                }
                return;
            }
        }
        // Reached when the reply has no seat bids or no bids.
        callback.onError(AdErrors.message(16));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Logger.logDebug(LogCategory.INTER, "onPreExecute");
        if (!FeatureSwitch.isEnabled()) {
            callback.onError(AdErrors.message(15));
            cancel(true);
        }
    }
}
