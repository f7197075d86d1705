/*
 * Tests the exception-communication screens: the thread list with its invited and created tabs,
 * replying in a thread with a camera photo, opening a new thread with its form checks, and the
 * list being refused without its permission. openList is the common path to the list. messages
 * reads a thread's messages straight from the server's stored thread, so a test can check what was
 * saved rather than only what is shown.
 */
package com.iss.lec.modules.me.ui.abnormalcommunication.ui;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AbnormalCommunicationTest extends AppTest {

    private void openList() {
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_abnormal_communication);
        // Fails at once if the me-tab entry did not open the list screen.
        current(AbnormalCommunicationActivity.class);
    }

    private JSONArray messages(String errorNumber) {
        // Looks the thread up by its error number and returns its stored message array.
        return server.state.find("exceptionThreads", "errorNumber", errorNumber).getJSONArray("errorDetails");
    }

    @Test
    public void aMessageWithAPhotoLandsInItsThread() throws Exception {
        openList();
        // The invited tab is shown first and lists both threads.
        assertTrue(texts().containsAll(List.of("货物外包装破损", "到货延误")));
        click(R.id.tv_tv_abnormal_communication_created);
        // The created tab shows its own thread and not the invited one; both checks sit in one
        // list so a failure reports them together.
        assertEquals(List.of(true, false), List.of(texts().contains("收货人电话无法接通"), texts().contains("到货延误")));
        click(R.id.tv_abnormal_communication_invited);

        // Goes back to the invited tab to open the thread with two messages.
        clickText("货物外包装破损");
        current(OrderCommunicationListActivity.class);
        assertEquals(2, rowCount(R.id.lv_order_communication));
        clickText(string(R.string.str_order_communication_argue));
        type(R.id.et_content, "外箱破损，货物完好");
        click(R.id.iv_add_image);
        // The camera result is answered after advance(500), once the capture request has been
        // made.
        click(R.id.btn_take_photo);
        advance(500);
        answerCamera();
        click(R.id.common_btn_right);

        until("the thread again", () -> current() instanceof OrderCommunicationListActivity);
        // The new message is the thread's third row, shown with the speaker's name and the typed
        // text.
        assertEquals(3, rowCount(R.id.lv_order_communication));
        assertTrue(texts().contains(string(R.string.str_order_communication_speaker, "张师傅", "外箱破损，货物完好")));
        // Index 2 is the third stored message of thread EX1, the thread opened above; its file id
        // must point to a stored file.
        JSONObject sent = messages("EX1").getJSONObject(2);
        assertNotNull(server.state.find("files", "attachID", sent.getString("fileId")));
    }

    @Test
    public void aNewThreadNeedsItsOrderAndText() {
        openList();
        click(R.id.common_btn_right);
        current(OrderAddExceptionCommunicationActivity.class);
        type(R.id.et_content, "车辆故障，预计晚到两小时");
        // The order number is checked first: with text filled but no order, the order prompt
        // appears.
        click(R.id.common_btn_right);
        assertEquals(string(R.string.str_order_number_input), toast());
        type(R.id.et_communication_orderno, "DD20261205002");
        // Clears the text after the order is filled, so the second prompt comes from the empty
        // content alone.
        type(R.id.et_content, "");
        click(R.id.common_btn_right);
        assertEquals(string(R.string.str_order_empty_exception_content), toast());

        type(R.id.et_content, "车辆故障，预计晚到两小时");
        click(R.id.common_btn_right);
        until("the list again", () -> current() instanceof AbnormalCommunicationActivity);
        // Counts every thread the server holds for this order, including any that were there
        // before this one was saved.
        assertEquals(2, server.state.where("exceptionThreads", "orderNumber", "DD20261205002").size());
    }

    @Test
    public void listNeedsItsPermission() {
        // Turns off the list's search permission for user u1 before login, so the flag is in place
        // when the account loads.
        server.state.find("accounts", "userId", "u1").getJSONObject("permissions")
                .put("com.isoftstone.hyec.error.errorService.errorServieList:search", false);
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_abnormal_communication);
        assertEquals(string(R.string.no_permissions), toast());
        // The refusal shows a toast and the list screen is not opened.
        assertFalse(current() instanceof AbnormalCommunicationActivity);
    }
}
