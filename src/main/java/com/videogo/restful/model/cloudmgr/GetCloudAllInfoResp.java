package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.resp.HistoryCloudFile;
import com.videogo.restful.model.BaseResponse;

/** The form of a cloud answer that the legacy client reads a list of HistoryCloudFile entries into. */
public class GetCloudAllInfoResp extends BaseResponse {

    public GetCloudAllInfoResp() {
        super("historyFiles", HistoryCloudFile.class);
    }
}
