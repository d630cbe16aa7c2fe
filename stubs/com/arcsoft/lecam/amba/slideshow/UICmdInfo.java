package com.arcsoft.lecam.amba.slideshow;

/**
 * Stand-in for the gallery engine's UI command (the GL slideshow renderer is not available here).
 * A command from the slideshow bars: 1 play or pause the slideshow, 4 show the item at param1,
 * 5 the bars ask to be hidden.
 */
public class UICmdInfo {
    public int cmd;
    public int param1;

    public UICmdInfo(int cmd) {
        this.cmd = cmd;
    }
}
