/*
 * Callback that gets a spinner's size, ring centre and vertical scale ratio.
 */
package com.lorlebex.antivirus.ui.common;

public interface SpinSizeListener {
    void onSizeChanged(int w, int h, int centerX, int centerY, float scaleRatio);
}
