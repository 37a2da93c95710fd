package com.veldara.photo.birthday.cake.quotes.frame.editor.network.api

import app.api.dto.Response2
import retrofit2.http.GET

/** The content server's API: every category of templates, cards, stories and wishes at once. */
interface ApiService {
    @GET("template_list")
    suspend fun getTemplates(): Response2
}
