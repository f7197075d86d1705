/*
 * Drives a company account through authentication in Robolectric, from the registration result
 * screen through the service choice to the company form, and then checks what the fake server
 * stored. The test types the legal person and the tax code, takes two photos through the camera,
 * picks a validity date in a popup and submits. Afterwards account u2 must hold the company
 * details, the uploaded tax photo and a quality entry for the typed permit number.
 */
package com.iss.lec.modules.me.ui.auth;

import android.Manifest;
import android.content.Intent;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.account.ui.RegisterResultActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CompanyAccountAuthActivityTest extends AppTest {

    @Test
    public void registersTheCompanyWithItsRoadPermit() throws Exception {
        // Granted before anything else, since both photo steps below go through the camera.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        loginCompany();
        start(new Intent(app(), RegisterResultActivity.class));
        click(R.id.tv_auth_immediately);
        current(AuthMainActivity.class);
        click(R.id.btn_change_step);
        // Moving on with no service picked is refused with a toast, so the road service is chosen
        // before the next step opens the company form.
        assertEquals(string(R.string.str_select_server_hit), toast());
        click(R.id.ll_service_road);
        click(R.id.btn_change_step);
        current(CompanyAccountAuthActivity.class);

        type(R.id.et_corporater, "李顺达");
        type(R.id.et_company_taxRegCode, "91420100MA4K0000X1");
        click(R.id.tv_company_auth_upload_forward);
        click(R.id.btn_take_photo);
        advance(500);
        // The file that answered the camera is kept so its compressed copy can be found in the
        // cache directory after the upload.
        File licence = answerCamera();
        type(R.id.et_qua_auth_idcard, "鄂交运管420100000002");
        type(R.id.et_quacer_auth_name, "顺达物流有限公司");
        click(R.id.tv_auth_validity);
        // The validity date picker opens as a popup window, so its confirm button is reached
        // through the latest popup rather than through the activity's views.
        PopupWindow picker = shadowOf(app()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.ua_date_time_picker_confirm).performClick();
        // The first submit is made without the qualification's front photo and must stop at that
        // check with a toast.
        click(R.id.tv_submit);
        assertEquals(string(R.string.empty_quacer_forward_img), toast());
        click(R.id.tv_auth_upload_forward);
        click(R.id.btn_take_photo);
        advance(500);
        answerCamera();
        click(R.id.tv_submit);
        // The wait ends once the screen has moved past both the company form and the auth main
        // screen.
        until("the registration step done", () -> !(current() instanceof CompanyAccountAuthActivity) && !(current() instanceof AuthMainActivity));

        JSONObject account = server.state.find("accounts", "userId", "u2");
        JSONObject company = account.getJSONObject("comNameAuth");
        assertEquals("李顺达", company.getString("corporater"));
        // the compressed copy of the photo is what goes up
        File compressed = new File(app().getCacheDir(), "compressed_" + licence.getName());
        byte[] uploaded = Base64.getDecoder().decode(server.state.find("files", "attachID", company.getJSONObject("taxRegPhoto").getString("fileId")).getString("data"));
        assertArrayEquals(Files.readAllBytes(compressed.toPath()), uploaded);
        // The quality entry is picked out of qualityParams by its permit number, and get() fails
        // the test if none matches.
        JSONObject permit = (JSONObject) account.getJSONArray("qualityParams").stream()
                .filter(q -> "鄂交运管420100000002".equals(((JSONObject) q).getString("quaNo"))).findFirst().get();
        assertEquals("01", permit.getString("servCode"));
        assertEquals(1, permit.getIntValue("servStatus"));
    }
}
