/*
 * Tests the air agent qualification form of a company account, the case where the picture comes
 * from the album instead of the camera. The test fills the name, number and validity date, answers
 * the album pick with a JPEG it writes itself, and submits. It then finds the entry with code 02
 * in the server's qualification list and checks that the stored file's bytes match that JPEG
 * exactly.
 */
package com.iss.lec.modules.me.ui.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class AuthServicesFlyActivityTest extends AppTest {

    @Test
    public void submitsTheAirAgentQualificationWithAnAlbumPicture() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        loginCompany();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_authentication);
        until("the service list", () -> current() instanceof AuthMainActivity && text(R.id.tv_realname_auth_status).length() > 0);
        click(R.id.ll_service_fly);
        current(AuthServicesFlyActivity.class);
        // An empty submit is tried first, with no assertion on what it shows.
        click(R.id.common_btn_right);
        type(R.id.et_fly_proxy_name, "顺达航空货运代理");
        click(R.id.common_btn_right);
        // With the agent name typed, the missing number gives this toast.
        assertEquals(string(R.string.str_service_fly_auth_no_hit), toast());
        type(R.id.et_fly_auth_no, "HK2026001");
        click(R.id.tv_auth_validity);
        PopupWindow picker = shadowOf(app()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.ua_date_time_picker_confirm).performClick();
        // this one comes from the album: its answer names the picture
        click(R.id.tv_auth_upload_forward);
        click(R.id.btn_pick_photo);
        advance(500);
        // The album choice must leave an ACTION_PICK intent as the newest outgoing intent.
        assertEquals(Intent.ACTION_PICK, external.get(external.size() - 1).getAction());
        // Writes a 30 by 20 JPEG into the app's files directory; its bytes are the expected
        // upload.
        File picture = new File(app().getFilesDir(), "album.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Answers the pick with the picture's file URI, the form an album result takes here.
        answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        click(R.id.common_btn_right);
        until("the hub again", () -> current() instanceof AuthMainActivity
                && text(R.id.tv_fly_auth_status).equals(string(R.string.auth_status_checking)));
        JSONObject air = (JSONObject) server.state.find("accounts", "userId", "u2").getJSONArray("qualityParams").stream()
                .filter(q -> "02".equals(((JSONObject) q).getString("servCode"))).findFirst().get();
        assertEquals("HK2026001", air.getString("quaNo"));
        // The stored certificate type for this service is 9.
        assertEquals("9", air.getString("cerType"));
        // The stored file's data, decoded from Base64, must equal the written file byte for byte,
        // so the upload sends the picked file unchanged.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Base64.getDecoder().decode(server.state.find("files", "attachID", air.getString("quaImgId")).getString("data")));
    }
}
