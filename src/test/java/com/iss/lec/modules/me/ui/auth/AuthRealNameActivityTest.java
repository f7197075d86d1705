/*
 * Tests the personal real-name form reached from the authentication hub: name, ID number and the
 * long-validity tick are entered, and the form then asks for the front photo. Once both ID card
 * photos are taken, submitting puts the real-name status under review. The end checks read the
 * server's account and files to confirm the saved status, name, validity date and back-photo type.
 */
package com.iss.lec.modules.me.ui.auth;

import android.Manifest;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AuthRealNameActivityTest extends AppTest {

    @Test
    public void submitsThePersonalRealNameWithBothIdCardPhotos() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_authentication);
        // Waits until the hub shows the personal account as not certified.
        until("the hub", () -> current() instanceof AuthMainActivity && text(R.id.tv_realname_auth_status).equals(string(R.string.auth_no_certified)));
        // For this account the qualification row shows as not opened.
        assertEquals(string(R.string.auth_status_not_open), text(R.id.tv_qua_cer_auth_status));

        click(R.id.ll_realname_auth);
        current(AuthRealNameActivity.class);
        // An empty submit is tried first, with no assertion on what it shows.
        click(R.id.common_btn_right);
        type(R.id.et_realname_auth_name, "张三");
        type(R.id.et_realname_auth_idcard, "420101199001011234");
        view(R.id.ck_long_validate).performClick(); // a tick: the box has no click listener of its own
        click(R.id.common_btn_right);
        // With the text fields and tick done, the next thing asked for is the front photo.
        assertEquals(string(R.string.empty_id_card_forward), toast());

        click(R.id.tv_real_name_auth_upload_forward);
        click(R.id.btn_take_photo);
        advance(500);
        answerCamera();
        // The back photo goes through the same chooser and camera answer as the front.
        click(R.id.tv_real_name_auth_upload_back);
        click(R.id.btn_take_photo);
        advance(500);
        answerCamera();
        click(R.id.common_btn_right);
        until("the hub again", () -> current() instanceof AuthMainActivity
                && text(R.id.tv_realname_auth_status).equals(string(R.string.driver_status_under_review)));

        JSONObject auth = server.state.find("accounts", "userId", "u1").getJSONObject("nameAuth");
        // After submit the stored check status is 2, shown in the hub as under review.
        assertEquals("2", auth.getString("checkStatus"));
        assertEquals("张三", auth.getString("actualName"));
        JSONObject card = auth.getJSONObject("idCard");
        // The long-validity tick is saved as 9999-12-31 on the ID card.
        assertEquals("9999-12-31", card.getString("validityDate"));
        // The back image's file id resolves to a stored file whose attach type is portrait_img.
        assertEquals("portrait_img", server.state.find("files", "attachID", card.getJSONObject("imageBackURI").getString("id")).getString("attachType"));
    }
}
