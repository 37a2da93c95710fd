/*
 * Provides one process-wide Room database file named main_database and hands out six DAOs from it.
 * Callers reach it through getInstance(Context), getDatabase(Context) or Companion.getDatabase.
 * All three build the database once, under a lock on the AppDatabase class, and keep it in the
 * static instance field. AppDatabase_Impl supplies the concrete DAO getters.
 */
package com.veldara.photo.birthday.cake.quotes.frame.editor.data.db;

import android.content.Context;

import androidx.room.RoomDatabase;

import androidx.room.Room;

import app.cake.dao.CardDao;
import app.cake.dao.DigitalWishDao;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.dao.NameCakeDao;
import app.cake.dao.PhotoCakeDao;
import app.cake.dao.StoriesDao;
import com.veldara.photo.birthday.cake.quotes.frame.editor.data.db.dao.TemplateDao;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class AppDatabase extends RoomDatabase {

    /**
     * Written through setInstance, which getDatabase calls once. getInstance() reads it without
     * taking the lock.
     */
    public static AppDatabase instance;

    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        /**
         * The marker argument is unused; the static Companion field calls this form with null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Builds the shared database on first use and returns it afterwards.
        public final AppDatabase getDatabase(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            // The check and the assignment are synchronized, so only one thread builds the database.
            synchronized (AppDatabase.class) {
            if (getInstance() == null) {
                RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context, AppDatabase.class, "main_database");
                // Builder option applied before build() builds the instance; it affects every caller
                // because only this one instance is kept.
                builder.fallbackToDestructiveMigration();
                AppDatabase.setInstance(builder.build());
            }
            }
            // The field is read again after the lock is released. If it is null here, throwNpe
            // raises a NullPointerException and the trailing throw is never reached.
            AppDatabase instance = getInstance();
            if (instance != null) {
                return instance;
            }
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public static final AppDatabase getInstance() {
        return instance;
    }

    /**
     * Both static getters forward to the Companion, so every path shares one lock and one
     * instance.
     */
    public static AppDatabase getInstance(Context context) {
        return Companion.getDatabase(context);
    }

    public static AppDatabase getDatabase(Context context) {
        return Companion.getDatabase(context);
    }

    public static final void setInstance(AppDatabase appDatabase) {
        instance = appDatabase;
    }

    public abstract CardDao getCardDao();

    public abstract DigitalWishDao getDigitalWishDao();

    public abstract NameCakeDao getNameCakeDao();

    public abstract PhotoCakeDao getPhotoCakeDao();

    public abstract TemplateDao getTemplateDao();

    public abstract StoriesDao getStoriesDao();

    /**
     * Aliases of the abstract getters; on AppDatabase_Impl each returns a DAO that is created once
     * and then cached.
     */
    public CardDao cardDao() {
        return getCardDao();
    }

    public NameCakeDao nameCakeDao() {
        return getNameCakeDao();
    }
}
