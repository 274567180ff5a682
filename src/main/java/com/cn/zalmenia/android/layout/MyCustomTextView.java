/*
 * Text view that applies a font loaded from the app assets when inflated from XML; the
 * context-only constructor keeps the default typeface.
 */
package com.cn.zalmenia.android.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyCustomTextView extends TextView {
    public final static String fontUri="经典粗仿黑.TTF";
    public MyCustomTextView(Context context) {
        super(context);
    }

    public MyCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(),fontUri));
    }
}
