package com.videogo.restful.model.cloudmgr;

/** The form of a cloud answer that the legacy client reads a list of HistoryCloudFile entries into. */
public class GetCloudAllInfoResp {
}
