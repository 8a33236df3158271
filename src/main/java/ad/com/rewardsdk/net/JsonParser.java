/*
 * Turns JSON into an instance of the given class with Gson; empty input yields null without
 * parsing.
 */
package ad.com.rewardsdk.net;

import ad.com.rewardsdk.image.StringUtil;

import com.google.gson.Gson;

public abstract class JsonParser {

    public static <T> T fromJson(String json, Class<T> clz) {
        if (StringUtil.isEmpty(json)) {
            return null;
        }
        Gson gson = new Gson();
        return gson.fromJson(json, clz);
    }
}
