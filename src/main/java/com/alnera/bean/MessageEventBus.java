package com.alnera.bean;

/**
 * EventBus message carrying a plain string, e.g. "home" after login or "web" to open the cart tab.
 */
public class MessageEventBus {

    private String message;

    public MessageEventBus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
