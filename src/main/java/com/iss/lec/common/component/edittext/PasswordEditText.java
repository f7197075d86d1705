/*
 * Compound password input built from an inflated layout with an EditText, a clear Button and an
 * ImageView that toggles whether the password is shown. The two- and three-argument constructors
 * inflate the layout and call initAttributes. That method reads the same styled attributes as the
 * plain edit text wrapper, masks the text, maps the input-type code, installs a key listener that
 * admits only ASCII letters and digits, and applies the hint, text, line count and length limit.
 * The focus listener and text watcher show the clear button only for focused, non-blank text and
 * forward events to optional caller listeners. The view itself handles clicks on the toggle icon,
 * flipping between masked and plain display.
 */
package com.iss.lec.common.component.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.NumberKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.iss.lec.AppResources;
import com.iss.lec.R;

/**
 * Title: 自定义密码输入框<br>
 * Filename: PasswordEditText.java
 *
 */
public class PasswordEditText extends LinearLayout implements View.OnClickListener{

    /**
     * Tapping it flips visibility; its clicks are delivered to this view's onClick.
     */
    private ImageView toggleImageView;
    /**
     * Starts false, matching the masking applied in initAttributes, and is flipped after each
     * toggle click.
     */
    private boolean passwordVisible = false;
    private Button clearButton;

    private EditText editText;
    /**
     * Optional caller listener, replaced by each setter call; it runs after the clear button is
     * updated.
     */
    private OnFocusChangeListener customFocusChangeListener;
    /**
     * Optional caller watcher that receives all three callbacks; afterTextChanged passes the
     * untrimmed Editable.
     */
    private TextWatcher customTextWatcher;

