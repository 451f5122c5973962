package com.videogo.pyronix.bean;

/** One area of an EVBEZA panel, as last armed. */
public class PyroAreaBean {
}
