/*
 * Manages birthday reminders: a form reads a name and a birth date typed as day, month and year,
 * checks them, works out the next time that birthday falls, stores it through ReminderDatabase,
 * and a RecyclerView lists what is stored. onViewCreated loads the stored reminders on the IO
 * dispatcher, then on the main thread picks which of the two panels (list or add form) starts
 * visible and wires the text watchers and buttons. The panels swap by sliding in opposite
 * directions by their measured heights, kept in addFormHeight and reminderListHeight.
 * addFormVisible and allowBackPress record which overlay is open, so allowBackPressed can close it
 * and returns true only when nothing was open. Selecting items in the adapter calls showDeleteBar,
 * which swaps the add bar for a delete bar; deleting or going back reverses that slide.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.ReminderModel
import app.ViewIds
import app.adapter.ReminderAdapter
import app.database.ReminderDatabase
import app.listener.StateListener
import app.util.BaseClickListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Implements StateListener so onStateChanged can re-measure both panels and put them back in their
 * start positions.
 */
class  ReminderFragment : Fragment(), StateListener {

    companion object
    {
        // Static, so the year watcher and addReminder can both call it. A null activity throws at
        // the !! before anything else runs.
        fun hideKeyboard(activity: Activity?) {
            val imm: InputMethodManager =
                activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            //Find the currently focused view, so we can grab the correct window token from it.
            var view: View? = activity.currentFocus
            //If no view currently has focus, create a new one, just so we can grab a window token from it
            if (view == null) {
                view = View(activity)
            }
            // A flags value of 0 asks for a plain hide with no extra conditions.
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
    /**
     * Upper bound used by the day watcher to clamp typed values.
     */
    private val maxDay = 31
    /**
     * currentDay, currentMonth and currentYear hold zero-padded text from SimpleDateFormat (day
     * "05", month "03"). They are set in onViewCreated before any listener is attached, and
     * isValidDate, addReminder and the year watcher parse them with toInt.
     */
    private var currentDay:String?= null
    private var currentMonth:String?=null
    private var currentYear:String?=null
    /**
     * selectedYear, selectedMonth and selectedDay are written only by the text watchers and are
     * used only to decide whether to clamp the field.
     */
    private var selectedYear =0
    private var selectedMonth =0
    private var selectedDay = 0
    /**
     * inputDay, inputMonth and inputYear are raw snapshots of the fields, taken at the start of
     * addReminder, and isValidDate reads them. An empty string passed to isValidDate would make
     * toInt throw, so addReminder checks for empty text first.
     */
    private var inputDay:String? = null
    /**
     * Set to true only at the end of the show animation in showAddReminderBottom, and back to
     * false when the form is closed by Back or after a save.
     */
    private var addFormVisible = false
    private var inputMonth:String? = null
    private var inputYear:String? = null
    /**
     * birthMonth is 1-based when addReminder sets it. calculateUpcomingBday lowers it in place to
     * 0-based, so it must be assigned again before each call.
     */
    private var birthMonth = 0
    private var birthDay= 0
    /**
     * Weekday names in Calendar order (SUNDAY = 1), indexed with DAY_OF_WEEK - 1.
     */
    private var weekDays :ArrayList<String>?= null
    /**
     * Next occurrence of the birthday, written by calculateUpcomingBday and read right after by
     * addReminder.
     */
    private var selectedCalendar:Calendar?=null
    private var reminderStore:ReminderDatabase?=null
    /**
     * Replaced by a fresh list from the store on every setDataToAdapter call. onStateChanged reads
     * its size to decide the panel layout.
     */
    private var reminders:ArrayList<ReminderModel>? = null
    /**
     * Set to true once the delete bar has finished sliding in; it tells allowBackPressed to close
     * that bar first.
     */
    private var allowBackPress:Boolean=false
    private var adapter: ReminderAdapter?=null

    //heights of layouts
    private var addFormHeight = 0
    /**
     * Both heights are measured in posted runnables after layout and stay 0 until then. Every
     * slide uses translationYBy, which is relative, so each slide-in must be matched by a
     * slide-out of the same height or the panels drift.
     */
    private var reminderListHeight = 0


    /**
     * The setup all runs inside a coroutine, so none of the listeners exist until the stored
     * reminders have been read.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        reminderStore = ReminderDatabase(activity)
        reminders = ArrayList()
        // Scoped to the view lifecycle, so the job is cancelled when the view is destroyed.
        // Because of that, the requireView calls below do not run after teardown.
        viewLifecycleOwner.lifecycleScope.launch {
            // Reads the database off the main thread; the result replaces the empty list made on
            // the line above.
            withContext(Dispatchers.IO){
                // Fetch reminders in background
                reminders = reminderStore!!.getReminders()
            }
            Log.d("ReminderFragment", "onViewCreated: ${reminders!!.size}")
            // All view access from here on must happen on the main thread.
            withContext(Dispatchers.Main){
                // height is 0 until layout has run, so the measurement is posted to the view's
                // queue and taken after the next layout pass.
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).post(Runnable {
                    addFormHeight = requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).height
                })
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).post(Runnable {
                    reminderListHeight = requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).height
                })

                requireView().findViewById<RecyclerView>(ViewIds.recyclerReminder).layoutManager = LinearLayoutManager(requireContext())
                // If reminders exist, the list shows and the form is pushed down by its own
                // height, out of sight. A later translationYBy(-addFormHeight) then brings it back
                // to 0.
                if (reminders!!.size > 0) {
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).visibility =View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).visibility =View.INVISIBLE

                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).post(Runnable {
                        requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).translationY =
                            requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).height.toFloat()
                    })
                    setDataToAdapter()
                }
                else {
                    // With no reminders, the opposite happens: the form shows and the list is
                    // parked one list-height below its place.
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).visibility =View.INVISIBLE
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).visibility =View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).post(Runnable {
                        requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).translationY =
                            requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).height.toFloat()
                    })
                }

                // The order must match Calendar.SUNDAY (1) through SATURDAY (7) for the
                // DAY_OF_WEEK - 1 lookup to give the right name.
                weekDays = ArrayList()
                weekDays!!.add("Sunday")
                weekDays!!.add("Monday")
                weekDays!!.add("Tuesday")
                weekDays!!.add("Wednesday")
                weekDays!!.add("Thursday")
                weekDays!!.add("Friday")
                weekDays!!.add("Saturday")
                //getting day,month year of current date
                val calendar = Calendar.getInstance()
                val currentDate = calendar.time
                //day
                val sdf = SimpleDateFormat("dd")
                currentDay = sdf.format(currentDate)
                //month
                val sdf1 = SimpleDateFormat("MM")
                currentMonth = sdf1.format(currentDate)
                //year
                val sdf2 = SimpleDateFormat("yyyy")
                currentYear = sdf2.format(currentDate)
                //Textwatcher for day edittext
                requireView().findViewById<EditText>(ViewIds.edtDay).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    // Typing hides any date error. Once two characters are present, focus jumps to
                    // the month field.
                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        requireView().findViewById<TextView>(ViewIds.errorText).visibility = View.GONE
                        if (requireView().findViewById<EditText>(ViewIds.edtDay).text.toString().length == 2) {
                            requireView().findViewById<EditText>(ViewIds.edtMonth).requestFocus()
                        }
                    }

                    override fun afterTextChanged(s: Editable) {
                        if (requireView().findViewById<EditText>(ViewIds.edtDay).text.toString() == "") {
                            return
                        }
                        // Values above maxDay are replaced, so typing 45 becomes "31". That
                        // setText fires this watcher again, and the second pass stops because 31
                        // is not above 31.
                        selectedDay = requireView().findViewById<EditText>(ViewIds.edtDay).text.toString().toInt()
                        // Only the upper bound is clamped here; 0 is left for isValidDate to
                        // reject.
                        if (selectedDay > maxDay) {
                            requireView().findViewById<EditText>(ViewIds.edtDay).setText(maxDay.toString())
                        }
                    }
                })

                requireView().findViewById<EditText>(ViewIds.edtMonth).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        requireView().findViewById<TextView>(ViewIds.errorText).visibility = View.GONE
                        // Two characters move focus on to the year field.
                        if (requireView().findViewById<EditText>(ViewIds.edtMonth).text.toString().length == 2) {
                            requireView().findViewById<EditText>(ViewIds.edtYear).requestFocus()
                        }
                    }

                    override fun afterTextChanged(s: Editable) {
                        if (requireView().findViewById<EditText>(ViewIds.edtMonth).text.toString() == "") {
                            return
                        }
                        selectedMonth = requireView().findViewById<EditText>(ViewIds.edtMonth).text.toString().toInt()
                        // Same clamp pattern as the day field: 13 becomes "12", and the re-entry
                        // stops at 12.
                        if (selectedMonth > 12) {
                            requireView().findViewById<EditText>(ViewIds.edtMonth).setText("12")
                        }
                    }
                })

                //Textwatacher for year extText
                requireView().findViewById<EditText>(ViewIds.edtYear).apply {
                    // Clears the year field only if it already has focus when the listeners are
                    // set up.
                    if(hasFocus())
                    {
                        setText("")
                    }
                }

                requireView().findViewById<EditText>(ViewIds.edtYear).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        requireView().findViewById<TextView>(ViewIds.errorText).visibility = View.GONE
                        Log.d("TAG==>>", "onTextChanged: ${requireView().findViewById<EditText>(ViewIds.edtYear).text.toString().length}")
                        // A complete four-digit year closes the keyboard and moves focus to the
                        // add button.
                        if (requireView().findViewById<EditText>(ViewIds.edtYear).text.toString().length == 4) {
                            hideKeyboard(activity)
                           requireView().findViewById<MaterialButton>(ViewIds.btnAddReminder).requestFocus()
                        }
                    }

                    override fun afterTextChanged(s: Editable) {
                        if (requireView().findViewById<EditText>(ViewIds.edtYear).text.toString() == "") {
                            return
                        }
                        selectedYear = requireView().findViewById<EditText>(ViewIds.edtYear).text.toString().toInt()
                        // A year after the current one is replaced with currentYear, so
                        // isValidDate only has to guard against future dates within the current
                        // year.
                        if (selectedYear > currentYear!!.toInt()) {
                            requireView().findViewById<EditText>(ViewIds.edtYear).setText(currentYear)
                        }
                    }
                })

                requireView().findViewById<EditText>(ViewIds.edtReminderName).addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                    }

                    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                        // Typing in the name field hides the name error shown by addReminder.
                        requireView().findViewById<TextView>(ViewIds.errorTextName).visibility = View.GONE
                    }

                    override fun afterTextChanged(s: Editable) {

                    }
                })

                requireView().findViewById<MaterialButton>(ViewIds.btnAddReminder).setOnClickListener {
                    addReminder()
                }
                requireView().findViewById<MaterialButton>(ViewIds.btnClear).setOnClickListener {
                    clearFields()
                }
                // Opens the add form through BaseClickListener's onViewClicked hook.
                requireView().findViewById<TextView>(ViewIds.txtAddReminder).setOnClickListener(object : BaseClickListener() {
                    override fun onViewClicked(view: View?) {
                        showAddReminderBottom()
                    }
                })
                // Deletes whatever the adapter currently returns from getReminders.
                requireView().findViewById<TextView>(ViewIds.txtDelete).setOnClickListener {
                    deleteReminders()
                }



            }


        }


    }
    /**
     * Works in three cases. If the delete bar is open, it closes it and clears the selection. If
     * the add form is open, it slides the form away. Only in all other cases does it return true,
     * meaning nothing was closed.
     */
    fun allowBackPressed():Boolean
    {  var flag = false
        Log.d("TAG===>>>>>>>", "allowBackPressed: $allowBackPress  $addFormVisible")
        if(allowBackPress == true)
        {
            allowBackPress = false
            // The delete bar slides down by its own height. When that ends, the add bar slides up
            // by its height, which is the reverse of showDeleteBar.
            val bar =requireView().findViewById<ConstraintLayout>(ViewIds.cstDelete)
            bar.animate().withEndAction {
                requireView().findViewById<ConstraintLayout>(ViewIds.cstAddReminder)
                    .animate().translationYBy(
                        -requireView().findViewById<ConstraintLayout>(ViewIds.cstAddReminder).height.toFloat()
                    ).setDuration(200L).start()
            }
                .translationYBy(bar.height.toFloat()).setDuration(200L).start()
            if (adapter != null) {
                adapter!!.clearSelection()
            }
        }
        else
        {
            // Same close sequence as after a save: the form slides down and is then hidden (GONE),
            // while the list slides up by the height it was pushed down.
            if(addFormVisible)
            {
                addFormVisible =false
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder)
                    .animate().translationYBy(addFormHeight.toFloat()).withEndAction {
                        requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).visibility = View.GONE
                    }.setDuration(500L).start()
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList)
                    .animate().translationYBy(-reminderListHeight.toFloat()).setDuration(500L).start()
            }
            else
            {
                flag = true
            }

        }

