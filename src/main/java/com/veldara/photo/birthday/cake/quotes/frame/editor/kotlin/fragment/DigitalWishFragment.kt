/*
 * Shows one category of digital wish items (card, sticker or gif, picked by the "type" argument)
 * in a three-column grid, and lets the user share or save each one. onViewCreated builds the
 * adapter in updateUI, then fetchCardData collects that category's rows from the database Flow. As
 * rows arrive it switches between the grid, a progress bar, and error or offline views placed in
 * the fragmentLayout frame. A tapped item whose file already exists is used at once; otherwise
 * DownloadService is enqueued with a DownloadReceiver, whose result either toasts and triggers a
 * media scan or opens the share sheet. A connectivity receiver registered between onStart and
 * onStop shows the offline view when the network check fails, and the hosting
 * DigitalCardActivity's updateData drives retries from the error view.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.fragment

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.ResultReceiver
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import android.widget.Toast.LENGTH_SHORT
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import app.data.entity.DigitalWishEntity
import com.veldara.photo.birthday.cake.quotes.frame.editor.decoration.GridSpacingItemDecoration
import app.ui.viewext.dpToPx
import app.util.NetworkUtil
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.AppDatabase
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.adepter.DigitalCardAdepter
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.service.DownloadService
import com.veldara.photo.birthday.cake.quotes.frame.editor.kotlin.ui.DigitalCardActivity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import java.io.File

/**
 * Create it through newInstance so the arguments bundle that onViewCreated requires is present.
 */
class DigitalWishFragment : Fragment() {

    /**
     * Both are set in onViewCreated, so onStart, the receivers and the adapter callbacks must only
     * run after the view exists.
     */
    lateinit var mContext: Context
    lateinit var mActivity: Activity

