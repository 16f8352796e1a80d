package com.example.vpapplication.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.example.vpapplication.model.Project;

import java.util.List;

@Dao
public interface ProjectDao {

    /**
     * REPLACE overwrites the row with the same id, so a re-sync keeps one row per project.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Project project);

    @Query("SELECT * FROM projects")
    List<Project> getAll();
}
