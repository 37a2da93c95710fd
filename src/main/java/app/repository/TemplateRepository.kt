package app.repository

import app.api.dto.Response2
import retrofit2.HttpException
import java.io.IOException

class TemplateRepository(private val remoteDataSource: RemoteDataSource) {
    /** The template response, or null when the server can't be reached or answers an error code. */
    suspend fun fetchTemplates(): Response2? = try {
        remoteDataSource.getTemplates()
    } catch (e: IOException) {
        null
    } catch (e: HttpException) {
        null
    }
}
