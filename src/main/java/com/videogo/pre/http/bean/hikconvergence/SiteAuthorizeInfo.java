package com.videogo.pre.http.bean.hikconvergence;

import java.util.List;

/** What an answer to a site's ownership request covers: the sites, under the message's type. */
public class SiteAuthorizeInfo {

    public String type;
    public List<Site> sites;

    public static class Site {
        public String siteId;
    }
}
