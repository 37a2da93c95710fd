/*
 * Checks the text and sticker editing path in two steps. First, AddTextFragment must store the
 * typed text, the colour and a font path in SettingsStore. Then a StickerView, configured as the
 * card editor configures it, receives a TextSticker built from those values and an image sticker
 * decoded from assets. Touch events are dispatched straight to the view to drive a drag and a
 * delete-icon tap. The listener appends a label per callback to events, so the order of calls can
 * be asserted. capture renders the view to a bitmap, and countPixels checks where colours landed;
 * native graphics mode makes that drawing produce real pixels.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.text.Layout
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.cake.settings.SettingsStore
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.xiaopo.flying.sticker.BitmapStickerIcon
import com.xiaopo.flying.sticker.DeleteIconEvent
import com.xiaopo.flying.sticker.DrawableSticker
import com.xiaopo.flying.sticker.FlipHorizontallyEvent
import com.xiaopo.flying.sticker.Sticker
import com.xiaopo.flying.sticker.StickerView
import com.xiaopo.flying.sticker.TextSticker
import com.xiaopo.flying.sticker.ZoomIconEvent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Text typed in AddTextFragment and an asset sticker placed, moved and deleted on the StickerView. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StickerEditorTest {
    /**
     * Labels appended by the sticker listener in call order. JUnit creates a new test instance per
     * test, so the list starts empty each time.
     */
    private val events = ArrayList<String>()

    private fun host(): AppCompatActivity =
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Builds one event whose down time and event time are both now, with no meta state. It is
     * recycled after dispatch to return it to the MotionEvent pool.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val ev = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(ev)
        ev.recycle()
    }

    /**
     * The view must already be laid out: Bitmap.createBitmap throws IllegalArgumentException for a
     * zero width or height.
     */
    private fun capture(view: View): Bitmap {
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }

    private fun countPixels(bitmap: Bitmap, l: Int, t: Int, r: Int, bottom: Int, test: (Int) -> Boolean): Int {
        var n = 0
        // The rectangle is clamped to the bitmap, and right and bottom are exclusive. On this
        // 600-px view, l = -10 and r = 700 scan columns 0 to 599.
        for (x in maxOf(0, l) until minOf(bitmap.width, r)) for (y in maxOf(0, t) until minOf(bitmap.height, bottom)) {
            if (test(bitmap.getPixel(x, y))) n++
        }
        return n
    }

    /** The sticker view set up as the card editor does (icons, listener, not locked, constrained). */
    private fun stickerView(activity: AppCompatActivity): StickerView {
        val view = StickerView(activity)
        // Measuring and laying out explicitly gives the view its 600x600 size at once, before any
        // touch or capture depends on it.
        activity.setContentView(view, FrameLayout.LayoutParams(600, 600))
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 600, 600)
        val deleteIcon = BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_close_white_18dp), 0, 24f)
        deleteIcon.E(DeleteIconEvent())
        val scaleIcon = BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_scale_white_18dp), 3, 24f)
        scaleIcon.E(ZoomIconEvent())
        val flipIcon = BitmapStickerIcon(ContextCompat.getDrawable(activity, R.drawable.sticker_ic_flip_white_18dp), 1, 24f)
        flipIcon.E(FlipHorizontallyEvent())
        view.setIcons(listOf(deleteIcon, scaleIcon, flipIcon))
        view.E(false)
        view.D(true)
        // Only the callbacks that append a label show up in events; the empty ones leave no trace,
        // so the asserted lists contain just these labels.
        view.F(object : StickerView.b {
            override fun a(sticker: Sticker) { events.add("zoomed") }
            override fun b(sticker: Sticker) { events.add("dragged") }
            override fun c() { events.add("blank") }
            override fun d(sticker: Sticker) {}
            override fun e(sticker: Sticker) { events.add("added") }
            override fun f(sticker: Sticker) { events.add("deleted " + (sticker is DrawableSticker)) }
            override fun g(sticker: Sticker) {}
            override fun h(handlingSticker: Sticker) {}
            override fun i(sticker: Sticker) {}
            override fun j(sticker: Sticker) { events.add("touched") }
            override fun k(sticker: Sticker) { events.add("clicked") }
        })
        return view
    }

    @Test
    fun typedTextAndAssetStickerAreDrawnMovedAndDeleted() {
        val activity = host()
        val frame = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(frame)
        activity.supportFragmentManager.beginTransaction()
            .add(frame.id, AddTextFragment.newInstance("Happy", null, Color.RED)).commitNow()
        activity.findViewById<EditText>(R.id.edtText).setText("Happy Birthday")
        // No idling happens between setText and this read, so the fragment must copy the text into
        // SettingsStore synchronously on each change.
        assertEquals("Happy Birthday", SettingsStore.text)
        assertEquals(Color.RED, SettingsStore.textColor)
        assertTrue(SettingsStore.fontPath!!.startsWith("fonts_neon/"))

        val view = stickerView(activity)
        // The text sticker as the editors build it from SettingsStore.
        val text = TextSticker(activity).apply {
            G(ContextCompat.getDrawable(activity, R.drawable.sticker_transparent_background)!!)
            H(SettingsStore.text)
            J(SettingsStore.textColor)
            // Typeface.createFromAsset throws if the path names no asset, so the stored font path
            // must point at a real font file.
            L(Typeface.createFromAsset(activity.assets, SettingsStore.fontPath))
            K(SettingsStore.fontPath)
            I(Layout.Alignment.ALIGN_CENTER)
            F()
        }
        view.addSticker(text)
        val image = DrawableSticker(BitmapDrawable(activity.resources,
            BitmapFactory.decodeStream(activity.assets.open("stickers/sticker_2.png"))))
        view.addSticker(image)
        // Each addSticker call produces one "added" label, in the order the stickers were added.
        assertEquals(listOf("added", "added"), events)

        // Drag the image sticker 200 px right and 150 px down.
        val before = image.m()
        // The drag goes in two moves of 100/75 px, 200/150 px in total from the image's centre.
        // The tolerance below allows half a pixel of rounding.
        touch(view, MotionEvent.ACTION_DOWN, before.centerX(), before.centerY())
        touch(view, MotionEvent.ACTION_MOVE, before.centerX() + 100, before.centerY() + 75)
        touch(view, MotionEvent.ACTION_MOVE, before.centerX() + 200, before.centerY() + 150)
        touch(view, MotionEvent.ACTION_UP, before.centerX() + 200, before.centerY() + 150)
        val after = image.m()
        assertEquals(before.left + 200, after.left, 0.5f)
        assertEquals(before.top + 150, after.top, 0.5f)
        // The drag adds exactly "touched" and then "dragged" to the two "added" labels; no other
        // callback fires.
        assertEquals(listOf("added", "added", "touched", "dragged"), events)

        view.y()
        var shot = capture(view)
        val isBlue = { c: Int -> Color.blue(c) > 200 && Color.red(c) < 80 }
        val isRed = { c: Int -> Color.red(c) > 150 && Color.green(c) < 80 && Color.blue(c) < 80 }
        // OR-ing with 0xFF000000 forces the alpha to opaque, so only the RGB of the moved
        // sticker's centre is compared with rgb(30, 136, 229).
        assertEquals(Color.rgb(30, 136, 229), shot.getPixel(after.centerX().toInt(), after.centerY().toInt()) or 0xFF000000.toInt())
        assertEquals(0, countPixels(shot, before.left.toInt(), before.top.toInt(), before.right.toInt(), before.bottom.toInt(), isBlue))
        val tb = text.m()
        assertTrue(countPixels(shot, tb.left.toInt(), tb.top.toInt(), tb.right.toInt(), tb.bottom.toInt(), isRed) > 50)
        // The row band from y = 0 down to the text's top edge, across the full 600-px width, must
        // contain no red.
        assertEquals(0, countPixels(shot, 0, 0, 600, tb.top.toInt(), isRed))

        // Select the image sticker again and tap the delete icon at its left-top corner.
        touch(view, MotionEvent.ACTION_DOWN, after.centerX(), after.centerY())
        touch(view, MotionEvent.ACTION_UP, after.centerX(), after.centerY())
        touch(view, MotionEvent.ACTION_DOWN, after.left, after.top)
        touch(view, MotionEvent.ACTION_UP, after.left, after.top)
        // The flag is true only for a DrawableSticker, so this shows the image, not the text, was
        // deleted.
        assertEquals("deleted true", events.last())
        assertEquals(listOf(text), view.stickers)
        shot = capture(view)
        // After the delete, the former centre of the image no longer matches the blue test.
        assertFalse(isBlue(shot.getPixel(after.centerX().toInt(), after.centerY().toInt())))
    }
}
