/*
 * Turns a search of the days with cloud recordings into form fields in a fixed order, with the
 * channel and file type written as decimal text.
 */
package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.req.SearchCloudHasDateTime;

import java.util.LinkedHashMap;
import java.util.Map;

/** Form parameters of a request of the days with cloud recordings. */
public class SearchCloudHasDateTimeReq {

    public Map<String, String> buidParams(SearchCloudHasDateTime search) {
        // LinkedHashMap keeps the order the fields are put in, so the form lists them in this
        // order.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("deviceSerial", search.getDeviceSerial());
        params.put("channelNo", String.valueOf(search.getChannelNo()));
        params.put("fileType", String.valueOf(search.getFileType()));
        params.put("searchDate", search.getSearchDate());
        return params;
    }
}
