/*
 * Stores and reads progress_uploads rows as ProgressUpload objects. Inserts and updates share
 * bindFields, so both write the same twelve columns in COLUMNS order, and the update adds local_id
 * as a thirteenth argument to select the row. The three reads each build a one-argument query and
 * pass it to the shared query method, which maps every row back into a ProgressUpload. The
 * null-handling helpers are imported from ProjectDao_Impl, so both DAOs treat null strings the
 * same way.
 */
package com.example.vpapplication.dao;

import static com.example.vpapplication.dao.ProjectDao_Impl.bindNullable;
import static com.example.vpapplication.dao.ProjectDao_Impl.nullableString;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.vpapplication.model.ProgressUpload;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of ProgressUploadDao over the `progress_uploads` table, the queue that
 * UploadSyncWorker sends.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProgressUploadDao_Impl implements ProgressUploadDao {
  // The column list used by the INSERT, and the order bindFields binds in. A column added here
  // also needs a placeholder, a bind call and a matching SET entry in the UPDATE.
  private static final String COLUMNS = "`server_id`,`milestone_id`,`progress_value`,`description`,`challenges`,`evidence_base64`,`file_name`,`sync_status`,`approval_status`,`last_error`,`created_at`,`updated_at`";

  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ProgressUpload> __insertionAdapterOfProgressUpload;

  private final EntityDeletionOrUpdateAdapter<ProgressUpload> __updateAdapterOfProgressUpload;

  public ProgressUploadDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // local_id is left out, so SQLite gives each new row the next id.
    this.__insertionAdapterOfProgressUpload = new EntityInsertionAdapter<ProgressUpload>(__db) {
      @Override
      protected String createQuery() {
        // Twelve placeholders, one for each name in COLUMNS.
        return "INSERT INTO `progress_uploads` (" + COLUMNS + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ProgressUpload entity) {
        bindFields(statement, entity);
      }
    };
    // handle runs this UPDATE for a single object and matches it by local_id.
    this.__updateAdapterOfProgressUpload = new EntityDeletionOrUpdateAdapter<ProgressUpload>(__db) {
      @Override
      protected String createQuery() {
        return "UPDATE `progress_uploads` SET `server_id` = ?,`milestone_id` = ?,`progress_value` = ?,`description` = ?,`challenges` = ?,`evidence_base64` = ?,`file_name` = ?,`sync_status` = ?,`approval_status` = ?,`last_error` = ?,`created_at` = ?,`updated_at` = ? WHERE `local_id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, ProgressUpload entity) {
        bindFields(statement, entity);
        // Index 13 is the WHERE placeholder after the twelve SET values. A localId with no
        // matching row, such as 0 (AUTOINCREMENT starts at 1), updates nothing.
        statement.bindLong(13, entity.localId);
      }
    };
  }

  /**
   * Binds indexes 1-12 in the order of COLUMNS.
   */
  private static void bindFields(SupportSQLiteStatement statement, ProgressUpload entity) {
    // serverId is an Integer that may be null, so it is bound as SQL NULL; unboxing null for
    // bindLong would throw.
    if (entity.serverId == null) {
      statement.bindNull(1);
    } else {
      statement.bindLong(1, entity.serverId);
    }
    statement.bindLong(2, entity.milestoneId);
    statement.bindDouble(3, entity.progressValue);
    bindNullable(statement, 4, entity.description);
    bindNullable(statement, 5, entity.challenges);
    bindNullable(statement, 6, entity.evidenceBase64);
    bindNullable(statement, 7, entity.fileName);
    bindNullable(statement, 8, entity.syncStatus);
    bindNullable(statement, 9, entity.approvalStatus);
    bindNullable(statement, 10, entity.lastError);
    // createdAt and updatedAt are primitive longs, so they always have a value for their NOT NULL
    // columns.
    statement.bindLong(11, entity.createdAt);
    statement.bindLong(12, entity.updatedAt);
  }

  @Override
  public long insert(final ProgressUpload upload) {
    // Each write runs in its own transaction and commits only if setTransactionSuccessful was
    // reached. If an exception skips that call, endTransaction rolls the write back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the local_id that SQLite assigned, for example 5 when the largest local_id ever
      // used is 4. The passed object's localId is not set here, so a caller who wants to update it
      // later must first copy this value into it.
      final long _result = __insertionAdapterOfProgressUpload.insertAndReturnId(upload);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ProgressUpload upload) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProgressUpload.handle(upload);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ProgressUpload> pendingUploads() {
    // Only rows whose sync_status is exactly "PENDING" are returned, and rows with a NULL status
    // never match. The oldest local_id comes first, so the rows come back in the order they were
    // inserted.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM progress_uploads WHERE sync_status = ? ORDER BY local_id ASC", 1);
    _statement.bindString(1, "PENDING");
    return query(_statement);
  }

  @Override
  public List<ProgressUpload> byMilestone(final int milestoneId) {
    // Every upload for one milestone, whatever its status, in insertion order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM progress_uploads WHERE milestone_id = ? ORDER BY local_id ASC", 1);
    _statement.bindLong(1, milestoneId);
    return query(_statement);
  }

  /**
   * Returns null when no row has that id.
   */
  @Override
  public ProgressUpload findByLocalId(final long localId) {
    // Filters on the primary key with LIMIT 1, so the list is either empty or holds one element.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM progress_uploads WHERE local_id = ? LIMIT 1", 1);
    _statement.bindLong(1, localId);
    final List<ProgressUpload> _result = query(_statement);
    return _result.isEmpty() ? null : _result.get(0);
  }

  private List<ProgressUpload> query(final RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly, without Room copying it first, and there is no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a renamed column fails here instead of producing wrong values.
      final int _cursorIndexOfLocalId = CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final int _cursorIndexOfMilestoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "milestone_id");
      final int _cursorIndexOfProgressValue = CursorUtil.getColumnIndexOrThrow(_cursor, "progress_value");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChallenges = CursorUtil.getColumnIndexOrThrow(_cursor, "challenges");
      final int _cursorIndexOfEvidenceBase64 = CursorUtil.getColumnIndexOrThrow(_cursor, "evidence_base64");
      final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "file_name");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "sync_status");
      final int _cursorIndexOfApprovalStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "approval_status");
      final int _cursorIndexOfLastError = CursorUtil.getColumnIndexOrThrow(_cursor, "last_error");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_at");
      final List<ProgressUpload> _result = new ArrayList<ProgressUpload>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // server_id is checked with isNull first, because getInt would read NULL as 0 and lose the
        // difference from a real id.
        final Integer _tmpServerId = _cursor.isNull(_cursorIndexOfServerId) ? null : _cursor.getInt(_cursorIndexOfServerId);
        // Arguments follow the order of the ProgressUpload constructor's parameters.
        final ProgressUpload _item = new ProgressUpload(_tmpServerId,
            _cursor.getInt(_cursorIndexOfMilestoneId),
            _cursor.getDouble(_cursorIndexOfProgressValue),
            nullableString(_cursor, _cursorIndexOfDescription),
            nullableString(_cursor, _cursorIndexOfChallenges),
            nullableString(_cursor, _cursorIndexOfEvidenceBase64),
            nullableString(_cursor, _cursorIndexOfFileName),
            nullableString(_cursor, _cursorIndexOfSyncStatus),
            nullableString(_cursor, _cursorIndexOfApprovalStatus),
            nullableString(_cursor, _cursorIndexOfLastError),
            _cursor.getLong(_cursorIndexOfCreatedAt),
            _cursor.getLong(_cursorIndexOfUpdatedAt));
        // The constructor does not take the local id, so it is set afterwards.
        _item.localId = _cursor.getLong(_cursorIndexOfLocalId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to Room's pool even when mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }
}
