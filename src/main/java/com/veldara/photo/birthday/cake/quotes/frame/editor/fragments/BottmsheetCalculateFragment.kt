/*
 * Shows precomputed result strings and turns the result panel into a shareable image. Every value
 * arrives already formatted through the constructor, so the sheet does no date arithmetic.
 * onViewCreated only places the strings and wires the share button, and share draws resultContent
 * into a JPEG, exposes it through FileProvider and opens the system chooser.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.FileProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import java.io.File
import java.io.FileOutputStream

/**
 * The age calculator's result sheet: age, time to the next birthday, the next four birthdays and
 * the five estimates. "Share" saves the sheet as [imageName] under the external `.Age` folder,
 * which AgeCalcFragment empties before each result, and sends it.
 */
class BottmsheetCalculateFragment(
    private val years: String,
    private val months: String,
    private val days: String,
    private val nextMonths: String,
    private val nextDays: String,
    private val upcoming1: String,
    private val upcoming2: String,
    private val upcoming3: String,
    private val upcoming4: String,
    private val estimatedHours: String,
    private val approxMonths: String,
    private val tonsMetric: String,
    private val weightedMinutes: String,
    private val heartbeats: String,
    private val imageName: String
) : BottomSheetDialogFragment() {

    /** The form the system recreates the sheet with; that copy has lost its results. */
    constructor() : this("", "", "", "", "", "", "", "", "", "", "", "", "", "", "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system recreated closes at once.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_bottomsheet_calculate, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A local helper that writes one string into the TextView with the given id.
        fun show(id: Int, text: String) { view.findViewById<TextView>(id).text = text }
        // With years "25", months "3" and days "10" this shows "25 Years  3 Months  10 Days", two
        // spaces between parts.
        show(R.id.txtResultAge, "$years Years  $months Months  $days Days")
        show(R.id.txtResultNext, "$nextMonths Months  $nextDays Days")
        show(R.id.txtUpcoming1, upcoming1)
        show(R.id.txtUpcoming2, upcoming2)
        show(R.id.txtUpcoming3, upcoming3)
        show(R.id.txtUpcoming4, upcoming4)
        show(R.id.txtStatHours, estimatedHours)
        show(R.id.txtStatMonths, approxMonths)
        show(R.id.txtStatTons, tonsMetric)
        show(R.id.txtStatMinutes, weightedMinutes)
        show(R.id.txtStatHeartbeats, heartbeats)
        // Only the resultContent panel is captured, not the whole sheet with its button.
        view.findViewById<View>(R.id.btnShareResult).setOnClickListener { share(view.findViewById(R.id.resultContent)) }
    }

    private fun share(content: View) {
        try {
            // createBitmap rejects a zero width or height, so a panel not yet laid out still
            // yields a 1×1 bitmap.
            val bitmap = Bitmap.createBitmap(content.width.coerceAtLeast(1), content.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // JPEG keeps no alpha, so the white fill gives any transparent area of the panel a
            // white backdrop.
            canvas.drawColor(Color.WHITE)
            content.draw(canvas)
            val dir = File(Environment.getExternalStorageDirectory().absolutePath + "/.Age")
            // Creates missing parent folders; an existing folder is left as is.
            dir.mkdirs()
            // The same imageName on a later share overwrites the earlier file.
            val file = File(dir, imageName)
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            // The authority must match a FileProvider the app registers, and the folder must be
            // among its shared paths, or this call throws.
            val uri = FileProvider.getUriForFile(requireContext(), requireContext().packageName + ".provider", file)
            val intent = Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            startActivity(Intent.createChooser(intent, "Share via"))
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(requireContext(), "Could not share the result", Toast.LENGTH_SHORT).show()
        }
    }
}
