package com.videogo.restful.bean.resp;

import java.util.List;

/** The cloud recordings of one day, as the file list of a camera gives them. */
public class HistoryCloudFile {
    public String date;
    public List<CloudFile> files;
}
