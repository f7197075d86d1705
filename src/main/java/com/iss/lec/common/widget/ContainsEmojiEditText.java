/*
 * An EditText that screens input in two ways. When two or more characters are inserted it rejects
 * text containing characters outside the accepted XML ranges and restores the text captured just
 * before the edit. After each change it asks a SensitiveWordPresenter to check the whole text, and
 * when the answer returns through showResult a rejected text is rolled back to the last one that
 * passed. The server check runs only after setIBaseView supplies a callback, which also receives
 * the loading and result events forwarded from the presenter.
 */
package com.iss.lec.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.iss.lec.R;
import com.iss.lec.common.intf.callback.ResultCallback;
import com.iss.lec.modules.other.presenter.SensitiveWordPresenter;
import com.iss.lec.modules.other.view.SensitiveWordView;
import com.iss.lec.sdk.entity.subentity.SensitiveWordVo;
import com.iss.ua.common.entity.ResultEntityV2;
import com.iss.ua.common.util.log.Logger;

@SuppressLint("AppCompatCustomView")
public class ContainsEmojiEditText extends EditText implements SensitiveWordView{
    private SensitiveWordPresenter sensitiveWordPresenter;
    private ResultCallback baseView;
    /**
     * Starts true; cleared by a rejected check or by onResult, and set back to true for empty text
     * or when no callback is set.
     */
    private boolean lastCheckSuccess=true;
    private String lastText;
    /**
     * Last text the server accepted, used as the rollback target; empty until a check passes.
     */
    private String lastCheckedText="";
    /**
     * Set just before the watcher's own setText so that nested change does not overwrite lastText,
     * and cleared by the onTextChanged it triggers.
     */
    private boolean ignoreChange;
    private Context context;
    public ContainsEmojiEditText(Context context) {
        super(context);
        this.context = context;
        addTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        addTextWatcher();
    }

    public ContainsEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        addTextWatcher();
    }


    private void addTextWatcher() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(baseView==null||TextUtils.isEmpty(s.toString())){
                    lastCheckedText="";
                    lastCheckSuccess =true;
                    return;
                }
                checkSensitive(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!ignoreChange) {
                    lastText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!ignoreChange) {
                    // count is the number of characters just inserted, so single-character input
                    // is never checked, while the test scans the whole text rather than only the
                    // inserted part.
                    if (count >= 2) {//表情符号的字符长度最小为2
                        if (containsEmoji(s.toString())) {
                            ignoreChange = true; // 是表情符号就将文本还原为输入表情符号之前的内容
                            Toast.makeText(context,getContext().getString(R.string.str_input_face_error), Toast.LENGTH_SHORT).show();
                            setText(lastText);
                            CharSequence text = getText();
                            if (text != null) {
                                Selection.setSelection((Spannable) text, text.length());
                            }
                        }
                    }
                } else {
                    ignoreChange = false;
                }
            }
        });
    }

    /**
     * Surrogate halves (0xD800 to 0xDFFF) fall outside every accepted range, so any character
     * beyond the basic plane, stored as a surrogate pair, counts as an emoji, as do most control
     * characters below 0x20.
     */
    private static boolean isValidXmlChar(char c) {
        if(c==0X0 || c==0X9 || c==0Xa || c==0Xd || (c>=0X20 && c<=0XD7FF) || (c>=0XE000 && c<=0XFFFD) || (c>=0X10000 && c<=0X10FFFF)){
            //有效字符
            return true;
        } else{
            //无效字符
            return false;
        }
    }

    /**
     * 检测是否有emoji字符
     * @return 含有时返回 true
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        boolean isEmoji = false;
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isValidXmlChar(codePoint)) {
                isEmoji = true;
                break;
            }
        }
        return isEmoji;
    }

    /**
     * 校验敏感词
     */
    private void checkSensitive(String word) {
        // A new presenter is made for every change, so several requests can be in flight;
        // showResult drops answers for text the field no longer holds.
        sensitiveWordPresenter=new SensitiveWordPresenter(context,this);
        sensitiveWordPresenter.search(word);
    }
    @Override
    public void showResult(SensitiveWordVo vo,String word) {
        // Only an answer for the text the field currently holds is applied.
        if(!TextUtils.equals(word, getText())){
            return;
        }
        // The code treats the string "1" as a rejection and any other value as a pass.
        if("1".equals(vo.sensitiveWordValue)){
            lastCheckSuccess=false;
            // This setText fires the watcher again, so the restored text is itself sent for
            // checking, or, if empty, just resets the state.
            setText(lastCheckedText);
            setSelection(lastCheckedText.length());
            requestFocus();
            Toast.makeText(context, getContext().getString(R.string.str_check_sensitive_nopass), Toast.LENGTH_SHORT).show();
        }else {
            lastCheckedText=word;
            lastCheckSuccess=true;
        }
    }
    /**
     * A failed request only logs and shows a message; lastCheckSuccess and lastCheckedText keep
     * their previous values.
     */
    @Override
    public void showError(ResultEntityV2 result) {
        Logger.error("调用校验敏感词失败，请稍后再试", new String[0]);
        Toast.makeText(context, getContext().getString(R.string.str_check_sensitive_error), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResult(ResultEntityV2 result) {
        // Cleared before forwarding, so a caller reading getLastCheckSuccess inside its callback
        // already sees false.
        lastCheckSuccess =false;
        if(baseView!=null) baseView.onResult(result);
    }

    @Override
    public void onLoadingStarted() {
        if(baseView!=null) baseView.onLoadingStarted();
    }

    public boolean getLastCheckSuccess() {
        return lastCheckSuccess;
    }

    @Override
    public void onLoadingFinished() {
        if(baseView!=null)baseView.onLoadingFinished();
    }

    public void setIBaseView(ResultCallback baseView){
        this.baseView=baseView;
    }
}
