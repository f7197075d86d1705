package com.iss.lec.modules.account.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher that does nothing, for watchers that only need one of its callbacks.
 */
public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
