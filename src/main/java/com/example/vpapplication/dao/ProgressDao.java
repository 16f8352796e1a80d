/*
 * Room access to the progress table: inserts that replace on conflict, deletes by milestone or of
 * all rows, reads by milestone, id or exact progress text, and an update linking a local row to a
 * server id.
 */
package com.example.vpapplication.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.example.vpapplication.model.Progress;

import java.util.List;

@Dao
public interface ProgressDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Progress progress);

    @Query("DELETE FROM progress WHERE milestone_id = :milestoneId")
    void clearByMilestone(int milestoneId);

    @Query("DELETE FROM progress")
    void clear();

    /**
     * Rows are ordered by the date column's stored value in ascending order.
     */
    @Query("SELECT * FROM progress WHERE milestone_id = :milestoneId ORDER BY date ASC")
    List<Progress> findByMilestone(int milestoneId);

    @Query("SELECT * FROM progress WHERE id = :progressId LIMIT 1")
    Progress findById(int progressId);

    /**
     * Matches the progress text exactly within one milestone and returns at most one row.
     */
    @Query("SELECT * FROM progress WHERE progress = :progress AND milestone_id = :milestoneId LIMIT 1")
    Progress findByProgressDescription(String progress, int milestoneId);

    /**
     * Changes server_id only on the row whose id equals localId. When no row matches, nothing
     * changes.
     */
    @Query("UPDATE progress SET server_id = :serverId WHERE id = :localId")
    void updateServerId(int localId, int serverId);
}
