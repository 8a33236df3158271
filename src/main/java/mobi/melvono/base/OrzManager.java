package mobi.melvono.base;

import android.content.Context;

/**
 * The licence token side of the signature check (compared with SignUtil.buildToken when the option's
 * adup flag is set). This build holds no licence token, so the check fails and the process ends.
 */
public class OrzManager {

    public static String testJ(Context context) {
        return "";
    }
}
