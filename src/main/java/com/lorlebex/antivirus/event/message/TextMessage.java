/*
 * A BaseMessage whose text is set by the constructor.
 */
package com.lorlebex.antivirus.event.message;

public class TextMessage extends BaseMessage {

    public TextMessage(String text) {
        super();
        this.text = text;
    }
}
