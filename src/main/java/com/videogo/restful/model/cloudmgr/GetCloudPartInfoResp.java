package com.videogo.restful.model.cloudmgr;

import com.videogo.restful.bean.resp.CloudFile;
import com.videogo.restful.model.BaseResponse;

/** The form of a cloud answer that the legacy client reads a list of CloudFile entries into. */
public class GetCloudPartInfoResp extends BaseResponse {

    public GetCloudPartInfoResp() {
        super("cloudFiles", CloudFile.class);
    }
}
