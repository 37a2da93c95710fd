package com.veldara.photo.birthday.cake.quotes.frame.editor.data.task

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.dto.Response2
import app.data.entity.TemplateEntity
import app.repository.RemoteDataSource
import app.repository.TemplateRepository
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.api.RetrofitBuilder
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DataWorker(val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = coroutineScope {
        val appDatabase = AppDatabase.getInstance(context)
        val apiService = RetrofitBuilder.apiService
        val mainRepository = TemplateRepository(RemoteDataSource(apiService))

        withContext(Dispatchers.Default) {
            val model = async { mainRepository.fetchTemplates() }.await()

            if (model == null) {
                return@withContext Result.failure()
            }

            try {
                // Other codes still return success without touching the database.
                if (model.responseCode == "1" && model.responseMessage == "success") {
                    handleData(model, appDatabase)
                    handleTemplateData(model, appDatabase)
                }

                return@withContext Result.success()

            } catch (e: Exception) {
                e.printStackTrace()
                return@withContext Result.failure()
            }
        }
    }

    suspend fun handleData(
        model: Response2?,
        appDatabase: AppDatabase?
    ) {
        withContext(Dispatchers.Default) {
            handleDataItems(appDatabase,model)
        }
    }

    // Stores the templates of the video template category that are not saved yet
    private fun handleTemplateData(model: Response2?, appDatabase: AppDatabase): Job {
        // The launched Job runs in its own scope and is not awaited here, so doWork can return
        // before these inserts finish, and its exceptions never reach doWork's catch.
        return CoroutineScope(Dispatchers.Default).launch {
            // The table is cleared before any check, so a null response or one without the
            // matching category leaves it empty.
            appDatabase.storiesDao.deleteAllSuspend()
            appDatabase.storiesDao.deleteAll()

            if (model == null) return@launch

            val categories = model.data ?: return@launch

            // The first category with id 246 or that name, ignoring case, is used; a null entry
            // throws.
            val matchedCategory = categories.firstOrNull {
                it!!.id == 246 || it.name.equals("Video Template", ignoreCase = true)
            } ?: return@launch

            val groups = matchedCategory.groups ?: return@launch

            groups.asSequence()
                .flatMap { it?.items.orEmpty() }
                .forEach { item ->
                    if (appDatabase.storiesDao.countByImage(item!!.thumbImage!!) == 0) {
                        appDatabase.storiesDao.insertSuspend(
                            TemplateEntity(
                                0,
                                categoryId = item.categoryId!!,
                                position = item.position!!,
                                name = item.name!!,
                                image = item.image!!,
                                thumbImage = item.thumbImage!!,
                                coins = item.coins!!,
                                isPremium = item.isPremium == 1,
                                video = item.video!!,
                                zip = item.zip!!
                            )
                        )
                    }
                }
        }
    }
}
