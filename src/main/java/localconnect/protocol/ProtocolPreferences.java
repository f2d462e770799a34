/*
 * Reads and writes int values in one private SharedPreferences file, caching the handle in a
 * static field.
 */
package localconnect.protocol;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class ProtocolPreferences {

    /**
     * Set from whichever context arrives first; later calls reuse it and ignore their own context.
     */
    public static SharedPreferences mPreferences;

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("com.transsion.localconnectprotocol", Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        } else {
            if (mPreferences == null) {
                mPreferences = getPreferences(context);
            }

            return mPreferences.getInt(key, defValue);
        }
    }

    public static void putInt(Context context, String key, int value) {
        if (!TextUtils.isEmpty(key)) {
            if (mPreferences == null) {
                mPreferences = getPreferences(context);
            }

            // apply() updates memory at once and writes to disk in the background.
            mPreferences.edit().putInt(key, value).apply();
        }
    }


}
