/*
 * Sends push broadcasts to the app in the push SDK's format and follows what they trigger. An
 * assignment push opens a popup that reads the route aloud and can be answered by voice or by
 * button, and queued pushes show one after another. An unreadable assignment shows nothing, a
 * message push raises a notification, and a new client id is uploaded for the logged-in account.
 */
package com.iss.lec.modules.orderassign.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.SpeechRecognizer;

import com.baidu.tts.client.SpeechSynthesizer;
import com.igexin.sdk.PushManager;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.orderassign.ui.OrderAssignPushActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import stub.server.AssignApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LecAppPushReceiverTest extends AppTest {

    @Before
    public void emptyQueue() {
        // the queue is static: a popup closed at the end of a test before still holds it for a second
        OrderAssignPushQueue.clearPending();
        // Clearing and resuming before each test keeps entries left over from an earlier test from
        // showing up as the first popup.
        OrderAssignPushQueue.resumeQueue(app());
        advance(1000);
    }

    private void push(String payload) {
        // Action 10001 carries the payload as UTF-8 bytes. taskid and messageid are fixed values
        // that no test here checks.
        app().sendBroadcast(new Intent(PushManager.ACTION).setPackage(app().getPackageName()).putExtra("action", 10001)
                .putExtra("payload", payload.getBytes(StandardCharsets.UTF_8)).putExtra("taskid", "t1").putExtra("messageid", "m1"));
        settle();
    }

    /** The recognizer hears the text (the speech service's part). */
    private void hear(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        // Results go to the most recently created recognizer, so this assumes the popup has
        // already started listening.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        settle();
    }

    private String lastSpoken() {
        List<String> spoken = SpeechSynthesizer.getInstance().getSpokenTexts();
        // Fails with an index error if nothing was spoken, since get(-1) throws on an empty list.
        return spoken.get(spoken.size() - 1);
    }

    private int status(String serialNo) {
        return server.state.find("missions", "serialNo", serialNo).getIntValue("missionStatus");
    }

    @Test
    public void pushedAssignmentIsReadAloudAndAcceptedByVoice() {
        login();
        push(AssignApi.pushPayload(server.state, "WL20261201002"));
        until("the popup", () -> current() instanceof OrderAssignPushActivity);
        assertEquals(string(R.string.str_order_voice_common_content, "湖北省武汉市", "湖南省长沙市"), lastSpoken());
        // The heard phrase wraps the accept words in filler, spaces and punctuation, and the popup
        // still takes it as an accept.
        hear("嗯，好的，接 单！");
        until("the popup closed", () -> !(current() instanceof OrderAssignPushActivity));
        assertEquals(1, status("WL20261201002"));
        assertEquals(string(R.string.str_order_voice_accept_success), lastSpoken());
    }

    @Test
    public void refusingByButtonClosesThePopupAndShowsTheNextOne() {
        login();
        push(AssignApi.pushPayload(server.state, "WL20261201001"));
        push(AssignApi.pushPayload(server.state, "WL20261201002"));
        until("the first popup", () -> current() instanceof OrderAssignPushActivity);
        assertEquals("上海市浦东新区", text(R.id.tv_order_voice_target));
        click(R.id.btn_order_voice_reject);
        assertEquals(string(R.string.str_order_voice_reject_success), toast());
        assertEquals(2, status("WL20261201001"));
        assertTrue(!(current() instanceof OrderAssignPushActivity));
        // The next queued popup does not show at once; advancing the clock by 1000 brings it up.
        advance(1000);
        // If no popup is current, the comparison fails against null instead of throwing.
        assertEquals("湖南省长沙市", current(OrderAssignPushActivity.class) == null ? null : text(R.id.tv_order_voice_target));
    }

    @Test
    public void anAssignmentPushThatCannotBeReadShowsNothing() {
        login();
        push("{\"pushType\":\"2\",\"loginName\":\"13800000001\",\"transportmodeindex\":\"公路\"}");
        // A type 2 push without the rest of an assignment's fields opens no popup.
        assertTrue(!(current() instanceof OrderAssignPushActivity));
    }

    @Test
    public void aMessagePushRaisesANotification() {
        login();
        push("{\"pushType\":\"0\",\"loginName\":\"13800000001\",\"newsTitle\":\"运单已签收\"}");
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The message notification is read back under id 1.
        assertEquals("运单已签收", shadowOf(nm).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void theClientIdIsUploadedWhenLoggedIn() {
        login();
        // Action 10002 carries a new client id. The test polls until the account's appId on the
        // server matches it.
        app().sendBroadcast(new Intent(PushManager.ACTION).setPackage(app().getPackageName()).putExtra("action", 10002).putExtra("clientid", "cid-7"));
        until("the upload", () -> "cid-7".equals(server.state.find("accounts", "userId", "u1").getString("appId")));
    }
}
