/*
 * Keeps a breadcrumb row of title tabs, one per navigation level, in a container and in a parallel
 * list whose index equals the level. push adds a tab, and a push at level 0 starts the row over.
 * truncateTo removes tabs above a level, and goBack steps one level up. push and goBack both end
 * in truncateTo, which reports the new level to the listener and restyles the tabs.
 * TabClickListener lets a tab click truncate back to that tab's level.
 */
package com.arcsoft.ipcameratablet.devicesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.arcsoft.lecam.common.Res;

import java.util.ArrayList;
import java.util.List;

public class NavigationBar
{
    private ViewGroup container;

    private Context context;

    private View.OnClickListener tabClickListener = null;

    private Animation showAnimation;
    private Animation hideAnimation;

    private int level = 0;

    private List views = new ArrayList();

    private OnLevelChangedListener listener;

    private boolean locked = false;

    public NavigationBar(ViewGroup container, OnLevelChangedListener listener) 
    {
        this.tabClickListener = new TabClickListener(this);

        this.container = container;
        this.context = this.container.getContext();

        this.listener = listener;

        float from = 0.1F; float to = 1;
        this.showAnimation = new AlphaAnimation(from, to);
        this.showAnimation.setDuration(300L);

        from = 0.0F; to = 0.0F;
        this.hideAnimation = new AlphaAnimation(from, to);
        this.hideAnimation.setDuration(0L);
    }

    private void addToContainer(View view)
    {
        TextView textView = (TextView)view.findViewById(Res.id.text_view);
        // -2 is WRAP_CONTENT for both width and height.
        this.container.addView(view, new LinearLayout.LayoutParams(-2, -2));
        textView.setEnabled(true);
    }

    private View createTitleView(int level, String text)
    {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        
        View view = inflater.inflate(Res.layout.title_textview, null);

        View divider = view.findViewById(Res.id.text_divider);
        int visibility = 0;
        if(level == 0)
        {
            // 8 is View.GONE, so the first tab has no divider before it.
            visibility = 8;
        }
        divider.setVisibility(visibility);

        TextView textView = (TextView)view.findViewById(Res.id.text_view);
        textView.setText(text);

        return view;
    }

    private void updateTabStates()
    {
        // The tab at the current level is disabled and all earlier ones are enabled, marking where
        // the user is; this assumes the list holds at least level + 1 views.
        for (int index = 0; index <= this.level; index++)
        {
            View layout = (View)this.views.get(index);
            
            View underline = layout.findViewById(Res.id.text_view);
            boolean state = index == this.level ? false : true;
            underline.setEnabled(state);
        }
    }

    public void clear()
    {
        this.views.clear();
        this.container.removeAllViews();
    }

    public void truncateTo(int level)
    {
        // Removes from the end downward so the indices stay valid. For example, at level 2 with
        // three tabs, truncateTo(0) removes index 2 and then index 1. This relies on the
        // container's children matching the list one to one.
        for (int index = this.level; index > level; index--)
        {
            this.container.removeViewAt(index);
            this.views.remove(index);
        }

        this.level = level;

        if (this.listener != null)
        {
            this.listener.onLevelChanged(this.level);
        }

        updateTabStates();
    }

    public void push(int level, String text)
    {
        if (level == 0)
        {
            clear();
        }

        // level is set before truncateTo, so that call removes nothing here; it only notifies the
        // listener and restyles the tabs.
        this.level = level;

        View layout = createTitleView(level, text);
        layout.setTag(Integer.valueOf(level));
        layout.setOnClickListener(this.tabClickListener);
        this.views.add(layout);

        addToContainer(layout);

        truncateTo(level);
    }

    public boolean goBack()
    {
        boolean changed = this.level > 0;
        if (changed)
        {
            truncateTo(this.level - 1);
        }

        return changed;
    }
}
