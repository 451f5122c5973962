package com.videogo.pyronix.bean;

/** One entry of an EVBEZA panel's alarm history. */
public class PyroHistoryInfo {
}
