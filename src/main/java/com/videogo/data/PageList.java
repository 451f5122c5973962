package com.videogo.data;

import com.videogo.pre.http.bean.BaseRespV3;

import java.util.List;

/** One page of a paged list from the cloud, and whether more pages follow. */
public class PageList<T> {

    public List<T> list;
    public boolean hasNextPage;

    public void setPageInfo(BaseRespV3 resp) {
        hasNextPage = resp.page != null && resp.page.hasNext;
    }

    public List<T> getData() {
        return list;
    }

    public boolean getHasMore() {
        return hasNextPage;
    }
}
