/*
 * Handles broadcasts from the GeTui push SDK, switching on the integer "action" extra. For the
 * payload action it first sends a feedback receipt. It then decodes the bytes as UTF-8 JSON into a
 * News object and keeps it only if isForCurrentUser matches the cached account. handlePush then
 * routes it by pushType: a forced re-login, the order-assignment queue, or a system notification.
 * For the client-id action the id is cached and, when a login token exists, uploaded. onReceive
 * stores the application context in appContext before anything else, and uploadClientId depends on
 * that field being set.
 */
package com.iss.lec.modules.orderassign.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.iss.lec.R;
import com.iss.lec.common.cache.CacheSettings;
import com.iss.lec.modules.account.ui.ReLoginAlertActivity;
import com.iss.lec.modules.other.ui.message.MessageActivity;
import com.iss.lec.sdk.cache.AccountCache;
import com.iss.lec.sdk.callback2.ResultListener;
import com.iss.lec.sdk.entity.subentity.Account;
import com.iss.lec.sdk.entity.subentity.News;
import com.iss.lec.sdk.task.DriverBaseNetTask;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

public class LecAppPushReceiver extends BroadcastReceiver {

    private static final String TAG = "LecAppPushReceiver";
    private static final String PAYLOAD_KEY = "payload";
    private static final String TASK_ID_KEY = "taskid";
    private static final String MESSAGE_ID_KEY = "messageid";
    private static final String CLIENT_ID_KEY = "clientid";
    private static final int DEFAULT_SOUND = 1;
    /**
     * Application context saved at the start of every onReceive; uploadClientId reads it instead
     * of taking a context parameter.
     */
    private Context appContext;


    /**
     * 处理推送消息
     */
    private void handlePush(Context context, News news, String pushContent) {
        // pushType is compared as a string, so a null or unknown type falls through to the
        // notification branch.
        if ("1".equals(news.pushType)) {
            // The session id and login token are cleared before the re-login dialog opens, so the
            // app is already logged out when it appears.
            AccountCache.saveSessionId(context, null);
            AccountCache.removeLoginToken(context);
            Intent dailogIntent = new Intent(context, ReLoginAlertActivity.class);
            dailogIntent.putExtra("newsJSON", pushContent);
            // NEW_TASK is required because a receiver's context is not an Activity.
            dailogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dailogIntent);
        } else if ("2".equals(news.pushType)) {
            // A null userId reaches the queue as the text "null" through String.valueOf.
            OrderAssignPushQueue.enqueue(context, String.valueOf(news.userId), pushContent);
        } else {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(R.drawable.ic_driver_logo);
            builder.setTicker(context.getString(R.string.new_msg_notification));
            builder.setAutoCancel(true);
            builder.setContentTitle(news.newsTitle);
            // The value 1 matches Notification.DEFAULT_SOUND, so only the default sound is
            // applied.
            builder.setDefaults(DEFAULT_SOUND);
            builder.setContentText(news.newsInfo);
            Intent messageIntent = new Intent(context, MessageActivity.class);
            // Tapping the notification opens MessageActivity; with FLAG_ONE_SHOT, the
            // PendingIntent can be used only once.
            builder.setContentIntent(PendingIntent.getActivity(context, 0, messageIntent, PendingIntent.FLAG_ONE_SHOT));
            Notification notification = builder.getNotification();
            // The fixed id 1 makes each new notification replace the previous one instead of
            // stacking.
            notificationManager.notify(1, notification);
            // Sent after every posted notification, but not for the re-login or order-queue
            // branches.
            context.sendBroadcast(new Intent("action_get_statistic_count"));
        }
    }

    /**
     * 已登录时向服务器提交 clientId
     */
    private void uploadClientId(String clientId) {
        Account account = null;
        // The upload is skipped entirely when no login token is cached; the id is then only saved
        // locally by onReceive.
        if (!TextUtils.isEmpty(AccountCache.getLoginToken(appContext))) {
            account = AccountCache.getAccount(appContext);
            Account uploadAccount = new Account();
            uploadAccount.appId = clientId;
            uploadAccount.userId = account.id;
            // The server response code is only logged; failures are not retried.
            new DriverBaseNetTask<Account, ResultEntityV2<Account>>(appContext, new ResultListener<Account>() {

                @Override
                public void onResult(ResultEntityV2<Account> entityV2) {
                    Logger.debug("上传个推SDK 生成 clientId 结果 =" + entityV2.rcode);

                }

                @Override
                public void onFinish() {

                }
            }, 511)
            .request(uploadAccount);
        }
    }

    /**
     * 检查是否为当前用户的消息，只处理当前登录用户的消息
     *
     * @param context the context
     * @param news    新闻
     * @return 是否为当前用户的消息
     */
    private boolean isForCurrentUser(Context context, News news) {
        // Stays false for a missing account, an account with neither phone nor id, or null news.
        boolean isForCurrentUser = false;
        Account account = AccountCache.getAccount(context);
        if (account == null) {
            return isForCurrentUser;
        }
        if (TextUtils.isEmpty(account.mobilePhone) && TextUtils.isEmpty(account.id)) {
            return isForCurrentUser;
        }
        if (news == null) {
            return isForCurrentUser;
        }
        // A match on either the login name against the phone number or the userId against the
        // account id is enough.
        if (news.loginName != null && news.loginName.equals(account.mobilePhone)) {
            isForCurrentUser = true;
        }
        if (news.userId != null && String.valueOf(news.userId).equals(account.id)) {
            isForCurrentUser = true;
        }

        return isForCurrentUser;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run before uploadClientId, which relies on this field.
        this.appContext = context.getApplicationContext();
        Bundle bundle = intent.getExtras();
        Log.d(TAG, "onReceive() action=" + bundle.getInt("action"));
        switch (bundle.getInt("action")) {
            // Payload action: acknowledge, decode, filter by user, then dispatch.
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray(PAYLOAD_KEY);
                String taskid = bundle.getString(TASK_ID_KEY);
                String messageid = bundle.getString(MESSAGE_ID_KEY);

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid,
                messageid, 90001);
                Logger.info("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    try {
                        String json = new String(payload, "UTF-8");
                        Logger.debug(TAG, ">> receiver push msg : " + json);
                        // -----------------------构建新闻实体------------------------//
                        News news = null;
                        try {
                            news = JSON.parseObject(json, News.class);
                        } catch (Exception e) {
                            Logger.error(TAG, "接收到PUSH 消息，转换成对象失败：" + e.getMessage());
                            // Malformed JSON ends processing of this broadcast without reaching
                            // the user check.
                            break;
                        }
                        // -----------------------检查消息是否用户自己的------------------------//
                        if (isForCurrentUser(context, news)) {
                            handlePush(context, news, json);
                        } else {
                            // Messages addressed to another user are dropped silently.
                            break;
                        }

                    } catch (Exception e) {
                        // Catches failures from decoding and from handlePush, such as starting an
                        // activity, so the receiver does not crash.
                        Logger.errorMessages(TAG, e.getMessage());
                    }
                }

                break;

            case 10002:
                // 获取ClientID(CID)，保存并上传到服务器
                String cid = bundle.getString(CLIENT_ID_KEY);
                Logger.info(TAG, "个推SDK生成 clientId : " + cid);

                // Cached whether or not the user is logged in; uploadClientId decides separately
                // whether to send it.
                CacheSettings.saveGeTuiClientId(cid);
                uploadClientId(cid);
                break;
            default:

        }
    }
}
