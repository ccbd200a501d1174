/*
 * Declares a text view that adds nothing to AppCompatTextView beyond the two-argument constructor
 * used when it is inflated from XML.
 */
package it.syberel.centriestetici;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyTextViewPapyrus extends AppCompatTextView {
    public MyTextViewPapyrus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