    /**
     * Holds the latest non-empty rows for each category. Only the list matching type is ever
     * filled, and the offline retry reads it to decide whether a new query is needed.
     */
    var cardList: ArrayList<DigitalWishEntity>? = null
    var stickerList: ArrayList<DigitalWishEntity>? = null
    var gifList: ArrayList<DigitalWishEntity>? = null
    var adapter: DigitalCardAdepter? = null
    /**
     * Category key: "card" and "sticker" are matched exactly, and any other value takes the gif
     * branches in updateUI, fetchCardData and DownloadReceiver.
     */
    var type: String = "card"
    var networkReceiver: Receiver? = null
    /**
     * Shown when a download is enqueued. DownloadReceiver dismisses it when progress reaches 100
     * or when the failure result code arrives.
     */
    var progressDialog: ProgressDialog? = null
    /**
     * Set in onAttach; used only to ask the activity for a data refresh from the error view.
     */
    var cardActivity: DigitalCardActivity? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_digital_wish_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mContext = requireContext()
        mActivity = requireActivity()
        // Made non-cancelable, so the back key does not close it; only DownloadReceiver dismisses
        // it.
        progressDialog = ProgressDialog(mContext)
        progressDialog?.setMessage("Please wait...")
        progressDialog?.setCancelable(false)
        networkReceiver = Receiver()
        // Falls back to "card" when the key is absent. requireArguments throws if no bundle was
        // set, and newInstance always sets one.
        type = requireArguments().getString("type", "card")
        // updateUI must run before fetchCardData, because the Flow collector writes to adapter
        // with !!, which throws if no adapter was built.
        updateUI()
        fetchCardData()
    }

    /**
     * Replaces the frame's content with the error view and hides the grid. Its retry hides the
     * error view, shows the progress bar and calls the activity's updateData, putting the error
     * view back if the reported WorkInfo state is FAILED.
     */
    private fun addErrorLayout() {
        try {
            setProgressVisible(false)
            val layoutInflater = LayoutInflater.from(mContext)
            // The frame is passed only so the inflated view gets matching layout params;
            // attachToRoot is false because the view is added explicitly below.
            val view = layoutInflater.inflate(
                R.layout.layout_error,
                this.view?.findViewById<View>(R.id.fragmentLayout) as FrameLayout?,
                false
            )
            this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)?.visibility =
                VISIBLE
            // The frame is cleared first, so repeated errors leave a single error view.
            this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)?.removeAllViews()
            this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)?.addView(view)
            this.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.visibility =
                View.GONE
            view.findViewById<TextView>(R.id.txtRetry1)?.setOnClickListener {
                this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)
                    ?.removeAllViews()
                this.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.visibility =
                    VISIBLE
                this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)?.visibility =
                    View.GONE
                setProgressVisible(true)
                // Any state other than FAILED leaves the progress bar shown; the grid is refilled
                // only if the collector started in fetchCardData later receives a non-empty
                // emission.
                cardActivity?.updateData {
                    if (it == WorkInfo.State.FAILED)
                        addErrorLayout()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Adds the offline view to the frame and hides the grid, without changing the progress bar.
     * Its retry checks the network again; when that passes, it either just reveals the grid if the
     * current type's list already has rows, or starts a new fetch.
     */
    private fun addOfflineLayout() {
        try {
            val layoutInflater = LayoutInflater.from(mContext)
            val view = layoutInflater.inflate(
                R.layout.layout_offline,
                this.view?.findViewById<View>(R.id.fragmentLayout) as FrameLayout?,
                false
            )
            this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)?.visibility =
                VISIBLE
            this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)?.removeAllViews()
            this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)?.addView(view)
            this.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.visibility =
                View.GONE
            view.findViewById<TextView>(R.id.txtRetry)?.setOnClickListener {
                // Uses the same fallback as the other branches: anything other than card or
                // sticker reads gifList.
                val list = when (type) {
                    "card" -> cardList
                    "sticker" -> stickerList
                    else -> gifList
                }
                // The check is repeated at tap time; if it fails, only a toast appears and the
                // offline view stays.
                if (NetworkUtil.NetworkUtils(mContext)) {
                    this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)
                        ?.removeAllViews()
                    this.view?.findViewById<FrameLayout>(R.id.fragmentLayout)?.visibility =
                        View.GONE
                    // Rows already reached the adapter before the connection dropped, so revealing
                    // the grid is enough and no new query starts.
                    if (list != null && list.size > 0) {
                        this.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.visibility =
                            VISIBLE
                        return@setOnClickListener
                    }
                    this.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.visibility =
                        VISIBLE
                    // The list was empty, so fetchCardData resets it and launches a new collector.
                    fetchCardData()
                } else {
                    Toast.makeText(mContext, "Please check internet connection", LENGTH_SHORT)
                        .show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the progress bar, then either puts up the offline view (leaving the bar visible) or
     * launches a coroutine on the fragment's lifecycleScope that collects the category's rows. On
     * each emission, an empty list shows the error view. A non-empty list clears the frame, shows
     * the grid and gives copies of the rows to the adapter and to the matching list field.
     */
    private fun fetchCardData() {
        setProgressVisible(true)
        if (!NetworkUtil.NetworkUtils(mContext)) {
            addOfflineLayout()
            return
        }
        lifecycleScope.launch {
            val db = AppDatabase.getInstance(mContext)
            when (type) {
                "card" -> {
                    // Reset before collecting, so an offline retry sees an empty list and
                    // refetches until the first non-empty emission arrives.
                    cardList = arrayListOf()
                    // collect suspends for as long as the Flow keeps emitting, so this block runs
                    // again for every later emission.
                    db.getDigitalWishDao().fetchByCategory("%Card").collect {
                        Log.d(TAG, "fetchCardData:Card ${it.size}")
                        // An empty result, such as a category with no stored rows yet, shows the
                        // error view; its retry goes through the activity's updateData.
                        if (it.isEmpty()) {
                            setProgressVisible(false)
                            addErrorLayout()
                        } else {
                            // Clears any error or offline view left from earlier emissions before
                            // the grid is shown.
                            this@DigitalWishFragment.view?.findViewById<FrameLayout>(
                                R.id.fragmentLayout
                            )?.removeAllViews()
                            this@DigitalWishFragment.view?.findViewById<FrameLayout>(
                                R.id.fragmentLayout
                            )?.visibility = View.GONE
                            this@DigitalWishFragment.view?.findViewById<RecyclerView>(
                                R.id.recyclerViewDigitalCard
                            )?.visibility = VISIBLE
                            setProgressVisible(false)
                            // The adapter and cardList each receive their own copy of the emitted
                            // list, so changing one does not change the other.
                            adapter!!.mList = ArrayList(it)
                            cardList = ArrayList(it)
                        }
                    }
                }
                "sticker" -> {
                    stickerList = arrayListOf()
                    // Same handling as the card branch, using the sticker pattern and stickerList.
                    db.getDigitalWishDao().fetchByCategory("%Sticker").collect {
                        Log.d(TAG, "fetchCardData:Sticker ${it.size}")
                        if (it.isEmpty()) {
                            setProgressVisible(false)
                            addErrorLayout()
                        } else {
                            this@DigitalWishFragment.view?.findViewById<FrameLayout>(
                                R.id.fragmentLayout
                            )?.removeAllViews()
                            this@DigitalWishFragment.view?.findViewById<FrameLayout>(
                                R.id.fragmentLayout
                            )?.visibility = View.GONE
                            this@DigitalWishFragment.view?.findViewById<RecyclerView>(
                                R.id.recyclerViewDigitalCard
                            )?.visibility = VISIBLE
                            setProgressVisible(false)
                            adapter!!.mList = ArrayList(it)
                            stickerList = ArrayList(it)
                        }
                    }
                }
                else -> {
                    gifList = arrayListOf()
                    // Same handling as the card branch, using the gif pattern and gifList.
                    db.getDigitalWishDao().fetchByCategory("%Gif").collect {
                        Log.d(TAG, "fetchCardData:Gif ${it.size}")
                        if (it.isEmpty()) {
                            setProgressVisible(false)
                            addErrorLayout()
                        } else {
                            this@DigitalWishFragment.view?.findViewById<FrameLayout>(
                                R.id.fragmentLayout
                            )?.removeAllViews()
                            this@DigitalWishFragment.view?.findViewById<FrameLayout>(
                                R.id.fragmentLayout
                            )?.visibility = View.GONE
                            this@DigitalWishFragment.view?.findViewById<RecyclerView>(
                                R.id.recyclerViewDigitalCard
                            )?.visibility = VISIBLE
                            setProgressVisible(false)
                            adapter!!.mList = ArrayList(it)
                            gifList = ArrayList(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * With the null-safe lookup and try/catch, calls made before the view exists or after it is
     * destroyed have no effect.
     */
    private fun setProgressVisible(isVisible: Boolean) {
        try {
            this.view?.findViewById<ProgressBar>(R.id.progressBar3)?.visibility =
                if (isVisible)
                    VISIBLE
                else View.GONE
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A hard cast: attaching to any activity other than DigitalCardActivity throws
        // ClassCastException here.
        cardActivity = context as DigitalCardActivity
    }

    /**
     * Drops the category lists, the adapter, the receiver and the dialog references. The receiver
     * is unregistered earlier, in onStop, which the lifecycle runs before this.
     */
    override fun onDestroy() {
        cardList?.clear()
        cardList = null
        stickerList?.clear()
        stickerList = null
        gifList?.clear()
        gifList = null
        adapter = null
        networkReceiver = null
        progressDialog?.dismiss()
        progressDialog = null
        System.gc()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        // Registered for connectivity-change broadcasts only while the fragment is started.
        // mContext and networkReceiver are already set, because onViewCreated runs before onStart.
        mContext.registerReceiver(
            networkReceiver,
            IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        )
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart and must be given the same receiver instance.
        mContext.unregisterReceiver(networkReceiver)

    }

    /**
     * Asks the system media scanner to index the file at uri. Below KitKat it instead broadcasts a
     * media-mounted event for the external storage root.
     */
    fun scanMediaFile(uri: Uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = uri
            mContext.sendBroadcast(intent)
        } else {
            mContext.sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_MOUNTED,
                    Uri.parse("file://" + Environment.getExternalStorageDirectory())
                )
            )
        }
    }

    fun shareFile(file: File, type: String = "image/*") {
        // The authority is the package name plus ".provider". getUriForFile throws
        // IllegalArgumentException for files outside that provider's configured paths, so both the
        // cache folders and the pictures folder used here must be covered.
        val photoURI = FileProvider.getUriForFile(
            mContext,
            "${mContext.packageName}.provider",
            file
        )

        val share = Intent(Intent.ACTION_SEND)
        share.putExtra(
            Intent.EXTRA_STREAM, photoURI
        )
        share.putExtra(Intent.EXTRA_SUBJECT, "Happy Birthday...")
        share.putExtra(
            Intent.EXTRA_TEXT,
            "https://play.google.com/store/apps/details?id=com.veldara.photo.birthday.cake.quotes.frame.editor"
        )
        share.type = type
        // Lets the app that receives the share read the content URI without holding storage
        // permission.
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(Intent.createChooser(share, "Share with.."))
    }

    /**
     * Sets up the grid (three columns, 12dp spacing) and builds an adapter for the current type.
     * The adapter's callback receives an action string and the tapped item. Action "share" targets
     * a file under cacheDir, and any other action targets a file in the public pictures folder. An
     * existing file is used at once; otherwise DownloadService is enqueued with isDownload false
     * for share and true for save.
     */
    private fun updateUI() {
        try {
            // If the grid view is missing, nothing is set up and adapter stays null.
            if (this@DigitalWishFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard) == null) return
            val layoutManager = GridLayoutManager(mActivity, 3)
            this@DigitalWishFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.layoutManager = layoutManager
            this@DigitalWishFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.addItemDecoration(GridSpacingItemDecoration(3, dpToPx(12,resources), true))
            this@DigitalWishFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.itemAnimator = DefaultItemAnimator()
            // From API 30 (R), saved files go to the public Pictures directory; on older devices
            // they go to the external storage root.
            val path: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                )
            } else {
                Environment.getExternalStorageDirectory()
            }
            val pictureDirectory: String = path.absolutePath
            when (type) {
                "card" -> {
                    // Cards use CENTER_CROP; stickers and gifs below use CENTER_INSIDE.
                    adapter = DigitalCardAdepter(mContext, ImageView.ScaleType.CENTER_CROP) { c,item ->
                        if(c=="share"){
                            item as  DigitalWishEntity
                            // Keeps the image path from its first "/" onward. For example,
                            // "cards/rose.webp" gives cacheDir/DigitalCard/rose.webp, and
                            // "a/b/c.webp" gives DigitalCard/b/c.webp, whose nested parent mkdirs
                            // creates.
                            val downloadDirectory = File(
                                mContext.cacheDir,  "DigitalCard/" + item.image.substring(item.image.indexOf("/"), item.image.length)
                            )
                            val dir_path = downloadDirectory.parentFile
                            // A file cached by an earlier share is shared again at once, with no
                            // download.
                            if (!downloadDirectory.exists()) {
                                if (dir_path != null) {
                                    if (!dir_path.exists()) {
                                        // The result of mkdirs is not checked; the exists test
                                        // below decides, and if the folder could not be made the
                                        // tap does nothing.
                                        dir_path.mkdirs()
                                    }
                                    if (dir_path.exists()) {
                                        // Shown before the work is enqueued; DownloadReceiver
                                        // dismisses it.
                                        progressDialog?.show()
                                        val intent = Intent(
                                            mContext,
                                            DownloadService::class.java
                                        )
                                        intent.putExtra("url", item.image)
                                        intent.putExtra("outputPath", downloadDirectory.absolutePath)
                                        // With false, DownloadReceiver opens the share sheet when
                                        // the file is ready, because only an explicit true in the
                                        // result bundle takes the save path.
                                        intent.putExtra("isDownload", false)
                                        // Handler() binds to the Looper of the thread handling the
                                        // tap (the main thread), so results arrive where toasts
                                        // and the dialog can be used.
                                        intent.putExtra("receiver", DownloadReceiver(Handler()))
                                        DownloadService.enqueueWork(mContext, intent)
                                    }
                                }
                            }
                            else{
                                shareFile(downloadDirectory)
                            }

                        }else{
                            item as  DigitalWishEntity
                            // Only cards rename .webp to .png in the saved name. For example,
                            // "cards/rose.webp" becomes Pictures/Photo On
                            // Cake/Digital/card/rose.png on API 30 and later.
                            val downloadDirectory = File(
                                pictureDirectory + File.separator + "Photo On Cake/Digital/card/" + item.image.substring(item.image.indexOf("/"), item.image.length).replace(
                                    ".webp",
                                    ".png"
                                )
                            )
                            val dir_path = downloadDirectory.parentFile
                            if (!downloadDirectory.exists()) {
                                if (dir_path != null) {
                                    if (!dir_path.exists()) {
                                        dir_path.mkdirs()
                                    }
                                    if (dir_path.exists()) {
                                        progressDialog?.show()
                                        val intent = Intent(
                                            mContext,
                                            DownloadService::class.java
                                        )
                                        intent.putExtra("url", item.image)
                                        intent.putExtra("outputPath", downloadDirectory.absolutePath)
                                        // With true, DownloadReceiver shows a "Downloaded" toast
                                        // and runs a media scan instead of sharing.
                                        intent.putExtra("isDownload", true)
                                        intent.putExtra("receiver", DownloadReceiver(Handler()))
                                        DownloadService.enqueueWork(mContext, intent)
                                    }
                                }
                            }
                            else{
                               // An already saved card is not downloaded again; only a toast
                               // appears.
                               Toast.makeText(mActivity,"Card Already Donwload",Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                    this@DigitalWishFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.adapter = adapter
                }
                "sticker" -> {
                    adapter = DigitalCardAdepter(mContext, ImageView.ScaleType.CENTER_INSIDE) { c,item ->

                        if(c=="share"){
                            item as  DigitalWishEntity
                            // Same steps as the card share branch, cached under DigitalSticker.
                            val downloadDirectory = File(
                                mContext.cacheDir,  "DigitalSticker/" + item.image.substring(item.image.indexOf("/"), item.image.length)
                            )
                            val dir_path = downloadDirectory.parentFile
                            if (!downloadDirectory.exists()) {
                                if (dir_path != null) {
                                    if (!dir_path.exists()) {
                                        dir_path.mkdirs()
                                    }
                                    if (dir_path.exists()) {
                                        progressDialog?.show()
                                        val intent = Intent(
                                            mContext,
                                            DownloadService::class.java
                                        )
                                        intent.putExtra("url", item.image)
                                        intent.putExtra("isDownload", false)
                                        intent.putExtra("outputPath", downloadDirectory.absolutePath)
                                        intent.putExtra("receiver", DownloadReceiver(Handler()))
                                        DownloadService.enqueueWork(mContext, intent)
                                    }
                                }
                            }
                            else{
                                shareFile(downloadDirectory)
                            }

                        }else{
                            item as  DigitalWishEntity
                            // Saved sticker names keep their original extension, unlike cards.
                            val downloadDirectory = File(
                                pictureDirectory + File.separator + "Photo On Cake/Digital/sticker/" + item.image.substring(item.image.indexOf("/"), item.image.length)
                            )
                            val dir_path = downloadDirectory.parentFile
                            if (!downloadDirectory.exists()) {
                                if (dir_path != null) {
                                    if (!dir_path.exists()) {
                                        dir_path.mkdirs()
                                    }
                                    if (dir_path.exists()) {
                                        progressDialog?.show()
                                        val intent = Intent(
                                            mContext,
                                            DownloadService::class.java
                                        )
                                        intent.putExtra("url", item.image)
                                        intent.putExtra("isDownload", true)
                                        intent.putExtra("outputPath", downloadDirectory.absolutePath)
                                        intent.putExtra("receiver", DownloadReceiver(Handler()))
                                        DownloadService.enqueueWork(mContext, intent)
                                    }
                                }
                            }
                            else{
                                Toast.makeText(mActivity,"Sticker Already Donwload",Toast.LENGTH_SHORT).show()
                            }

                        }

                    }
                    this@DigitalWishFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.adapter = adapter
                }
                else -> {
                    adapter = DigitalCardAdepter(mContext, ImageView.ScaleType.CENTER_INSIDE) { c,item ->

                        if(c=="share"){

                            item as  DigitalWishEntity
                            // Same steps as the card share branch, cached under DigitalGif.
                            val downloadDirectory = File(
                               mContext.cacheDir,  "DigitalGif/" +  item.image.substring(item.image.indexOf("/"), item.image.length)
                            )
                            val dir_path = downloadDirectory.parentFile
                            if (!downloadDirectory.exists()) {
                                if (dir_path != null) {
                                    if (!dir_path.exists()) {
                                        dir_path.mkdirs()
                                    }
                                    if (dir_path.exists()) {
                                        progressDialog?.show()
                                        val intent = Intent(
                                            mContext,
                                            DownloadService::class.java
                                        )
                                        intent.putExtra("url", item.image)
                                        intent.putExtra("isDownload", false)
                                        intent.putExtra("outputPath", downloadDirectory.absolutePath)
                                        intent.putExtra("receiver", DownloadReceiver(Handler()))
                                        DownloadService.enqueueWork(mContext, intent)
                                    }
                                }
                            }
                            else{
                                shareFile(downloadDirectory)
                            }

                        }else{
                            item as  DigitalWishEntity
                            // Saved gif names keep their original extension.
                            val downloadDirectory = File(
                                pictureDirectory + File.separator + "Photo On Cake/Digital/gif/" + item.image.substring(item.image.indexOf("/"), item.image.length)
                            )
                            val dir_path = downloadDirectory.parentFile
                            if (!downloadDirectory.exists()) {
                                if (dir_path != null) {
                                    if (!dir_path.exists()) {
                                        dir_path.mkdirs()
                                    }
                                    if (dir_path.exists()) {
                                        progressDialog?.show()
                                        val intent = Intent(
                                            mContext,
                                            DownloadService::class.java
                                        )
                                        intent.putExtra("url", item.image)
                                        intent.putExtra("isDownload", true)
                                        intent.putExtra("outputPath", downloadDirectory.absolutePath)
                                        intent.putExtra("receiver", DownloadReceiver(Handler()))
                                        DownloadService.enqueueWork(mContext, intent)

                                    }
                                }
                            }
                            else{
                                Toast.makeText(mActivity,"Gif Already Donwload",Toast.LENGTH_SHORT).show()
                            }

                        }
                    }
                    this@DigitalWishFragment.view?.findViewById<RecyclerView>(R.id.recyclerViewDigitalCard)?.adapter = adapter
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Handles the results DownloadService sends back through the "receiver" extra. For code 8344,
     * progress below 100 is only logged; at 100 it reads outputPath, then either announces and
     * scans a saved file or shares it, and dismisses the dialog. For code 8345, it dismisses the
     * dialog and logs the "Error" text. It reads the fragment's current type when a result is
     * delivered.
     */
    inner class DownloadReceiver(handler: Handler) : ResultReceiver(handler) {
        override fun onReceiveResult(resultCode: Int, resultData: Bundle?) {
            super.onReceiveResult(resultCode, resultData)
            // Download progress update
            if (resultCode == 8344) {
                try {
                    if (resultData != null) {
                        val progress = resultData.getInt("progress")
                        Log.d(TAG, "onReceiveResult: $progress")
                        if (progress == 100) {
                            // At 100 the bundle must carry outputPath; if it is missing, the !!
                            // throws into the catch below.
                            val path = resultData.getString("outputPath")!!
                            // Only an explicit true saves; a missing or false flag takes the share
                            // path.
                            if (resultData.containsKey("isDownload") && resultData.getBoolean("isDownload")) {
                                if (type == "card") {
                                    Toast.makeText(mContext, "Card Downloaded", LENGTH_SHORT).show()
                                } else if(type == "sticker") {
                                    Toast.makeText(mContext, "Sticker Downloaded", LENGTH_SHORT).show()
                                }else{
                                    Toast.makeText(mContext, "Gif Downloaded", LENGTH_SHORT).show()
                                }
                                try {
                                    // Registers the file with the media scanner twice: through
                                    // MediaScannerConnection, whose listener ignores its
                                    // callbacks, and through the broadcast sent by scanMediaFile.
                                    MediaScannerConnection.scanFile(
                                        mActivity,
                                        arrayOf(path),
                                        null, MediaScanListener()
                                    )
                                    scanMediaFile(Uri.fromFile(File(path)))
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            } else {
                                if(type=="sticker"){
                                    shareFile(File(path))
                                }else{
                                    shareFile(File(path))
                                }
                            }
                            // Dismissed only at the 100 step, so the dialog stays up through all
                            // intermediate progress results.
                            progressDialog?.dismiss()
                        }
                    } else {
                        // A null bundle is turned into an exception that the catch below logs, so
                        // nothing else happens.
                        throw NullPointerException()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Download failed
            if (resultCode == 8345) {
                try {
                    // Dismissed before the bundle is read, so the dialog closes even when
                    // resultData is null.
                    progressDialog?.dismiss()
                    Toast.makeText(mContext, "Download failed", LENGTH_SHORT).show()
                    if (resultData != null) {
                        val error = resultData.getString("Error")
                        Log.d(TAG, "onReceiveResult: $error")
                    } else {
                        throw NullPointerException()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Runs on connectivity-change broadcasts while registered. It shows the offline view each time
     * the network check fails and does nothing when the check passes, leaving recovery to the
     * offline view's retry.
     */
    inner class Receiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (!NetworkUtil.NetworkUtils(context)) {
                try {
                    addOfflineLayout()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    companion object {

        /**
         * Stores the category in the arguments bundle, which onViewCreated reads into type.
         */
        fun newInstance(type: String) = DigitalWishFragment().apply {
            arguments = Bundle().apply {
                putString("type", type)
            }
        }

    }
    /**
     * Tag for this fragment's log messages.
     */
    private val TAG = "DigitalWishFragment"
}
