/*
 * Returns the guid, gaid and bucket id straight from DeviceInfoUtil for the given context, without
 * caching or changing them.
 */
package mobi.selnoto.anay.lite;

import android.content.Context;

import com.milevio.tasks.DeviceInfoUtil;

/**
 * 基础公共数据接口，提供guid和gaid
 */
public class BaseDataProvider {

    /**
     * 获取用户的guid值
     */
    public static String getGuid(Context context) {
        return DeviceInfoUtil.getGuid(context);
    }

    /**
     * 获取用户的gaid值
     */
    public static String getGaid(Context context) {
        return DeviceInfoUtil.getGaid(context);
    }

    /**
     * 获取用户当前的分组Id
     */
    public static int getBucketId(Context context) {
        return DeviceInfoUtil.getBucketId(context);
    }

}
