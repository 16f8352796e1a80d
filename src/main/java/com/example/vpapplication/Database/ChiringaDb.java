package com.example.vpapplication.Database;

import androidx.room.RoomDatabase;

import com.example.vpapplication.dao.MilestoneDao;
import com.example.vpapplication.dao.ProgressDao;
import com.example.vpapplication.dao.ProgressUploadDao;
import com.example.vpapplication.dao.ProjectDao;

/**
 * The local cache of projects, milestones and progress entries, and the queue of progress
 * uploads. ChiringaDb_Impl beside it holds the schema.
 */
public abstract class ChiringaDb extends RoomDatabase {
    public abstract ProjectDao projectDao();

    public abstract MilestoneDao milestoneDao();

    public abstract ProgressDao progressDao();

    public abstract ProgressUploadDao progressUploadDao();
}
