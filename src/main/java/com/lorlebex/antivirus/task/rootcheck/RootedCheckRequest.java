/*
 * Carries a root check to RootedCheckTask, which stores whether the device is rooted, plus a
 * matching text, before posting it.
 */
package com.lorlebex.antivirus.task.rootcheck;

import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * 请求异步执行检查root是否存在
 */
public final class RootedCheckRequest extends TextMessage {

    private boolean rooted;

    public RootedCheckRequest(String text) {
        super(text);
    }


    public final void setRooted(boolean rooted) {
        this.rooted = rooted;
    }
}
