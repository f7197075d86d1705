/*
 * Tests the member level screen and the screens it leads to: growth, growth history, privileges,
 * and credit with its comments. openLevel reaches it through the me tab and the VIP row of the
 * account info. The paging tests add records to the fake server's tables first, so each list holds
 * more than the ten rows of one page.
 */
package com.iss.lec.modules.me.ui.memberlevel.ui;

import android.widget.ProgressBar;

import com.alibaba.fastjson.JSONObject;
import com.iss.lec.AppTest;
import com.iss.lec.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MemberLevelTest extends AppTest {

    /** The member level screen, reached as a user does: the me tab, account info, its VIP row. */
    private MemberLevelActivity openLevel() {
        login();
        click(R.id.tv_main_tab_me);
        click(R.id.rl_me_top_info);
        click(R.id.tv_me_top_vip_level_value);
        return current(MemberLevelActivity.class);
    }

    @Test
    public void levelShowsTheGrowthOfTheRecordsWithTheirRules() {
        openLevel();
        // the seed's growth records add up to 650: level 2 of 4 (500 to 2000), a tenth into its slice of the bar
        assertEquals(string(R.string.member_growth, "650"), text(R.id.tv_me_member_growth));
        // The detail shows the growth against the top of the current level.
        assertEquals("650/2000", text(R.id.tv_my_member_vip_level_value_detail));
        assertEquals(110, ((ProgressBar) view(R.id.pg_vip_progress)).getProgress());

        click(R.id.tv_my_member_to_detail);
        // The seed holds three growth records for u1, the ones that add up to 650.
        assertEquals(3, rowCount(R.id.lv_my_member_growth));
        assertTrue(texts().containsAll(List.of("获得好评", "150.0", "注册成功")));
        click(R.id.tv_get_growth_rules);
        // the growth rules, not the points rules that share the endpoint
        assertTrue(texts().containsAll(List.of("获得一次好评", "300")));
        assertFalse(texts().contains("运费每满一元"));
    }

    @Test
    public void growthHistoryLoadsItsNextPage() {
        // Nine records for u1 on top of the seed's three make twelve: ten on the first page and
        // two on the next.
        for (int i = 0; i < 9; i++) {
            JSONObject r = new JSONObject();
            r.put("userId", "u1");
            r.put("ruleDesc", "完成订单 " + i);
            r.put("actgrowths", 10);
            // Each record gets its own creation time, one millisecond after the one before.
            r.put("createDate", 1700000000000L + i);
            server.state.table("growthRecords").add(r);
        }
        openLevel();
        click(R.id.tv_my_member_to_detail);
        assertEquals(10, rowCount(R.id.lv_my_member_growth));
        scrollToEnd(view(R.id.lv_my_member_growth));
        assertEquals(12, rowCount(R.id.lv_my_member_growth));
    }

    @Test
    public void creditCommentsLoadTheirNextPage() {
        // The received comment is copied nine times; with the two the user already had, that makes
        // eleven rows, ten and then one.
        JSONObject received = server.state.find("creditComments", "evaluatedId", "u1");
        for (int i = 0; i < 9; i++) {
            server.state.table("creditComments").add(received.clone());
        }
        openLevel();
        click(R.id.tv_my_member_sender_credit);
        assertEquals(10, rowCount(R.id.lv_my_credit_comment));
        scrollToEnd(view(R.id.lv_my_credit_comment));
        assertEquals(11, rowCount(R.id.lv_my_credit_comment));
    }

    @Test
    public void privilegesAndCreditWithTheCommentsBothWays() {
        openLevel();
        // The privileges screen lists the level's benefits with their amounts.
        click(R.id.tv_my_member_special);
        assertTrue(texts().containsAll(List.of("发布车源条数", "优先派单", "专属客服", "5.0", "50.0")));
        back();

        click(R.id.tv_my_member_sender_credit);
        assertEquals(string(R.string.member_credit_value, "80"), text(R.id.tv_my_credit_value));
        assertEquals("2", text(R.id.tv_my_credit_comment_received));
        // the comments received, newest first, by their commenters
        assertEquals(2, rowCount(R.id.lv_my_credit_comment));
        assertTrue(texts().containsAll(List.of("李女士", "货物完好，到货稍有延误")));
        click(R.id.tv_my_credit_comment_from_mine);
        // the one given, by the one it is about
        assertEquals(1, rowCount(R.id.lv_my_credit_comment));
        assertTrue(texts().containsAll(List.of("武汉货主贸易公司", "装货及时，配合顺畅")));
    }
}
