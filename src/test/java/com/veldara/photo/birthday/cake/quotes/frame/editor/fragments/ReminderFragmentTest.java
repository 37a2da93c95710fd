/*
 * Tests the reminder screen by attaching ReminderFragment to a bare AppCompatActivity, typing into
 * its name, day, month and year fields and clicking the add button. Each result is checked in two
 * places: the rows in ReminderDatabase and the rows the RecyclerView binds. start holds each test
 * back until the add button has a click listener. stored opens a new database handle for every
 * read. Rows are removed by selecting them, with a long press or a checkbox, and then clicking the
 * delete text.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.veldara.photo.birthday.cake.quotes.frame.editor.R;
import com.veldara.photo.birthday.cake.quotes.frame.editor.model.ReminderModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.database.ReminderDatabase;

@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {

    private ReminderFragment start(AppCompatActivity activity) throws InterruptedException {
        ReminderFragment fragment = new ReminderFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The fragment reads Reminder.db on the IO dispatcher, then sets up its views on the main thread.
        View add = fragment.requireView().findViewById(R.id.btnAddReminder);
        // This polls at most 100 times, about two seconds of sleeps in all. The sleep gives the
        // background read time to finish, and idle runs whatever it posted to the main thread. The
        // loop stops as soon as the listener is attached.
        for (int i = 0; i < 100 && !add.hasOnClickListeners(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The test fails here if the listener never appeared within the polling budget.
        assertTrue(add.hasOnClickListeners());
        return fragment;
    }

    private static List<ReminderModel> stored(AppCompatActivity activity) {
        // try-with-resources closes the handle after each read, so every call returns a fresh list
        // and leaves no open connection between assertions.
        try (ReminderDatabase db = new ReminderDatabase(activity)) {
            return db.getReminders();
        }
    }

    private void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void addedReminderIsListedAndADeletedOneIsGone() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ReminderFragment fragment = start(activity);
        View root = fragment.requireView();
        type(root, R.id.edtReminderName, "Alice");
        type(root, R.id.edtDay, "05");
        type(root, R.id.edtMonth, "03");
        type(root, R.id.edtYear, "1990");
        root.findViewById(R.id.btnAddReminder).performClick();
        // Runs the main-thread work the click posted, so the list and database reflect the new row
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        List<ReminderModel> stored = stored(activity);
        assertEquals(1, stored.size());
        assertEquals("Alice", stored.get(0).getName());
        // The three fields are joined in day, month, year order with slashes: "05", "03" and
        // "1990" become "05/03/1990".
        assertEquals("05/03/1990", stored.get(0).getBirthdate());

        RecyclerView list = root.findViewById(R.id.recyclerReminder);
        assertEquals(1, list.getAdapter().getItemCount());
        // Measures and lays out the list so the adapter's rows are bound to child views before
        // getChildAt is read.
        layOut(list);
        View row = list.getChildAt(0);
        assertEquals("Alice", ((TextView) row.findViewById(R.id.txtName)).getText().toString());
        // Only the "Turns " prefix is asserted. The text after it is not checked.
        assertTrue(((TextView) row.findViewById(R.id.txtYearsOn)).getText().toString().startsWith("Turns "));

        // A long press selects the row; "Delete" removes the selected rows.
        row.findViewById(R.id.mainLayout).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(R.id.txtDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Deleting the only selected row leaves the table empty.
        assertEquals(0, stored(activity).size());
    }

    @Test
    public void nameAndDateAreChecked() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View root = start(activity).requireView();
        TextView nameError = root.findViewById(R.id.errorTextName);
        TextView dateError = root.findViewById(R.id.errorText);

        // No idling happens before the assertion, so the name check must run synchronously inside
        // the click handler.
        type(root, R.id.edtReminderName, "1234");
        root.findViewById(R.id.btnAddReminder).performClick();
        assertEquals("Invalid Name", nameError.getText().toString());

        type(root, R.id.edtReminderName, "Bob");
        // Each field is in range on its own, but June has 30 days, so 31/06/1990 must be rejected
        // as a date.
        type(root, R.id.edtDay, "31");
        type(root, R.id.edtMonth, "06");
        type(root, R.id.edtYear, "1990");
        root.findViewById(R.id.btnAddReminder).performClick();
        assertEquals("Invalid Date", dateError.getText().toString());
        assertEquals(View.VISIBLE, dateError.getVisibility());
        // Neither rejected attempt may write a row.
        assertEquals(0, stored(activity).size());
    }

    @Test
    public void inSelectionModeARowIsMarkedByItsCheckbox() throws InterruptedException {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View root = start(activity).requireView();
        // Adds two reminders with the same date, idling after each click so the list refreshes.
        for (String name : new String[]{"Alice", "Bob"}) {
            type(root, R.id.edtReminderName, name);
            type(root, R.id.edtDay, "05");
            type(root, R.id.edtMonth, "03");
            type(root, R.id.edtYear, "1990");
            root.findViewById(R.id.btnAddReminder).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        RecyclerView list = root.findViewById(R.id.recyclerReminder);
        layOut(list);
        // A long press on the first row starts selection mode with that row selected. The second
        // layOut rebinds the rows in that mode.
        list.getChildAt(0).findViewById(R.id.mainLayout).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        layOut(list);
        CheckBox box = list.getChildAt(1).findViewById(R.id.checkBoxReminder);
        box.performClick();
        // The second row is marked through its checkbox, and it must stay checked after the tap.
        assertTrue("the tapped checkbox stays checked", box.isChecked());

        root.findViewById(R.id.txtDelete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // One row was selected by the long press and one by the checkbox, so both of the two rows
        // are deleted and 0 remain.
        assertEquals(0, stored(activity).size());
    }

    /**
     * Gives the list an exact 1080x1500 size and places it at the origin, so rows exist as
     * children no matter how big the window is.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
    }
}
