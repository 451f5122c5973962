package com.videogo.pre.http.bean.isapi;

import java.util.List;

/** The numbers a setting may take. */
public class OptionNumberListResp {
    public List<Integer> opt;
}
