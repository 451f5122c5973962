package com.videogo.pre.http.bean.share;

import com.videogo.pre.http.bean.BaseResp;
import com.videogo.pre.model.share.ShareReceiveInfo;

import java.util.List;

/**
 * One page of the device shares offered to the user; stop is true on the last page.
 */
public class ShareReceiveInfoResp extends BaseResp {

    public List<ShareReceiveInfo> shareInfos;

    public boolean stop;
}
