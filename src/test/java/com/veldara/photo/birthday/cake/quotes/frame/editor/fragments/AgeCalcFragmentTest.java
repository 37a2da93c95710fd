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


import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.activity.AgeCalculatorActivity;
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.AgeCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class AgeCalcFragmentTest {

    /** Opens the age calculator as Home does and returns its first tab. */
    private AgeCalcFragment startFragment() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AgeCalculatorActivity activity = Robolectric.buildActivity(AgeCalculatorActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AgeCalcFragment) return (AgeCalcFragment) f;
        }
        throw new AssertionError("no age calculator tab");
    }

    private void calculate(AgeCalcFragment fragment, String day, String month, String year) {
        View root = fragment.requireView();
        ((EditText) root.findViewById(R.id.edtDay)).setText(day);
        ((EditText) root.findViewById(R.id.edtMonth)).setText(month);
        ((EditText) root.findViewById(R.id.edtYear)).setText(year);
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
        int year = Calendar.getInstance().get(Calendar.YEAR);
        String age = ((TextView) sheet.requireView().findViewById(R.id.txtResultAge)).getText().toString();
        assertTrue(age, age.startsWith((year - 2000) + " Years"));
        String next = ((TextView) sheet.requireView().findViewById(R.id.txtUpcoming1)).getText().toString();
        assertTrue(next, next.startsWith("01  Jan  " + (year + 1)));
        String after = ((TextView) sheet.requireView().findViewById(R.id.txtUpcoming4)).getText().toString();
        assertTrue(after, after.startsWith("01  Jan  " + (year + 4)));
    }

    @Test
    public void impossibleDatesAreRefused() {
        AgeCalcFragment fragment = startFragment();
        TextView error = fragment.requireView().findViewById(R.id.errorText);
        for (String[] date : new String[][]{{"31", "04", "2001"}, {"29", "02", "2001"}, {"30", "02", "2000"}}) {
            calculate(fragment, date[0], date[1], date[2]);
            assertEquals("Invalid Date", error.getText().toString());
            assertEquals(View.VISIBLE, error.getVisibility());
            assertNull(fragment.getChildFragmentManager().findFragmentByTag("BottomSheet"));
        }
    }

    /** The dates go in as AgeCalcFragment passes them: the typed month into Calendar's month. */
    private static Calendar typed(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        return calendar;
    }

    @Test
    public void ageAcrossALeapDayAndNextBirthday() {
        AgeCalculator age = AgeCalculator.Companion.calculateAge(typed(2000, 2, 29), typed(2026, 12, 18));
        assertEquals(26, age.getYear());
        assertEquals(9, age.getMonth());
        assertEquals(19, age.getDay());
        assertEquals(2, age.getNextMonths());
        assertEquals(11, age.getNextDays());

        AgeCalculator birthday = AgeCalculator.Companion.calculateAge(typed(2000, 6, 15), typed(2026, 6, 15));
        assertEquals(26, birthday.getYear());
        assertEquals(0, birthday.getDay());
        assertEquals(12, birthday.getNextMonths());
        assertEquals(0, birthday.getNextDays());
    }
}
