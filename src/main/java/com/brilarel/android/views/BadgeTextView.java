/*
 * A text view that always draws the shape_badge drawable as its background, whichever constructor
 * creates or inflates it.
 */
package com.brilarel.android.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.brilarel.android.R;

public class BadgeTextView extends AppCompatTextView {
    public BadgeTextView(Context context) {
        super(context);
        // Set after super, so this replaces any background applied from XML attributes or a style.
        setBackgroundResource(R.drawable.shape_badge);
    }

    public BadgeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.shape_badge);
    }

    public BadgeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundResource(R.drawable.shape_badge);
    }
}
