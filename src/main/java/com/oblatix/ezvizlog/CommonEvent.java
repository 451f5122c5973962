package com.oblatix.ezvizlog;

import com.google.gson.Gson;

/** An analytics event under its name; the log writes it with its fields as JSON. */
public class CommonEvent {

    private final String systemName;

    public CommonEvent(String systemName) {
        this.systemName = systemName;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
