package com.iss.lec.common.intf.ui;

import android.widget.EditText;

/**
 * TextInputValidator under the name the interval editor uses.
 */
public class InputTextWatcher extends TextInputValidator {
    public InputTextWatcher(int inputType, EditText editText) {
        super(inputType, editText);
    }
}
