/*
 * Cached interstitial payload: creative key, path and click URLs, plus an empty extra; nested
 * types are Serializable for Intent extras.
 */
package ad.com.rewardsdk.model;

import java.io.Serializable;

public class InterstitialAdData2 extends CachedAd {
    public AdMeta meta = new AdMeta();
    public SerializableStub extra = new SerializableStub();

    public class AdMeta implements Serializable {
        public String keyName;
        public String keyValue;
        public String pathUrl;
        public String clickUrl;
    }

    public class SerializableStub implements Serializable {
    }
}
