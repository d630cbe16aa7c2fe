/*
 * Empty class with no members or behavior.
 */
package com.arcsoft.ipcameratablet.widget;

class TabHostHelper
{
}
