package com.alnera.bean.event;

import org.greenrobot.eventbus.EventBus;

/**
 * An error message for the screen in front to show as a toast.
 */
public class ShowErrorEvent {

    private String error;

    public ShowErrorEvent setError(String error) {
        this.error = error;
        return this;
    }

    public String getError() {
        return error;
    }

    public void post() {
        EventBus.getDefault().post(this);
    }
}
