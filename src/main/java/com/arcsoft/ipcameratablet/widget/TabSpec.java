/*
 * Describes one tab before it is added to a TabHost: a tag, any data object, an indicator and a
 * content view built from view ids, and visible and enabled flags that both start true. The
 * setters return this so calls can be chained.
 */
package com.arcsoft.ipcameratablet.widget;

public class TabSpec
{
  final TabHost host;
  private String tag;
  private Object data;
  TabIndicator indicator;
  TabContent content;
  boolean visible;
  boolean enabled;
  
  TabSpec(TabHost host, String tag, Object data)
  {
    this.host = host;
    visible = true;
    enabled = true;
    this.tag = tag;
    this.data = data;
  }
  
  public TabSpec setIndicatorId(int indicator) {
    this.indicator = new IndicatorTab(host, indicator);
    return this;
  }
  
  public TabSpec setVisible(boolean visible) {
    this.visible = visible;
    return this;
  }
  
  public boolean isVisible() { return visible; }
  
  public boolean matchesTag(String tag) {
    // The tag must be non-null, since equals is called on it.
    return this.tag.equals(tag);
  }
  
  public TabSpec setContentId(int contentId) {
    this.content = new ContentTab(host, contentId);
    return this;
  }
  
  public String getTag() {
    return tag;
  }
  
  public Object getData() {
    return data;
  }
}
