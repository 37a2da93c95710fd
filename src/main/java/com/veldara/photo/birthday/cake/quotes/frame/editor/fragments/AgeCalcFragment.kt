/*
 * Takes a birth date typed into separate day, month and year fields, checks it against today's
 * date and, if it is valid, shows the age and derived figures in a bottom sheet. onViewCreated
 * wires the two buttons and starts a coroutine that records today's date as text and attaches
 * watchers that clamp each field and move focus on. A Calculate tap runs calculateAge, which
 * validates through isValidDate, passes both dates to AgeCalculator and fills the next four
 * birthdays; showResultSheet then formats everything for BottmsheetCalculateFragment. The methods
 * share their data through the fragment's mutable fields rather than parameters, so the date
 * fields set in initAction must exist before any calculation.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments

import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.veldara.photo.birthday.cake.quotes.frame.editor.R
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.AgeCalculator
import kotlinx.android.synthetic.main.fragment_age_calc.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/**
 * Serves as the click listener for both buttons, so onClick tells them apart by view id.
 */
class AgeCalcFragment : Fragment() ,View.OnClickListener{

    /**
     * Today's day, month and year as zero-padded text from SimpleDateFormat, such as "05" and
     * "06". They stay null until the initAction coroutine has run, and every later use reads them
     * with !!.
     */
    private var currentDay: String? = null
    private var currentMonth: String? = null
    private var currentYear: String? = null
     /**
      * Raw text of the three fields at the last Calculate tap. For a 29 February birthday
      * calculateUpcomingBday overwrites inputDay, so it then holds the day shown rather than the
      * day typed.
      */
     private var inputDay: String? = null
     private var inputMonth: String? = null
     private var inputYear: String? = null
    /**
     * Read only by the text watchers, which compare them against the clamping limits.
     */
    private var enteredYear: Int = 0
    private var enteredDay: Int = 0
    private var enteredMonth: Int = 0
    /**
     * The next birthday. calculateAge sets bdayMonth 1-based and calculateUpcomingBday turns it
     * 0-based, so its meaning depends on which step ran last.
     */
    private var bdayYear: Int = 0
    private var bdayMonth: Int = 0
    private var bdayDay: Int = 0
    /**
     * Weekday names indexed by Calendar.DAY_OF_WEEK minus one, which is why the list starts with
     * Sunday.
     */
    private var weekdays: ArrayList<String>? = null
    /**
     * True only when the last validated date falls in February of a leap year.
     */
    private var leapYear: Boolean = false
    /**
     * Day count taken from the calculator result; every estimate in the get methods is built from
     * it.
     */
    private var totalDays: Float = 0F
    private var resultYear: String? = null
    private var resultMonth: String? = null
    private var resultDay: String? = null
    private var nextMonths: String? = null
    private var nextDays: String? = null

    /**
     * Upper limit the day watcher clamps to; limits for each month are left to isValidDate.
     */
    private val maxDay = 31


    /**
     * The four upcoming birthdays as "day  Mon  year  weekday" text. They keep their earlier value
     * if calculateUpcomingBday fails part way.
     */
    private var upcomingBday1: String? = ""
    private var upcomingBday2: String? = ""
    private var upcomingBday3: String? = ""
    private var upcomingBday4: String? = ""


