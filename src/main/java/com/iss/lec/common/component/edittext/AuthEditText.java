/*
 * Wraps an EditText and a clear button inflated from a layout, sets them up from styled XML
 * attributes, and switches between an editable look and a read-only text look. Internal focus and
 * text listeners show the clear button only while the field has focus and non-blank text. Each
 * event is then passed on to the optional custom listener or watcher that callers set. The clear
 * button empties the field, which fires the text watcher and hides the button again. setEditModel
 * and setTextModel both go through the overridden setEnabled, which also updates the button.
 */
package com.iss.lec.common.component.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.iss.lec.R;
import com.iss.lec.AppResources;

/**
 * 
 * 自定义的编辑框组件
 *
 */
public class AuthEditText extends LinearLayout{
	
	private EditText editText;
	private Button clearButton;
	
	/**
	 * Kept so that setEditModel can restore the hint after setTextModel blanks it.
	 */
	private String hint;
	
	// 文本模式下是否左对齐
	private boolean alignLeft;
	
	/**
	 * An optional listener from the caller, called after the internal focus handling.
	 */
	private OnFocusChangeListener customFocusListener;
	
	/**
	 * An optional watcher from the caller; each callback of the internal watcher is passed on to
	 * it when it is set.
	 */
	private TextWatcher textWatcher;
	
