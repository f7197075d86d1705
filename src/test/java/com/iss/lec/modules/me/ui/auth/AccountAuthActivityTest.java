/*
 * Tests authenticating straight after registering: from the registration result screen the user
 * fills in the real-name form and then the road transport permit on one screen, and is sent home.
 * photo drives the upload chooser through to a camera answer and is called once per image. The end
 * checks read the server's account and files to confirm that the ID card number, the permit and
 * all three images were saved.
 */
package com.iss.lec.modules.me.ui.auth;

import android.Manifest;
import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.account.ui.RegisterResultActivity;
import com.iss.lec.modules.home.ui.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AccountAuthActivityTest extends AppTest {

    private void photo(int uploadButton) throws Exception {
        // Each upload button opens the chooser, and the take-photo choice must be answered by the
        // camera in this order.
        click(uploadButton);
        click(R.id.btn_take_photo);
        advance(500);
        answerCamera();
    }

    @Test
    public void registersTheRealNameAndTheRoadPermitThenGoesHome() throws Exception {
        // Camera permission is granted first, so the photo flow does not stop at a permission
        // request.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        login();
        // Starts the registration result screen directly rather than going through registration.
        start(new Intent(app(), RegisterResultActivity.class));
        click(R.id.tv_auth_immediately);
        current(AccountAuthActivity.class);
        type(R.id.et_realname_auth_name, "张三");
        type(R.id.et_realname_auth_idcard, "420101199001011234");
        view(R.id.ck_long_validate).performClick(); // a tick: the box has no click listener of its own
        photo(R.id.tv_real_name_auth_upload_forward);
        // Submitting with only the front photo gives the missing back-photo toast.
        click(R.id.tv_submit);
        assertEquals(string(R.string.empty_id_card_back), toast());
        photo(R.id.tv_real_name_auth_upload_back);
        type(R.id.et_qua_auth_idcard, "鄂交运管420100000003");
        type(R.id.et_quacer_auth_name, "张三运输");
        click(R.id.et_quacer_auth_validity);
        PopupWindow picker = shadowOf(app()).getLatestPopupWindow();
        // Confirms the date picker with whatever date it opens on, which is enough to fill the
        // validity.
        picker.getContentView().findViewById(R.id.ua_date_time_picker_confirm).performClick();
        photo(R.id.tv_qua_cer_auth_upload_forward);
        click(R.id.tv_submit);
        until("the main screen", () -> current() instanceof MainActivity);

        JSONObject account = server.state.find("accounts", "userId", "u1");
        JSONObject card = account.getJSONObject("nameAuth").getJSONObject("idCard");
        assertEquals("420101199001011234", card.getString("cno"));
        JSONObject permit = account.getJSONArray("qualityParams").getJSONObject(0);
        assertEquals("01", permit.getString("servCode"));
        assertEquals("张三运输", permit.getString("quaName"));
        // Three files for u1: the front and back of the ID card and the permit's photo.
        assertEquals(3, server.state.where("files", "userId", "u1").size());
    }
}
