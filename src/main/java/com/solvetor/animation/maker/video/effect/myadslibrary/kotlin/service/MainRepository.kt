package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.service

import app.response.ResponseID
import app.response.ResponseModel
import app.sync.repository.AppRepository
import retrofit2.HttpException
import java.io.IOException

/** The ads server's answers, or null when it can't be reached or answers an error code. */
class MainRepository(private val appRepository: AppRepository) {
    suspend fun getMoreApps(): ResponseModel? = orNull { appRepository.getMoreApps() }

    suspend fun getAdvertisementList(): ResponseID? = orNull { appRepository.getAdvertisementList() }

    private inline fun <T> orNull(call: () -> T): T? = try {
        call()
    } catch (e: IOException) {
        null
    } catch (e: HttpException) {
        null
    }
}
