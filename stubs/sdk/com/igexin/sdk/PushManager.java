// Stand-in for the Getui push SDK: initialize() gives this install a client id and broadcasts it (action 10002) like the SDK does; messages come from whoever sends the same broadcast.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    /**
     * Action of the broadcasts to the app's push receiver; extras "action" (10001 message, 10002 client id),
     * "clientid", "payload", "taskid", "messageid".
     */
    public static final String ACTION = "com.igexin.sdk.action.PUSH";
    private static final PushManager INSTANCE = new PushManager();
    private boolean pushOn;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * The client id is made once per install and kept in preferences.
     */
    public void initialize(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("igexin_push", Context.MODE_PRIVATE);
        String clientId = prefs.getString("clientid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", clientId).apply();
        }
        pushOn = true;
        context.sendBroadcast(new Intent(ACTION).setPackage(context.getPackageName())
                .putExtra("action", 10002).putExtra("clientid", clientId));
    }

    public void turnOffPush(Context context) {
        pushOn = false;
    }

    /**
     * Receipt of message messageid of task taskid; accepted while push is on.
     */
    public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
        return pushOn && taskid != null && messageid != null;
    }
}
