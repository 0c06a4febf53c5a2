/*
 * Picks one of a list of strings; the NumberPicker value is the index into that list, the wheel
 * does not wrap, and its text field cannot take focus.
 */
package com.jalbetia.spokesman.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker of texts, chosen by dragging the wheel.
 */
public class WheelView extends NumberPicker {

    private List<String> data = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        // Old labels are cleared before the range changes; an empty list sets max to -1, which
        // NumberPicker rejects.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(data.size() - 1);
        setDisplayedValues(data.toArray(new String[0]));
    }

    public void setDefault(int index) {
        setValue(index);
    }

    public String getSelectedText() {
        return data.get(getValue());
    }
}
