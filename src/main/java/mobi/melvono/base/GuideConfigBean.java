/*
 * Parses a guide configuration JSON object into a bean that keeps the raw JSON text, its file_ver
 * and segment_id, and a list of update entries read from configInfo.autoUpdateInfos. create fills
 * the top level and calls UpdateInfo.create for each array element, which reads its localized text
 * through getString. The raw text kept in content is what toBytes writes out for ByteSerializable.
 */
package mobi.melvono.base;

import android.support.annotation.NonNull;

import com.ralrelio.ByteSerializable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GuideConfigBean implements ByteSerializable {

    public String content;
    public String file_ver;
    public String segment_id;

    @Override
    public byte[] toBytes() {
        return content.getBytes();
    }

    /**
     * Stays null, not empty, when configInfo or its autoUpdateInfos array is absent or has no
     * elements, so readers must check for null.
     */
    public ArrayList<UpdateInfo> autoUpdateInfos;

    public static GuideConfigBean create(@NonNull JSONObject object) {
        GuideConfigBean guideConfigBean = new GuideConfigBean();
        guideConfigBean.content = object.toString();
        // optString returns "" for a missing key, so file_ver and segment_id are never null after
        // create.
        guideConfigBean.file_ver = object.optString("file_ver");
        guideConfigBean.segment_id = object.optString("segment_id");
        JSONObject configInfoObj = object.optJSONObject("configInfo");
        if (configInfoObj != null) {
            JSONArray autoUpdateInfos = configInfoObj.optJSONArray("autoUpdateInfos");
            if (autoUpdateInfos != null && autoUpdateInfos.length() > 0) {
                guideConfigBean.autoUpdateInfos = new ArrayList<>();
                // Elements that are not JSON objects are skipped, so the list can be shorter than
                // the array; for example [{...}, 5, {...}] yields two entries.
                for (int i = 0; i < autoUpdateInfos.length(); i++) {
                    JSONObject autoUpdateInfo = autoUpdateInfos.optJSONObject(i);
                    if (autoUpdateInfo != null) {
                        guideConfigBean.autoUpdateInfos.add(UpdateInfo.create(autoUpdateInfo));
                    }
                }
            }
        }
        return guideConfigBean;
    }


    /**
     * One update offer as read from the config: version code and name are kept as strings, and
     * plain fields that are missing become "".
     */
    public static class UpdateInfo {
        public String updateId;
        public String versionCode;
        public String versionName;
        public String packageName;
        public String installMode;
        public int weight;
        public String gpLink;
        public String iconUrl;
        public String coverUrl;
        public String imageUrl;
        public String videoUrl;
        public String title;
        public String subTitleName;
        public String content;
        public String confirm;
        public String description;
        public String confirmTextColor;


        public static UpdateInfo create(@NonNull JSONObject object) {
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.updateId = object.optString("updateId");
            updateInfo.versionCode = object.optString("versionCode");
            updateInfo.versionName = object.optString("versionName");
            updateInfo.packageName = object.optString("packageName");
            updateInfo.installMode = object.optString("installMode");
            // optInt gives 0 when weight is missing or not numeric.
            updateInfo.weight = object.optInt("weight");
            updateInfo.gpLink = object.optString("gpLink");
            updateInfo.iconUrl = object.optString("iconUrl");
            updateInfo.coverUrl = object.optString("coverUrl");
            updateInfo.imageUrl = object.optString("imageUrl");
            updateInfo.videoUrl = object.optString("videoUrl");
            // These display texts are nested localized objects, so they are read through getString
            // rather than optString.
            updateInfo.title = getString(object, "title");
            updateInfo.subTitleName = getString(object, "subTitleName");
            updateInfo.content = getString(object, "content");
            updateInfo.confirm = getString(object, "confirm");
            updateInfo.description = getString(object, "description");
            updateInfo.confirmTextColor = object.optString("confirmTextColor");
            return updateInfo;

        }


        /**
         * Reads jsonObject[key].strings.en and returns "" when any level is missing. For example
         * {"title":{"strings":{"en":"Update"}}} yields "Update", while a plain string title yields
         * "" because optJSONObject returns null for a non-object value.
         */
        public static String getString(JSONObject jsonObject, String key) {
            String result = "";
            JSONObject title = jsonObject.optJSONObject(key);
            if (title != null) {
                JSONObject strings = title.optJSONObject("strings");
                if (strings != null) {
                    result = strings.optString("en");
                }
            }
            return result;
        }
    }


}
