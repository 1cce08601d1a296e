// Stand-in for the JPush SDK (not served; a push service). It keeps this device's registration
// id and its alias and tags, and answers setAliasAndTags as the service does.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stand_in";
    static String alias;
    static Set<String> tags = Collections.emptySet();

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static String getRegistrationID(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("registrationId", null);
        if (id == null) {
            // The registration id is made up locally and kept in preferences, unlike JPush, where
            // the id comes from its server after registration.
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registrationId", id).apply();
        }
        return id;
    }

    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags, final TagAliasCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (newAlias != null) alias = newAlias;
                if (newTags != null) tags = new HashSet<>(newTags);
                if (callback != null) callback.gotResult(0, alias, tags);
            }
        });
    }
}
