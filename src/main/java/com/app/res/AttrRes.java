/*
 * Declares one compile-time int constant per name, each with the high half 0x7f01 and a low half
 * between 0x0000 and 0x0039. That high half differs from the ones used by sibling classes such as
 * AnimRes, ColorRes and LayoutRes, so no value here equals a value from those classes. Because the
 * values are literals inlined by javac, any caller keeps the old number until it is recompiled.
 */
package com.app.res;

public final class AttrRes {
    /**
     * clickable has a low half of 0, so AttrRes.clickable & 0xffff is 0 even though the constant
     * itself is nonzero.
     */
    public static final int clickable=0x7f010000;
    public static final int enable=0x7f010001;
    public static final int title=0x7f010002;
    public static final int subtitle=0x7f010003;
    public static final int showSwitcher=0x7f010004;
    public static final int showArrow=0x7f010005;
    public static final int isSwitcherClickable=0x7f010006;
    public static final int style=0x7f010007;
    public static final int indicatorColor=0x7f010008;
    public static final int underlineColor=0x7f010009;
    public static final int dividerColor=0x7f01000a;
    public static final int tabtextColor=0x7f01000b;
    public static final int indicatorHeight=0x7f01000c;
    public static final int underlineHeight=0x7f01000d;
    public static final int dividerPadding=0x7f01000e;
    public static final int tabPaddingLeftRight=0x7f01000f;
    public static final int scrollOffset=0x7f010010;
    public static final int tabBackground=0x7f010011;
    public static final int shouldExpand=0x7f010012;
    public static final int textAllCaps=0x7f010013;
    public static final int track=0x7f010014;
    public static final int thumbOn=0x7f010015;
    public static final int thumbOff=0x7f010016;
    public static final int anim=0x7f010017;
    public static final int fadeEnabled=0x7f010018;
    public static final int outlineEnabled=0x7f010019;
    public static final int outlineColor=0x7f01001a;
    public static final int vpiCirclePageIndicatorStyle=0x7f01001b;
    public static final int vpiIconPageIndicatorStyle=0x7f01001c;
    public static final int vpiLinePageIndicatorStyle=0x7f01001d;
    /**
     * Source order and value order part here: this constant is 0x20 but is declared before 0x1e
     * and 0x1f, so nothing should assume that declaration order matches numeric order.
     */
    public static final int vpiUnderlinePageIndicatorStyle=0x7f010020;
    public static final int vpiTitlePageIndicatorStyle=0x7f01001e;
    public static final int vpiTabPageIndicatorStyle=0x7f01001f;
    /**
     * From centered onward the values again rise by one per line, 0x21 through 0x39, which makes
     * 25 constants in a row.
     */
    public static final int centered=0x7f010021;
    public static final int selectedColor=0x7f010022;
    public static final int strokeWidth=0x7f010023;
    public static final int unselectedColor=0x7f010024;
    public static final int fillColor=0x7f010025;
    public static final int pageColor=0x7f010026;
    public static final int radius=0x7f010027;
    public static final int snap=0x7f010028;
    public static final int strokeColor=0x7f010029;
    public static final int lineWidth=0x7f01002a;
    public static final int gapWidth=0x7f01002b;
    public static final int clipPadding=0x7f01002c;
    public static final int footerColor=0x7f01002d;
    public static final int footerLineHeight=0x7f01002e;
    public static final int footerIndicatorStyle=0x7f01002f;
    public static final int footerIndicatorHeight=0x7f010030;
    public static final int footerIndicatorUnderlinePadding=0x7f010031;
    public static final int footerPadding=0x7f010032;
    public static final int linePosition=0x7f010033;
    public static final int selectedBold=0x7f010034;
    public static final int titlePadding=0x7f010035;
    public static final int topPadding=0x7f010036;
    public static final int fades=0x7f010037;
    public static final int fadeDelay=0x7f010038;
    /**
     * fadeLength, 0x7f010039, is the largest value in this class: 2130771968 + 57 = 2130772025.
     */
    public static final int fadeLength=0x7f010039;
  }
