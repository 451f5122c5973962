/*
 * Declares one GET endpoint that returns a GeetestResp in an ApiCall.
 */
package com.videogo.pre.http.api

import com.videogo.pre.http.bean.other.GeetestResp

import retrofit2.http.GET

import unnamed.ApiCall

interface OtherApi {

    @GET("/v3/clients/v1/gt")
    fun geetest(): ApiCall<GeetestResp>
}
