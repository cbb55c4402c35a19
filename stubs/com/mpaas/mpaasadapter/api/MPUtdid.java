// Stand-in for mPaaS's MPUtdid (outside code that can't be had): one random device id per install, kept in SharedPreferences "mpaas_utdid".
package com.mpaas.mpaasadapter.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MPUtdid {

    public static synchronized String getUtdid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("mpaas_utdid", Context.MODE_PRIVATE);
        String utdid = sp.getString("utdid", null);
        if (utdid == null) {
            utdid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("utdid", utdid).apply();
        }
        return utdid;
    }
}
