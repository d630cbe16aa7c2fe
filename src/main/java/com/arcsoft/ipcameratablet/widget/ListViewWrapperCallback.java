package com.arcsoft.ipcameratablet.widget;

import android.view.View;

/**
 * How PullToRefreshLayout reaches the list it serves: the list itself, and where its header and
 * footer views go.
 */
public interface ListViewWrapperCallback
{
  /**
   * May return null; PullToRefreshLayout then hooks up neither touches nor scrolling.
   */
  public abstract AbsListViewExt getWrapper();

  public abstract void addFooterView(View footer);

  public abstract void addHeaderView(View header);
}
