/*
 * Tests AgeCalculatorActivity's age tab through its views, and AgeCalculator's arithmetic
 * directly. startFragment builds the activity and finds its AgeCalcFragment. calculate types a
 * day, month and year and clicks calculate; the result then shows in a BottmsheetCalculateFragment
 * tagged "BottomSheet" in the fragment's child manager. Expected texts are computed with java.time
 * from today's date, so the checks hold whichever day the tests run. until gives the months and
 * days to the next occurrence of a month and day. Impossible dates must show "Invalid Date" and
 * open no sheet.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;


import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.AgeCalculatorActivity;
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.AgeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;
import java.time.MonthDay;
import java.time.Period;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AgeCalcFragmentTest {

    private ActivityController<AgeCalculatorActivity> screen;

    /** Opens the age calculator as Home does and returns its first tab. */
    private AgeCalcFragment startFragment() {
        // Granted before setup, so the activity starts with both permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen = Robolectric.buildActivity(AgeCalculatorActivity.class).setup();
        return ageTab();
    }

    private AgeCalcFragment ageTab() {
        // Advances the main-looper clock by 400 ms, running tasks posted with a delay in that span
        // as well, before the tab is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        // Returns the first AgeCalcFragment the activity holds; after recreate this is the new
        // instance.
        for (androidx.fragment.app.Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof AgeCalcFragment) return (AgeCalcFragment) f;
        }
        throw new AssertionError("no age calculator tab");
    }

    private void calculate(AgeCalcFragment fragment, String day, String month, String year) {
        View root = fragment.requireView();
        ((EditText) root.findViewById(R.id.edtDay)).setText(day);
        ((EditText) root.findViewById(R.id.edtMonth)).setText(month);
        ((EditText) root.findViewById(R.id.edtYear)).setText(year);
        // Idling lets the sheet's fragment transaction commit, so findFragmentByTag can see it
        // afterwards.
        root.findViewById(R.id.btnCalculate).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void birthDateShowsAgeAndNextBirthdaysInTheResultSheet() {
        AgeCalcFragment fragment = startFragment();
        calculate(fragment, "01", "01", "2000");

        BottmsheetCalculateFragment sheet =
                (BottmsheetCalculateFragment) fragment.getChildFragmentManager().findFragmentByTag("BottomSheet");
        assertNotNull(sheet);
        // A birth on the first day of the year gives an age of year - 2000 on every day of the
        // current year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String age = ((TextView) sheet.requireView().findViewById(R.id.txtResultAge)).getText().toString();
        assertTrue(age, age.startsWith((year - 2000) + " Years"));
        String next = ((TextView) sheet.requireView().findViewById(R.id.txtUpcoming1)).getText().toString();
        // Upcoming entries start with day, month abbreviation and year separated by two spaces;
        // the first is year + 1 and the fourth year + 4.
        assertTrue(next, next.startsWith("01  Jan  " + (year + 1)));
        String after = ((TextView) sheet.requireView().findViewById(R.id.txtUpcoming4)).getText().toString();
        assertTrue(after, after.startsWith("01  Jan  " + (year + 4)));
    }

    @Test
    public void theResultSheetClosesWhenTheScreenIsRecreated() {
        calculate(startFragment(), "01", "01", "2000");
        screen.recreate();
        // Recreate rebuilds the activity and its fragments; the new tab's child manager must hold
        // no restored sheet.
        assertNull(ageTab().getChildFragmentManager().findFragmentByTag("BottomSheet"));
    }

    private static String sheetText(AgeCalcFragment fragment, int id) {
        BottmsheetCalculateFragment sheet =
                (BottmsheetCalculateFragment) fragment.getChildFragmentManager().findFragmentByTag("BottomSheet");
        String text = ((TextView) sheet.requireView().findViewById(id)).getText().toString();
        // Dismissing after the read keeps one sheet at a time, so the next calculate's lookup
        // finds the new sheet, not an old one.
        sheet.dismiss();
        return text;
    }

    /** Months and days from today to the next month/day, counting today itself only if {@code todayCounts}. */
    private static Period until(LocalDate today, int month, int day, boolean todayCounts) {
        // MonthDay.atYear turns 29 February into 28 February in a non-leap year.
        LocalDate next = MonthDay.of(month, day).atYear(today.getYear());
        // && binds tighter than ||, so a date equal to today moves a year only when todayCounts is
        // false. Example: if today is 10 March, month 1 day 31 is already past, so next year's 31
        // January is used.
        if (next.isBefore(today) || next.equals(today) && !todayCounts) next = next.plusYears(1);
        return Period.between(today, next);
    }

    @Test
    public void datesFromTheReportGiveTheTrueNumbers() throws InterruptedException {
        AgeCalcFragment fragment = startFragment();
        LocalDate today = LocalDate.now();

        // 31 January is not rolled into March: the next birthday is 31 January.
        calculate(fragment, "31", "01", "1985");
        Period next = until(today, 1, 31, false);
        // Expected form is total months, two spaces, days, e.g. "11 Months  5 Days".
        assertEquals(next.toTotalMonths() + " Months  " + next.getDays() + " Days", sheetText(fragment, R.id.txtResultNext));

        // 29 February is shown on the 29th in leap years and on the 28th in the others.
        calculate(fragment, "29", "02", "2000");
        // This year if 29 February has not yet come (any month before February, or February before
        // the 29th); otherwise next year, including on the 29th itself.
        int year = today.getMonthValue() < 2 || today.getMonthValue() == 2 && today.getDayOfMonth() < 29 ? today.getYear() : today.getYear() + 1;
        int[] ids = {R.id.txtUpcoming1, R.id.txtUpcoming2, R.id.txtUpcoming3, R.id.txtUpcoming4};
        BottmsheetCalculateFragment sheet =
                (BottmsheetCalculateFragment) fragment.getChildFragmentManager().findFragmentByTag("BottomSheet");
        for (int i = 0; i < 4; i++) {
            LocalDate birthday = MonthDay.of(2, 29).atYear(year + i);
            String shown = ((TextView) sheet.requireView().findViewById(ids[i])).getText().toString();
            // Weekday names are the full Locale.US names, e.g. Monday.
            assertEquals(birthday.getDayOfMonth() + "  Feb  " + (year + i) + "  "
                    + birthday.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US), shown);
        }
        sheet.dismiss();

        // A birth day later in the month than today's borrows the month before today's.
        calculate(fragment, "20", "03", "1990");
        // Period.between borrows from the month before today when the birth day is the larger one:
        // from 20 March to 10 June gives 2 months 21 days.
        Period age = Period.between(LocalDate.of(1990, 3, 20), today);
        assertEquals(age.getYears() + " Years  " + age.getMonths() + " Months  " + age.getDays() + " Days",
                sheetText(fragment, R.id.txtResultAge));

        // The statistics count the days really lived.
        calculate(fragment, "15", "03", "1990");
        long lived = ChronoUnit.DAYS.between(LocalDate.of(1990, 3, 15), today);
        // The day count is cast to float and multiplied by 24, by 60 and by 7.5F, then formatted
        // with two decimals in the default locale.
        assertEquals(String.format("%.2f", (float) lived * 24 * 60 * 7.5F), sheetText(fragment, R.id.txtStatMinutes));

        // The reminder tab counts down to 2 January.
        AgeCalculatorActivity activity = (AgeCalculatorActivity) fragment.requireActivity();
        // Opens the reminder tab by clicking its label.
        activity.findViewById(R.id.txtReminder).performClick();
        ReminderFragment reminders = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ReminderFragment) reminders = (ReminderFragment) f;
        }
        View root = reminders.requireView();
        // The add button is not wired at once; the loop stops as soon as it has a listener, or
        // after about two seconds.
        for (int i = 0; i < 100 && !root.findViewById(R.id.btnAddReminder).hasOnClickListeners(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((EditText) root.findViewById(R.id.edtReminderName)).setText("Alice");
        ((EditText) root.findViewById(R.id.edtDay)).setText("02");
        ((EditText) root.findViewById(R.id.edtMonth)).setText("01");
        ((EditText) root.findViewById(R.id.edtYear)).setText("2001");
        root.findViewById(R.id.btnAddReminder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = root.findViewById(R.id.recyclerReminder);
        // Measure and layout give the list its first row; without them getChildAt(0) could be
        // null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        View row = list.getChildAt(0);
        // todayCounts is true, so run on 2 January itself the expected countdown is 0 months 0
        // days, not a year.
        Period reminder = until(today, 1, 2, true);
        assertEquals(String.valueOf(reminder.toTotalMonths()), ((TextView) row.findViewById(R.id.txtMonths)).getText().toString());
        assertEquals(String.valueOf(reminder.getDays()), ((TextView) row.findViewById(R.id.txtDays)).getText().toString());
    }

    @Test
    public void impossibleDatesAreRefused() {
        AgeCalcFragment fragment = startFragment();
        TextView error = fragment.requireView().findViewById(R.id.errorText);
        // April has 30 days, 2001 is not a leap year, and February never has 30 days.
        for (String[] date : new String[][]{{"31", "04", "2001"}, {"29", "02", "2001"}, {"30", "02", "2000"}}) {
            calculate(fragment, date[0], date[1], date[2]);
            assertEquals("Invalid Date", error.getText().toString());
            assertEquals(View.VISIBLE, error.getVisibility());
            assertNull(fragment.getChildFragmentManager().findFragmentByTag("BottomSheet"));
        }
    }

    /** The dates go in as AgeCalcFragment passes them: the typed month less one into Calendar's month. */
    private static Calendar typed(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // typed(2000, 2, 29) sets month 1, February; only the date fields are set, the time of day
        // stays as now.
        calendar.set(year, month - 1, day);
        return calendar;
    }

    @Test
    public void ageAcrossALeapDayAndNextBirthday() {
        // Age: 26 years to 28 February 2026, then 9 months to 29 November 2026, then 19 days to 18
        // December.
        AgeCalculator age = AgeCalculator.Companion.calculateAge(typed(2000, 2, 29), typed(2026, 12, 18));
        assertEquals(26, age.getYear());
        assertEquals(9, age.getMonth());
        assertEquals(19, age.getDay());
        assertEquals(2, age.getNextMonths());
        assertEquals(11, age.getNextDays());

        // On the birthday itself the age has 0 days and the next birthday is a full 12 months away
        // rather than 0.
        AgeCalculator birthday = AgeCalculator.Companion.calculateAge(typed(2000, 6, 15), typed(2026, 6, 15));
        assertEquals(26, birthday.getYear());
        assertEquals(0, birthday.getDay());
        assertEquals(12, birthday.getNextMonths());
        assertEquals(0, birthday.getNextDays());
    }

    @Test
    public void aLateBirthDayBeforeAShortMonthGivesNoNegativeDays() {
        // Period.between(31 Jan 2000, 1 Mar 2026) is 26 years 1 month 1 day.
        AgeCalculator age = AgeCalculator.Companion.calculateAge(typed(2000, 1, 31), typed(2026, 3, 1));
        assertEquals("26 1 1", age.getYear() + " " + age.getMonth() + " " + age.getDay());
        // From 31 January 2026 the birthday on 1 March is 1 month 1 day away.
        AgeCalculator next = AgeCalculator.Companion.calculateAge(typed(2000, 3, 1), typed(2026, 1, 31));
        assertEquals("1 1", next.getNextMonths() + " " + next.getNextDays());
    }
}
