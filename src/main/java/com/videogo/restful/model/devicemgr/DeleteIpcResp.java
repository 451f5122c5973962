package com.videogo.restful.model.devicemgr;

import com.videogo.restful.model.BooleanResponse;

/** The answer to a camera's unlinking. */
public class DeleteIpcResp extends BooleanResponse {
}
