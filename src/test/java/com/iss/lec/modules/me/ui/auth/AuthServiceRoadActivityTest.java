/*
 * Tests the road transport permit form: it checks its fields in turn, with the validity date
 * before the photo, and a complete submit shows the permit as checking in the hub. The first entry
 * of the account's qualification list on the server must then hold code 01, the permit number and
 * a link to a stored permit photo. Reopening the service row shows the saved permit under review.
 */
package com.iss.lec.modules.me.ui.auth;

import android.Manifest;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AuthServiceRoadActivityTest extends AppTest {

    @Test
    public void submitsTheRoadTransportPermit() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_authentication);
        until("the service list", () -> current() instanceof AuthMainActivity && text(R.id.tv_realname_auth_status).length() > 0);
        click(R.id.ll_service_road);
        current(AuthServiceRoadActivity.class);
        // An empty submit is tried first, with no assertion on what it shows.
        click(R.id.common_btn_right);
        type(R.id.et_qua_auth_idcard, "鄂交运管420100000009");
        type(R.id.et_quacer_auth_name, "张师傅运输队");
        click(R.id.common_btn_right);
        // With number and name filled, the validity date is the next missing field.
        assertEquals(string(R.string.hint_quacer_card_validity), toast());

        click(R.id.et_quacer_auth_validity);
        PopupWindow picker = shadowOf(app()).getLatestPopupWindow();
        // Confirms the picker with its initial date.
        picker.getContentView().findViewById(R.id.ua_date_time_picker_confirm).performClick();
        click(R.id.common_btn_right);
        // After the date, the front photo is the next missing field.
        assertEquals(string(R.string.empty_quacer_forward_img), toast());

        click(R.id.tv_qua_cer_auth_upload_forward);
        click(R.id.btn_take_photo);
        advance(500);
        answerCamera();
        click(R.id.common_btn_right);
        until("the hub again", () -> current() instanceof AuthMainActivity
                && text(R.id.tv_qua_cer_auth_status).equals(string(R.string.auth_status_checking)));
        // Takes the first qualification entry, since this account held none before.
        JSONObject permit = server.state.find("accounts", "userId", "u1").getJSONArray("qualityParams").getJSONObject(0);
        assertEquals("01", permit.getString("servCode"));
        assertEquals("鄂交运管420100000009", permit.getString("quaNo"));
        // The stored image id points to a file whose attach type is permit_picture.
        assertEquals("permit_picture", server.state.find("files", "attachID", permit.getString("quaImgId")).getString("attachType"));

        click(R.id.ll_service_road);
        // The reopened row must show the saved permit name and the checking status.
        until("the permit under review", () -> texts().contains("张师傅运输队") && text(R.id.tv_auth_status_title).equals(string(R.string.auth_status_checking)));
    }
}
