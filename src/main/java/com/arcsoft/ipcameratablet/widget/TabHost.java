/*
 * Manages a set of tabs, each a TabSpec that pairs an indicator view and a content view found by
 * id in the two containers given to setup, which must be called before any TabSpec builds its
 * views. addTab wires each indicator's click to setCurrentTab, and the first visible tab added
 * becomes current. setCurrentTab deselects and hides the old tab, selects and shows the new one,
 * then tells the TabChangeListener. The tag-based setters act on every tab whose tag matches.
 */
package com.arcsoft.ipcameratablet.widget;

import android.view.View;
import android.view.ViewGroup;

import com.DXGTech.SeeingCloud.R;

import java.util.ArrayList;
import java.util.List;

public class TabHost
{
  ViewGroup contentContainer;
  ViewGroup indicatorContainer;
  private List tabs = new ArrayList(2);
  /**
   * -1 means no tab has been chosen yet; otherwise this is an index into tabs.
   */
  protected int currentTab = -1;
  private TabChangeListener tabChangeListener;
  
  private View currentView = null;


  private int findFirstVisibleTab()
  {
    for (int i = 0; i < tabs.size(); i++) {
      if (((TabSpec)tabs.get(i)).isVisible()) {
        return i;
      }
    }
    // With no visible tab this still returns 0, so a hidden tab can become current.
    return 0;
  }
  
  private void notifyTabChanged() {
    if (tabChangeListener != null) tabChangeListener.onTabChanged(this, getCurrentTabTag());
  }
  
  public View getCurrentView() { return currentView; }
  
  public int getTabCount() {
    return tabs.size();
  }
  
  public TabSpec newTab(String tag, Object data) {
    return new TabSpec(this, tag, data);
  }
  
  public void setCurrentTab(int index, boolean force) {
    // Out-of-range indexes are ignored, including the -1 from an unknown tag; force re-shows the
    // current tab.
    if ((index < 0) || (index >= tabs.size()) || ((index == currentTab) && (!force))) {
      return;
    }
    
    if (currentTab != -1) {
      TabSpec oldTab = (TabSpec)tabs.get(currentTab);
      oldTab.indicator.getIndicatorView().setSelected(false);
      oldTab.content.hideContent();
    }
    
    currentTab = index;
    TabSpec newTab = (TabSpec)tabs.get(index);
    
    newTab.indicator.getIndicatorView().setSelected(true);
    currentView = newTab.content.getContentView();
    // The view is added, filling the container, only if it has no parent yet.
    if (currentView.getParent() == null) {
      contentContainer.addView(currentView, new ViewGroup.LayoutParams(-1, -1));
    }
    currentView.requestFocus();
    notifyTabChanged();
  }
  
  public void setup(ViewGroup tabWidgetContainer, ViewGroup contentContainer) {
    indicatorContainer = tabWidgetContainer;
    this.contentContainer = contentContainer;
  }
  
  public void setOnTabChangeListener(TabChangeListener listener) {
    tabChangeListener = listener;
  }
  
  public void addTab(TabSpec spec) {
    if (spec.indicator == null) {
      throw new IllegalArgumentException("you must specify a way to create the tab indicator.");
    }
    
    if (spec.content == null) {
      throw new IllegalArgumentException("you must specify a way to create the tab content");
    }
    
    // The index is taken before the add, so the click listener keeps this tab's position; no
    // method here removes tabs, so it stays valid.
    int index = getTabCount();
    View tabIndicatorView = spec.indicator.getIndicatorView();
    tabIndicatorView.setFocusable(true);
    
    tabIndicatorView.setOnClickListener(new TabClickListener(this, index));
    tabIndicatorView.setVisibility(spec.visible ? View.VISIBLE : View.GONE);
    tabIndicatorView.setEnabled(spec.enabled);
    tabs.add(spec);
    
    // Invisible tabs added first are skipped, and the first visible one becomes current.
    if ((currentTab == -1) && (spec.visible)) {
      setCurrentTab(index, false);
    }
  }
  
  public void setCurrentTabByTag(String tag)
  {
    int index = -1;
    for (int i = 0; i < tabs.size(); i++) {
      if (((TabSpec)tabs.get(i)).matchesTag(tag)) {
        index = i;
        break;
      }
    }
    // An unmatched tag leaves index at -1, which setCurrentTab ignores.
    setCurrentTab(index, false);
  }
  
  
  public void setTabIndicatorVisible(String tag, boolean visible)
  {
    for (int i = 0; i < tabs.size(); i++) {
      TabSpec tabSpec = (TabSpec)tabs.get(i);
      if (tabSpec.matchesTag(tag)) {
        tabSpec.indicator.getIndicatorView().setVisibility(visible ? View.VISIBLE : View.GONE);
        // Only the indicator view changes; findFirstVisibleTab reads TabSpec.visible, which this
        // method does not update.
        if (!visible) tabSpec.content.hideContent();
        if (i == currentTab) {
          int newTab = findFirstVisibleTab();
          // Forced, so the tab is shown again even when the first visible tab is this same one.
          setCurrentTab(newTab, true); }
      }
    }
  }
  
  public String getCurrentTabTag() {
    // null when no tab is current.
    if ((currentTab < 0) || (currentTab >= tabs.size())) return null;
    return ((TabSpec)tabs.get(currentTab)).getTag();
  }
  
  public void setTabIconVisible(String tag, boolean visible)
  {
    for (int i = 0; i < tabs.size(); i++) {
      TabSpec tabSpec = (TabSpec)tabs.get(i);
      if (tabSpec.matchesTag(tag)) {
        View indicatorView = tabSpec.indicator.getIndicatorView();
        View iconView = indicatorView.findViewById(R.id.indicator_icon);
        // Only indicators that contain a view with id indicator_icon are changed.
        if (iconView != null) iconView.setVisibility(visible ? View.VISIBLE : View.GONE);
      }
    }
  }
  
  public Object getCurrentTabData() {
    if ((currentTab < 0) || (currentTab >= tabs.size())) return null;
    return ((TabSpec)tabs.get(currentTab)).getData();
  }
  
  public void setTabEnabled(String tag, boolean enabled)
  {
    for (int i = 0; i < tabs.size(); i++) {
      TabSpec tabSpec = (TabSpec)tabs.get(i);
      if (tabSpec.matchesTag(tag)) {
        tabSpec.indicator.getIndicatorView().setEnabled(enabled);
        if (!enabled) tabSpec.content.hideContent();
        if (i == currentTab) {
          // The replacement is chosen by the visible flag, not by the enabled state.
          int newTab = findFirstVisibleTab();
          setCurrentTab(newTab, true);
        }
      }
    }
  }


}
