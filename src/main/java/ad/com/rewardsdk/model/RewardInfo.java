package ad.com.rewardsdk.model;

import java.io.Serializable;

/**
 * A rewarded video ad as VastParser reads it from the bid's VAST: the video (MediaFile, ClickThrough,
 * Tracking events) and the end card (Companion). jumpUrl, when set, makes a click go through
 * MarketJumper.start.
 */
public class RewardInfo extends CachedAd {
    public String adSystem;
    public String adTitle;
    public String jumpUrl;
    public Video video = new Video();
    public EndCard endCard = new EndCard();

    public static class Video implements Serializable {
        public String duration;
        public String url;
        public String clickUrl;
        public String firstQuartileUrl;
        public String middleQuartileUrl;
        public String thirdQuartileUrl;
        public String completeUrl;
        public String type;
        public String bitrate;
        public String delivery;
        public int width;
        public int height;
    }

    public static class EndCard implements Serializable {
        public String imageUrl;
        public String clickUrl;
        public String creativeType;
        public int width;
        public int height;
    }
}