	private OnClickListener clearClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			editText.setText("");
		}		
	};
	/**
	 * Installed as the focus listener of the EditText. Replacing it on the EditText would stop the
	 * clear-button updates, which is why callers use setCustomFocusChangeListener instead.
	 */
	private OnFocusChangeListener focusListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			updateClearButtonForFocus(editText,hasFocus,clearButton);
			if(customFocusListener != null){
				customFocusListener.onFocusChange(v, hasFocus);
			}
		}		
	};
	
	private TextWatcher textWatcherInternal = new TextWatcher(){

		@Override
		public void afterTextChanged(Editable s) {
			// The trimmed text decides visibility, so a field holding only spaces keeps the button
			// hidden.
			updateClearButtonForText(s.toString().trim(),clearButton);
			if(textWatcher != null){
				textWatcher.afterTextChanged(s);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if(textWatcher != null){
				textWatcher.beforeTextChanged(s, start, count, after);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if(textWatcher != null){
				textWatcher.onTextChanged(s, start, before, count);
			}
		}
		
	};

	/**
	 * Nothing is inflated and no attributes are read here, so editText and clearButton stay null
	 * with this constructor.
	 */
	public AuthEditText(Context context) {
		super(context);
	}
	
	public AuthEditText(Context context,AttributeSet attrs){
		super(context,attrs);
		
		// Inflation has to come before applyAttributes, which looks up the child views by id.
		LayoutInflater.from(context).inflate(R.layout.view_bg_auth_edit,this,true);
		
		applyAttributes(attrs);
	}
	
	/**
	 * Reads attributes by index from CustomEditText, applies them to the inflated children and
	 * wires up the listeners.
	 */
	private void applyAttributes(AttributeSet attrs){
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
				AppResources.Styleables.CustomEditText);		
		
		// Index 0 holds the input type; the default of 2 maps to plain text in setInputType.
		int inputType = typedArray.getInteger(0, 2);

		hint = typedArray.getString(2);

		// The initial text comes from index 3. This local shadows the field, which is why the view
		// is reached through this.editText below.
		String editText = typedArray
				.getString(3);
		
		// The -1 defaults for maximum length and line count mean no limit and no fixed line count,
		// since only positive values are applied.
		int maxLength = typedArray.getInteger(4,
				-1);
		int lines = typedArray.getInteger(5, -1);
		
		alignLeft = typedArray.getBoolean(6, false);
		
		int gravity = typedArray.getInt(7, Gravity.CENTER);
		
		// Recycled right after the last read; no attribute reads follow.
		typedArray.recycle();
		
		this.editText = (EditText) findViewById(R.id.et_edit_text_custom);
		this.editText.setGravity(gravity);
		
		clearButton = (Button)findViewById(R.id.btn_edit_text_clear);

		setInputType(inputType);

		this.editText.addTextChangedListener(textWatcherInternal);
		this.editText.setOnFocusChangeListener(focusListener);

		clearButton.setOnClickListener(clearClickListener);

		this.editText.setHint(hint);
		// The text is set after the watcher is added, so the watcher runs. The field is not
		// focused yet, so the clear button stays hidden.
		this.editText.setText(editText);
		if (lines > 0) {
			this.editText.setLines(lines);
		}
		
		// The length filter replaces any filters already on the EditText. For example, a maximum
		// length of 11 stops input at 11 characters.
		if(maxLength > 0){
			InputFilter[] filterArray=new InputFilter[1];  
			filterArray[0]=new InputFilter.LengthFilter(maxLength);  
			this.editText.setFilters(filterArray);
		}
		
		
	}
	
	/**
	 * Checks the current text, trimmed, whenever focus changes.
	 */
	private void updateClearButtonForFocus(EditText editText,boolean hasFocus,Button clearButton){
	    if (hasFocus && !TextUtils.isEmpty(editText.getText()
                .toString().trim())) {
	        clearButton.setVisibility(View.VISIBLE);
        }else {
            clearButton.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Checks focus as well, so text set while the field is unfocused never shows the button.
	 */
	private void updateClearButtonForText(String text,Button clearButton){
		if(!TextUtils.isEmpty(text) && editText.isFocused()){
			clearButton.setVisibility(View.VISIBLE);
		}else{
			clearButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Maps the numeric attribute to InputType flags. Several values share a mapping: 3, 8 and 25
	 * all give a URI text field, and 9 and 13, 7 and 15, and 16 and 30 are also alike. Any value
	 * outside 1 to 30 leaves the input type unchanged.
	 */
	private void setInputType(int inputType){
		if (inputType == 1) {
			/** textPassword */
			editText.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (inputType == 2) {
			/** text */
			editText.setInputType(InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 3) {
			/** textUri */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 4) {
			/** datetime */
			editText.setInputType(InputType.TYPE_CLASS_DATETIME);
		} else if (inputType == 5) {
			/** `no input` 软键盘上的所有的输入操作都是无效的（包括长按） */
			editText.setInputType(InputType.TYPE_NULL);
		} else if (inputType == 6) {
			/** number */
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (inputType == 7) {
			/** `textCapWords` */
			editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 8) {
			/** textUri */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 9) {
			/** `textCapCharacters` 自动将英文的小写修改为大写 */
			editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 10) {
			/** phone 输入电话号码 */
			editText.setInputType(InputType.TYPE_CLASS_PHONE);
		} else if (inputType == 11) {
			/** `textAutoComplete` 输入的内容会对英文进行自动完成 */
			editText.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 12) {
			/** `textAutoCorrect` 输入的内容会进行自动的拼写检查 */
			editText.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 13) {
			/** `textCapCharacters` 自动将英文的小写修改为大写 */
			editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 14) {
			/** `textCapSentences` 把每个句子的第一个字符转换为大写 */
			editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 15) {
			/** `textCapWords` 把每个单词的第一个字符转换为大写 */
			editText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 16) {
			/** `textEmailAddress` 默认键盘会显示"@"符号 */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 17) {
			/** `textEmailSubject` 默认键盘会显示文本标题样式 */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_SUBJECT
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 18) {
			/** `textFilter` 往往用于搜索的Term样式 */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_FILTER
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 19) {
			/** textImeMultiLine */
			editText.setInputType(InputType.TYPE_TEXT_FLAG_IME_MULTI_LINE
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 20) {
			/** textNoSuggestions */
			editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 21) {
			/** textPersonName 默认键盘显示为姓名样式 */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 22) {
			/** textPhonetic 可以输入假名的样式 */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_PHONETIC
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 23) {
			/** textPostalAddress */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 24) {
			/** textShortMessage */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 25) {
			/** textUri 默认键盘显示URI样式 */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_URI
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 26) {
			/** textVisiblePassword */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 27) {
			/** textWebEditText */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 28) {
			/** textWebEmailAddress */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 29) {
			/** textWebPassword */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
					| InputType.TYPE_CLASS_TEXT);
		} else if (inputType == 30){
			/** `textEmailAddress` 默认键盘会显示"@"符号 */
			editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
					| InputType.TYPE_CLASS_TEXT); 
		} 
	}
	
	/**
	 * Returns the text untrimmed.
	 */
	public String getText(){
		return editText.getText().toString();
	}
	
	public void setCustomFocusChangeListener(OnFocusChangeListener listener){
		this.customFocusListener = listener;
	}
	
	public void setCustomTextWatcher(TextWatcher textWatcher){
		this.textWatcher = textWatcher;
	}
	
	/**
	 * 通用字段可编辑模式
	 */
	public void setEditModel(){
		// Restores the editable look: search-input background, enabled state, single line, left
		// alignment and the stored hint.
		setBackgroundResource(R.drawable.bg_search_input);
		setEnabled(true);
		
		editText.setSingleLine(true);
		editText.setGravity(Gravity.LEFT);
		editText.setHint(hint);
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		// Unlike the focus and text checks, this one does not require focus and does not trim the
		// text. Enabling a field that holds text therefore shows the button at once.
		if(enabled && !TextUtils.isEmpty(editText.getText().toString())){
			clearButton.setVisibility(View.VISIBLE);
		}else{
			clearButton.setVisibility(GONE);
		}
		editText.setEnabled(enabled);
		super.setEnabled(enabled);
	}
	
	/**
	 * Focuses the field and places the cursor after the last character.
	 */
	public void setSelectLast(){
		editText.requestFocus();
		editText.setSelection(editText
				.getText().length());
	}
	
	public void setText(int textId){
		editText.setText(textId);
	}
	
	public void setText(String str){
		// Null and empty input both clear the field.
		if(TextUtils.isEmpty(str)){
			editText.setText("");
		}else{
			editText.setText(str);
		}
	}
	
	/**
	 * text:编辑框不可用
	 */
	public void setTextModel(){
		// Read-only look: disabled, with no background, alignment taken from alignLeft, wrapping
		// text and no hint.
		setEnabled(false);
		setBackgroundResource(0);
		if(alignLeft){
			editText.setGravity(Gravity.LEFT);
		}else{
			editText.setGravity(Gravity.RIGHT);
		}
		editText.setSingleLine(false);
		editText.setHint("");
		
		clearButton.setVisibility(GONE);
	}
	
}
