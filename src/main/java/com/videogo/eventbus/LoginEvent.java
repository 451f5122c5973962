package com.videogo.eventbus;

/** Posted when a login ends: resultCode 0 on success, fromPage the page that asked for it. */
public class LoginEvent {

    public final int resultCode;

    public final int fromPage;

    public LoginEvent(int resultCode, int fromPage) {
        this.resultCode = resultCode;
        this.fromPage = fromPage;
    }
}
