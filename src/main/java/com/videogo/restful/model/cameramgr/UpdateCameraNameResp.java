package com.videogo.restful.model.cameramgr;

import com.videogo.restful.model.BooleanResponse;

/** The answer to a channel's rename. */
public class UpdateCameraNameResp extends BooleanResponse {
}
