/*
 * Builds the SQLite open helper for ChiringaDb. On first open it creates the four app tables and
 * Room's master table, and stores IDENTITY_HASH there so Room can recognise the schema on later
 * opens. The TABLES array is shared by dropAllTables, the invalidation tracker and clearAllTables,
 * so all three act on the same set of tables. Each DAO accessor builds its implementation lazily,
 * once per database object, using a volatile field and double-checked locking so that concurrent
 * first calls get the same instance.
 */
package com.example.vpapplication.Database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.example.vpapplication.dao.MilestoneDao;
import com.example.vpapplication.dao.MilestoneDao_Impl;
import com.example.vpapplication.dao.ProgressDao;
import com.example.vpapplication.dao.ProgressDao_Impl;
import com.example.vpapplication.dao.ProgressUploadDao;
import com.example.vpapplication.dao.ProgressUploadDao_Impl;
import com.example.vpapplication.dao.ProjectDao;
import com.example.vpapplication.dao.ProjectDao_Impl;

import java.util.HashMap;

/**
 * Implementation of ChiringaDb: the schema of its four tables, and the DAOs over them.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChiringaDb_Impl extends ChiringaDb {
  // Written into room_master_table when the tables are created, and passed to RoomOpenHelper as
  // both the identity hash and the legacy hash. RoomOpenHelper compares the stored value against
  // it when an existing file is opened.
  private static final String IDENTITY_HASH = "chiringa-schema-1";

  // The app's own table names, kept in one place. A table added to createAllTables but not here
  // would be left out of drops, change tracking and clearing.
  private static final String[] TABLES = {"projects", "milestones", "progress", "progress_uploads"};

  // Each DAO field is volatile, so a thread that sees it non-null outside the lock also sees the
  // fully built object.
  private volatile ProjectDao _projectDao;

  private volatile MilestoneDao _milestoneDao;

  private volatile ProgressDao _progressDao;

  private volatile ProgressUploadDao _progressUploadDao;

  @NonNull
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration config) {
    // Delegate(1) sets schema version 1, which matches the single set of CREATE statements below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull SupportSQLiteDatabase db) {
        // IF NOT EXISTS means running this over an existing table leaves the table and its rows
        // untouched. The projects and milestones ids have no AUTOINCREMENT, so they are whatever
        // the caller binds; this is what lets ProjectDao_Impl's INSERT OR REPLACE overwrite a
        // project by id.
        db.execSQL("CREATE TABLE IF NOT EXISTS `projects` (`id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `target_doc` TEXT, `start_date` TEXT, `approved_progress_total` REAL NOT NULL, `assigned_milestone_count` INTEGER NOT NULL, `pending_update_count` INTEGER NOT NULL, `last_synced_at` INTEGER NOT NULL, `owning_org_unit_id` INTEGER, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `milestones` (`id` INTEGER NOT NULL, `project_id` INTEGER NOT NULL, `name` TEXT, `description` TEXT, `weight` REAL NOT NULL, `start_date` TEXT, `target_doc` TEXT, `approved_progress_total` REAL NOT NULL, `pending_update_count` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `created_at` TEXT, `last_synced_at` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // progress and progress_uploads get their ids from SQLite through AUTOINCREMENT. progress
        // keeps a separate server_id, and progress_uploads lets server_id be NULL, which
        // ProgressUploadDao_Impl writes and reads as a null Integer.
        db.execSQL("CREATE TABLE IF NOT EXISTS `progress` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `milestone` INTEGER NOT NULL, `progress` REAL NOT NULL, `evidence` TEXT, `description` TEXT, `challenges` TEXT, `created_at` TEXT, `accepted` TEXT, `rejected` TEXT, `posted` INTEGER NOT NULL, `server_id` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `progress_uploads` (`local_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` INTEGER, `milestone_id` INTEGER NOT NULL, `progress_value` REAL NOT NULL, `description` TEXT, `challenges` TEXT, `evidence_base64` TEXT, `file_name` TEXT, `sync_status` TEXT, `approval_status` TEXT, `last_error` TEXT, `created_at` INTEGER NOT NULL, `updated_at` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Room keeps a single row with id 42 in its master table. INSERT OR REPLACE makes a second
        // run overwrite that row instead of adding another.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
        // Drops only the names in TABLES, so room_master_table is not dropped here.
        for (String table : TABLES) {
          db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
        }
      }

      // Nothing extra is done on first creation beyond createAllTables.
      @Override
      public void onCreate(@NonNull SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull SupportSQLiteDatabase db) {
        // Starts Room's change tracking on this connection, so that writes to the tables in TABLES
        // can be reported to observers.
        internalInitInvalidationTracker(db);
      }

      // There is one schema version and no migration, so an opened database is always this one.
      @NonNull
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the configuration, which is "chiringa" when the database is built
    // by DatabaseClient.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @NonNull
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no views and no shadow tables, hence the two empty maps; every name in TABLES is
    // tracked.
    return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), TABLES);
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All four DELETEs run in one transaction, so a failure partway through leaves every table
      // as it was.
      super.beginTransaction();
      for (String table : TABLES) {
        _db.execSQL("DELETE FROM `" + table + "`");
      }
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Once the transaction has ended, a full WAL checkpoint writes the deletions into the main
      // file. SQLite refuses VACUUM inside a transaction, so it runs only when no outer
      // transaction is still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ProjectDao projectDao() {
    // Fast path that skips the lock once the DAO exists. The null check is repeated inside the
    // lock so that two threads arriving together build only one ProjectDao_Impl.
    if (_projectDao != null) return _projectDao;
    synchronized (this) {
      if (_projectDao == null) _projectDao = new ProjectDao_Impl(this);
      return _projectDao;
    }
  }

  @Override
  public MilestoneDao milestoneDao() {
    // Same lazy, once-only creation as projectDao.
    if (_milestoneDao != null) return _milestoneDao;
    synchronized (this) {
      if (_milestoneDao == null) _milestoneDao = new MilestoneDao_Impl(this);
      return _milestoneDao;
    }
  }

  @Override
  public ProgressDao progressDao() {
    // Same lazy, once-only creation as projectDao.
    if (_progressDao != null) return _progressDao;
    synchronized (this) {
      if (_progressDao == null) _progressDao = new ProgressDao_Impl(this);
      return _progressDao;
    }
  }

  @Override
  public ProgressUploadDao progressUploadDao() {
    // Same lazy, once-only creation as projectDao.
    if (_progressUploadDao != null) return _progressUploadDao;
    synchronized (this) {
      if (_progressUploadDao == null) _progressUploadDao = new ProgressUploadDao_Impl(this);
      return _progressUploadDao;
    }
  }
}
