package com.app.res;

/**
 * XML resource IDs. No code reads one through Res yet, so it declares none.
 */
public final class XmlRes {
}
