/*
 * Builds the request JSON for a reward video or interstitial unit, encrypts it with AesEncryptor
 * and POSTs it to the bidding endpoint, returning HttpClient's reply text. Both request kinds go
 * to the same URL and differ only in which params class is serialized.
 */
package ad.com.rewardsdk.net;

import ad.com.rewardsdk.image.AesEncryptor;
import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;
import ad.com.rewardsdk.image.StringUtil;
import ad.com.rewardsdk.model.RequestRewardInterParams;
import ad.com.rewardsdk.model.RequestRewardVideoParams;

import android.content.Context;
import android.util.Log;

public class RequestBuilder {

    public static String requestRewardVideo(Context ctx, String unitId) {
        String json = buildVideoParams(ctx, unitId);
        Log.d(LogCategory.NET.toString(), "json-v:"+json);
        Logger.logDebug(LogCategory.NET,"json-v:"+json);
        // The plain JSON is logged before encryption and the ciphertext after it, so both forms
        // appear in the debug log.
        json = AesEncryptor.encrypt(json);
        Logger.logDebug(LogCategory.NET,"json-v-en"+json);
        return HttpClient.httpPost("http://dsp.adserver.example/dsp/dspsdk", json);
    }

    public static String requestRewardInter(Context ctx, String unitId) {
        String json = buildInterParams(ctx, unitId);
        Logger.logDebug(LogCategory.NET,"json-i:"+json);
        json = AesEncryptor.encrypt(json);
        Logger.logDebug(LogCategory.NET,"json-i-en"+json);
        return HttpClient.httpPost("http://dsp.adserver.example/dsp/dspsdk", json);
    }

    public static String buildVideoParams(Context ctx, String unitId) {
        // A null context or an empty unit id gives an empty string, and the request methods still
        // encrypt and send it because they do not check it.
        if (ctx == null) {
            return "";
        }
        if (StringUtil.isEmpty(unitId)) {
            return "";
        }
        RequestRewardVideoParams params = new RequestRewardVideoParams(ctx, unitId);
        return params.toJsonString();
    }

    public static String buildInterParams(Context ctx, String unitId) {
        if (ctx == null) {
            return "";
        }
        if (StringUtil.isEmpty(unitId)) {
            return "";
        }
        RequestRewardInterParams params = new RequestRewardInterParams(ctx, unitId);
        return params.toJsonString();
    }

}
