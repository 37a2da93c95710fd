package com.example.videotamplatedemo.gallery.ui

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.widget.ImageButton
import android.widget.TextView
import com.example.videotamplatedemo.R
import com.example.videotamplatedemo.gallery.model.Images
import com.example.videotamplatedemo.gallery.model.ItemPassModel
import com.example.videotamplatedemo.gallery.model.PhotoModel
import com.example.videotamplatedemo.ui.VideoEditActivity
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
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun grant() = shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    private fun image(name: String) = File(app.cacheDir, name).apply {
        outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    private fun start(): GalleryActivity {
        val model = ItemPassModel(2, arrayListOf(Images("img_0.png", 100, 200), Images("img_1.png", 50, 50)), "${app.cacheDir}/effect/e1")
        val intent = Intent(app, GalleryActivity::class.java).putExtra("model", model).putExtra("type", "double")
        return Robolectric.buildActivity(GalleryActivity::class.java, intent).setup().get()
    }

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
        assertEquals("Selected Images : 2 / 2", activity.findViewById<TextView>(R.id.tv_count_selectedimages).text)

        activity.findViewById<ImageButton>(R.id.imgBtnDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Crop (1/2)", activity.findViewById<TextView>(R.id.tbTitle).text)
        cropShown(activity)
        assertEquals("Crop (2/2)", activity.findViewById<TextView>(R.id.tbTitle).text)
        cropShown(activity)

        val next = shadowOf(app).nextStartedActivity
        assertEquals(VideoEditActivity::class.java.name, next.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val list = next.getSerializableExtra("list") as ArrayList<PhotoModel>
        assertEquals(2, list.size)
        val first = BitmapFactory.decodeFile(list[0].cropImagePath)
        val second = BitmapFactory.decodeFile(list[1].cropImagePath)
        assertTrue(first.width <= 100 && first.height <= 200)
        assertTrue(second.width <= 50 && second.height <= 50)
        assertEquals(2, (next.getSerializableExtra("model") as ItemPassModel).imageReplaceCount)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun doneWithTooFewPhotosStartsNoCrop() {
        val activity = start()
        activity.selectionListener(PhotoModel(image("a.png"), 1), false)

        activity.findViewById<ImageButton>(R.id.imgBtnDone).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Please select max 2 images", ShadowToast.getTextOfLatestToast())
        assertNull(activity.supportFragmentManager.findFragmentByTag(UCropFragment.TAG))
    }
}
