/*
 * Shows a two-column grid of video templates read from the app database, and opens a preview
 * screen when one is tapped. initData sets up the adapter, grid and LiveData observer, then calls
 * loadData. loadData collects the DAO flow on an IO coroutine, maps each row to a TemplateModel
 * and posts the list to the main thread. The observer hides the progress bar, shows or hides the
 * not-found panel and passes the list to the adapter. The navigating flag is cleared in onStart
 * and stops a second preview launch until then.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.video.ui

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.core.common.ui.extension.hideView
import com.core.common.ui.extension.setClickListener
import com.core.common.ui.extension.showToast
import com.core.common.ui.extension.showView
import com.core.common.utils.network.NetworkUtils
import com.example.videotamplatedemo.ui.PreviewActivity
import com.facebook.ads.AdSettings
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.BaseActivity
import ads.manager.NativeAdManager2
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.decoration.ItemOffsetDecoration
import app.prefs.AppPrefs
import com.veldara.photo.birthday.cake.quotes.frame.editor.utility.mainScope
import com.veldara.photo.birthday.cake.quotes.frame.editor.video.TemplateModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.video.adapter.TemplateAdapter
import kotlinx.android.synthetic.main.activity_template.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class TemplateActivity : BaseActivity() {
    private val templates = MutableLiveData<List<TemplateModel>>()
    // Keeps a second tap from opening the preview again until the screen is started anew
    private var navigating = false
    private lateinit var mAdapter: TemplateAdapter
    val arrayList = arrayListOf<String>()

    override fun initData() {
        // The banner is requested only when the "subscribed" preference is false, and a missing
        // preference counts as false.
        if (!AppPrefs.getBoolean(context, "subscribed", false))
            showFacebookBannerAd()

        mAdapter = TemplateAdapter {
            // When offline, a tap only shows a toast and leaves navigating unchanged, so the same
            // tap works later once the network is back.
            if (NetworkUtils.isNetworkAvailable(this@TemplateActivity)) {
                if (!navigating) {
                    navigating = true
                    // The tapped item's video goes under the key "url", not "video", next to
                    // "image" and "zip".
                    startActivity(Intent(context, PreviewActivity::class.java).apply {
                        putExtra("image", it.image)
                        putExtra("url", it.video)
                        putExtra("zip", it.zip)
                    })
                }
            } else {
                showToast(this@TemplateActivity, "Please check your internet connection")
            }
        }
        recyclerViewTemplate.layoutManager = GridLayoutManager(context, 2)
        // The first argument, 2, matches the span count of the grid layout set just above.
        recyclerViewTemplate.addItemDecoration(
            ItemOffsetDecoration(
                2, resources.getDimension(R.dimen._25sdp).toInt(), true, false
            )
        )
        recyclerViewTemplate.adapter = mAdapter

        // This runs on every emitted list. For example, an empty templates table gives an empty
        // list, so the not-found panel is shown over an empty grid.
        templates.observe(this) { list ->
            progressBar10.hideView()
            if (list.isEmpty()) {
                cl_not_found.showView()
            } else {
                cl_not_found.hideView()
            }
            mAdapter.setData(list)
        }
        loadData()
    }

    override fun initViews() {
        back_img.setClickListener { onBackPressed() }
        // Retry hides the not-found panel and shows the progress bar, and only the observer hides
        // that bar again, when the next list arrives.
        btnRetry.setClickListener {
            if (NetworkUtils.isNetworkAvailable(this)) {
                cl_not_found.hideView()
                progressBar10.showView()
                updateData {
                }
            } else {
                showToast(this, "Please check your internet connection")
            }
        }
    }

    fun loadData() {
        lifecycleScope.launch(Dispatchers.IO) {
            val database = AppDatabase.getInstance(context)
            // The Room flow keeps emitting for as long as lifecycleScope lives, so every change to
            // the templates table pushes a fresh list to the grid without another call.
            database.templateDao.getAll().collect { stories ->
                val list = stories.map { TemplateModel(it.id, it.thumbImage, it.video, it.zip) }
                // LiveData.value may only be set on the main thread, so each list is handed from
                // the IO coroutine to mainScope first.
                mainScope {
                    templates.value = list
                }
            }
        }
    }


    override fun onStart() {
        super.onStart()
        // Clearing the flag here lets a tap open the preview again after the user returns from it.
        navigating = false
    }

    fun showFacebookBannerAd() {
        Log.d(TAG, "showFacebookBannerAd: ")
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");
        NativeAdManager2.loadBannerAd(context, native_ad_container) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_template)
    }
}
