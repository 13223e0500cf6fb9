/*
 * Declares the two endpoints relative to the base url. Login sends username and password as a form
 * and expects a TokenURL; logout sends only an Authorization header and discards the body.
 */
package com.melvivo.platform.ui.activities.response

import com.melvivo.platform.ui.activities.model.TokenURL
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiService {
    @FormUrlEncoded
    @POST("login")
    fun postLogin(@Field("username") username: String, @Field("password") password: String): Call<TokenURL>

    @POST("logout")
    fun postLogout(@Header("Authorization") authorization: String): Call<Void>
}
