package com.hikvision.hikconnect.isapi;

/** The form of an ISAPI request's or answer's body. */
public enum BodyType {
    JSON, XML
}
