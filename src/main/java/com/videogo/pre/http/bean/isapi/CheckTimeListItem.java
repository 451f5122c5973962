package com.videogo.pre.http.bean.isapi;

import java.io.Serializable;

/** The offline check times (hours) that one detector type takes. */
public class CheckTimeListItem implements Serializable {
    public String detectorType;
    public int min;
    public int max;
}
