/*
 * Declares the state of a cake photo editor screen as an Android activity that extends
 * BaseActivity and acts as its own click and size listener. Its fields hold the editor's lists of
 * ids, paths, parameters and overlay items, the adapters and sheets that show them, flags for
 * loading, saving, purchase and reward state, and handles for ads, the database and a background
 * job. The companion object holds state that all instances share, plus a helper that turns an
 * asset path into a URL string.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.activity

import android.app.ProgressDialog
import android.view.View
import app.adapter.ColorAdapter
import app.adapter.StickerAdapter
import app.cake.resize.SizeListener
import com.veldara.photo.birthday.cake.quotes.frame.editor.resize.SizeWatcher
import app.database.AdInitializer
import app.prefs.PrefsStore
import ads.manager.NativeAdManager
import com.google.android.gms.ads.rewarded.RewardedAd
import com.veldara.photo.birthday.cake.quotes.frame.editor.adapter.StoryLiveAdapter
import com.veldara.photo.birthday.cake.quotes.frame.editor.categorys.CardCategorySheet
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.model.StoriesModel
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.AddTextFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.fragments.BottomSheetStoriesFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.PhotoOnCakeParam
import java.io.File
import k.v.a.a.e
import k.v.a.a.j_2
import k.v.a.a.m_2
import r.a.p1

/**
 * Implementing View.OnClickListener and SizeListener lets views and size callbacks be pointed
 * straight at this activity instance.
 */
class BDayCakeActivity : BaseActivity(), View.OnClickListener, SizeListener {

    var cakeIds: ArrayList<Int>? = null
    var resourceIds: ArrayList<Int>? = null
    var storyAdapter: StoryLiveAdapter? = null
    /**
     * Reading any lateinit field before it is assigned throws
     * UninitializedPropertyAccessException, so these must be set before first use.
     */
    lateinit var cakeParams: ArrayList<PhotoOnCakeParam>
    var cakeHidden: Boolean = false
    /**
     * Starts at 0, the first position of a list.
     */
    var currentIndex = 0
    lateinit var dataLoader: PrefsStore
    lateinit var imagePath: String
    var cacheFile: File? = null
    var cakeAdapter: ColorAdapter? = null
    var addTextFragment: AddTextFragment? = null
    var isLoaded: Boolean = false
    var addTextVisible: Boolean = false
    var isPickingImage = false
    var isStoryMode: Boolean = false
    var isPurchased: Boolean = false
    var isRewardGranted = false
    var currentItem: j_2? = null
    lateinit var categorySheet: CardCategorySheet
    var storiesSheet: BottomSheetStoriesFragment? = null
    lateinit var shapeHelper: AdInitializer
    var cakeAdapter2: StickerAdapter? = null
    lateinit var storiesList: ArrayList<StoriesModel>
    var progressDialog: ProgressDialog? = null
    var isSaving = false
    lateinit var receiver: Receiver
    lateinit var adController: NativeAdManager
    var coroutineJob: p1? = null
    lateinit var appDatabase: AppDatabase
    var rewardedAd: RewardedAd? = null
    var selectedIndex: Int = 0
    var cakeSelected: Boolean = false
    var isAdShown: Boolean = false
    var isCropped: Boolean = false

    var imagePaths: ArrayList<String>? = null
    var cakePaths: ArrayList<String>? = null
    var assetPaths: ArrayList<String>? = null
    var currentText: String? = null
    var isReady = false
    var sizeWatcher: SizeWatcher? = null
    var overlayManager: m_2? = null
    var overlayEditor: e? = null
     var cakeFonts: ArrayList<j_2>? = null
    var stickerItems: ArrayList<j_2>? = null
    var isVisible = true

    companion object {
        /**
         * Because it sits in the companion object, one value is shared by every instance and stays
         * set after an instance ends, unlike the instance field progressDialog.
         */
        var progressDialog2: ProgressDialog? = null

        // Builds a URL that points at a file inside the app's assets.
        fun toAssetUrl(path: String): String {
            return "file:///android_asset/$path"
        }
    }

}
