/*
 * Shows a RecyclerView of birthday reminders. Each row gives the name, the months and days left
 * until the next birthday and a "Turns N on ..." line, and a cake image replaces the countdown
 * when both counts are zero. A long press turns on a selection mode shared by all rows: the
 * checkboxes appear, the pressed row is ticked and actionClick runs. Ticks live in each model's
 * isDeletable flag, which getReminders collects and clearSelection resets. Dates are dd/MM/yyyy
 * strings split on "/".
 */
package app.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.AgeCalculator
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.ReminderModel

import kotlinx.android.synthetic.main.rv_reminder_list.view.*

import java.util.Calendar
import java.util.Locale

/**
 * Rows are read from allUpdatedList on every bind, so changes to it show only after a notify call.
 */
class ReminderAdapter(
    val allUpdatedList: ArrayList<ReminderModel>,
    private val mContext: Context,
    private val actionClick: () -> Unit
) :
    RecyclerView.Adapter<ReminderAdapter.ReminderViewHolder>() {

    /**
     * True while the checkboxes are shown; a long press sets it and only clearSelection resets it.
     */
    private var selectionMode = false

    inner class ReminderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    @SuppressLint("NotifyDataSetChanged")
    fun clearSelection() {
        selectionMode = false
        allUpdatedList.forEach {
            it.isDeletable = false
        }
        notifyDataSetChanged()
    }

    /** The rows ticked for deletion. */
    fun getReminders(): ArrayList<ReminderModel> = ArrayList(allUpdatedList.filter { it.isDeletable })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        val itemView =
            LayoutInflater.from(mContext).inflate(R.layout.rv_reminder_list, parent, false)
        return ReminderViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return allUpdatedList.size
    }

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        val reminderModel = allUpdatedList[position]
        holder.itemView.txtName.text = reminderModel.name
        holder.itemView.txtMonths.text = calculateDuration(reminderModel)[0]
        holder.itemView.txtDays.text = calculateDuration(reminderModel)[1]
        holder.itemView.txtYearsOn.text = describeTurns(reminderModel)
        // Both counts at zero, as calculateDuration gives for a birthday today, hide the countdown
        // and show the cake image.
        if (calculateDuration(reminderModel)[0] == "0" && calculateDuration(reminderModel)[1] == "0") {
            holder.itemView.txtdayText.visibility = View.INVISIBLE
            holder.itemView.txtDays.visibility = View.INVISIBLE
            holder.itemView.txtMonths.visibility = View.INVISIBLE
            holder.itemView.txtmonthsText.visibility = View.INVISIBLE
            holder.itemView.img_cake.visibility = View.VISIBLE
        } else {
            holder.itemView.txtdayText.visibility = View.VISIBLE
            holder.itemView.txtDays.visibility = View.VISIBLE
            holder.itemView.txtMonths.visibility = View.VISIBLE
            holder.itemView.txtmonthsText.visibility = View.VISIBLE
            holder.itemView.img_cake.visibility = View.INVISIBLE
        }
        // The checkbox is set both ways on each bind because a recycled view keeps the state of
        // the row it last showed.
        if (reminderModel.isDeletable) {
            holder.itemView.checkBoxReminder.isChecked = true
        } else {
            holder.itemView.checkBoxReminder.isChecked = false
        }

        if (selectionMode) {
            holder.itemView.checkBoxReminder.visibility = View.VISIBLE
        } else {
            holder.itemView.checkBoxReminder.visibility = View.GONE
        }

        // The listeners are attached on each bind so they hold this row's holder and model, not
        // those of an earlier row.
        holder.itemView.checkBoxReminder.setOnClickListener(CheckBoxClickListener(holder, reminderModel))
        holder.itemView.mainLayout.setOnClickListener(
            ItemClickListener(
                holder,
                reminderModel
            )
        )

        // A long press on an item switches the list into selection mode
        holder.itemView.mainLayout.setOnLongClickListener {
            // A hidden checkbox means selection mode is off; otherwise false is returned and the
            // long press is not consumed.
            if (holder.itemView.checkBoxReminder.visibility == View.GONE) {
                holder.itemView.checkBoxReminder.isChecked = true
                reminderModel.isDeletable = true
                actionClick()
                selectionMode = true
                // A full rebind shows every row's checkbox, since onBindViewHolder reads
                // selectionMode.
                notifyDataSetChanged()
                true
            } else {
                false
            }
        }

    }

    // Builds the "Turns N on Day, dd Mon yyyy" text from the next and birth dates (dd/MM/yyyy)
    fun describeTurns(mReminderModel: ReminderModel): String {
        Log.d("TAG==========>>>>>>>>", "getAge: " + mReminderModel.nextdate)
        // b_date is the next birthday and s_date the birth date; the age is just the year
        // difference, so years 2030 and 2000 give 30.
        val b_date = mReminderModel.nextdate!!.split("/".toRegex()).toTypedArray()
        val s_date = mReminderModel.birthdate!!.split("/".toRegex()).toTypedArray()
        val calculateAge = b_date[2].toInt() - s_date[2].toInt()
        // The calendar starts at the current moment, and only its day, month and year are
        // replaced, so the weekday name belongs to the next birthday.
        val calendar: Calendar = Calendar.getInstance()
        calendar.set(Calendar.DAY_OF_MONTH, b_date[0].toInt())
        // Calendar months are zero-based, hence the minus one.
        calendar.set(Calendar.MONTH, b_date[1].toInt() - 1)
        calendar.set(Calendar.YEAR, b_date[2].toInt())
        val month =
            calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        val day =
            calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())
        // substring(0, 3) needs weekday and month names of at least three characters in the
        // default locale.
        return "Turns " + calculateAge + " on " + day.substring(0, 3) + ", " + b_date[0] + " " + month.substring(
            0, 3
        ) + " " + b_date[2]
    }

    // Returns the months and days left until the next birthday
    fun calculateDuration(mReminderModel: ReminderModel): Array<String> {
        val s_date = mReminderModel.birthdate!!.split("/".toRegex()).toTypedArray()
        val startDate1 = Calendar.getInstance()
        val endDate = Calendar.getInstance()
        // endDate holds the birth date and startDate1 the current moment, passed to calculateAge
        // in that order.
        endDate.set(s_date[2].toInt(), s_date[1].toInt() - 1, s_date[0].toInt())
        val age: AgeCalculator = AgeCalculator.calculateAge(endDate, startDate1)
        Log.d(
            "TAG========>>>>>>>>",
            "getMonths: " + age.nextMonths + "  " + mReminderModel.birthdate
        )
        var months = age.nextMonths
        // A birthday today comes back as 12 months and 0 days; it shows as 0 and 0.
        if (months == 12) {
            months = 0
        }
        // Index 0 is months and index 1 is days, which is how onBindViewHolder reads them.
        return arrayOf(months.toString(), age.nextDays.toString())
    }

    /**
     * A tap on the row flips both the checkbox and isDeletable, but only while the checkbox is
     * visible; outside selection mode the tap does nothing here.
     */
    class ItemClickListener(private val holder: ReminderViewHolder, private val reminderModel: ReminderModel) : View.OnClickListener {
        override fun onClick(v: View?) {
            if (holder.itemView.checkBoxReminder.visibility == View.VISIBLE) {
                if (holder.itemView.checkBoxReminder.isChecked) {
                    holder.itemView.checkBoxReminder.isChecked = false
                    reminderModel.isDeletable = false
                } else {
                    holder.itemView.checkBoxReminder.isChecked = true
                    reminderModel.isDeletable = true
                }
            }
        }
    }

    class CheckBoxClickListener(
        private val holder: ReminderViewHolder,
        private val reminderModel: ReminderModel
    ) : View.OnClickListener {
        /**
         * The checkbox has already toggled itself when onClick runs, so this copies its new state
         * into isDeletable.
         */
        override fun onClick(v: View?) {
            if (holder.itemView.checkBoxReminder.visibility == View.VISIBLE) {
                if (!holder.itemView.checkBoxReminder.isChecked) {
                    holder.itemView.checkBoxReminder.isChecked = false
                    reminderModel.isDeletable = false
                } else {
                    holder.itemView.checkBoxReminder.isChecked = true
                    reminderModel.isDeletable = true
                }
            }
        }
    }
}
