package com.lorlebex.antivirus.ui.common.toast;

/**
 * The text of a CustomToast and its kind.
 */
public final class ToastMessage {

    public final int type;

    public final String text;

    public ToastMessage(int type, String text) {
        this.type = type;
        this.text = text;
    }
}
