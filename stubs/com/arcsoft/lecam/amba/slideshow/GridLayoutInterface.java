package com.arcsoft.lecam.amba.slideshow;

/**
 * Stand-in for the gallery engine's grid layout (the GL slideshow renderer is not available
 * here): it only keeps the number of rows it was made with.
 */
public class GridLayoutInterface {
    public final int mNumRows;

    public GridLayoutInterface(int numRows) {
        mNumRows = numRows;
    }
}
