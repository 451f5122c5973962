package com.videogo.pre.http.bean.user;

import com.videogo.pre.http.bean.BaseResp;

/**
 * The cloud's answer to who holds a temporary id (legacy); an id that no user holds is an error.
 */
public class UserInfoByTempResp extends BaseResp {
}
