package com.videogo.pre.model.other;

/** The answer of a passed captcha, sent with a request that needed it. */
public class GeetestHeaderInfo {

    public String originalChallenge;
    public String challenge;
    public String validate;
    public String seccode;
}
