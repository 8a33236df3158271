package ad.com.rewardsdk.config;

import ad.com.rewardsdk.model.AdUnitPrice;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The app config served by the config host: the app's identity for the ad request and the ad units
 * it may request, each with its price floor.
 */
public class AppConfig {

    @SerializedName("app_id")
    public String appId;

    @SerializedName("app_name")
    public String appName;

    @SerializedName("bundle_id")
    public String bundleId;

    @SerializedName("category")
    public String category;

    @SerializedName("publisher_name")
    public String publisherName;

    @SerializedName("ad_units")
    public ArrayList<AdUnitPrice> adUnits;
}
