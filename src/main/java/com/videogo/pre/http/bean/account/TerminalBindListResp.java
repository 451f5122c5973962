package com.videogo.pre.http.bean.account;

import com.videogo.pre.http.bean.BaseResp;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud's answer (legacy); its fields are the ones the app reads.
 */
public class TerminalBindListResp extends BaseResp {

    public List<Terminal> terminals = new ArrayList<>();

    /** A phone bound to the account: its feature code and its name. */
    public static class Terminal {
        public String featureCode;
        public String cuName;

        @Override
        public String toString() {
            return cuName;
        }
    }
}
