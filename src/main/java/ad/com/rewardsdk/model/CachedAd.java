package ad.com.rewardsdk.model;

import java.io.Serializable;

/**
 * A loaded ad kept in ModelCache and handed to its activity: the bid's win notice, price and id, and
 * the impression URLs of its markup.
 */
public class CachedAd implements Serializable {
    public String nurl;
    public String price;
    public String bidId;
    public String impressionOtherUrl;
    public String impressionOwnUrl;
}
