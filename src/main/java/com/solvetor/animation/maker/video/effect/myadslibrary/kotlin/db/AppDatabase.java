/*
 * Declares the Room database that exposes an AppDao and an IdDao. Both static getters delegate to
 * Companion.getDatabase, which builds the database file "local_app_database" on first use and
 * returns that same instance on every later call.
 */
package com.solvetor.animation.maker.video.effect.myadslibrary.kotlin.db;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.sync.local.dao.AppDao;
import app.sync.local.dao.IdDao;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Volatile so the instance written under the class lock is seen by threads that read it
     * afterwards.
     */
    public static volatile AppDatabase instance;
    public static final AppDatabase.Companion Companion = new AppDatabase.Companion();

    public abstract AppDao getAppDao();

    public abstract IdDao getIdDao();

    public static AppDatabase getInstance(Context context) {
        return Companion.getDatabase(context);
    }

    public static AppDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    public static final class Companion {

        /**
         * Every call takes the class lock, even after the first build; the context is passed to
         * Room as given.
         */
        public final AppDatabase getDatabase(Context context) {
            RoomDatabase database;
            // The check and creation are synchronized, so only one database is ever built.
            synchronized (AppDatabase.class) {
                if (AppDatabase.instance == null) {
                    database = Room.databaseBuilder(
                            context,
                            AppDatabase.class,
                            "local_app_database").build();
                    AppDatabase.instance = (AppDatabase)database;
                }
            }

            database = (RoomDatabase)AppDatabase.instance;
            // The field is re-read outside the lock; a null here raises NullPointerException
            // rather than returning null.
            if (database == null) {
                throw new NullPointerException();
            }
            return (AppDatabase)database;
        }

        public Companion() {
        }
    }
}
