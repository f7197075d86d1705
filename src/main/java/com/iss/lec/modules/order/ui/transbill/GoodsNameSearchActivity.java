/*
 * Lets the user look up goods names and return one to the calling screen. Each text change in the
 * search bar starts a query through a GoodsNamePresenter created on first use, and emptying the
 * bar clears the list instead. The presenter answers through the GoodsNameCallback methods: a list
 * result shows the list and hides the empty image, while a raw result does the reverse and hands
 * the result to handleResult. Tapping a row puts the chosen GoodsName into the result intent under
 * "goodsName" with RESULT_OK and closes the screen.
 */
package com.iss.lec.modules.order.ui.transbill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.iss.lec.R;
import com.iss.lec.common.intf.ui.LecAppBaseActivity;
import com.iss.lec.common.widget.LecSearchBarWidget;
import com.iss.lec.modules.order.callback.GoodsNameCallback;
import com.iss.lec.modules.order.presenter.GoodsNamePresenter;
import com.iss.lec.modules.order.ui.adapter.GoodsNameAdapter;
import com.iss.lec.sdk.entity.subentity.GoodsName;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.intf.ui.afinal.annotation.view.ViewInject;

/**
 * 货物名称搜索
 */
public class GoodsNameSearchActivity extends LecAppBaseActivity<GoodsName> implements AdapterView.OnItemClickListener,
                LecSearchBarWidget.SearchActionListener, GoodsNameCallback{

    @ViewInject(id = R.id.br_search_goods_name)
    private LecSearchBarWidget searchBar;
    @ViewInject(id = R.id.lv_search_goods_name)
    private ListView listView;
    @ViewInject(id = R.id.iv_goods_name_list_empty)
    private ImageView emptyImage;

    private GoodsNameAdapter adapter;
    private GoodsNamePresenter searchTask;

    @Override
    public void onSearch(String text) {
        // afterTextChanged only calls this with text longer than zero, so this toast covers other
        // callers such as the bar's own search action.
        if (TextUtils.isEmpty(text)) {
            showToast(R.string.input_goods_name_empty);
        } else {
            GoodsName keyword = new GoodsName();
            keyword.name = text;
            // Created on the first search and reused for every later one, with this activity
            // passed for both arguments.
            if (searchTask == null) {
                searchTask = new GoodsNamePresenter(this, this);
            }
            searchTask.submitName(keyword);
        }
    }

    @Override
    public void onClear() {
    }

    @Override
    public void goodsNameResult(ResultEntityV2<GoodsName> result) {
        emptyImage.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // Replaces the adapter's rows with the returned list.
        adapter.setData(result.dataList);
    }

    @Override
    public void goodsNameRawResult(ResultEntityV2 result) {
        emptyImage.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        handleResult(result);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_name_search);

        setTitleRes(R.string.search_goods_name);
        searchBar.setOnSearchActionChangedListener(this);
        searchBar.addTextWatcher(searchWatcher);

        // Starts with no data; rows arrive only through goodsNameResult.
        adapter = new GoodsNameAdapter(this, null);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the adapter's current data, so the item comes from the last result
        // shown.
        GoodsName item = adapter.getItem(position);

        Intent data = new Intent();
        // The caller reads the choice back from the "goodsName" extra.
        data.putExtra("goodsName", item);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    private TextWatcher searchWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit that leaves text starts a new search, so each keystroke sends its own
            // request.
            if (searchBar.getSearchText().length() > 0) {
                onSearch(searchBar.getSearchText());
            } else {
                // Clearing the text empties the list without querying.
                adapter.setData(null);
            }
        }
    };

}
