/*
 * Works out the elapsed time between two dates as years, months and days, the total day count, and
 * the months and days left until the next anniversary of the earlier date's month and day.
 * calculateAge orders the two Calendars and works on clones, so the callers' objects are not
 * changed. It takes field differences and borrows a month or year when a field goes negative,
 * using MonthsToDays for the borrowed length. gregorianDays turns each date into a serial number
 * whose difference is the total day count.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.model

import java.util.Calendar

/**
 * year, month and day hold the elapsed age, totalDay the day count, and nextMonths and nextDays
 * the time left to the next anniversary.
 */
class AgeCalculator(
    val year: Int,
    val month: Int,
    val day: Int,
    val totalDay: Int,
    val nextMonths: Int,
    val nextDays: Int
) {

    companion object {
        // Serial day number of a date, used to count the days between two dates
        private fun gregorianDays(year: Int, month: Int, day: Int): Int {
            var year = year
            var month = month
            // Shifts the 1-based month's year to start in March (March becomes 0, February 11) so
            // the leap day falls at the end.
            month += 9
            month %= 12
            year -= month / 10
            // Example: (2000, 3, 1) gives 730485 and (2000, 2, 29) gives 730484, so their
            // difference is 1.
            return 365 * year + year / 4 - year / 100 + year / 400 + (month * 306 + 5) / 10 + (day - 1)
        }

        fun MonthsToDays(month: Int, year: Int): Int {
            // Months here are 1-based.
            return if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
                31
            } else if (month == 2) {
                // Only year % 4 decides February's length here.
                if (year % 4 == 0) 29 else 28
            } else {
                30
            }
        }

        fun calculateAge(startDate: Calendar, endDate: Calendar): AgeCalculator {


            val dateFrom: Calendar
            val dateTo: Calendar
            // Swaps the inputs so dateFrom is always the earlier date and every difference below
            // starts out non-negative.
            if (startDate.timeInMillis > endDate.timeInMillis) {
                dateFrom = endDate.clone() as Calendar
                dateTo = startDate.clone() as Calendar
            } else {
                dateFrom = startDate.clone() as Calendar
                dateTo = endDate.clone() as Calendar
            }
            val dfDay: Int
            var dtDay: Int
            val dfMonth: Int
            var dtMonth: Int
            val dfYear: Int
            var dtYear: Int
            val totalDays: Int
            var years: Int
            var months: Int
            var days: Int
            dfDay = dateFrom[Calendar.DAY_OF_MONTH]
            dfMonth = dateFrom[Calendar.MONTH]
            dfYear = dateFrom[Calendar.YEAR]

            dtDay = dateTo[Calendar.DAY_OF_MONTH]
            dtMonth = dateTo[Calendar.MONTH]
            dtYear = dateTo[Calendar.YEAR]
            // Adds 1 because Calendar.MONTH is 0-based while gregorianDays expects 1-based months.
            totalDays = gregorianDays(dtYear, dtMonth + 1, dtDay) - gregorianDays(dfYear, dfMonth + 1, dfDay)
            years = dtYear - dfYear
            months = dtMonth - dfMonth

            // Example: from 2010-11-20 to 2015-03-10, months is -8, so this gives 4 years and 4
            // months; days is -10, which borrows February 2015 (28 days) for 4 years, 3 months and
            // 18 days.
            if (months < 0) {
                years--
                months += 12
            }
            days = dtDay - dfDay
            // Borrows a month: a day shortfall is filled with the length of the month before
            // dateTo's, whose 1-based number is the 0-based dtMonth (December for January).
            if (days < 0) {
                if (months > 0) {
                    months--
                    days += maxOf(MonthsToDays(if (dtMonth == 0) 12 else dtMonth, dtYear), dfDay)
                } else {
                    // With no whole month to borrow, a year is taken instead and the months wrap
                    // to 11.
                    years--
                    days += maxOf(MonthsToDays(if (dtMonth == 0) 12 else dtMonth, dtYear), dfDay)
                    months = 11
                }
            }

            // Time left until the next birthday
            var years2: Int = 0
            var months2 = 0
            var months21: Int
            var days2: Int = 0
            var days21: Int
            days21 = dateFrom[Calendar.DAY_OF_MONTH]
            months2 = dateFrom[Calendar.MONTH]
            years2 = dateTo[Calendar.YEAR]

            dtDay = dateTo[Calendar.DAY_OF_MONTH]
            dtMonth = dateTo[Calendar.MONTH]
            dtYear = dateTo[Calendar.YEAR]
            days2 = days21
            // A later birthday month keeps dateTo's year, and an earlier month or an equal month
            // with the day reached moves to the next year.
            if (months2 > dtMonth) {
                years2 = dateTo[Calendar.YEAR]
            } else if (months2 < dtMonth || days21 <= dtDay) {
                years2++
            }
            val dateFrom2 = gregorianDays(years2, months2, days2)
            val dateTo2 = gregorianDays(dtYear, dtMonth, dtDay)
            // Months and days from dateTo to the birthday, with the months wrapped into 0..11.
            months21 = months2 - dtMonth
            days21 = days2 - dtDay
            if (months21 < 0) {
                months21 += 12
            }
            // Stays 11 when the days fall short and months21 is 0, so the count runs almost a full
            // year ahead.
            var nextMonths = 11
            // A day shortfall borrows the month before the birthday's: the 0-based months2 is its
            // 1-based number, and January's is December.
            if (days21 < 0) {
                if (months21 > 0) {
                    nextMonths = months21 - 1
                    days2 = maxOf(MonthsToDays(if (months2 == 0) 12 else months2, years2), dtDay)
                } else {
                    days2 = maxOf(MonthsToDays(if (months2 == 0) 12 else months2, years2), dtDay)
                }
                days2 = days2 + days21
            } else {
                nextMonths = months21
                days2 = days21
            }
            // A zero gap is reported as 12 months and 0 days.
            if (days2 == 0 && nextMonths == 0) {
                nextMonths = 12
                days2 = 0
            }



            return AgeCalculator(
                years,
                months,
                days,
                totalDays,
                nextMonths,
                days2
            )

        }
    }


}