    /**
     * An empty field or a failed isValidDate only shows the error text. Otherwise it fills the
     * result fields and the birthday lines and opens the sheet. Both Calendar instances keep the
     * current time of day; only their date parts are replaced.
     */
    private fun calculateAge() {

        inputDay = edtDay.text.toString()
        inputMonth = edtMonth.text.toString()
        inputYear = edtYear.text.toString()

        // Emptiness is checked first because isValidDate parses the texts with toInt before its
        // own length checks.
        if (inputDay != "" && inputMonth != "" && inputYear != "") {

            if(isValidDate()) {

                // These must be set before calculateUpcomingBday, which reads them.
                bdayMonth = inputMonth!!.toInt()
                bdayDay = inputDay!!.toInt()

                val cal = Calendar.getInstance()
                Log.d(
                        "AgeCalculatorActivity",
                        "calculateAge: ${cal.get(Calendar.DAY_OF_MONTH)} ${cal.get(Calendar.MONTH)} ${cal.get(Calendar.YEAR)}"
                )
                // Calendar months are 0-based, so the typed month (1-12) goes in less one.
                cal.set(
                        inputYear!!.toInt(),
                        inputMonth!!.toInt() - 1,
                        inputDay!!.toInt()
                )

                val currentCal = Calendar.getInstance()
                // The current month text comes from the "MM" pattern (1-12), so it goes in less
                // one as well.
                currentCal.set(
                        currentYear!!.toInt(),
                        currentMonth!!.toInt() - 1,
                        currentDay!!.toInt()
                )

                // The birth date goes in first and today second; only the fields read below are
                // used from the result.
                val dob = AgeCalculator.calculateAge(cal, currentCal)
                with(dob) {
                    resultYear = year.toString()
                    resultMonth = month.toString()
                    resultDay = day.toString()
                    // Inside with(dob) a bare nextMonths would resolve to the result's property,
                    // so the fragment's field needs the labelled this.
                    this@AgeCalcFragment.nextMonths = dob.nextMonths.toString()
                    this@AgeCalcFragment.nextDays = dob.nextDays.toString()
                    // Runs before showResultSheet because the sheet is built from the upcomingBday
                    // strings this fills.
                    calculateUpcomingBday()
                    // On the right-hand side, totalDay is the result's property. The local val
                    // shadows it from here on, and its text is parsed back into a Float.
                    val totalDay = totalDay.toString()
                    Log.d("AgeCalculatorActivity", "calculateAge: $totalDay")
                    totalDays = totalDay.toFloat()
                }

                // Show Result Sheet

                showResultSheet()
            }else{
                errorText.text = "Invalid Date"
                errorText.visibility = View.VISIBLE
            }
        } else {
            errorText.text = "All Fields Required"
            errorText.visibility = View.VISIBLE
        }


    }


