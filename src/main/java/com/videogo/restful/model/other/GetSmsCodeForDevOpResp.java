package com.videogo.restful.model.other;

import com.videogo.restful.model.BooleanResponse;

/** The answer to a request of a device operation code, which is sent to the user's phone. */
public class GetSmsCodeForDevOpResp extends BooleanResponse {
}
