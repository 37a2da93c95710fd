/*
 * Checks which callback each of BottomSheetFragmentDiscard's three listener interfaces receives
 * from its two buttons. tapBoth shows a fresh "Cancel"/"Delete" sheet for each button in turn,
 * records the button's text, clicks it and dismisses. As a result heard alternates button label
 * and callback name. The expected list shows btnPositive carries "Cancel" and btnNagative
 * "Delete". DiscardListener maps them to positive and negative, Callback to negative and positive,
 * and ButtonClickListener to first and second.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The confirm sheet's three listener names: each caller's callback fires from the button its labels name. */
@RunWith(RobolectricTestRunner::class)
class BottomSheetFragmentDiscardTest {
    /**
     * Shared by all three tapBoth calls, so the final check sees twelve entries in call order.
     */
    private val heard = ArrayList<String>()

    /** Shows a "Cancel" / "Delete" sheet and taps first one button, then (on a fresh sheet) the other. */
    private fun tapBoth(listener: () -> BottomSheetFragmentDiscard.DiscardListener) {
        // A bare AppCompatActivity hosts the sheets, a new one for each tapBoth call.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        for (button in listOf(R.id.btnPositive, R.id.btnNagative)) {
            // The fourth and fifth arguments are the texts btnPositive and btnNagative show, as
            // the recorded labels confirm; listener() gives each sheet its own object.
            val sheet = BottomSheetFragmentDiscard("DELETE", "Delete this?", "Cancel", "Delete", R.drawable.ic_edit_sticker, listener())
            sheet.show(activity.supportFragmentManager, "dialog")
            shadowOf(Looper.getMainLooper()).idle()
            val view = sheet.requireView().findViewById<TextView>(button)
            // The label is recorded before the click, so each callback name follows the text of
            // the button that fired it.
            heard.add(view.text.toString())
            view.performClick()
            sheet.dismiss()
            // Idle after dismissing so the old sheet is gone before the next one is shown under
            // the same tag.
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun eachListenerNameHearsTheButtonItsLabelsSay() {
        tapBoth {
            object : BottomSheetFragmentDiscard.DiscardListener {
                override fun onPositiveClick(f: BottomSheetFragmentDiscard) { heard.add("positive") }
                override fun onNegativeClick(f: BottomSheetFragmentDiscard) { heard.add("negative") }
            }
        }
        tapBoth {
            object : BottomSheetFragmentDiscard.Callback {
                override fun onNegative(f: BottomSheetFragmentDiscard) { heard.add("negative") }
                override fun onPositive(f: BottomSheetFragmentDiscard) { heard.add("positive") }
            }
        }
        tapBoth {
            object : BottomSheetFragmentDiscard.ButtonClickListener {
                override fun onFirstButtonClick(f: BottomSheetFragmentDiscard) { heard.add("first") }
                override fun onSecondButtonClick(f: BottomSheetFragmentDiscard) { heard.add("second") }
            }
        }
        assertEquals(listOf(
            "Cancel", "positive", "Delete", "negative",
            "Cancel", "negative", "Delete", "positive",
            "Cancel", "first", "Delete", "second"), heard)
    }
}
