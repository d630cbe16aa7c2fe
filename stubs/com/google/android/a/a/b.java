package com.google.android.a.a;

/**
 * Stand-in for the analytics tracker type of the Google Analytics library, which P2PWrapper names
 * as the type of a field that nothing uses. It has no members.
 */
public class b {
}
