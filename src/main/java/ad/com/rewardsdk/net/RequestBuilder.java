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
        String json_v = buildVideoParams(ctx, unitId);
        Log.d(LogCategory.NET.toString(), "json-v:"+json_v);
        Logger.logDebug(LogCategory.NET,"json-v:"+json_v);
        json_v = AesEncryptor.encrypt(json_v);
        Logger.logDebug(LogCategory.NET,"json-v-en"+json_v);
        return HttpClient.httpPost("http://dsp.adserver.example/dsp/dspsdk", json_v);
    }

    public static String requestRewardInter(Context ctx, String unitId) {
        String json_i = buildInterParams(ctx, unitId);
        Logger.logDebug(LogCategory.NET,"json-i:"+json_i);
        json_i = AesEncryptor.encrypt(json_i);
        Logger.logDebug(LogCategory.NET,"json-i-en"+json_i);
        return HttpClient.httpPost("http://dsp.adserver.example/dsp/dspsdk", json_i);
    }

    public static String buildVideoParams(Context ctx, String unitId) {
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
