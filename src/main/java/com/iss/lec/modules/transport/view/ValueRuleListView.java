/*
 * Callbacks that show a loaded list of billing rules or hide the rule display.
 */
package com.iss.lec.modules.transport.view;

import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.modules.transport.entity.ValueRule;

import java.util.List;

public interface ValueRuleListView extends ResultCallback {


    void showRules(List<ValueRule> rules);

    void hideRules();
}
