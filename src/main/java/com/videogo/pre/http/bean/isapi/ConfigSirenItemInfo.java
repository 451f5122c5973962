package com.videogo.pre.http.bean.isapi;

/** A siren in the form the hub lists it and takes a change (PUT .../sirens/{id}). */
public class ConfigSirenItemInfo {
    public SirenInfo Siren;
}
