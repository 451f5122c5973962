package com.videogo.restful.model.cloudmgr;

/** The form of a cloud answer that the legacy client reads a list of CloudFile entries into. */
public class GetCloudPartInfoResp {
}
