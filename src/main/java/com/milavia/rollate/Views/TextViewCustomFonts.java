/*
 * A TextView for layouts with one added overload that shows a long as its decimal text.
 */
package com.milavia.rollate.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// The app's TextView (the app names no font of its own); it shows the numbers its callers pass as text
public class TextViewCustomFonts extends TextView {

    public TextViewCustomFonts(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For example, 4900 shows as "4900" and -1 shows as "-1".
     */
    public void setText(long number) {
        setText(String.valueOf(number));
    }
}
