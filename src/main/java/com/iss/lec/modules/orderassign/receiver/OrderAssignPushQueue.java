/*
 * Shows order-assignment push messages one at a time in OrderAssignPushActivity. enqueue inserts
 * at the front of pendingPushes and showNextPush removes from the back, so messages display oldest
 * first. isDisplaying blocks further launches until resumeQueue clears it one second later. A
 * change of user id drops all waiting messages.
 */
package com.iss.lec.modules.orderassign.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.iss.lec.modules.orderassign.ui.OrderAssignPushActivity;
import com.iss.ua.common.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 运单提醒消息的队列
 */
public class OrderAssignPushQueue {
    private OrderAssignPushQueue() {

    }
    private static List<String> pendingPushes = new ArrayList<>();
/**
 * True from the moment an activity is launched until resumeQueue's delayed task resets it.
 */
private static boolean isDisplaying = false;
/**
 * User id of the most recently enqueued message; used to detect a change of user.
 */
private static String userId;
/**
 * 清除等待中的运单消息
 */
public static void clearPending() {
    pendingPushes = new ArrayList<>();
}

/**
 * 继续显示队列中下一条消息
 */
public static void resumeQueue(final Context context) {
    // The next reminder is shown one second later, without holding up the calling (UI) thread.
    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
            try {
                isDisplaying = false;
                showNextPush(context);
            } catch (Exception e) {
                Logger.error("toNextPushOrderAss> error" + e.getMessage());
            }
        }
    }, 1000);
}

public static void enqueue(Context context, String userId, String newsJSON) {
    // 用户变化时清除之前用户的等待消息
    if (userId != null && !userId.equals(OrderAssignPushQueue.userId)) {
        clearPending();
    }
    OrderAssignPushQueue.userId = userId;

    // Inserting at index 0 keeps the newest message at the front and the oldest at the back.
    pendingPushes.add(0, newsJSON);
    showNextPush(context);
}

public static synchronized void showNextPush(Context context) {
    if (!isDisplaying && pendingPushes.size() > 0) {
        isDisplaying = true;
        // The last element is the oldest waiting message.
        String json = pendingPushes.get(pendingPushes.size() - 1);
        pendingPushes.remove(pendingPushes.size() - 1);
        Intent intent = new Intent(context, OrderAssignPushActivity.class);
        intent.putExtra("orderJSON", json);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
}
