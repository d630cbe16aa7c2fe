/*
 * Single-method contract for an object that can be asked to refresh itself.
 */
package com.arcsoft.ipcameratablet.purchase;

public abstract interface Refreshable
{
    public abstract void refresh();
}
