package com.milavia.rollate.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// A TextView in the app's font that shows numbers as they are
public class TextViewCustomFonts extends TextView {

    public TextViewCustomFonts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(long number) {
        setText(String.valueOf(number));
    }
}
