/*
 * Downloads the template catalogue in the background and copies it into the local database. doWork
 * fetches the response on the default dispatcher. It stores data only when the code is "1" and the
 * message is "success", first through handleData, which refills the five item tables, then through
 * handleTemplateData, which refills the template table. A null response or any exception,
 * including a missing required field, ends the work as failed.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.data.task

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.api.dto.Response2
import app.data.entity.CardEntity
import app.data.entity.DigitalWishEntity
import app.data.entity.NameCakeEntity
import app.data.entity.PhotoCakeEntity
import app.data.entity.StoriesEntity
import app.data.entity.TemplateEntity
import app.repository.RemoteDataSource
import app.repository.TemplateRepository
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.api.RetrofitBuilder
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

class DataWorker(val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    override suspend fun doWork(): Result = coroutineScope {
        val appDatabase = AppDatabase.getInstance(context)
        val apiService = RetrofitBuilder.apiService
        val mainRepository = TemplateRepository(RemoteDataSource(apiService))

        withContext(Dispatchers.Default) {
            // The async block is awaited at once, so the fetch runs in sequence. A null result
            // means there is nothing to store.
            val model = async { mainRepository.fetchTemplates() }.await()

            if (model == null) {
                return@withContext Result.failure()
            }

            try {
                // Any other code or message stores nothing but still returns success, so
                // WorkManager does not retry the work.
                if (model.responseCode == "1" && model.responseMessage == "success") {
                    handleData(model, appDatabase)
                    // The item tables are written before the templates. If handleData throws
                    // partway, the categories it already handled stay refilled and the template
                    // table is left as it was.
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

    // Refills the table of each category the response holds: name cakes, photo cakes, cards,
    // digital wishes and stories (the video templates are stored by handleTemplateData)
    private suspend fun handleDataItems(appDatabase: AppDatabase?, model: Response2?) {
        val db = appDatabase ?: return
        for (category in model?.data.orEmpty()) {
            // Null groups and null items are dropped. A category without groups yields no rows, so
            // its table is only cleared.
            val items = category?.groups.orEmpty().flatMap { it?.items.orEmpty() }.filterNotNull()
            // Names are compared in lower case, so "Name Cake" and "NAME CAKE" both match. Unknown
            // names are skipped. When two categories share a name, the later one's rows replace
            // the earlier one's.
            when (category?.name?.lowercase()) {
                "name cake" -> db.nameCakeDao.run {
                    // The rows are built before the delete, so a missing required field throws
                    // before the table is touched. An isPremium of anything but 1, null included,
                    // becomes false, and a null video becomes an empty string.
                    val rows = items.map { NameCakeEntity(0, it.categoryId!!, it.position!!, it.name!!, it.image!!, it.thumbImage!!, it.coins!!, it.isPremium == 1, it.video.orEmpty()) }.toTypedArray()
                    deleteAll(); resetSequence()
                    insertAll(rows)
                }
                "card" -> db.cardDao.run {
                    val rows = items.map { CardEntity(0, it.categoryId!!, it.position!!, it.name!!, it.image!!, it.thumbImage!!, it.coins!!, it.isPremium == 1, it.video.orEmpty()) }.toTypedArray()
                    deleteAll(); resetSequence()
                    insertAll(rows)
                }
                "digital wish" -> db.digitalWishDao.run {
                    val rows = items.map { DigitalWishEntity(0, it.categoryId!!, it.position!!, it.name!!, it.image!!, it.thumbImage!!, it.coins!!, it.isPremium == 1, it.video.orEmpty()) }.toTypedArray()
                    deleteAll(); resetSequence()
                    insertAll(rows)
                }
                "photo cake" -> db.photoCakeDao.run {
                    val rows = items.map { PhotoCakeEntity(0, it.categoryId!!, it.position!!, it.name!!, it.image!!, it.shapeImage!!, it.thumbImage!!, it.height!!, it.width!!, it.leftMargin!!, it.topMargin!!, it.coins!!, it.isPremium == 1) }.toTypedArray()
                    // Photo cakes and stories are cleared with both delete calls and no sequence
                    // reset, unlike the other three tables.
                    deleteAllSuspend(); deleteAll()
                    insertSuspend(rows)
                }
                "stories" -> db.storiesDao.run {
                    val rows = items.map { StoriesEntity(0, it.categoryId!!, it.position!!, it.name!!, it.image!!, it.shapeImage!!, it.thumbImage!!, it.height!!, it.width!!, it.leftMargin!!, it.topMargin!!, it.coins!!, it.isPremium == 1) }.toTypedArray()
                    deleteAllSuspend(); deleteAll()
                    insertSuspend(rows)
                }
            }
        }
    }

    // Stores the templates of the video template category that are not saved yet
    private suspend fun handleTemplateData(model: Response2?, appDatabase: AppDatabase) {
        withContext(Dispatchers.Default) {
            // The table is emptied before the null checks. A response without data or without a
            // matching category therefore leaves no templates stored.
            appDatabase.templateDao.deleteAllSuspend()
            appDatabase.templateDao.resetSequence()

            if (model == null) return@withContext

            val categories = model.data ?: return@withContext

            val matchedCategory = categories.firstOrNull {
                // Only the first category whose id is 246 or whose name matches, ignoring case, is
                // used. A null category ahead of it throws through the assertion.
                it!!.id == 246 || it.name.equals("Video Template", ignoreCase = true)
            } ?: return@withContext

            val groups = matchedCategory.groups ?: return@withContext

            groups.asSequence()
                .flatMap { it?.items.orEmpty() }
                .forEach { item ->
                    if (appDatabase.templateDao.countByImage(item!!.thumbImage!!) == 0) {
                        // Unlike the other categories, a template requires both video and zip to
                        // be present. A null in either throws.
                        appDatabase.templateDao.insert(arrayOf(
                            TemplateEntity(
                                0,
                                item.categoryId!!,
                                item.position!!,
                                item.name!!,
                                item.image!!,
                                item.thumbImage!!,
                                item.coins!!,
                                item.isPremium == 1,
                                item.video!!,
                                item.zip!!
                            )
                        ))
                    }
                }
        }
    }
}
