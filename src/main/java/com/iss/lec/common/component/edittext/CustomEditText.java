/*
 * Wraps an inflated layout holding an EditText and a clear Button into one compound view that is
 * configured from XML attributes. The two-argument constructor inflates the layout. It then calls
 * initAttributes, which reads the styled attributes, finds the child views, maps the numeric
 * input-type code, attaches the internal listeners and applies the hint, text, accepted
 * characters, line count and length limit. The internal focus listener and text watcher show the
 * clear button only while the field is focused and holds non-blank text, and then forward each
 * event to the caller's optional listener. The public setters and getText act on the inner
 * EditText.
 */
package com.iss.lec.common.component.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iss.lec.AppResources;
import com.iss.lec.R;

/**
 * Title: 自定义控件Edit Text 原生<br>
 * Package: com.iss.lec.common.component.edittext<br>
 * Filename: CustomEditText.java
 */
public class CustomEditText extends LinearLayout {
    /**
     * Shown only while the field has focus and its trimmed text is non-empty; the two update
     * methods below decide this.
     */
    private Button clearButton;

    private EditText editText;
    /**
     * Optional caller listener holding one value at a time; each setCustomFocusChangeListener call
     * replaces it, and it runs after the clear button is updated.
     */
    private OnFocusChangeListener customFocusChangeListener;
    /**
     * Optional caller watcher that receives every callback of the inner watcher, with the full
     * untrimmed Editable in afterTextChanged.
     */
    private TextWatcher customTextWatcher;

