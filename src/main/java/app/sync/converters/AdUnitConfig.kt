package app.sync.converters

import android.content.Context
import app.entity.IdEntity
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

/**
 * The ad unit ids of this app (setting ads_app_id) that DataSyncWorker stored in
 * local_app_database, as last read back by load().
 */
class AdUnitConfig(private val ids: List<IdEntity> = emptyList()) {

    /** The Google id of an ad category (1 banner, 2 interstitial, 3 native, 4 rewarded); 0 takes the first one stored. */
    fun adUnitId(category: Int = 0): String =
        ids.firstOrNull { category == 0 || it.categoryId == category }?.google.orEmpty()

    fun isSynced(): Boolean = ids.isNotEmpty()

    companion object {
        @Volatile
        private var loaded: AdUnitConfig? = null

        /** The config read back after the last sync, or null before any. */
        @JvmStatic
        fun current(): AdUnitConfig? = loaded

        fun getConfig(): AdUnitConfig? = loaded

        @JvmStatic
        fun getInstance(): AdUnitConfig = loaded ?: AdUnitConfig()

        /** adUnitId with its default argument, as Java calls it: bit 1 of mask takes the default category. */
        @JvmStatic
        fun getAdUnitId(config: AdUnitConfig, category: Int, mask: Int, marker: Any?): String =
            config.adUnitId(if (mask and 1 != 0) 0 else category)

        suspend fun load(context: Context) {
            val appId = context.resources.getInteger(R.integer.ads_app_id)
            loaded = AdUnitConfig(AppDatabase.getDatabase(context).idDao.getIdsByAppId(appId).filterNotNull())
        }
    }
}
