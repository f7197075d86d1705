/*
 * A TextWatcher that rejects edits to one EditText. beforeTextChanged saves the text as it was,
 * and onTextChanged checks the new text with the Validator rule chosen by inputType. If the check
 * fails, onTextChanged puts the saved text back, then moves the caret to the end. The watcher must
 * be added to the same EditText passed to the constructor, since it writes to that field.
 */
package com.iss.lec.common.intf.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.iss.lec.common.util.Validator;
import com.iss.ua.common.util.log.Logger;

public class TextInputValidator implements TextWatcher {

    private EditText editText;
    private String lastText;

    /**
     * This value selects the rule in onTextChanged; INPUT_TYPE_5 and any value without a case
     * accept every text.
     */
    private int inputType;

    public static final int INPUT_TYPE_1 = 1;

    public static final int INPUT_TYPE_2 = 2;

    public static final int INPUT_TYPE_3 = 3;

    public static final int INPUT_TYPE_4 = 4;

    public static final int INPUT_TYPE_5 = 5;

    public static final int INPUT_TYPE_6 = 6;

    public static final int INPUT_TYPE_7 = 7;

    public static final int INPUT_TYPE_8 = 8;

    public static final int INPUT_TYPE_9 = 9;

    public static final int INPUT_TYPE_10 = 10;

    public static final int INPUT_TYPE_11 = 11;

    public static final int INPUT_TYPE_12 = 12;

    public static final int INPUT_TYPE_13 = 13;

    public TextInputValidator(int inputType, EditText et) {
        this.inputType = inputType;
        this.editText = et;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        // Text that is empty or only whitespace is saved as an empty string.
        if (TextUtils.isEmpty(s.toString().trim())) {
            lastText = "";
        } else {
            lastText = s.toString();
        }
        Logger.debug("=======>beforeTextChanged:" + lastText);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String digits = s.toString();
        Logger.debug("=======>onTextChanged:" + digits);
        // Empty text is never checked, so clearing the field is always allowed.
        if (!TextUtils.isEmpty(digits)) {
            boolean isValidDigit = true;
            switch (inputType) {
                case INPUT_TYPE_1:
                    isValidDigit = Validator.isDecimalUpTo2(digits);
                    break;
                case INPUT_TYPE_2:
                    isValidDigit = Validator.isDecimalUpTo4(digits);
                    break;
                case INPUT_TYPE_3:
                    isValidDigit = Validator.isDecimalSmall(digits);
                    break;
                case INPUT_TYPE_4:
                    isValidDigit = Validator.isDecimalSmallTwo(digits);
                    break;
                case INPUT_TYPE_5:
                    isValidDigit = true;
                    break;
                case INPUT_TYPE_6:
                    isValidDigit = Validator.isIntegerUpTo8(digits);
                    break;
                case INPUT_TYPE_7:
                    isValidDigit = Validator.isDecimalSmallAlt(digits);
                    break;
                case INPUT_TYPE_8:
                    // This is the same check as INPUT_TYPE_6, but a lone "0" is also accepted.
                    isValidDigit = Validator.isIntegerUpTo8(digits) || digits.equals("0");
                    break;
                case INPUT_TYPE_9:
                    isValidDigit = Validator.isDecimalOneDigit(digits);
                    break;
                case INPUT_TYPE_10:
                    isValidDigit = Validator.isDecimalTiny(digits);
                    break;
                case INPUT_TYPE_11:
                    isValidDigit = Validator.isDecimalUpTo3(digits);
                    break;
                case INPUT_TYPE_12:
                    isValidDigit = Validator.isDecimalMedium(digits);
                    break;
                case INPUT_TYPE_13:
                    isValidDigit = Validator.isIntegerUpTo8Alt(digits);
                    break;
                default:
                    break;
            }

            if (!isValidDigit) {
                // setText re-enters this watcher: the nested beforeTextChanged saves the rejected
                // text, then the nested onTextChanged checks the restored text and, if it passes,
                // makes it lastText again. For example, if "1.2" was accepted and "1.23x" is
                // rejected, the field goes back to "1.2" and lastText ends as "1.2".
                editText.setText(lastText);
            } else {
                // Accepted text becomes the value to restore if a later edit is rejected.
                lastText = digits;
            }
            // setText puts the caret at the start, so it is moved back to the end whenever the text
            // is not empty.
            if (lastText.length() > 0) {
                editText.setSelection(editText.getText().length());
            }
        }//end if 1
    }

    /**
     * Nothing is done after the change; all checking happens in onTextChanged.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
