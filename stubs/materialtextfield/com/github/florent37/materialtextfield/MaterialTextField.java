/*
 * Stand-in for com.github.florent37:materialtextfield's MaterialTextField, which no registry
 * serves here. It is a plain FrameLayout holding the EditText it wraps; expanding only records
 * the state and shows the field, without the library's animation.
 */
package com.github.florent37.materialtextfield;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaterialTextField extends FrameLayout {

    private boolean expanded;

    public MaterialTextField(Context context) {
        super(context);
    }

    public MaterialTextField(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        setVisibility(VISIBLE);
        if (getChildCount() > 0) {
            getChildAt(0).requestFocus();
        }
    }
}
