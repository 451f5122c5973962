package com.videogo.pyronix.bean;

/** An EVBEZA panel's state as the React Native pages are told it. */
public class PyronixInfo {
}
