/*
 * Loads category names from one of three database tables and publishes them to a single LiveData
 * that the UI observes. Set the context before calling any load method, because each one opens the
 * database with it. Each load starts a coroutine in viewModelScope that keeps collecting its flow
 * until the ViewModel is cleared, so after several load calls, whichever flow emitted most
 * recently sets the list.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CategoryViewModel : ViewModel() {

    val categoryList = MutableLiveData<ArrayList<String>>()
    /**
     * Reading this before a value is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mContext: Context
    var context: Context get() = mContext; set(value) { mContext = value }

    fun getCategoryLiveData(): MutableLiveData<ArrayList<String>> = categoryList

    fun loadCard() {
        viewModelScope.launch {
            val database = AppDatabase.getInstance(mContext)
            val cardDao = database.cardDao()
            // Each emission replaces the whole list rather than appending to it.
            cardDao.getCategories().collect { categories ->
                withContext(Dispatchers.Main) {
                    // Setting value must happen on the main thread, hence the Main context.
                    categoryList.value = ArrayList(categories)
                }
            }
        }
    }

    fun loadNameOnCake() {
        viewModelScope.launch {
            val database = AppDatabase.getInstance(mContext)
            val nameCakeDao = database.nameCakeDao()
            nameCakeDao.getCategories().collect { categories ->
                withContext(Dispatchers.Main) {
                    categoryList.value = ArrayList(categories)
                }
            }
        }
    }

    fun loadPhotoOnCake() {
        viewModelScope.launch {
            val database = AppDatabase.getInstance(mContext)
            // The photo-on-cake store's categories are those of the photo-cake table.
            val templateDao = database.getPhotoCakeDao()
            templateDao.getCategoryNames().collect { categories ->
                withContext(Dispatchers.Main) {
                    categoryList.value = ArrayList(categories)
                }
            }
        }
    }
}
