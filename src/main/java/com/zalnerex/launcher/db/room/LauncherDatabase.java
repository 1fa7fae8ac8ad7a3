/*
 * Keeps one LauncherDatabase per process, built on the first getInstance call with double-checked
 * locking on the volatile field; its one table holds AppDetail rows, reached through appDao.
 */
package com.zalnerex.launcher.db.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.zalnerex.launcher.db.room.dao.AppDao;
import com.zalnerex.launcher.db.room.entities.AppDetail;

/**
 * The launcher's Room database.
 */
@Database(entities = {AppDetail.class}, version = 1, exportSchema = false)
public abstract class LauncherDatabase extends RoomDatabase {
    private static volatile LauncherDatabase instance;

    public abstract AppDao appDao();

    public static LauncherDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (LauncherDatabase.class) {
                if (instance == null) {
                    // Passes the application context, so no activity is held; since no migrations
                    // are given, a version change drops and rebuilds the tables.
                    instance = Room.databaseBuilder(context.getApplicationContext(), LauncherDatabase.class, "launcher_room.db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