    /**
     * Finds the year of the next birthday and writes a line for it and for each of the three years
     * after. A birthday falling today counts as passed: with today 10 May 2024, a 10 May birthday
     * gives 2025, a 9 June birthday 2024 and a 3 March birthday 2025. Any exception is printed,
     * and the lines not yet reached keep their earlier text.
     */
    private fun calculateUpcomingBday() {
        try {

            val cal = Calendar.getInstance()
            Log.d(
                    "AgeCalculatorActivity",
                    "calculateUpcomingBday: ${cal.get(Calendar.MONTH)}"
            )
            bdayYear = cal.get(Calendar.YEAR)

            // Calendar.MONTH is 0-based, hence the + 1 to compare it with the 1-based bdayMonth.
            if (bdayMonth < cal.get(Calendar.MONTH) + 1)
                bdayYear++

            else if (bdayMonth == cal.get(Calendar.MONTH) + 1) {

                if (bdayDay <= cal.get(Calendar.DAY_OF_MONTH)) {

                    bdayYear++

                }

            }

            Log.d(
                    "AgeCalculatorActivity",
                    "calculateUpcomingBday: $bdayMonth"
            )
            // From here bdayMonth is 0-based, as Calendar.set needs; calculateAge sets it afresh
            // before each call.
            bdayMonth -= 1
            Log.d(
                    "AgeCalculatorActivity",
                    "calculateUpcomingBday: $bdayMonth"
            )
            // a 29 February birthday is shown on the 28th in the years without one
            val leapDay = leapYear && bdayMonth == 1 && bdayDay == 29
            // leapDay is fixed once, before any dayIn call, so later years still adjust after
            // bdayDay has become 28. For a birth date of 29 February 2000 and a next birthday in
            // 2024, the lines show the 29th for 2024 and the 28th for 2025, 2026 and 2027.
            fun dayIn(year: Int) {
                if (leapDay) {
                    bdayDay = if (GregorianCalendar().isLeapYear(year)) 29 else 28
                    inputDay = bdayDay.toString()
                }
            }
            dayIn(bdayYear)
            // Only year, month and day are replaced; the time of day left in cal does not change
            // the weekday.
            cal.set(bdayYear ,bdayMonth, bdayDay)

            val month =
                    cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())

            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, matching weekdays at index day
            // - 1.
            val day = cal.get(Calendar.DAY_OF_WEEK)

            // Only the first line checks for a missing month name. When it is null the method
            // returns, and the other three lines keep what they held.
            if (month != null) {
                // The day shown is the text as typed, or the day dayIn set for 29 February.
                upcomingBday1 = "$inputDay  ${month.substring(
                        0,
                        3
                )}  ${cal.get(Calendar.YEAR)}  ${weekdays!![day - 1]}"
                Log.d(
                        "AgeCalculatorActivity",
                        "calculateUpcomingBday: $day year:${cal.get(Calendar.YEAR)} month:${cal.get(
                                Calendar.MONTH
                        )}  $upcomingBday1"
                )
            } else
                return
            Log.d(
                    "AgeCalculatorActivity",
                    "calculateUpcomingBday: $bdayMonth"
            )
            // The three following years reuse the same month and day.
            dayIn(bdayYear + 1)
            // cal is reused, but each set call replaces year, month and day together, so nothing
            // from the previous year carries over.
            cal.set(bdayYear +1 ,bdayMonth, bdayDay)
            val month2 =
                    cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())

            val day2 = cal.get(Calendar.DAY_OF_WEEK)

            upcomingBday2 = "$inputDay  ${month2.substring(
                    0,
                    3
            )}  ${cal.get(Calendar.YEAR)}  ${weekdays!![day2 - 1]}"
            Log.d(
                    "AgeCalculatorActivity",
                    "calculateUpcomingBday: $day2 year:${cal.get(Calendar.YEAR)} month:${cal.get(Calendar.MONTH)}  $upcomingBday2"
            )

            dayIn(bdayYear + 2)
            cal.set(bdayYear +2 ,bdayMonth, bdayDay)
            val month3 =
                    cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())

            val day3 = cal.get(Calendar.DAY_OF_WEEK)

            upcomingBday3 = "$inputDay  ${month3.substring(
                    0,
                    3
            )}  ${cal.get(Calendar.YEAR)}  ${weekdays!![day3 - 1]}"
            Log.d(
                    "AgeCalculatorActivity",
                    "calculateUpcomingBday: $day3 year:${cal.get(Calendar.YEAR)} month:${cal.get(Calendar.MONTH)}  $upcomingBday3"
            )

            dayIn(bdayYear + 3)
            cal.set(bdayYear +3 ,bdayMonth, bdayDay)
            val month4 =
                    cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault())

            val day4 = cal.get(Calendar.DAY_OF_WEEK)

            upcomingBday4 = "$inputDay  ${month4.substring(
                    0,
                    3
            )}  ${cal.get(Calendar.YEAR)}  ${weekdays!![day4 - 1]}"
            Log.d(
                    "AgeCalculatorActivity",
                    "calculateUpcomingBday: $day4 year:${cal.get(Calendar.YEAR)} month:${cal.get(Calendar.MONTH)}  $upcomingBday4"
            )


        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Setting empty text runs the watchers: their afterTextChanged returns early on empty text,
     * and their onTextChanged hides the error text.
     */
    private fun clearInputs() {

        edtDay.setText("")
        edtMonth.setText("")
        edtYear.setText("")
        errorText.visibility = View.GONE
    }

    /**
     * Scales the day count by 24 * 60 * 7.5; 10000 days gives 108,000,000.
     */
    private fun getWeightedMinutes(): Float {
        return (totalDays * 24 * 60 * 7.5F)
    }

    /**
     * Divides the day count by 24 and then by 30; 10000 days gives about 13.89.
     */
    private fun getApproxMonths(): Float {
        return ((totalDays / 24) / 30)
    }

    /**
     * 10000 days gives 10000 * 1.5 / 907.18, about 16.53.
     */
    private fun getTonsMetric(): Float {
        return (((totalDays * 1.5F) / 907.18F))
    }

    private fun getHeartbeatsEstimate(): Double {

        val baseValue = 72
        // 10000 days gives 10000 * 1440 * 72 = 1,036,800,000. The product is built in Float and
        // only widened to Double on return.
        val totalHeartBeats = totalDays * 24 * 60 * baseValue
        return totalHeartBeats.toDouble()
    }

    /**
     * Multiplies the day count by 7.75 and divides by 24 * 365 = 8760; 10000 days gives about
     * 8.85.
     */
    private fun getEstimatedHours(): Float {
        val dailyHours = 7.75F
        val baseValue = 365
        val totalHoursEstimate = dailyHours * totalDays
        return ((totalHoursEstimate).div((24 * baseValue)))
    }

    fun deleteRecursively(fileOrDirectory: File) {
        // A directory it cannot list gives no children, and then stays unless empty. Files are
        // deleted before their parent, because a directory must be empty to be removed.
        if (fileOrDirectory.isDirectory) for (child in fileOrDirectory.listFiles().orEmpty()) deleteRecursively(
                child

        )
        // The Boolean result of delete is not read, so an entry that cannot be removed is passed
        // over without notice.
        fileOrDirectory.delete()
    }

    /**
     * The list is created before the coroutine starts, so weekdays is non-null when the coroutine
     * fills it. lifecycleScope cancels the block once the fragment's lifecycle is destroyed.
     */
    private fun initAction() {
        weekdays = ArrayList()
        lifecycleScope.launch {

            weekdays!!.add("Sunday")
            weekdays!!.add("Monday")
            weekdays!!.add("Tuesday")
            weekdays!!.add("Wednesday")
            weekdays!!.add("Thursday")
            weekdays!!.add("Friday")
            weekdays!!.add("Saturday")

            val calendar = Calendar.getInstance()
            val currentDate: Date = calendar.time

            // SimpleDateFormat without a locale uses the default one. "dd" and "MM" pad with a
            // leading zero, so the 5th becomes "05".
            val date = SimpleDateFormat("dd")
            currentDay = date.format(currentDate)

            val month_date = SimpleDateFormat("MM")
            currentMonth = month_date.format(currentDate)

            val year_date = SimpleDateFormat("yyyy")
            currentYear = year_date.format(currentDate)

            // The watchers attached here read currentYear, which the lines above have already set.
            withContext(Dispatchers.Main) {
                txtTDay.text = currentDay
                txtTMonth.text = currentMonth
                txtTYear.text = currentYear

                edtDay.addTextChangedListener(object : TextWatcher {

                    // Typing "45" sets the text to "31". That setText runs this watcher again,
                    // which then finds 31 and stops.
                    override fun afterTextChanged(s: Editable) {
                        if (edtDay.text.toString() == "") return
                        enteredDay = edtDay.text.toString().toInt()
                        if (enteredDay > maxDay)
                            edtDay.setText(maxDay.toString())
                    }

                    override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {

                    }

                    override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {
                        // Any edit hides the previous error; at two digits focus moves on to the
                        // month field.
                        errorText.visibility = View.GONE
                        if (edtDay.text.toString().length == 2)
                            edtMonth.requestFocus()

                    }
                })

                edtMonth.addTextChangedListener(object : TextWatcher {

                    // The same clamp as the day field with 12 as the limit, so "19" becomes "12".
                    override fun afterTextChanged(s: Editable) {
                        if (edtMonth.text.toString() == "") return
                        enteredMonth = edtMonth.text.toString().toInt()
                        if (enteredMonth > 12)
                            edtMonth.setText("12")
                    }

                    override fun beforeTextChanged(
                            s: CharSequence,
                            start: Int,
                            count: Int,
                            after: Int
                    ) {

                    }

                    override fun onTextChanged(
                            s: CharSequence,
                            start: Int,
                            before: Int,
                            count: Int
                    ) {

                        errorText.visibility = View.GONE
                        if (edtMonth.text.toString().length == 2)
                            edtYear.requestFocus()

                    }
                })


                edtYear.apply {
                    // This setText runs before the watcher below is attached, so it does not
                    // trigger it.
                    if (edtYear.hasFocus())
                        setText("")
                    addTextChangedListener(object : TextWatcher {
                        // The check runs on every keystroke, but partial years stay below the
                        // limit. Typing 2099 in 2024 passes 2, 20 and 209, and only the fourth
                        // digit turns the text into "2024".
                        override fun afterTextChanged(s: Editable) {
                            if (edtYear.text.toString() == "") return
                            enteredYear = edtYear.text.toString().toInt()
                            if (enteredYear > currentYear!!.toInt())
                                edtYear.setText(currentYear)
                        }

                        override fun beforeTextChanged(
                                s: CharSequence,
                                start: Int,
                                count: Int,
                                after: Int
                        ) {

                        }

                        override fun onTextChanged(
                                s: CharSequence,
                                start: Int,
                                before: Int,
                                count: Int
                        ) {
                            errorText.visibility = View.GONE
                            // Four digits move focus to the Calculate button; the user still has
                            // to tap it.
                            if (edtYear.text.toString().length == 4)
                                btnCalculate.requestFocus()
                        }
                    })
                }

            }
        }
    }

    private fun initClickListeners(){
        btnCalculate.setOnClickListener(this)
        btnClear.setOnClickListener(this)
    }

    /**
     * Formats the five estimates to two decimals and opens the sheet with them, the age parts and
     * the four birthday lines. It must run after calculateAge has filled those fields, since each
     * is read with !!. An exception is printed, and then no sheet is shown.
     */
    private fun showResultSheet() {

        val weightedMinutes2 = getWeightedMinutes()
        val approxMonths2 = getApproxMonths()
        val tonsMetric2 = getTonsMetric()
        val estimatedHours2 = getEstimatedHours()
        val heartbeatsEstimate2 = getHeartbeatsEstimate()

        // Every call removes the .Age folder under external storage with everything in it, before
        // a new image name is chosen.
        val outputDir = File(Environment.getExternalStorageDirectory().absolutePath + "/.Age")
        deleteRecursively(outputDir)

        // Names differ between calls made in different milliseconds. Only the name goes to the
        // sheet, not the folder.
        val filename: String = String.format("%d.jpg", System.currentTimeMillis())
        val finalImageName = "img_$filename"
        Log.d("78815612312312", "setData: ${File(outputDir, finalImageName).absolutePath}  ${outputDir.exists()}")

        try {
            // String.format without a locale uses the default one, so on some devices the decimal
            // separator is a comma.
            val resultForEstateNT = String.format("%.2f", estimatedHours2)
            val resultForApproxMonths = String.format("%.2f", approxMonths2)
            val resultForTonsMetric = String.format("%.2f", tonsMetric2)
            val resultForWeightedMinutes = String.format("%.2f", weightedMinutes2)
            val resultForHeartbeatsEstimate = String.format("%.2f", heartbeatsEstimate2)

            val bottomSheet = BottmsheetCalculateFragment(
                    resultYear!!,
                resultMonth!!,
                resultDay!!,
                    nextMonths!!,
                    nextDays!!,
                    upcomingBday1!!,
                    upcomingBday2!!,
                    upcomingBday3!!,
                    upcomingBday4!!,
                resultForEstateNT,
                resultForApproxMonths,
                resultForTonsMetric,
                resultForWeightedMinutes,
                resultForHeartbeatsEstimate,
                finalImageName
            )

            // childFragmentManager ties the sheet to this fragment rather than to the activity.
            bottomSheet.show(childFragmentManager, "BottomSheet")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * Checks the typed texts in a fixed order and returns false at the first failure. Day and
     * month are compared as strings, so February matches both "2" and "02". It parses inputDay and
     * inputMonth before any emptiness check, so it relies on calculateAge having already rejected
     * empty fields.
     */
    private fun isValidDate(): Boolean {
        // Reset first so a leap flag from an earlier February date cannot reach
        // calculateUpcomingBday.
        leapYear = false;

        val day = inputDay
        val month = inputMonth
        val year = inputYear!!.toInt()

        // A zero in any part, such as "00", is rejected.
        if(day!!.toInt() == 0 || month!!.toInt() == 0 || year == 0){
            return false;
        }
// check if the day 30 or 31 in February
        if((day == "30" || day == "31") && (month == "2" || month == "02")){
            return false;
        }

// check if the day 31 in April,June, September and November
        else if(day == "31" && (month =="4" || month == "6" || month == "9" || month == "11" || month == "04"|| month == "06"|| month == "09")){
            return false;
        }

        else if(day.isEmpty() || day.length > 2  || day.toInt() > 31 || month.toInt() > 12 || month.isEmpty() || month.length > 2 ){
            // Catches days above 31, months above 12 and texts longer than two characters, such as
            // "005".
            return false;
        }
        else if(this.inputYear!!.isEmpty() || this.inputYear!!.length < 4){
            // A year shorter than four digits, such as "999", fails here.
            return false;
        }

// check leap year
        else if(month == "2" || month == "02"){
            // A year divisible by 4 counts as leap, except century years like 1900 that 400 does
            // not divide.
            if(year % 400 == 0){
                // leapYear is set only on this February path. 29 February 2024 sets it and passes,
                // while 29 February 2023 reaches the else branch and fails.
                leapYear = true;
                if(day == "30" || day == "31"){
                    return false ;
                }
            }
            else if(year % 4 == 0 && year % 100 != 0){
                leapYear = true;
                if(day == "30" || day == "31"){
                    return false;
                }
            }
            else{
                if(day == "29" || day == "30" || day == "31"){
                    return false ;
                }
            }
        }

// check when a user insert the future year then it is reject and return false.
        if(year == currentYear!!.toInt()){
            // Only the current year needs this check, because the year watcher clamps later years.
            // With today 15 June 2024, 20 June 2024 fails here and 15 June 2024 passes.
            if(month.toInt() > currentMonth!!.toInt()){
                return false;
            }
            if(month.toInt() == currentMonth!!.toInt() && day.toInt() > currentDay!!.toInt()){
                return false;
            }
        }

        return true;
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.btnCalculate->{
                // Disabling the button for 300 ms stops a double tap from opening two sheets. The
                // tapped view is enabled again, as the fragment's view may be gone by then.
                btnCalculate.isEnabled = false
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        v.isEnabled = true
                    }
                }, 300)
                calculateAge()

            }
            R.id.btnClear->{
                clearInputs()
            }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_age_calc, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both setup steps reach views through synthetic properties, so they run here once the
        // view exists.
        initClickListeners()
        initAction()
    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
    /**
     * Clears every stored text and result; System.gc only asks the runtime to collect garbage.
     */
    override fun onDestroy() {
        super.onDestroy()
        currentDay = null
        currentMonth = null
        currentYear = null
        inputDay = null
        inputMonth = null
        inputYear = null
        weekdays?.clear()
        weekdays = null
        leapYear = false
        upcomingBday1 = null
        upcomingBday2 = null
        upcomingBday3 = null
        upcomingBday4 = null

        resultYear = null
        resultMonth = null
        resultDay = null
        nextMonths = null
        nextDays = null
        System.gc()
    }
}
