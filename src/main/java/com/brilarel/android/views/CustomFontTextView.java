/*
 * Each constructor passes its arguments on to AppCompatTextView and then replaces the typeface
 * with the DejaVuSans file from assets. The view therefore shows that font whether it is built in
 * code or inflated from XML. The asset is loaded again for every view that is constructed.
 */
package com.brilarel.android.views;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Each constructor applies the font that the app ships in its assets.
 */
public class CustomFontTextView extends AppCompatTextView {
    private static final String FONT = "fonts/DejaVuSans.ttf";

    public CustomFontTextView(Context context) {
        super(context);
        setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.createFromAsset(context.getAssets(), FONT));
    }
}
