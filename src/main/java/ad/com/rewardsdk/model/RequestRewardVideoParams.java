/*
 * Builds an OpenRTB-style bid request for a rewarded video slot and serializes it with Gson. It
 * has the same shape as the interstitial request, except that its single impression carries a
 * video object: mp4 only, 5 to 30 seconds, protocol codes 1 to 6, device-sized dimensions and a
 * rewarded type marker. App data comes from the common config and device data from DeviceUtil at
 * construction time.
 */
package ad.com.rewardsdk.model;

import ad.com.rewardsdk.config.AppConfig;
import ad.com.rewardsdk.config.ConfigManager;
import ad.com.rewardsdk.image.DeviceUtil;
import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;
import ad.com.rewardsdk.image.StringUtil;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;

import java.util.ArrayList;

public class RequestRewardVideoParams {

    public String id;
    public int at;
    public int tmax;
    public ArrayList<ImpData> imp;
    public AppData app;
    public DeviceData device;

    /**
     * Each request gets a new random 32-character id; at 1 asks for first-price bidding and tmax
     * 300 gives bidders 300 ms.
     */
    public RequestRewardVideoParams(Context context, String tagId) {
        this.id = StringUtil.randomString(32);
        this.at = 1;
        this.tmax = 300;
        this.imp = new ArrayList<>();
        this.imp.add(new ImpData(context, tagId));
        // The tag id doubles as the publisher id.
        this.app = new AppData(tagId);
        this.device = new DeviceData(context, tagId);
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    public class ImpData {

        public int instl;
        public String id;
        public String tagid;
        public float bidfloor;
        public String bidfloorcur;
        public VideoInfo video;

        /**
         * instl 1 is sent for this video slot too; the floor is looked up per tag and quoted in
         * USD.
         */
        public ImpData(Context context, String tagId) {
            this.id = StringUtil.randomString(32);
            this.instl = 1;
            this.tagid = tagId;
            this.bidfloor = ConfigManager.getInstance().getUnitValue(tagId);
            this.bidfloorcur = "USD";
            // The tag id is handed on to ExtVideo, which does not read it.
            this.video = new VideoInfo(context, tagId);
        }
    }

    public class VideoInfo {
        public ArrayList<String> mimes;
        public int minduration;
        public int maxduration;
        public ArrayList<Integer> protocols;
        public int w;
        public int h;
        public ExtVideo ext;

        /**
         * Both duration limits are in seconds in OpenRTB, so bids must run from 5 to 30 seconds.
         */
        public VideoInfo(Context context, String tagId) {
            this.mimes = new ArrayList<>();
            this.mimes.add("video/mp4");
            this.minduration = 5;
            this.maxduration = 30;
            this.protocols = new ArrayList<>();
            this.protocols.add(1);
            this.protocols.add(2);
            this.protocols.add(3);
            this.protocols.add(4);
            this.protocols.add(5);
            this.protocols.add(6);
            this.w = DeviceUtil.getAdWidth(context);
            this.h = DeviceUtil.getAdHeight(context);
            Logger.logDebug(LogCategory.CONFIG, "width:" + w + "   hight:" + h);
            this.ext = new ExtVideo(tagId);
        }
    }

    public class ExtVideo {

        public String videotype;

        /**
         * tagId is ignored; every request is marked rewarded.
         */
        public ExtVideo(String tagId) {
            videotype = "rewarded";
        }
    }

    public class AppData {
        public String id;
        public String name;
        public String bundle;
        public ArrayList<String> cat;
        public Publisher publisher;
        public Ext ext;

        /**
         * publisherId receives the tag id; cat always holds the one configured category, which may
         * be null.
         */
        public AppData(String publisherId) {
            AppConfig config = ConfigManager.getInstance().getCommonConfig();
            this.id = config.appId;
            this.name = config.appName;
            this.bundle = config.bundleId;
            this.cat = new ArrayList<>();
            this.cat.add(config.category);
            this.publisher = new Publisher(publisherId, config.publisherName);
            this.ext = new Ext();
        }
    }

    public class Publisher {

        public String id;
        public String name;

        public Publisher(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public class Ext {

        public String sdk;

        /**
         * Fixed SDK version literal sent in app.ext.
         */
        public Ext() {
            sdk = "1.0.1";
        }
    }

    public class DeviceData {

        public String ua;
        public String ip;
        public String devicetype;
        public String os;
        public String osv;
        public String connectiontype;
        public String ifa;

        /**
         * Unlike the interstitial request, the fetched IP is not logged; tagId is unused and osv
         * is the numeric API level.
         */
        public DeviceData(Context context, String tagId) {
            this.ua = DeviceUtil.getUserAgent();
            this.ip = DeviceUtil.fetchIp();
            this.devicetype = DeviceUtil.getDeviceType();
            this.os = "Android";
            this.osv = String.valueOf(Build.VERSION.SDK_INT);
            this.connectiontype = DeviceUtil.getConnectionType();
            this.ifa = DeviceUtil.getAdvertisingId();
        }
    }
}
