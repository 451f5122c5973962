package com.videogo.login;

/** Posted when the account's login mode (guest or full account) has changed. */
public class LoginModeEvent {
}
