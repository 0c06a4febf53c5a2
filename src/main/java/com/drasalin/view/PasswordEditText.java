/*
 * Restricts an EditText to numeric password input capped at six characters and fires a listener
 * with the text whenever its length reaches six.
 */
package com.drasalin.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.drasalin.listener.OnInputFinishListener;

/**
 * A six-digit numeric password field that reports the whole password once its last digit is
 * entered.
 */
public class PasswordEditText extends EditText {

    public static final int PASSWORD_LENGTH = 6;

    private OnInputFinishListener onInputFinishListener;

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric password variation brings up a number keypad and masks the digits.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The length filter drops anything past six characters, so typing or pasting more stops at
        // six.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change that leaves exactly six characters, so deleting one and
                // retyping it reports again; with no listener set, nothing happens.
                if (s.length() == PASSWORD_LENGTH && onInputFinishListener != null) {
                    onInputFinishListener.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setOnInputFinishListener(OnInputFinishListener listener) {
        onInputFinishListener = listener;
    }
}
