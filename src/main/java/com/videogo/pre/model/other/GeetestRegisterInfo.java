package com.videogo.pre.model.other;

/** The captcha's registration from the cloud (API1): the captcha's id, a new challenge, and whether it registered (1). */
public class GeetestRegisterInfo {

    public String gt;
    public String challenge;
    public int success;
}
