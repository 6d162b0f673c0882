/*
 * Adds nothing to AppCompatTextView; the two constructors let it be built in code or inflated from
 * XML, where the attribute set arrives.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view the layouts use for labels and text buttons.
 */
public class RE_CustomTextView extends AppCompatTextView {

    public RE_CustomTextView(Context context) {
        super(context);
    }

    public RE_CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
