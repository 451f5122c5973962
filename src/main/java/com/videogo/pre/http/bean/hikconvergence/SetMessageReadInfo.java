package com.videogo.pre.http.bean.hikconvergence;

import java.util.ArrayList;
import java.util.List;

/**
 * The site messages to mark as read.
 */
public class SetMessageReadInfo {

    public final List<String> idList = new ArrayList<>();
}
