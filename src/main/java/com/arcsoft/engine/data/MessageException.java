/*
 * Checked exception type with no fields or message of its own.
 */
package com.arcsoft.engine.data;

public class MessageException extends Exception
{
}
