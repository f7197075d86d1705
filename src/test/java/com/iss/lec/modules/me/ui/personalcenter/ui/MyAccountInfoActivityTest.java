/*
 * Tests the account info screen reached from the me tab, for a person and for a company.
 * openAccountInfo expects a logged-in user and waits until the top name has loaded; it is called
 * again after a change to see the saved value. The tests change the sex and take a portrait,
 * rename the account through ModifyNameActivity, and for the company check the enterprise rows and
 * change the contact person, each time reading the stored account from the fake server.
 */
package com.iss.lec.modules.me.ui.personalcenter.ui;

import android.Manifest;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.modules.me.ui.setting.ModifyNameActivity;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyAccountInfoActivityTest extends AppTest {

    /**
     * Does not log in; each test logs in first, as a person or as a company.
     */
    private void openAccountInfo() {
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_top_info);
        until("the account info", () -> current() instanceof MyAccountInfoActivity && text(R.id.tv_account_info_top_name).length() > 0);
    }

    @Test
    public void changesTheSexAndTheTakenPortrait() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        login();
        openAccountInfo();
        assertEquals("13800000001", text(R.id.tv_account_info_mobile));
        assertEquals(string(R.string.male), text(R.id.tv_account_info_sex));
        click(R.id.ll_account_info_sex);
        click(R.id.btn_women);
        // Picking the women button stores the sex as "0"; the wait is on the server, and the
        // screen is opened again to show the new value.
        until("the saved sex", () -> "0".equals(server.state.find("accounts", "userId", "u1").getString("sex")));
        openAccountInfo();
        assertEquals(string(R.string.female), text(R.id.tv_account_info_sex));

        click(R.id.civ_account_top_head);
        click(R.id.btn_take_photo);
        advance(500);
        File photo = answerCamera();
        click(R.id.common_btn_right);
        JSONObject account = server.state.find("accounts", "userId", "u1");
        // The wait reads the account object fetched once above, so it ends only if the server sets
        // photoId on that same object.
        until("the saved portrait", () -> account.getString("photoId") != null);
        JSONObject file = server.state.find("files", "attachID", account.getString("photoId"));
        assertEquals("com_logo_img", file.getString("attachType"));
        // The portrait goes up byte for byte as taken, unlike the auth photo, which goes up as its
        // compressed copy.
        assertArrayEquals(Files.readAllBytes(photo.toPath()), Base64.getDecoder().decode(file.getString("data")));
    }

    @Test
    public void renamesTheAccount() {
        login();
        openAccountInfo();
        click(R.id.ll_account_info_name);
        current(ModifyNameActivity.class);
        // Saving an empty name is refused with a toast.
        click(R.id.common_btn_right);
        assertEquals(string(R.string.input_hint_empty_name), toast());
        type(R.id.et_modify_name, "李四");
        click(R.id.common_btn_right);
        until("the new name", () -> current() instanceof MyAccountInfoActivity && "李四".equals(text(R.id.tv_account_info_name)));
        assertEquals("李四", server.state.find("accounts", "userId", "u1").getString("userName"));
    }

    @Test
    public void showsTheCompanyAndChangesItsContactPerson() {
        loginCompany();
        openAccountInfo();
        // A company account shows the enterprise block and hides the personal one.
        assertEquals(View.VISIBLE, view(R.id.ll_account_info_enterprise).getVisibility());
        assertEquals(View.GONE, view(R.id.ll_account_info_person).getVisibility());
        assertEquals("13800000002", text(R.id.tv_account_info_telephone));

        click(R.id.ll_account_contact_info);
        current(LinkManActivity.class);
        assertEquals("王五", text(R.id.et_mine_linkman_name));
        // The name is cleared and saved first, which must be refused before the new name is typed.
        type(R.id.et_mine_linkman_name, "");
        click(R.id.common_btn_right);
        assertEquals(string(R.string.linkman_name_hint), toast());
        type(R.id.et_mine_linkman_name, "赵六");
        click(R.id.common_btn_right);
        until("the account info again", () -> current() instanceof MyAccountInfoActivity);
        JSONObject linker = server.state.find("accounts", "userId", "u2").getJSONObject("linkerInfo");
        assertEquals("赵六", linker.getString("name"));
        // Only the name changes; the contact's mobile keeps its stored value.
        assertEquals("13900000009", linker.getString("mobile"));
    }
}
