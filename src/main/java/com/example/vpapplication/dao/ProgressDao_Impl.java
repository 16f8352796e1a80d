/*
 * Stores Progress records in the SQLite progress table through Room and reads them back as
 * Progress objects. The constructor builds one insertion adapter and three reusable write
 * statements, all tied to the same RoomDatabase. insert, updateServerId, clearByMilestone and
 * clear each run their statement inside their own transaction and commit only after it returns, so
 * a failure rolls the write back. The three finders bind their arguments to a pooled query and
 * look up every column index by name. They then build each row with the Progress constructor and
 * set created_at and server_id afterwards; the single-row finders return null when nothing
 * matches.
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

import com.example.vpapplication.model.Progress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProgressDao_Impl implements ProgressDao {
  /**
   * All statements and queries in this class run against this database and use its transactions.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole Progress row using the INSERT text and the bind order defined below.
   */
  private final EntityInsertionAdapter<Progress> __insertionAdapterOfProgress;

  /**
   * Each of these compiles its SQL once so repeated calls can reuse it; every acquire must be
   * paired with a release, which the write methods do in finally blocks.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateServerId;

  private final SharedSQLiteStatement __preparedStmtOfClearByMilestone;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  public ProgressDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProgress = new EntityInsertionAdapter<Progress>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a new object with id 0 gets a key chosen by the
        // database. OR REPLACE makes SQLite delete any row that conflicts on a unique key and
        // insert this one in its place, so it does not fail.
        return "INSERT OR REPLACE INTO `progress` (`id`,`milestone`,`progress`,`evidence`,`description`,`challenges`,`created_at`,`accepted`,`rejected`,`posted`,`server_id`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Progress value) {
        // Bind indexes 1 to 11 follow the column list in the INSERT text, with index 1 feeding
        // nullif; changing the order of either one without the other puts values in the wrong
        // columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.milestone);
        stmt.bindDouble(3, value.progress);
        // Each nullable String field is bound with bindNull when it is null, so the column holds
        // SQL NULL and the finders read it back as null.
        if (value.evidence == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.evidence);
        }
        if (value.description == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.description);
        }
        if (value.challenges == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.challenges);
        }
        if (value.created_at == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.created_at);
        }
        if (value.accepted == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.accepted);
        }
        if (value.rejected == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.rejected);
        }
        // SQLite has no boolean type, so posted is stored as 1 or 0; the finders treat any nonzero
        // value as true.
        final int _tmp = value.posted ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindLong(11, value.server_id);
      }
    };
    this.__preparedStmtOfUpdateServerId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE progress SET server_id = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClearByMilestone = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM progress WHERE milestone = ?";
        return _query;
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM progress";
        return _query;
      }
    };
  }

  @Override
  public void insert(Progress progress) {
    // This Room check runs before any work, so a call from inside a suspending transaction fails
    // before the database is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProgress.insert(progress);
      __db.setTransactionSuccessful();
    } finally {
      // If insert throws, setTransactionSuccessful is skipped and ending the transaction rolls the
      // insert back.
      __db.endTransaction();
    }
  }

  @Override
  public void updateServerId(int newServerId, int id) {
    __db.assertNotSuspendingTransaction();
    // Arguments are bound before the transaction opens; release in the outer finally returns the
    // statement even if the update throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateServerId.acquire();
    int _argIndex = 1;
    // Placeholder 1 is the new server_id value and placeholder 2 is the local id in the WHERE
    // clause. Swapping the two arguments would change a different row, or none.
    _stmt.bindLong(_argIndex, newServerId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, id);
    try {
      __db.beginTransaction();
      try {
        // If no row has this id, nothing changes and no error is raised; the count of changed rows
        // is ignored.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfUpdateServerId.release(_stmt);
    }
  }

  @Override
  public void clearByMilestone(int milestoneId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearByMilestone.acquire();
    int _argIndex = 1;
    // Every row whose milestone equals this value is deleted in one statement; if there are none,
    // nothing happens.
    _stmt.bindLong(_argIndex, milestoneId);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClearByMilestone.release(_stmt);
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        // The statement has no WHERE clause, so it empties the whole table in one transaction.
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
  public Progress findById(int id) {
    // The argument is matched against the server_id column, not the local id column. LIMIT 1 keeps
    // only the first match when several rows share a server_id.
    final String _sql = "SELECT * FROM progress WHERE server_id = ? LIMIT 1";
    // A pooled query with room for one argument; it is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looking up all indexes before reading any row means a missing column throws at once
      // instead of halfway through mapping.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMilestone = CursorUtil.getColumnIndexOrThrow(_cursor, "milestone");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfEvidence = CursorUtil.getColumnIndexOrThrow(_cursor, "evidence");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChallenges = CursorUtil.getColumnIndexOrThrow(_cursor, "challenges");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
      final int _cursorIndexOfRejected = CursorUtil.getColumnIndexOrThrow(_cursor, "rejected");
      final int _cursorIndexOfPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "posted");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final Progress _result;
      // An empty result skips all mapping and returns null, so callers must handle a missing row.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMilestone;
        _tmpMilestone = _cursor.getInt(_cursorIndexOfMilestone);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        final String _tmpEvidence;
        if (_cursor.isNull(_cursorIndexOfEvidence)) {
          _tmpEvidence = null;
        } else {
          _tmpEvidence = _cursor.getString(_cursorIndexOfEvidence);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpChallenges;
        if (_cursor.isNull(_cursorIndexOfChallenges)) {
          _tmpChallenges = null;
        } else {
          _tmpChallenges = _cursor.getString(_cursorIndexOfChallenges);
        }
        final String _tmpAccepted;
        if (_cursor.isNull(_cursorIndexOfAccepted)) {
          _tmpAccepted = null;
        } else {
          _tmpAccepted = _cursor.getString(_cursorIndexOfAccepted);
        }
        final String _tmpRejected;
        if (_cursor.isNull(_cursorIndexOfRejected)) {
          _tmpRejected = null;
        } else {
          _tmpRejected = _cursor.getString(_cursorIndexOfRejected);
        }
        final boolean _tmpPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPosted);
        // For example, a stored 1 reads as true and 0 reads as false.
        _tmpPosted = _tmp != 0;
        // The constructor takes neither id nor created_at, and its first argument is server_id, so
        // all three are set on the object afterwards.
        _result = new Progress(_tmpId,_tmpMilestone,_tmpProgress,_tmpEvidence,_tmpDescription,_tmpChallenges,_tmpAccepted,_tmpRejected,_tmpPosted);
        _result.id = _tmpId;
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _result.created_at = null;
        } else {
          _result.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _result.server_id = _cursor.getInt(_cursorIndexOfServerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Progress> findByMilestone(int milestoneId) {
    // Rows come back with the highest local id first.
    final String _sql = "SELECT * FROM progress WHERE milestone = ? ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, milestoneId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMilestone = CursorUtil.getColumnIndexOrThrow(_cursor, "milestone");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfEvidence = CursorUtil.getColumnIndexOrThrow(_cursor, "evidence");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChallenges = CursorUtil.getColumnIndexOrThrow(_cursor, "challenges");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
      final int _cursorIndexOfRejected = CursorUtil.getColumnIndexOrThrow(_cursor, "rejected");
      final int _cursorIndexOfPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "posted");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      // The list is sized from the row count, so an unknown milestone gives an empty list, never
      // null.
      final List<Progress> _result = new ArrayList<Progress>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Progress _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMilestone;
        _tmpMilestone = _cursor.getInt(_cursorIndexOfMilestone);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        final String _tmpEvidence;
        if (_cursor.isNull(_cursorIndexOfEvidence)) {
          _tmpEvidence = null;
        } else {
          _tmpEvidence = _cursor.getString(_cursorIndexOfEvidence);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpChallenges;
        if (_cursor.isNull(_cursorIndexOfChallenges)) {
          _tmpChallenges = null;
        } else {
          _tmpChallenges = _cursor.getString(_cursorIndexOfChallenges);
        }
        final String _tmpAccepted;
        if (_cursor.isNull(_cursorIndexOfAccepted)) {
          _tmpAccepted = null;
        } else {
          _tmpAccepted = _cursor.getString(_cursorIndexOfAccepted);
        }
        final String _tmpRejected;
        if (_cursor.isNull(_cursorIndexOfRejected)) {
          _tmpRejected = null;
        } else {
          _tmpRejected = _cursor.getString(_cursorIndexOfRejected);
        }
        final boolean _tmpPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPosted);
        _tmpPosted = _tmp != 0;
        // Unlike findById, only created_at and server_id are set after the constructor here.
        _item = new Progress(_tmpId,_tmpMilestone,_tmpProgress,_tmpEvidence,_tmpDescription,_tmpChallenges,_tmpAccepted,_tmpRejected,_tmpPosted);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _item.created_at = null;
        } else {
          _item.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _item.server_id = _cursor.getInt(_cursorIndexOfServerId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Progress findByProgressDescription(String description, int progress) {
    // CAST truncates the stored double toward zero before it is compared. For example, a stored
    // 42.9 becomes 42, so it matches a progress argument of 42 but not 43.
    final String _sql = "SELECT * FROM progress WHERE description = ? AND CAST(progress AS INTEGER) = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null description is bound as SQL NULL, and description = NULL is never true in SQL, so a
    // null argument always returns null.
    if (description == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, description);
    }
    _argIndex = 2;
    // The int is bound as a long and compared with the truncated column value.
    _statement.bindLong(_argIndex, progress);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMilestone = CursorUtil.getColumnIndexOrThrow(_cursor, "milestone");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final int _cursorIndexOfEvidence = CursorUtil.getColumnIndexOrThrow(_cursor, "evidence");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfChallenges = CursorUtil.getColumnIndexOrThrow(_cursor, "challenges");
      final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
      final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
      final int _cursorIndexOfRejected = CursorUtil.getColumnIndexOrThrow(_cursor, "rejected");
      final int _cursorIndexOfPosted = CursorUtil.getColumnIndexOrThrow(_cursor, "posted");
      final int _cursorIndexOfServerId = CursorUtil.getColumnIndexOrThrow(_cursor, "server_id");
      final Progress _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpMilestone;
        _tmpMilestone = _cursor.getInt(_cursorIndexOfMilestone);
        final double _tmpProgress;
        _tmpProgress = _cursor.getDouble(_cursorIndexOfProgress);
        final String _tmpEvidence;
        if (_cursor.isNull(_cursorIndexOfEvidence)) {
          _tmpEvidence = null;
        } else {
          _tmpEvidence = _cursor.getString(_cursorIndexOfEvidence);
        }
        final String _tmpDescription;
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null;
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
        }
        final String _tmpChallenges;
        if (_cursor.isNull(_cursorIndexOfChallenges)) {
          _tmpChallenges = null;
        } else {
          _tmpChallenges = _cursor.getString(_cursorIndexOfChallenges);
        }
        final String _tmpAccepted;
        if (_cursor.isNull(_cursorIndexOfAccepted)) {
          _tmpAccepted = null;
        } else {
          _tmpAccepted = _cursor.getString(_cursorIndexOfAccepted);
        }
        final String _tmpRejected;
        if (_cursor.isNull(_cursorIndexOfRejected)) {
          _tmpRejected = null;
        } else {
          _tmpRejected = _cursor.getString(_cursorIndexOfRejected);
        }
        final boolean _tmpPosted;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPosted);
        _tmpPosted = _tmp != 0;
        _result = new Progress(_tmpId,_tmpMilestone,_tmpProgress,_tmpEvidence,_tmpDescription,_tmpChallenges,_tmpAccepted,_tmpRejected,_tmpPosted);
        if (_cursor.isNull(_cursorIndexOfCreatedAt)) {
          _result.created_at = null;
        } else {
          _result.created_at = _cursor.getString(_cursorIndexOfCreatedAt);
        }
        _result.server_id = _cursor.getInt(_cursorIndexOfServerId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every Progress column maps directly to an int, double, boolean
   * or String, so Room needs no type converters for this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
