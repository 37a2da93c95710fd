/*
 * Robolectric tests for the gallery screen, which collects photos for a template's image slots,
 * crops each one to its slot size and hands them to the video editor. Each test starts the
 * activity with an ItemPassModel that holds the slot sizes and an effect folder. Selection goes
 * either through selectionListener or by tapping the album grid. Done then opens one crop page per
 * slot, and the crop menu item confirms each page in turn until the editor intent starts. The
 * album-grid test polls with waitUntil, because loading happens off the main thread.
 */
package com.example.videotamplatedemo.gallery.ui

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.videotamplatedemo.R
import com.example.videotamplatedemo.gallery.fragment.AlbumPhotoFragment
import com.example.videotamplatedemo.gallery.model.AlbumModel
import com.example.videotamplatedemo.gallery.model.Images
import com.example.videotamplatedemo.gallery.model.ItemPassModel
import com.example.videotamplatedemo.gallery.model.PhotoModel
import com.example.videotamplatedemo.ui.VideoEditActivity
import com.example.videotamplatedemo.ui.waitUntil
import com.yalantis.ucrop.UCropFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(org.robolectric.RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GalleryActivityTest {
    /**
     * Application shared by every helper; the photo files are written into its cache directory.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Writes a 400x400 PNG and returns its absolute path; it is larger than every slot used here
     * (100x200, 50x50, 60x60), so the size checks after cropping show the crop shrank it.
     */
    private fun image(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    /**
     * The default model has two slots, 100x200 then 50x50, and the "double" type extra is always
     * sent; setup() runs create, start and resume before returning the activity.
     */
    private fun start(model: ItemPassModel = ItemPassModel(2, arrayListOf(Images("img_0.png", 100, 200), Images("img_1.png", 50, 50)), "${app.cacheDir}/effect/e1")): GalleryActivity {
        val intent = Intent(app, GalleryActivity::class.java).putExtra("model", model).putExtra("type", "double")
        return Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
    }

    /**
     * Idles first so a pending crop page is attached, confirms it through the crop menu item, then
     * idles again so the next crop page or the editor start is processed; call once per slot.
     */
    private fun cropShown(activity: GalleryActivity) {
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(activity).clickMenuItem(R.id.menu_crop)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun pickedPhotosAreCroppedToTheirSlotsAndOpenTheEditor() {
        val activity = start()
        activity.selectionListener(PhotoModel(image("a.png"), 1), false)
        activity.selectionListener(PhotoModel(image("b.png"), 1), false)
        // The counter reads selected count against the model's slot count, 2 / 2 here.
        assertEquals("Selected Images : 2 / 2", activity.findViewById<TextView>(R.id.tv_count_selectedimages).text)

        activity.findViewById<ImageButton>(R.id.imgBtnDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Crop pages come one per selected photo, titled from 1 up to the slot count.
        assertEquals("Crop (1/2)", activity.findViewById<TextView>(R.id.tbTitle).text)
        cropShown(activity)
        assertEquals("Crop (2/2)", activity.findViewById<TextView>(R.id.tbTitle).text)
        cropShown(activity)

        // The second confirmation finishes the last crop, so the editor launch is the next
        // activity recorded on the application shadow.
        val next = shadowOf(app).nextStartedActivity
        assertEquals(VideoEditActivity::class.java.name, next.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val list = next.getSerializableExtra("list") as ArrayList<PhotoModel>
        assertEquals(2, list.size)
        val first = BitmapFactory.decodeFile(list[0].cropImagePath)
        val second = BitmapFactory.decodeFile(list[1].cropImagePath)
        // Each crop is bounded by its own slot, the first by 100x200 and the second by 50x50, so
        // photos are matched to slots in selection order.
        assertTrue(first.width <= 100 && first.height <= 200)
        assertTrue(second.width <= 50 && second.height <= 50)
        assertEquals(2, (next.getSerializableExtra("model") as ItemPassModel).imageReplaceCount)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun doneWithTooFewPhotosStartsNoCrop() {
        val activity = start()
        // Only one photo for two slots.
        activity.selectionListener(PhotoModel(image("a.png"), 1), false)

        activity.findViewById<ImageButton>(R.id.imgBtnDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Please select max 2 images", ShadowToast.getTextOfLatestToast())
        // No UCropFragment is added when fewer photos than slots are selected.
        assertNull(activity.supportFragmentManager.findFragmentByTag(UCropFragment.TAG))
    }

    /** Taps a photo of the album grid once its image has loaded. */
    private fun pick(grid: RecyclerView, position: Int) {
        // The holder is looked up afresh on each call because findViewHolderForAdapterPosition
        // gives null until that row is laid out.
        val photo = { grid.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<View>(R.id.imgPhoto) }
        // The photo view carries the "ok" tag under its own id once loaded; waiting for it keeps
        // the click from landing on an unloaded cell.
        waitUntil { photo()?.getTag(R.id.imgPhoto) == "ok" }
        photo()!!.performClick()
    }

    @Test
    fun aPhotoRemovedFromTheStripLeavesTheOthersAndAnotherTakesItsPlace() {
        // Three 60x60 slots and four photos, leaving one spare photo to take the place of a
        // removed one.
        val activity = start(ItemPassModel(3, arrayListOf(Images("img_0.png", 60, 60), Images("img_1.png", 60, 60), Images("img_2.png", 60, 60)), "${app.cacheDir}/effect/e3"))
        val photos = listOf("a", "b", "c", "d").map { PhotoModel(image("$it.png"), 0) }
        // the album list opens an album's grid this way
        activity.supportFragmentManager.beginTransaction()
            .add(R.id.fragment_container, AlbumPhotoFragment.newInstance(AlbumModel("Camera", ArrayList(photos)), "double", 3)).commitNow()
        // The grid belongs to the album fragment just added; the strip of chosen photos belongs to
        // the activity.
        val grid = activity.findViewById<RecyclerView>(R.id.photo_list)
        val strip = activity.findViewById<RecyclerView>(R.id.selected_image_list)
        (0..2).forEach { pick(grid, it) }
        waitUntil { strip.childCount == 3 }

        // Removing the middle entry (photo b) updates the counter at once; the strip's redraw is
        // awaited separately.
        strip.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.imgBtnDelete).performClick()
        assertEquals("Selected Images : 2 / 3", activity.findViewById<TextView>(R.id.tv_count_selectedimages).text)
        waitUntil { strip.childCount == 2 }
        // Photo d fills the freed third slot.
        pick(grid, 3)
        waitUntil { strip.childCount == 3 }

        activity.findViewById<ImageButton>(R.id.imgBtnDone).performClick()
        // One confirmation per slot, three in all.
        repeat(3) { cropShown(activity) }
        @Suppress("UNCHECKED_CAST")
        val list = shadowOf(app).nextStartedActivity.getSerializableExtra("list") as ArrayList<PhotoModel>
        // The result is a, c, d: the removal kept the other photos in order and the new pick was
        // appended last.
        assertEquals(listOf(photos[0], photos[2], photos[3]).map { it.imagePath }, list.map { it.imagePath })
    }

    @Test
    fun withoutStoragePermissionTheScreenClosesAndIsDestroyedWithoutACrash() {
        // Revokes the read permission that the @Before step granted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = Robolectric.buildActivity(GalleryActivity::class.java).setup()
        assertTrue(screen.get().isFinishing)
        // Destroying an activity that finished during create must not throw.
        screen.destroy()
    }
}
