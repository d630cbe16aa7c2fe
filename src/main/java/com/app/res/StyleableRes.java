package com.app.res;

/**
 * Styleable attribute sets. No code reads one through Res yet, so it declares none.
 */
public final class StyleableRes {
}