    private OnClickListener clearClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Emptying the text fires the watcher, whose afterTextChanged hides the button because
            // the text is now empty; requesting focus keeps the cursor in the field for new input.
            editText.setText("");
            editText.requestFocus();
        }
    };

    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Uses the hasFocus argument rather than isFocused, so the button matches the focus
            // state being reported; for example, losing focus with text "abc" hides it.
            updateClearButtonVisibility(editText, hasFocus, clearButton);

            if (customFocusChangeListener != null) {
                customFocusChangeListener.onFocusChange(v, hasFocus);
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (customTextWatcher != null) {
                customTextWatcher.beforeTextChanged(s, start, count, after);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (customTextWatcher != null) {
                customTextWatcher.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed only for the visibility check, so whitespace such as "   " counts as empty
            // and hides the button.
            String text = s.toString().trim();
            updateClearButtonForText(text, clearButton);

            if (customTextWatcher != null) {
                customTextWatcher.afterTextChanged(s);
            }
        }
    };

    private Context context;
    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // inflate
        LayoutInflater.from(context).inflate(R.layout.view_edittext, this, true);
        initAttributes(attrs);
    }

    /**
     * 初始化属性
     * @param attrs 属性集合
     */
    private void initAttributes(AttributeSet attrs) {
        // 自定义属性读取具体实现
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.Styleables.CustomEditText);
        // Values are read by position in the CustomEditText styleable array. Input type defaults
        // to code 2 (plain text), and the -1 defaults for length and lines fail the > 0 checks
        // below, so both are left unchanged.
        int inputTypeValue = typedArray.getInteger(0, 2);
        final String acceptedChars = typedArray.getString(1);
        String hintContent = typedArray.getString(2);
        String editContent = typedArray.getString(3);
        int editMaxLength = typedArray.getInteger(4, -1);
        int editMaxLine = typedArray.getInteger(5, -1);
        // Recycled only after every value has been copied out, so the TypedArray is not read
        // afterwards.
        typedArray.recycle();

        // 设置输入类型
        editText = (EditText) findViewById(R.id.et_edittext_custom);
        clearButton = (Button) findViewById(R.id.btn_edittext_clear);

        // Runs before the optional key listener below is installed.
        setInputType(inputTypeValue);

        // Listeners are attached before the initial text is set, so editContent already passes
        // through the watcher; the field is not focused yet, so the clear button stays hidden.
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(focusChangeListener);
        clearButton.setOnClickListener(clearClickListener);

        editText.setHint(hintContent);
        editText.setText(editContent);

        // When acceptedChars is non-empty, typed characters are limited to those in that string;
        // for example, "0123456789" rejects letters. When it is null or empty, no listener is
        // installed.
        if(!TextUtils.isEmpty(acceptedChars)){
            editText.setKeyListener(new DigitsKeyListener(){
                @Override
                protected char[] getAcceptedChars() {
                    return acceptedChars.toCharArray();
                }

                @Override
                public int getInputType() {
                    return android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
                }
            });
        }

        // Only positive values apply; setLines fixes the height to that many lines.
        if (editMaxLine > 0) {
            editText.setLines(editMaxLine);//显示x行
        }

        // setFilters replaces any filters already on the field with a single length cap; for
        // example, 11 stops input after 11 characters. It is applied after the initial text, so
        // that text is not cut to the limit.
        if (editMaxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(editMaxLength)};
            editText.setFilters(filters);
        }
    }

    /**
     * Called on focus changes: the button is visible only when hasFocus is true and the trimmed
     * text is non-empty, and otherwise GONE so it takes no layout space.
     */
    private void updateClearButtonVisibility(EditText editText, boolean hasFocus, Button button) {
        String text = editText.getText().toString().trim();
        if (hasFocus && !TextUtils.isEmpty(text)) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Called on text changes and reads focus from the field itself, so text set while the field is
     * unfocused leaves the button hidden.
     */
    private void updateClearButtonForText(String text, Button button) {
        if (!TextUtils.isEmpty(text) && editText.isFocused()) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    // 将自定义属性中的输入类型编号映射为Android输入类型
    private void setInputType(int inputType) {
        // Maps codes 1 to 30 onto Android input-type flags; any other code, such as 0 or 31,
        // leaves the field's current input type untouched. Codes 3, 8 and 25 give the same URI
        // type, and 16 and 30 give the same email type.
        if (inputType == 1) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if (inputType == 2) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (inputType == 3) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        } else if (inputType == 4) {
            editText.setInputType(InputType.TYPE_CLASS_DATETIME);
        } else if (inputType == 5) {
            editText.setInputType(InputType.TYPE_NULL);
        } else if (inputType == 6) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (inputType == 7) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (inputType == 8) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        } else if (inputType == 9) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else if (inputType == 10) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType == 11) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        } else if (inputType == 12) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
        } else if (inputType == 13) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        } else if (inputType == 14) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        } else if (inputType == 15) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        } else if (inputType == 16) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType == 17) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT);
        } else if (inputType == 18) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_FILTER);
        } else if (inputType == 19) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE);
        } else if (inputType == 20) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        } else if (inputType == 21) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        } else if (inputType == 22) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PHONETIC);
        } else if (inputType == 23) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
        } else if (inputType == 24) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE);
        } else if (inputType == 25) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        } else if (inputType == 26) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else if (inputType == 27) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
        } else if (inputType == 28) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
        } else if (inputType == 29) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
        } else if (inputType == 30) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    /**
     * Returns the raw, untrimmed text, unlike the trimmed value used for the clear button checks.
     */
    public String getText() {
        return editText.getText().toString();
    }

    public void setCustomFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.customFocusChangeListener = focusChangeListener;
    }

    public void setCustomTextWatcher(TextWatcher textWatcher) {
        this.customTextWatcher = textWatcher;
    }

    /**
     * Does nothing when the inner field is null; otherwise the position must lie within the
     * current text length.
     */
    public void setSelection(int position){
        if(editText != null){
            editText.setSelection(position);
        }
    }

    public void setSelection(int start,int stop){
        if(editText != null){
            editText.setSelection(start,stop);
        }
    }

    /**
     * resId is a string resource id, not a number to display.
     */
    public void setText(int resId) {
        editText.setText(resId);
    }

    public void setText(String text) {
        // Null or empty text clears the field and also moves focus into it; non-empty text is set
        // without changing focus.
        if (TextUtils.isEmpty(text)) {
            editText.setText("");
            editText.requestFocus();
        } else {
            editText.setText(text);
        }
    }

    public void setTextHint(String hint){
        // A null or empty hint shows no hint.
        if(TextUtils.isEmpty(hint)){
            editText.setHint("");
        }else {
            editText.setHint(hint);
        }
    }
}
