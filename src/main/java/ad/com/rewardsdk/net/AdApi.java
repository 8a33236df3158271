/*
 * Fetches the app configuration by GET, and reward video or interstitial bids through
 * RequestBuilder's encrypted POST, then maps each JSON reply to a model with the inherited
 * fromJson.
 */
package ad.com.rewardsdk.net;

import ad.com.rewardsdk.config.AppConfig;
import ad.com.rewardsdk.model.BidResponse;

import android.content.Context;

public class AdApi extends JsonParser {

    public static AppConfig fetchConfig(String appId) {
        // A refused or failed request gives null here, and fromJson passes that on as a null
        // config.
        String res = HttpClient.httpGet("http://config.adserver.example/v3/config?appid="+appId+"&func=hb");
        return fromJson(res, AppConfig.class);
    }

    public static BidResponse fetchRewardVideo(Context ctx, String unitId) {
        String res = RequestBuilder.requestRewardVideo(ctx,unitId);
        return fromJson(res,BidResponse.class);
    }

    public static BidResponse fetchRewardInter(Context ctx, String unitId) {
        String res = RequestBuilder.requestRewardInter(ctx,unitId);
        return fromJson(res,BidResponse.class);
    }


}
