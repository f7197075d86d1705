package com.iss.lec.modules.goodssource.ui;

import com.iss.lec.AppTest;
import com.iss.lec.R;
import com.iss.lec.common.component.wheelview.WheelView;
import com.iss.lec.modules.account.ui.RegisterActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CurrentLocationDialogTest extends AppTest {

    @Test
    public void theRegistrationAreaPickerStartsOnTheLocatedCity() {
        System.setProperty("baidu.location", "28.2,112.9,湖南省,长沙市");
        launchToMain();
        click(R.id.tv_main_tab_me);
        click(R.id.tv_personal_login_regist);
        until("the registration", () -> current() instanceof RegisterActivity);

        click(R.id.tv_belong_area);
        until("the cities", () -> ((WheelView) view(R.id.city)).getViewAdapter().getItemsCount() > 0);
        click(R.id.tv_done);
        assertEquals("湖南省长沙市", text(R.id.tv_belong_area));
    }
}
