/*
 * Holds the hub's advanced parameters, with a copy made through Gson.
 */
package com.videogo.pre.http.bean.isapi;

import com.google.gson.Gson;

/** The hub's advanced parameters. */
public class AdvanceConfigInfo {
    public AdvancedParameter AdvancedParameter;

    /**
     * A JSON round trip builds new objects, so changes to the copy leave this one alone.
     */
    public AdvanceConfigInfo copy() {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(this), AdvanceConfigInfo.class);
    }

    public static class AdvancedParameter {
        public Boolean armProcessEnabled;
    }
}
