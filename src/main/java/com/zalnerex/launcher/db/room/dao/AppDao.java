/*
 * Reads and writes app_detail rows keyed by packageName: an insert replaces any row whose key
 * already exists, and delete removes rows matched by that key.
 */
package com.zalnerex.launcher.db.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zalnerex.launcher.db.room.entities.AppDetail;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

@Dao
public interface AppDao {
    /**
     * Every app, again each time the table changes.
     */
    @Query("SELECT * FROM app_detail")
    Flow<List<AppDetail>> loadAllApps();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOrUpdateApps(List<AppDetail> list);

    @Delete
    void delete(List<AppDetail> list);
}
