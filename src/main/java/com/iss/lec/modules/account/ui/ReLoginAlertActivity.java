/*
 * Alert screen that plays a ringtone and shows a title and message from a News object passed as
 * JSON in the newsJSON extra. A missing or empty extra, or one that parses to null, closes the
 * screen at once. A parse exception is only logged, which leaves the screen open without the news
 * text. Both button handlers open the login screen and then close this alert.
 */
package com.iss.lec.modules.account.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.iss.lec.R;
import com.iss.lec.common.util.RingtonePlayer;
import com.iss.lec.modules.account.flow.AccountNavigator;
import com.iss.lec.sdk.entity.subentity.News;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.BaseActivityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;
import com.iss.ua.common.util.log.Logger;

public class ReLoginAlertActivity extends BaseActivityV2<Entity> {
    @ViewInject(id = R.id.tv_relogin_title)
    private TextView titleText; // 标题
    @ViewInject(id = R.id.tv_relogin_content)
    private TextView contentText; // 正文内容
    @ViewInject(click = "cancleClick", id = R.id.btn_re_cancel)
    private Button cancelButton;

    private void showNews(){
        String newsStr = getIntent().getStringExtra("newsJSON");
        if(!TextUtils.isEmpty(newsStr)) {
            try {
                // Parsed with fastjson into News; only newsTitle and newsInfo are used.
                News news = JSON.parseObject(newsStr, News.class);
                if (news != null)
                {
                    String title = news.newsTitle;
                    String content = news.newsInfo;

                    titleText.setText(title);
                    contentText.setText(content);
                }
                else{
                    Logger.e("ReLoginAlertActivity parseObject>> Empty Msg");
                    finish();
                }
            } catch(Exception ex){
                Logger.logException(ex);
            }
        } else {
            Logger.e("ReLoginAlertActivity >> Empty Msg");
            finish();
        }
    }

    public void reloginClick(View view)
    {
        AccountNavigator.openLogin(getApplicationContext());
        finish();
    }

    public void cancleClick(View view)
    {
        AccountNavigator.openLogin(getApplicationContext());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_relogin_push);
        // The ringtone starts before the message is read, so it plays even when the screen then
        // closes for lack of a message.
        RingtonePlayer.playRingtone(getApplicationContext());
        showNews();
    }

}
