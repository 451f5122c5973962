package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.model.BaseResponse;

/** The form of the answer of the days with cloud recordings: their dates, yyyy-MM-dd. */
public class SearchCloudHasDateTimeResp extends BaseResponse {

    public SearchCloudHasDateTimeResp() {
        super("dates", String.class);
    }
}
