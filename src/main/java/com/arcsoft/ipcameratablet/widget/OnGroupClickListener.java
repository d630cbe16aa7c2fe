/*
 * Marker interface that declares no methods to implement.
 */
package com.arcsoft.ipcameratablet.widget;

public abstract interface OnGroupClickListener
{
  // Empty interface
}
