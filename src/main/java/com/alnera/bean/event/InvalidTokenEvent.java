package com.alnera.bean.event;

/**
 * Posted when the server says the token is no longer valid; MainActivity returns to login.
 */
public class InvalidTokenEvent {

    private String message;

    public InvalidTokenEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
