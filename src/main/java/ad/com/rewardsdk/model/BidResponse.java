/*
 * Gson model of an OpenRTB-style bid response: seat bids, each listing bids with id, price,
 * markup, notice URL and bundle.
 */
package ad.com.rewardsdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BidResponse {

    @SerializedName("seatbid")
    public ArrayList<SeatBid> seatBids;

    public class SeatBid {

        @SerializedName("bid")
        public ArrayList<Bid> bids;
    }

    public class Bid {

        @SerializedName("id")
        public String bidId;

        /**
         * Price is kept as the raw string, so callers must parse it before comparing bids.
         */
        @SerializedName("price")
        public String price;

        @SerializedName("adm")
        public String adm;

        @SerializedName("nurl")
        public String nurl;

        @SerializedName("bundle")
        public String bundle;
    }
}
