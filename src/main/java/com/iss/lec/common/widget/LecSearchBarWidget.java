/*
 * Provides a search bar: an edit field with search and clear icons, an optional cancel button, a
 * button mirroring the hint, a filter checkbox row and a container for an extra car-model view.
 * Typed text is trimmed and passed to a SearchActionListener when the search icon is tapped or the
 * keyboard's search or Enter action fires. clearAndHide resets the text, filter and hint button,
 * hides the bar and keyboard, and then reports onClear. Which optional parts appear is decided by
 * XML attributes read once in the constructor.
 */
package com.iss.lec.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iss.lec.AppResources;
import com.iss.lec.R;
import com.iss.ua.common.util.log.Logger;

/**
 * Search Bar:
 *
 */
public class LecSearchBarWidget extends RelativeLayout {

    private static final String TAG = LecSearchBarWidget.class.getSimpleName();
    private LinearLayout carModelContainer;
    private EditText searchEdit;

    private Context context;

    // 软键盘输入事件
    private int imeOptions;

    private ImageView searchIcon;
    private ImageView clearIcon;
    private Button cancelButton;
    public Button searchEditButton;
    private CheckBox filterCheckBox;


    private boolean showCancel = false;
    private boolean showSearchButton = false;
    private boolean showFilter = false;
    private String hint;
    private InputMethodManager inputMethodManager;

    private SearchActionListener searchListener;

    public LecSearchBarWidget(Context context) {
        this(context, null);
    }

    public LecSearchBarWidget(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public LecSearchBarWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Attribute positions in searchView are 0 for the hint, 1 for the IME action (default
        // search), 2 for the cancel button, 3 for the search button and 4 for the filter row; the
        // optional parts default to hidden.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleables.searchView,
                defStyle, 0);

        hint = array.getString(0);
        imeOptions = array.getInteger(1, EditorInfo.IME_ACTION_SEARCH);
        showCancel = array.getBoolean(2, false);
        showSearchButton = array.getBoolean(3, false);
        showFilter = array.getBoolean(4, false);

        // Instance field initializers, including textWatcher and editorActionListener, have
        // already run at this point, so bindListeners attaches non-null listeners.
        initViews();

        array.recycle();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // The bar itself is made focusable so that clearAndHide can pull focus away from the edit
        // field.
        setFocusable(true);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_common_search_bar, this);
        LinearLayout checkIsPay = (LinearLayout) findViewById(R.id.ll_check_is_pay);
        carModelContainer = (LinearLayout) findViewById(R.id.ll_carModel_container);
        carModelContainer.setVisibility(GONE);
        filterCheckBox = (CheckBox) findViewById(R.id.ck_filter_status);
        filterCheckBox.setChecked(false);//默认空车
        checkIsPay.setVisibility(showFilter ? VISIBLE : GONE);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        // 设置hint
        searchEdit.setHint(hint);

        // 设置软键盘事件
        searchEdit.setImeOptions(imeOptions);
        cancelButton = (Button) findViewById(R.id.btn_cancel_search);
        cancelButton.setVisibility(showCancel ? VISIBLE : GONE);

        searchEditButton = (Button) findViewById(R.id.btn_search_edit);
        searchEditButton.setVisibility(showSearchButton ? VISIBLE
                : GONE);

        // The search button uses the hint text as its label; clearAndHide restores that label when
        // the button is enabled.
        searchEditButton.setText(hint);

        clearIcon = (ImageView) findViewById(R.id.search_clear);
        searchIcon = (ImageView) findViewById(R.id.iv_btn_search);

        inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        bindListeners();
    }



    /**
     * 绑定监听器
     */
    private void bindListeners() {
        // 文字变化
        searchEdit.addTextChangedListener(textWatcher);

        // 提交搜索
        searchIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSearch();
            }
        });

        // 清除搜索文字
        clearIcon.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                searchEdit.setText("");
            }
        });

        // 隐藏
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                clearAndHide();
            }
        });

        // 监听键盘回车事件
        searchEdit.setOnEditorActionListener(editorActionListener);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        // Skipped when the input method service is missing or inactive. HIDE_NOT_ALWAYS hides the
        // keyboard unless it was shown with SHOW_FORCED.
        if (inputMethodManager != null && inputMethodManager.isActive()
                && searchEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    searchEdit.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 用于提供外部从TextWatcher,处理相关事件
     */
    public void addTextWatcher(TextWatcher watcher) {
        // Watchers added here run alongside the internal one that toggles the clear icon.
        searchEdit.addTextChangedListener(watcher);
    }

    /**
     * 加载carModel信息
     *
     * @param popView
     */
    public void showCarModel(View popView) {
        // Only the first view passed is ever added. Later calls just show the container again,
        // whatever view they pass.
        if (carModelContainer.getChildCount() == 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            carModelContainer.addView(popView, params);
        }
        carModelContainer.setVisibility(VISIBLE);
    }


    public boolean isFilterChecked() {
        // The box starts unchecked and clearAndHide unchecks it again.
        return filterCheckBox != null ? filterCheckBox.isChecked() : false;
    }

    /**
     * hide CarModel
     */
    public void hideCarModel() {
        carModelContainer.setVisibility(GONE);
    }

    /**
     * 提交搜索
     */
    public void submitSearch() {
        // Trimmed, so input made only of spaces reaches the listener as an empty string; the
        // search is reported even when the key is empty.
        String key = searchEdit.getText().toString().trim();
        Logger.debug(new String[]{TAG, "start search: key = " + key});
        if (searchListener != null) {
            searchListener.onSearch(key);
        }
    }

    /**
     * 切换显示与隐藏
     */
    public void toggleSearchBar() {
        if (getVisibility() == VISIBLE) {
            // 已经显示, 触发隐藏事件
            clearAndHide();
        } else {
            // 未显示. 显示
            setVisibility(VISIBLE);
        }
    }

    /**
     * 取消搜索,清除搜索文字
     */
    public void clearAndHide() {
        // 取消焦点
        requestFocus();

        // Focus has moved to the bar before the keyboard is hidden. Clearing the text next also
        // fires the text watcher, which hides the clear icon.
        hideKeyboard();
        // 清除文字
        searchEdit.setText("");
        if (filterCheckBox != null) {
            filterCheckBox.setChecked(false);
        }
        // Restores the hint read from the attributes, not a later value passed to setSearchHint,
        // because setSearchHint leaves the hint field unchanged.
        if (showSearchButton) {
            searchEditButton.setText(hint);
        }
        setVisibility(GONE);
        hideCarModel();
        // The listener is told last, after the bar is already hidden and empty.
        if (searchListener != null) {
            searchListener.onClear();
        }
    }

    public String getSearchText() {
        // Returns the raw, untrimmed text, unlike the key that submitSearch sends.
        return searchEdit.getText().toString();
    }

    /**
     * 搜索事件监听
     */
    public interface SearchActionListener {
        /**
         * 搜索
         *
         * @param key
         */
        void onSearch(String key);

        /**
         * 取消,清除
         */
        void onClear();

    }

    /**
     * 设置监听器
     *
     * @param listener
     */
    public void setOnSearchActionChangedListener(SearchActionListener listener) {
        searchListener = listener;
    }

    /**
     * 释放监听器，宿主销毁时调用
     */
    public void release() {
        // After this the bar still clears and hides but reports nothing.
        searchListener = null;
    }

    /**
     * 文字变化事件监听器
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Runs for every change, including setText from code, so clearing programmatically also
        // hides the clear icon.
        @Override
        public void afterTextChanged(Editable s) {
            // 输入长度大于0，显示清除按钮
            clearIcon.setVisibility((s != null && s.length() >= 1) ? VISIBLE
                    : GONE);
        }
    };

    /**
     * 键盘事件监听器
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // When the bar is not shown, the action is consumed without searching.
            boolean handle = true;
            // 提交搜索
            if (LecSearchBarWidget.this.isShown()) {
                hideKeyboard();

                // The search action or an Enter key event submits. Any other action returns false
                // so the editor can apply its default handling, though the keyboard has already
                // been hidden.
                if (actionId
                        == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    submitSearch();

                } else {
                    handle = false;
                }
            }
            return handle;
        }
    };

    /**
     * 设置hint信息
     *
     * @param hint
     */
    public void setSearchHint(String hint) {
        if (searchEdit != null) {
            // Updates both the button label and the edit hint.
            searchEditButton.setText(hint);
            searchEdit.setHint(hint);
        }
    }

}
