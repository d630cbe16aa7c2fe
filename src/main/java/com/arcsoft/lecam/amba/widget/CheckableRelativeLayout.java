/*
 * Keeps a checked flag on a RelativeLayout and, on each change, passes it to Checkable descendants
 * and rebuilds the drawable state so backgrounds can show state_checked. setChecked and toggle
 * both go through one change check, and onCreateDrawableState adds the checked attribute while the
 * flag is set.
 */
package com.arcsoft.lecam.amba.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout row that can be checked, as a list row or a radio choice; the checked state is
 * passed on to the Checkable children and shown through the state_checked drawable state.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private boolean mChecked = false;

    public CheckableRelativeLayout(Context context) {
        super(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change walks the children and refreshes drawables, so repeated calls with
        // the same value do nothing.
        if (mChecked != checked) {
            mChecked = checked;
            setCheckedChildren(this, checked);
            refreshDrawableState();
        }
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is reserved so mergeDrawableStates has room for the state_checked
        // attribute.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(state, CHECKED_STATE_SET);
        }
        return state;
    }

    private static void setCheckedChildren(ViewGroup group, boolean checked) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // A Checkable child takes the state and its own children are not walked; only
            // non-Checkable groups are searched deeper.
            if (child instanceof Checkable) {
                ((Checkable) child).setChecked(checked);
            } else if (child instanceof ViewGroup) {
                setCheckedChildren((ViewGroup) child, checked);
            }
        }
    }
}