    private OnClickListener clearClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clearing fires afterTextChanged, which hides the button for the now-empty text;
            // focus is then put back in the field.
            editText.setText("");
            editText.requestFocus();
        }
    };

    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Uses the reported hasFocus, so losing focus hides the button even when text remains.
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
            // The trim is used only for visibility, so "  " counts as empty and hides the button.
            String text = s.toString().trim();
            updateClearButtonForText(text, clearButton);

            if (customTextWatcher != null) {
                customTextWatcher.afterTextChanged(s);
            }
        }
    };
    private Context context;
    public PasswordEditText(Context context){
        super(context);
        this.context = context;

        // inflate
        LayoutInflater.from(context).inflate(R.layout.view_edittext_pwd,this,true);
    }
    /**
     * The layout must be inflated into this view before initAttributes can find the child views by
     * id.
     */
    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // inflate
        LayoutInflater.from(context).inflate(R.layout.view_edittext_pwd, this, true);
        initAttributes(attrs);
    }

    /**
     * Same setup as the two-argument constructor, with the default style attribute passed to the
     * superclass.
     */
    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // inflate
        LayoutInflater.from(context).inflate(R.layout.view_edittext_pwd, this, true);
        initAttributes(attrs);
    }

    /**
     * 初始化属性
     * @param attrs 属性集合
     */
    private void initAttributes(AttributeSet attrs) {
        // 自定义属性读取具体实现
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppResources.Styleables.CustomEditText);
        // Reads the CustomEditText styleable by index; index 1 (accepted characters) is skipped
        // because the key listener below fixes the allowed set. Input type defaults to code 1, a
        // text password, and the -1 defaults for length and lines fail the > 0 checks, so both are
        // left unchanged.
        int inputTypeValue = typedArray.getInteger(0, 1);
        String hintContent = typedArray.getString(2);
        String editContent = typedArray.getString(3);
        int editMaxLength = typedArray.getInteger(4, -1);
        int editMaxLine = typedArray.getInteger(5, -1);
        // Recycled after all values are copied out and never read again.
        typedArray.recycle();

        // 设置输入类型
        editText = (EditText) findViewById(R.id.et_edittext_custom);
        // Masking set here matches the initial false value of passwordVisible, which the toggle
        // relies on for its first click.
        editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        clearButton = (Button) findViewById(R.id.btn_edittext_clear);
        toggleImageView = (ImageView) findViewById(R.id.iv_toggle_pwd_visible);
        // This view is the click handler; onClick tells the icon apart by its id.
        toggleImageView.setOnClickListener(this);

        // Runs before the input type is captured below, so the mapped code is the type the key
        // listener reports.
        setInputType(inputTypeValue);

        // Attached before the initial text is set; the field is not focused yet, so the clear
        // button stays hidden for that text.
        editText.addTextChangedListener(textWatcher);
        editText.setOnFocusChangeListener(focusChangeListener);
        clearButton.setOnClickListener(clearClickListener);

        editText.setHint(hintContent);
        editText.setText(editContent);

        // Captured after setInputType; returning it from the key listener's getInputType keeps the
        // field's input type equal to the mapped code, since setKeyListener takes on the
        // listener's type.
        final int configuredInputType = editText.getInputType();
        editText.setKeyListener(new NumberKeyListener() {

            @Override
            protected char[] getAcceptedChars() {
                // Only the 62 ASCII digits and letters (10 + 26 + 26) pass, so a space, '@' or a
                // non-ASCII letter is rejected on typing. A new array is built on every call.
                char[] acceptedChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                        'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k',
                        'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v',
                        'w', 'x', 'y', 'z', 'A', 'B', 'C', 'D', 'E', 'F', 'G',
                        'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R',
                        'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'};
                return acceptedChars;
            }

            @Override
            public int getInputType() {
                return configuredInputType;
            }

        });

        // Only positive values apply; setLines fixes the height to that many lines.
        if (editMaxLine > 0) {
            editText.setLines(editMaxLine);//显示x行
        }

        // Replaces any existing filters with one length cap; for example, 6 stops input at six
        // characters. It is applied after the initial text, so that text is not truncated.
        if (editMaxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(editMaxLength)};
            editText.setFilters(filters);
        }
    }

    /**
     * Focus-driven check: the button is visible only for hasFocus with non-blank trimmed text, and
     * otherwise GONE.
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
     * Text-driven check that reads focus from the field, so text set while the field is unfocused
     * keeps the button hidden.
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
        // Codes 1 to 30 map to Android input-type flags, and other codes leave the current type.
        // Codes 3, 8 and 25 share the URI type, and 16 and 30 share the email type. Whatever the
        // code, the 62-character key listener installed later in initAttributes still limits what
        // can be typed.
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
     * Exposes the inner field itself, so changes made through it bypass this wrapper; for example,
     * setting a new key listener replaces the letters-and-digits limit.
     */
    public EditText getInputEt(){
        return editText;
    }

    /**
     * Returns the real text, untrimmed, whether it is masked or shown.
     */
    public String getText() {
        return editText.getText().toString();
    }


    @Override
    public void onClick(View view) {
        // Only the toggle icon is handled; other views routed here do nothing.
        if (view.getId() == R.id.iv_toggle_pwd_visible) {
                if (!passwordVisible) {
                    // HideReturnsTransformationMethod shows the characters plainly, and the icon
                    // switches to show_pwd while the password is visible.
                    editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    toggleImageView.setImageResource(R.drawable.show_pwd);
                } else {
                    editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    toggleImageView.setImageResource(R.drawable.hidden_pwd);
                }
                // Moves the caret to the end after swapping the display; for example, to 8 for an
                // eight-character password.
                editText.setSelection(editText.getText().length());
                // Flipped last, so the branch above tests the state from before this click.
                passwordVisible = !passwordVisible;
            }
    }

    public void setCustomFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.customFocusChangeListener = focusChangeListener;
    }

    public void setCustomTextWatcher(TextWatcher textWatcher) {
        this.customTextWatcher = textWatcher;
    }

    /**
     * resId names a string resource; text set this way is not checked by the key listener, so it
     * may hold characters a user could not type.
     */
    public void setText(int resId) {
        editText.setText(resId);
    }

    public void setText(String text) {
        // Null or empty text clears the field and moves focus into it; other text is set with
        // focus unchanged.
        if (TextUtils.isEmpty(text)) {
            editText.setText("");
            editText.requestFocus();
        } else {
            editText.setText(text);
        }
    }
}
