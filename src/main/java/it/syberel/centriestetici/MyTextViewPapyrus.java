package it.syberel.centriestetici;

import android.content.Context;
import android.util.AttributeSet;

import b.b.g.h0;

public class MyTextViewPapyrus extends h0 {
    public MyTextViewPapyrus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
