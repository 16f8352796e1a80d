/*
 * Room access to the milestones table: upserts by conflict replacement, deletes of one project's
 * rows or all rows, and reads by project or by id.
 */
package com.example.vpapplication.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.example.vpapplication.model.Milestone;

import java.util.List;

@Dao
public interface MilestoneDao {

    /**
     * On a key conflict the existing row is replaced with this one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Milestone milestone);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Milestone> milestones);

    @Query("DELETE FROM milestones WHERE project_id = :projectId")
    void clearByProject(int projectId);

    @Query("DELETE FROM milestones")
    void clear();

    /**
     * Results are sorted by name in ascending text order within the project.
     */
    @Query("SELECT * FROM milestones WHERE project_id = :projectId ORDER BY name ASC")
    List<Milestone> findByProject(int projectId);

    /**
     * The implementation returns null when no row has this id.
     */
    @Query("SELECT * FROM milestones WHERE id = :milestoneId LIMIT 1")
    Milestone findById(int milestoneId);
}
