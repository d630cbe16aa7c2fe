package com.arcsoft.p2p;

/**
 * The answer to a file-session event that the native engine hands to CBHandleFileEvent. No file
 * sessions are started by the app, so it carries nothing.
 */
public class TransSessionEvent {
}
