// Stand-in for the Zebra printer SDK: an image to print.
package com.zebra.sdk.graphics.internal;

public interface ZebraImageInternal {

    void scaleImage(int width, int height);

    int getWidth();

    int getHeight();

    /** The ARGB pixels of row y. */
    int[] getRow(int y);
}
