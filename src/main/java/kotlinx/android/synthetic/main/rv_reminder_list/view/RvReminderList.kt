/*
 * Extension properties on View that each look up one child of a list cell by id with findViewById
 * at every read, cast to the declared type.
 */
package kotlinx.android.synthetic.main.rv_reminder_list.view

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.veldara.photo.birthday.cake.quotes.frame.editor.R

// The views of rv_reminder_list, as the removed Kotlin Android Extensions plugin exposed them.
val View.txtName: TextView get() = findViewById(R.id.txtName)
val View.txtMonths: TextView get() = findViewById(R.id.txtMonths)
val View.txtDays: TextView get() = findViewById(R.id.txtDays)
val View.txtYearsOn: TextView get() = findViewById(R.id.txtYearsOn)
val View.txtdayText: TextView get() = findViewById(R.id.txtdayText)
val View.txtmonthsText: TextView get() = findViewById(R.id.txtmonthsText)
val View.img_cake: ImageView get() = findViewById(R.id.img_cake)
/**
 * checkBoxReminder is a CheckBox, so callers can read and set its checked state directly;
 * mainLayout is a plain View.
 */
val View.checkBoxReminder: CheckBox get() = findViewById(R.id.checkBoxReminder)
val View.mainLayout: View get() = findViewById(R.id.mainLayout)