        return flag
    }


    // calculate upcoming birthday date
    private fun calculateUpcomingBday() {
        // Calendar.MONTH is 0-based and birthMonth is 1-based, which is why + 1 appears in the
        // test below.
        val calendar = Calendar.getInstance()
        Log.d("ReminderFragment", "calculateUpcomingBday: ${calendar.get(Calendar.MONTH)}")
        var year = calendar[Calendar.YEAR]
        Log.d("TAG==========>>>>>>>>", "calculateUpcomingBday: $year")

        // Decides whether the birthday has already come this year. If today is 10 June (MONTH 5),
        // a birthday on 10 June or in March moves to next year, while one in August stays in this
        // year. Because of <=, a birthday falling today counts as passed.
        if (birthMonth < calendar[Calendar.MONTH] + 1 || birthMonth == calendar[Calendar.MONTH] + 1 && birthDay <= calendar[Calendar.DAY_OF_MONTH]) //if bday passed or today bday
            year += 1
        Log.d("TAG==========>>>>>>>>", "calculateUpcomingBday: $year")
        Log.d("ReminderFragment", "calculateUpcomingBday: $birthMonth")
        // Converts to the 0-based month that Calendar.set expects; the field itself is changed.
        birthMonth = birthMonth - 1
        Log.d("ReminderFragment", "calculateUpcomingBday: $birthMonth")
        // Kotlin's indexed set calls Calendar.set(year, month, day) and keeps the current time of
        // day. The default lenient Calendar rolls 29 February in a non-leap year over to 1 March.
        calendar[year, birthMonth] = birthDay
        selectedCalendar = calendar
        val monthName =
            calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())
        // DAY_OF_WEEK runs 1..7, so subtracting 1 indexes weekDays.
        val numWeekDate = calendar[Calendar.DAY_OF_WEEK]
        if (monthName != null) Log.d(
            "TAG====>>>>>",
            "calculateUpcomingBday: " + "$inputDay  ${
                monthName.substring(
                    0,
                    3
                )
            }  ${calendar[Calendar.YEAR]}  ${weekDays!![numWeekDate - 1]}"
        )
    }

    //check valid date entered
    private fun isValidDate(): Boolean {
        /***Converted editText strings into integer for comparison*/
        val year = inputYear!!.toInt()
        // Zero values for day, month or year are rejected before the range checks.
        val day = inputDay!!.toInt()
        if (day == 0) return false
        val month = inputMonth!!.toInt()

        if (month == 0 || year == 0) return false
        // Rejects a day above 31, a month above 12, a day or month longer than two characters, a
        // year shorter than four, and day 31 in April, June, September or November, written with
        // or without a leading zero.
        if (inputDay!!.length == 0 || inputDay!!.length > 2 || inputDay!!.toInt() > 31 || inputMonth!!.toInt() > 12 || inputMonth!!.length == 0 || inputMonth!!.length > 2 || inputYear!!.length == 0 || inputYear!!.length < 4 || inputDay == "31" &&
            (inputMonth == "4" || inputMonth == "6" || inputMonth == "9" || inputMonth == "11" || inputMonth == "04" || inputMonth == "06" || inputMonth == "09")
        ) return false

        /*** A year is a leap year if it is perfectly divisible by 400.      OR, if it is divisible by 4 and not by 100.*/
        if (inputMonth == "2" || inputMonth == "02") //check if month is equal to february
        {
            // February leap-year rule. 2000 passes the % 400 check and allows day 29, 2024 passes
            // the % 4 and % 100 checks, and 1900 falls through to the branch that rejects days 29
            // to 31.
            if (year % 400 == 0) {
                if (inputDay == "30" || inputDay == "31") return false
            } else {
                if (year % 4 == 0 && year % 100 != 0) {
                    if (inputDay == "30" || inputDay == "31") return false
                } else {
                    if (inputDay == "29" || inputDay == "30" || inputDay == "31") return false
                }
            }
        }
        // Within the current year, a month after the current month, or a later day in the current
        // month, is rejected. Later years are already clamped by the year watcher.
        if (year == currentYear!!.toInt()) {  //check if year is equal to current year
            if (month > currentMonth!!.toInt()) return false else if (month == currentMonth!!.toInt() && day > currentDay!!.toInt()) return false
        }
        return true
    }

    /**
     * The checks run in this order: name not blank, name not a number, all date fields filled,
     * then isValidDate. Only then is a reminder stored and the form closed.
     */
    private fun addReminder() {
        hideKeyboard(activity)
        inputDay = requireView().findViewById<EditText>(ViewIds.edtDay).text.toString()
        inputMonth = requireView().findViewById<EditText>(ViewIds.edtMonth).text.toString()
        inputYear = requireView().findViewById<EditText>(ViewIds.edtYear).text.toString()
        val name = requireView().findViewById<EditText>(ViewIds.edtReminderName).text.toString()
        // Trimming everything up to ' ' means a name made only of spaces or control characters
        // counts as empty.
        if(name.trim { it <= ' ' }.equals(""))
        {
            requireView().findViewById<TextView>(ViewIds.errorTextName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.errorTextName).text = "All Fields Required"
            return
        }
        try {
            // If the name parses as an integer, "123" for example, it is rejected as a name. A
            // non-numeric name throws NumberFormatException, and the catch block carries on with
            // saving.
            name.toInt()
            Log.d("TAG==>>>>>>", "addReminder: Try")
            requireView().findViewById<TextView>(ViewIds.errorTextName).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ViewIds.errorTextName).text = "Invalid Name"
        }catch (e:Exception)
        {
            Log.d("TAG==>>>>>>", "addReminder: Catch")
            if (inputDay != "" && inputMonth != "" && inputYear != "")
            {
                if (isValidDate()) {
                    // birthMonth and birthDay must be set before calculateUpcomingBday, which
                    // reads them and then lowers birthMonth.
                    birthMonth = inputMonth!!.toInt()
                    birthDay = inputDay!!.toInt()
                    val previousCalendar = Calendar.getInstance()
                    previousCalendar[inputYear!!.toInt(), inputMonth!!.toInt()] = inputDay!!.toInt()
                    val currentCalendar = Calendar.getInstance()
                    currentCalendar[currentYear!!.toInt(), currentMonth!!.toInt()] = currentDay!!.toInt()

                    calculateUpcomingBday()

                    // Converts back to a 1-based month for display.
                    val month = selectedCalendar!![Calendar.MONTH] + 1
                    Log.d("TAG====>>>>>", "addReminder: "+selectedCalendar!![Calendar.YEAR]+"  "+month)
                    // The next occurrence is stored as day/month/year without padding, giving
                    // "5/3/…". The date on the next line keeps the typed text as entered, leading
                    // zeros included.
                    val birthDate = selectedCalendar!![Calendar.DAY_OF_MONTH].toString() + "/" + month + "/" + selectedCalendar!![Calendar.YEAR]
                    val date = "$inputDay/$inputMonth/$inputYear"
                    // The insert runs before setDataToAdapter, so the reload that follows already
                    // includes the new row.
                    reminderStore!!.insertReminder(ReminderModel(name, birthDate, date, false))
                    // Marks the form closed straight away, then runs the same slide-out as Back
                    // from the form.
                    addFormVisible = false
                    setDataToAdapter()
                    clearFields()
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList)
                        .setVisibility(View.VISIBLE)
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder)
                        .animate().translationYBy(addFormHeight.toFloat()).withEndAction {
                            requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).visibility =
                                View.GONE
                        }.setDuration(
                            500
                        ).start()
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList)
                        .animate().translationYBy(-reminderListHeight.toFloat()).setDuration(500).start()
                }
                else {
                    requireView().findViewById<TextView>(ViewIds.errorText).text = "Invalid Date"
                    requireView().findViewById<TextView>(ViewIds.errorText).visibility = View.VISIBLE
                }
            }
            else
            {
                requireView().findViewById<TextView>(ViewIds.errorText).text = "All Fields Required"
                requireView().findViewById<TextView>(ViewIds.errorText).visibility = View.VISIBLE
            }
        }

    }
    /**
     * Setting empty text fires each watcher, and they all return early on "". The error labels are
     * hidden as well.
     */
    private fun clearFields() {
        requireView().findViewById<EditText>(ViewIds.edtDay).setText("")
        requireView().findViewById<EditText>(ViewIds.edtMonth).setText("")
        requireView().findViewById<EditText>(ViewIds.edtYear).setText("")
        requireView().findViewById<EditText>(ViewIds.edtReminderName).setText("")
        requireView().findViewById<TextView>(ViewIds.errorText).visibility = View.GONE
        requireView().findViewById<TextView>(ViewIds.errorTextName).visibility = View.GONE
    }
    /**
     * Does nothing if there is no adapter or it returns no items. Otherwise it deletes them,
     * closes the delete bar with the same animation as allowBackPressed, clears the selection and
     * reloads the list.
     */
    private fun deleteReminders() {
        if (adapter != null && adapter!!.getReminders().size > 0) {
            reminderStore!!.deleteReminders(adapter!!.getReminders())
            allowBackPress = false
           val bar =requireView().findViewById<ConstraintLayout>(ViewIds.cstDelete)
            bar.animate().withEndAction {
                requireView().findViewById<ConstraintLayout>(ViewIds.cstAddReminder)
                    .animate().translationYBy(
                        -requireView().findViewById<ConstraintLayout>(ViewIds.cstAddReminder).height.toFloat()
                    ).setDuration(200L).start()
            }
                .translationYBy(bar.height.toFloat()).setDuration(200L).start()
            if (adapter != null) {
                adapter!!.clearSelection()
            }
            setDataToAdapter()
        }
    }
    /**
     * Reloads from the store on the calling thread and builds a new adapter each time. The
     * adapter's callback opens the delete bar.
     */
    private fun setDataToAdapter() {
        reminders!!.clear()
        reminders = reminderStore!!.getReminders()
        // With rows present, the list is shown and refreshed without any slide.
        if (reminders!!.size > 0) {
            requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).visibility = View.VISIBLE
            Log.d("ReminderFragment", "setDatatoAdapter: ${reminders!!.size}")
            adapter = ReminderAdapter(reminders!!, requireContext()) { showDeleteBar() }
            requireView().findViewById<RecyclerView>(ViewIds.recyclerReminder).setAdapter(adapter)
        }
        else
        {
            // When the last reminder is gone, the form slides up into place and the list slides
            // down and is then hidden (GONE). This assumes the form was parked below by
            // addFormHeight.
            requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).visibility = View.VISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).animate().translationYBy(-addFormHeight.toFloat()).setDuration(500).start()
            requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).animate().translationYBy(reminderListHeight.toFloat()).withEndAction {
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).visibility = View.GONE
            }.setDuration(500).start()
          }
    }
    /**
     * Parks the delete bar one height below its place, slides the add bar down out of view, shows
     * the delete bar when that slide starts, and slides it up when the slide ends. allowBackPress
     * becomes true only after the add bar has gone, so Back pressed during the 200 ms slide is not
     * treated as closing the delete bar.
     */
    private fun showDeleteBar() {
        requireView().findViewById<ConstraintLayout>(ViewIds.cstDelete).translationY =
            requireView().findViewById<ConstraintLayout>(ViewIds.cstDelete).height.toFloat()
        requireView().findViewById<ConstraintLayout>(ViewIds.cstAddReminder).animate()
            .withStartAction {
                requireView().findViewById<ConstraintLayout>(
                    ViewIds.cstDelete
                )
                    .visibility = View.VISIBLE
            }
            .withEndAction {
                allowBackPress = true
                requireView().findViewById<ConstraintLayout>(ViewIds.cstDelete)
                    .animate()
                    .translationYBy(
                        -requireView().findViewById<ConstraintLayout>(ViewIds.cstDelete)
                            .height.toFloat()
                    )
                    .setDuration(200L).start()
            }
            .translationYBy(
                requireView().findViewById<ConstraintLayout>(
                    ViewIds.cstAddReminder
                )
                    .height.toFloat()
            ).setDuration(200L).start()
    }
    private fun showAddReminderBottom()
    {
        clearFields();
        // Heights are read directly here because by the time of a click both panels have been laid
        // out.
        addFormHeight = requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).height
        reminderListHeight = requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).height
        Log.d("ReminderFragment", "onclickAddReminderBottom: $addFormHeight")


        requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder)
            .animate()
            .translationYBy(-addFormHeight.toFloat())
            .withEndAction {
                // The flag is set only when the 500 ms slide ends. Back pressed during the slide
                // finds addFormVisible false and returns true.
                addFormVisible = true
            }
            .setDuration(500)
            .start()
        requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList)
            .animate().translationYBy(reminderListHeight.toFloat()).withEndAction {
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).visibility = View.GONE
            }.setDuration(500)
            .start()

    }
    /**
     * Re-measures both panels after layout and restores their start positions. If reminders exist
     * and the list is showing, the form is parked below. If there are none, the list is parked
     * below and the form is shown. The flag argument is not read.
     */
    override fun onStateChanged(flag: Boolean) {
        // The view?. calls skip all of this when the fragment has no view. The requireView calls
        // inside the runnables assume the view still exists when they run.
        view?.findViewById<ConstraintLayout>(ViewIds.layoutAddReminder)?.post(Runnable {

            addFormHeight = requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).height
        })
        view?.findViewById<ConstraintLayout>(ViewIds.layoutReminderList)?.post(Runnable {
            reminderListHeight = requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).height
            if (reminders!!.size > 0) {
                if (requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).visibility == View.VISIBLE) {
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).visibility =
                        View.INVISIBLE
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).post(Runnable {
                        requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).translationY =
                            requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).height.toFloat()
                    })
                }
            } else {
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).visibility = View.INVISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutAddReminder).visibility = View.VISIBLE
                requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).post(Runnable {
                    requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).translationY =
                        requireView().findViewById<ConstraintLayout>(ViewIds.layoutReminderList).height.toFloat()
                })
            }
        })
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates fragment_reminder without attaching it; the fragment manager adds it to
        // container.
        return inflater.inflate(R.layout.fragment_reminder, container, false)
    }

    /**
     * Drops references to the lists, store and adapter when the fragment is destroyed. System.gc
     * only asks the runtime to collect and does not force it.
     */
    override  fun onDestroy() {
        super.onDestroy()
        Log.d("ReminderFragment", "onDestroy: ")
        weekDays?.clear()
        weekDays = null
        selectedCalendar = null
        reminderStore = null
        reminders?.clear()
        reminders = null
        adapter = null
        System.gc()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onResume() {
        super.onResume()
        Log.d("ReminderFragment", "onResume: ")
    }
}
