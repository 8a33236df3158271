/*
 * Gson mapping of an ad unit id to its eCPM; the boxed Float stays null when the key is absent.
 */
package ad.com.rewardsdk.model;

import com.google.gson.annotations.SerializedName;

public class AdUnitPrice {

    @SerializedName("ad_unit_id")
    public String adUnitId;

    @SerializedName("ecpm")
    public Float ecpm;
}
