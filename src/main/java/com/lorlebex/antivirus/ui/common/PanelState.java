/*
 * Positions a sliding panel can be in, as stored in its slideState and set by the drag and click
 * handlers.
 */
package com.lorlebex.antivirus.ui.common;

public enum PanelState {
    EXPANDED,
    COLLAPSED,
    ANCHORED,
    HIDDEN,
    DRAGGING
}
