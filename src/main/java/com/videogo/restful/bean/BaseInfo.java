package com.videogo.restful.bean;

/** A legacy request that carries nothing but the session. */
public class BaseInfo {
}
