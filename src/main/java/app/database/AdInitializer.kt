package app.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The local store of premium items unlocked by rewarded ads, keyed by image path. Each row keeps
 * how many ads are still needed: a registered item starts locked (1 ad) but for the first of its
 * folder, a watched ad lowers the count, and 0 means unlocked. Items never registered have no state.
 */
open class AdInitializer(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "AdItems.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS ad_item (image TEXT PRIMARY KEY, ad_count INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    private fun count(image: String): Int? =
        readableDatabase.rawQuery("SELECT ad_count FROM ad_item WHERE image = ?", arrayOf(image)).use {
            if (it.moveToFirst()) it.getInt(0) else null
        }

    private fun write(image: String, adCount: Int, onlyNew: Boolean) {
        val values = ContentValues().apply { put("image", image); put("ad_count", adCount) }
        writableDatabase.insertWithOnConflict("ad_item", null, values,
            if (onlyNew) SQLiteDatabase.CONFLICT_IGNORE else SQLiteDatabase.CONFLICT_REPLACE)
    }

    /** True once the item's ads have all been watched. */
    fun isUnlocked(image: String): Boolean = count(image) == 0

    fun isNew(image: String): Boolean = isUnlocked(image)

    /**
     * Registers an item as locked; a known item keeps its state. The first item registered from a
     * folder is its free default, the one the cake editor applies by itself on entry.
     */
    fun addItem(image: String) = write(image, if (hasFolder(image.substringBeforeLast('/'))) 1 else 0, true)

    private fun hasFolder(folder: String): Boolean =
        readableDatabase.rawQuery("SELECT 1 FROM ad_item WHERE substr(image, 1, ?) = ?",
            arrayOf((folder.length + 1).toString(), "$folder/")).use { it.moveToFirst() }

    fun insert(image: String) = addItem(image)

    fun unlockItem(image: String) = write(image, 0, false)

    /** (has a stored state, ads still needed). */
    fun getAdState(image: String): Pair<Boolean?, Int?> = count(image).let { Pair(it != null, it ?: 0) }

    fun getAdInfo(image: String) = getAdState(image)

    fun findStory(image: String) = getAdState(image)

    fun isAdWatched(image: String): LiveData<Boolean> = MutableLiveData(count(image) != null)

    fun getStoryStatus(image: String) = isAdWatched(image)

    /** Stores how many ads are still needed for the item. */
    fun setAdCount(image: String, adCount: Int) = write(image, adCount, false)

    fun setPremiumAdCount(image: String, adCount: Int) = setAdCount(image, adCount)

    fun saveAdCount(image: String, adCount: Int) = setAdCount(image, adCount)

    fun saveUnlocked(image: String, adCount: Int) = setAdCount(image, adCount)

    fun insertStory(image: String, adCount: Int) = setAdCount(image, adCount)

    fun updateStory(image: String, adCount: Int) = setAdCount(image, adCount)
}
