/*
 * Stores birthday reminders in a SQLite table with id, name, next date and birth date, and both
 * dates are kept as text. Reminders are written one at a time and read back all at once as
 * ReminderModel objects. A batch delete removes only the models that report themselves deletable.
 */
package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.veldara.photo.birthday.cake.quotes.frame.editor.model.ReminderModel;

import java.util.ArrayList;
import java.util.Iterator;

public final class ReminderDatabase extends SQLiteOpenHelper {
    public ReminderDatabase(Context context) {
        super(context, "Reminder.db", null, 1);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table reminder (id integer primary key,name text,nextdate text,birthdate text)");
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // This drops the table instead of migrating it, so a version change discards every stored
        // reminder before the empty table is recreated.
        db.execSQL("DROP TABLE IF EXISTS reminder");
        onCreate(db);
    }

    public final void insertReminder(ReminderModel reminderModel) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", reminderModel.getName());
        contentValues.put("nextdate", reminderModel.getNextdate());
        contentValues.put("birthdate", reminderModel.getBirthdate());
        // The id is left out, so SQLite assigns it from the integer primary key; the row id that
        // insert returns is discarded.
        writableDatabase.insert("reminder", null, contentValues);
    }

    public final ArrayList<ReminderModel> getReminders() {
        Cursor rawQuery = getReadableDatabase().rawQuery("SELECT * FROM reminder", null);
        ArrayList<ReminderModel> arrayList = new ArrayList<>();
        // On an empty table moveToFirst returns false, so the loop is skipped and the method
        // returns an empty list.
        if (rawQuery.moveToFirst()) {
            do {
                ReminderModel reminderModel = new ReminderModel();
                // Each column is looked up by name on every row, so the order of columns in the
                // table does not affect the mapping.
                reminderModel.setId(rawQuery.getInt(rawQuery.getColumnIndex("id")));
                reminderModel.setName(rawQuery.getString(rawQuery.getColumnIndex("name")));
                reminderModel.setNextdate(rawQuery.getString(rawQuery.getColumnIndex("nextdate")));
                reminderModel.setBirthdate(rawQuery.getString(rawQuery.getColumnIndex("birthdate")));
                arrayList.add(reminderModel);
            } while (rawQuery.moveToNext());
        }
        rawQuery.close();
        return arrayList;
    }

    public final void deleteReminders(ArrayList<ReminderModel> arrayList) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Iterator<ReminderModel> it = arrayList.iterator();
        while (it.hasNext()) {
            ReminderModel next = it.next();
            // A reminder whose model is not deletable stays in the table, and an id that no longer
            // exists deletes nothing.
            if (next.isDeletable()) {
                writableDatabase.delete("reminder", "id=?", new String[]{String.valueOf(next.getId())});
            }
        }
        writableDatabase.close();
    }
}
