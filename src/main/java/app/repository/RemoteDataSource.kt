/*
 * Passes template fetches straight to apiService, adding no handling of its own.
 */
package app.repository

import com.veldara.photo.birthday.cake.quotes.frame.editor.network.api.ApiService

class RemoteDataSource(private val apiService: ApiService) {
    suspend fun getTemplates() = apiService.getTemplates()
}
