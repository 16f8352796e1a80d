/*
 * Implements MilestoneDao against a RoomDatabase with hand-bound SQL. Inserts use an
 * EntityInsertionAdapter that binds all twelve Milestone fields by position. Deletes reuse shared
 * prepared statements that are acquired and released around each call. Reads map cursor columns
 * back into Milestone objects by column name. Every write runs inside a transaction that is only
 * committed when the statement completes.
 */
package com.example.vpapplication.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.vpapplication.model.Milestone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Each method calls assertNotSuspendingTransaction first, so it refuses to run inside a suspending
 * transaction and is meant for blocking calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MilestoneDao_Impl implements MilestoneDao {
  private final RoomDatabase __db;

  // Holds one compiled INSERT OR REPLACE statement reused for every insert, bound once per entity.
  private final EntityInsertionAdapter<Milestone> __insertionAdapterOfMilestone;

  // Shared so that repeated deletes reuse one compiled statement. Callers must acquire it and
  // release it in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfClearByProject;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MilestoneDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMilestone = new EntityInsertionAdapter<Milestone>(__db) {
      @Override
      protected String createQuery() {
        // The column order here fixes the placeholder positions. Every index in bind() must match
        // it, and so must the constructor order used when reading.
        return "INSERT OR REPLACE INTO `milestones` (`id`,`project_id`,`name`,`description`,`weight`,`start_date`,`target_doc`,`approved_progress_total`,`pending_update_count`,`owner_id`,`created_at`,`last_synced_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Milestone entity) {
        // Index 1 is id and index 2 is project_id. For example, name is bound at 3 and weight at
        // 5, matching the column list above.
        statement.bindLong(1, entity.id);
        statement.bindLong(2, entity.projectId);
        // bindString rejects null, so each nullable text field is checked and bound as SQL NULL
        // instead.
        if (entity.name == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.name);
        }
        if (entity.description == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.description);
        }
        // Numeric fields are primitives, so they are bound directly with no null check.
        statement.bindDouble(5, entity.weight);
        if (entity.startDate == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.startDate);
        }
        if (entity.targetDoc == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.targetDoc);
        }
        statement.bindDouble(8, entity.approvedProgressTotal);
        statement.bindLong(9, entity.pendingUpdateCount);
        statement.bindLong(10, entity.ownerId);
        if (entity.createdAt == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.createdAt);
        }
        statement.bindLong(12, entity.lastSyncedAt);
      }
    };
    // Its single placeholder takes the project id, bound at index 1 in clearByProject.
    this.__preparedStmtOfClearByProject = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM milestones WHERE project_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM milestones";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Milestone milestone) {
    __db.assertNotSuspendingTransaction();
    // If insert throws, setTransactionSuccessful is skipped, and endTransaction in finally rolls
    // the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMilestone.insert(milestone);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<Milestone> milestones) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction. A failure on any row rolls back every row in the
      // call, and an empty list commits nothing.
      __insertionAdapterOfMilestone.insert(milestones);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clearByProject(final int projectId) {
    __db.assertNotSuspendingTransaction();
    // Binding happens before the transaction. The outer finally returns the statement to the
    // shared holder even if the delete or transaction fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearByProject.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, projectId);
    try {
      __db.beginTransaction();
      try {
        // The number of deleted rows is ignored. No matching row is not an error.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearByProject.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<Milestone> findByProject(final int projectId) {
    final String _sql = "SELECT * FROM milestones WHERE project_id = ? ORDER BY name ASC";
    // Takes a query object from Room's pool sized for one argument. The finally block releases it
    // back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, projectId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. This makes SELECT * order
      // irrelevant, and a missing column throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfTargetDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "target_doc");
      final int _cursorIndexOfApprovedProgressTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_progress_total");
      final int _cursorIndexOfPendingUpdateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_update_count");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced_at");
      // Pre-sized to the row count. With no rows it stays empty and is returned empty, not null.
      final List<Milestone> _result = new ArrayList<Milestone>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Milestone _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpProjectId;
        _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
        final String _tmpName;
        // Text columns are checked with isNull so a stored NULL comes back as null rather than
        // being read as a string.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        final String _tmpTargetDoc;
        if (_cursor.isNull(_cursorIndexOfTargetDoc)) {
          _tmpTargetDoc = null;
        } else {
          _tmpTargetDoc = _cursor.getString(_cursorIndexOfTargetDoc);
        }
        final double _tmpApprovedProgressTotal;
        _tmpApprovedProgressTotal = _cursor.getDouble(_cursorIndexOfApprovedProgressTotal);
        final int _tmpPendingUpdateCount;
        _tmpPendingUpdateCount = _cursor.getInt(_cursorIndexOfPendingUpdateCount);
        final int _tmpOwnerId;
        _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final long _tmpLastSyncedAt;
        _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
        // The constructor takes the values in the same column order as the insert statement.
        _item = new Milestone(_tmpId,_tmpProjectId,_tmpName,_tmpDescription,_tmpWeight,_tmpStartDate,_tmpTargetDoc,_tmpApprovedProgressTotal,_tmpPendingUpdateCount,_tmpOwnerId,_tmpCreatedAt,_tmpLastSyncedAt);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool on every exit, including an
      // exception while reading.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Milestone findById(final int milestoneId) {
    final String _sql = "SELECT * FROM milestones WHERE id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, milestoneId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfProjectId = CursorUtil.getColumnIndexOrThrow(_cursor, "project_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfTargetDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "target_doc");
      final int _cursorIndexOfApprovedProgressTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_progress_total");
      final int _cursorIndexOfPendingUpdateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_update_count");
      final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfLastSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced_at");
      final Milestone _result;
      // LIMIT 1 makes at most one row possible. When moveToFirst finds none, the result is null.
      if (_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpProjectId;
        _tmpProjectId = _cursor.getInt(_cursorIndexOfProjectId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final double _tmpWeight;
        _tmpWeight = _cursor.getDouble(_cursorIndexOfWeight);
        final String _tmpStartDate;
        if (_cursor.isNull(_cursorIndexOfStartDate)) {
          _tmpStartDate = null;
        } else {
          _tmpStartDate = _cursor.getString(_cursorIndexOfStartDate);
        }
        final String _tmpTargetDoc;
        if (_cursor.isNull(_cursorIndexOfTargetDoc)) {
          _tmpTargetDoc = null;
        } else {
          _tmpTargetDoc = _cursor.getString(_cursorIndexOfTargetDoc);
        }
        final double _tmpApprovedProgressTotal;
        _tmpApprovedProgressTotal = _cursor.getDouble(_cursorIndexOfApprovedProgressTotal);
        final int _tmpPendingUpdateCount;
        _tmpPendingUpdateCount = _cursor.getInt(_cursorIndexOfPendingUpdateCount);
        final int _tmpOwnerId;
        _tmpOwnerId = _cursor.getInt(_cursorIndexOfOwnerId);
        final String _tmpCreatedAt;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _tmpCreatedAt = null;
        } else {
          _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        final long _tmpLastSyncedAt;
        _tmpLastSyncedAt = _cursor.getLong(_cursorIndexOfLastSyncedAt);
        _result = new Milestone(_tmpId,_tmpProjectId,_tmpName,_tmpDescription,_tmpWeight,_tmpStartDate,_tmpTargetDoc,_tmpApprovedProgressTotal,_tmpPendingUpdateCount,_tmpOwnerId,_tmpCreatedAt,_tmpLastSyncedAt);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reports that these queries need no type converters, because every column maps to a primitive
  // or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
