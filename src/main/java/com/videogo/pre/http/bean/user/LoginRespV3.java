package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseRespV3;
import com.videogo.pre.model.user.UserInfo;

/**
 * The cloud's answer to a login: the session and the user.
 */
public class LoginRespV3 extends BaseRespV3 {

    public LoginSession loginSession;

    public UserInfo loginUser;

    public static class LoginSession {
        public String sessionId;
        public String rfSessionId;
    }
}
