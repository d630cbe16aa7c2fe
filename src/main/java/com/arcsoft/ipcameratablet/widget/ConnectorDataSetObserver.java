/*
 * Forwards data-set events to an ExpandableListConnector: on each change or invalidation it first
 * rebuilds the connector's group metadata, then passes on the matching notification.
 */
package com.arcsoft.ipcameratablet.widget;

import android.database.DataSetObserver;

public class ConnectorDataSetObserver extends DataSetObserver
{
  final ExpandableListConnector connector;
  
  protected ConnectorDataSetObserver(ExpandableListConnector connector)
  {
    this.connector = connector;
  }
  
  public void onChanged() {
    // Rebuilding first means that listeners notified on the next line already see group metadata
    // that matches the new data.
    connector.refreshGroupMetadata(true, true);
    connector.notifyDataSetChanged();
  }
  
  public void onInvalidated() {
    connector.refreshGroupMetadata(true, true);
    connector.notifyDataSetInvalidated();
  }
}
