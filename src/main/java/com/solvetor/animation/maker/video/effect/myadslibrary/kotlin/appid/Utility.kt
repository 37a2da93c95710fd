package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.appid

import android.content.Context
import com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db.AppDatabase
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking

class Utility(){
    companion object {
        /**
         * Caches shared by every instance through the companion object, one per ad kind; for the
         * Google kinds null means not loaded yet or last query found nothing.
         */
        private var interstitialIds: Array<String>? = null
        private var rewardVideoIds: Array<String>? = null
        private var bannerIds: Array<String>? = null
        private var nativeIds: Array<String>? = null
        private var facebookInterstitialIds: Array<String>? = null
        // When set, the Google fetch methods return sample ad unit ids instead of the stored ones
        var adsEnabled:Boolean = false
    }

    /**
     * Loads once and then serves the cached array; adsEnabled is not consulted here. An empty
     * query result is cached as an empty array, so later calls return it without querying again.
     */
    fun fetchFacebookInterstitialIds(context: Context?, appId: Int): Array<String>? {
        return runBlocking {
            if (facebookInterstitialIds != null) {
                return@runBlocking facebookInterstitialIds
            }
            // Category 2 is the same category the Google interstitial fetch reads, taking the
            // Facebook column instead.
            facebookInterstitialIds = queryIds(context, appId, 2, IdType.FACEBOOK)
            if (facebookInterstitialIds == null) arrayOf("") else facebookInterstitialIds
        }

    }

    /**
     * runBlocking blocks the calling thread until the database query finishes. Banner ids come
     * from category 1.
     */
    fun fetchBannerIds(context: Context?, appId: Int): Array<String>? {
        return runBlocking {
            // The database is read only while adsEnabled is false, so switching it on leaves the
            // cache as it was.
            if (bannerIds == null && !adsEnabled) {
                bannerIds = queryIds(context, appId, 1, IdType.GOOGLE)
                if (bannerIds != null) {
                    // An empty result is reset to null so the next call queries the database again
                    // rather than caching nothing.
                    if (bannerIds!!.size == 0) bannerIds = null
                }
            }
            if (!adsEnabled) return@runBlocking bannerIds
            // Returns one sample id per cached id: if three banner ids were cached before
            // adsEnabled was set, three copies come back; with no cache, a single-element array.
            if (bannerIds != null) {
                val ids = ArrayList<String>()
                for (i in 0 until bannerIds!!.size) {
                    ids.add("ca-app-pub-3940256099942544/6300978111")
                }
                if (ids.size == 0) {
                    ids.add("a-app-pub-3940256099942544/6300978111")
                }
                return@runBlocking ids.toTypedArray()
            } else {
                return@runBlocking arrayOf("ca-app-pub-3940256099942544/6300978111")
            }
        }
    }

    /**
     * Same flow as fetchBannerIds, reading category 2 and the interstitial cache.
     */
    fun fetchInterstitialIds(context: Context?, appId: Int): Array<String>? {
        return runBlocking {
            if (interstitialIds == null && !adsEnabled) {
                interstitialIds = queryIds(context, appId, 2, IdType.GOOGLE)
                if (interstitialIds != null) {
                    if (interstitialIds!!.size == 0) interstitialIds = null
                }
            }
            if (!adsEnabled) return@runBlocking interstitialIds
            if (interstitialIds != null) {
                val ids = ArrayList<String>()
                for (i in 0 until interstitialIds!!.size) {
                    ids.add("ca-app-pub-3940256099942544/1033173712")
                }
                if (ids.size == 0) {
                    ids.add("ca-app-pub-3940256099942544/1033173712")
                }
                return@runBlocking ids.toTypedArray()
            } else {
                return@runBlocking arrayOf("ca-app-pub-3940256099942544/1033173712")
            }
        }
    }

    /**
     * Same flow as fetchBannerIds, reading category 3 and the native cache.
     */
    fun fetchNativeIds(context: Context?, appId: Int): Array<String>? {
        return runBlocking {
            if (nativeIds == null && !adsEnabled) {
                nativeIds = queryIds(context, appId, 3, IdType.GOOGLE)
                if (nativeIds != null) {
                    if (nativeIds!!.size == 0) nativeIds = null
                }
            }
            if (!adsEnabled) return@runBlocking nativeIds
            if (nativeIds != null) {
                val ids = ArrayList<String>()
                for (i in 0 until nativeIds!!.size) {
                    ids.add("ca-app-pub-3940256099942544/2247696110")
                }
                if (ids.size == 0) {
                    ids.add("ca-app-pub-3940256099942544/2247696110")
                }
                return@runBlocking ids.toTypedArray()
            } else {
                return@runBlocking arrayOf("ca-app-pub-3940256099942544/2247696110")
            }
        }
    }

    /**
     * Same flow as fetchBannerIds, reading category 4 and the reward video cache.
     */
    fun fetchRewardVideoIds(context: Context?, appId: Int): Array<String>? {
        return runBlocking {
            if (rewardVideoIds == null && !adsEnabled) {
                rewardVideoIds = queryIds(context, appId, 4, IdType.GOOGLE)
                if (rewardVideoIds != null) {
                    if (rewardVideoIds!!.size == 0) rewardVideoIds = null
                }
            }
            if (!adsEnabled) return@runBlocking rewardVideoIds
            if (rewardVideoIds != null) {
                val ids = ArrayList<String>()
                for (i in 0 until rewardVideoIds!!.size) {
                    ids.add("ca-app-pub-3940256099942544/5224354917")
                }
                if (ids.size == 0) {
                    ids.add("ca-app-pub-3940256099942544/5224354917")
                }
                return@runBlocking ids.toTypedArray()
            } else {
                return@runBlocking arrayOf("ca-app-pub-3940256099942544/5224354917")
            }
        }
    }

    /**
     * Loads every id row for appId, keeps those whose categoryId matches and takes either the
     * google or facebook column. For rows in categories 1, 2 and 2 with categoryId 2, the result
     * has two entries. Never returns null; no matching rows gives an empty array.
     */
    suspend fun queryIds(
        context: Context?,
        appId: Int,
        categoryId: Int,
        idType: IdType?
    ): Array<String> {
        return coroutineScope {
            // A null context throws here, before any query.
            val db = AppDatabase.getDatabase(context!!)
            val ids =
                db.idDao.getIdsByAppId(appId)
            val str = ArrayList<String>()
            if (ids != null) {
                for (id in ids) {
                    if (id != null && id.categoryId == categoryId) {
                        // Any idType other than GOOGLE, null included, reads the facebook column.
                        if (idType === IdType.GOOGLE) {
                            // A null column becomes an empty string, so each matching row still
                            // adds one entry.
                            str.add(id.google ?: "")
                        } else {
                            str.add(id.facebook ?: "")
                        }
                    }
                }
            }
            str.toTypedArray()
        }
    }
}
