/*
 * Writes Project objects into the projects table and reads them all back. insert runs Room's
 * insertion adapter inside a transaction, and its INSERT OR REPLACE makes a project with an
 * existing id replace the old row. getAll maps each row to a Project through its constructor. The
 * package-level helpers bindNullable and nullableString handle null strings on the way in and out,
 * and ProgressUploadDao_Impl imports them as well.
 */
package com.example.vpapplication.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.example.vpapplication.model.Project;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of ProjectDao over the `projects` table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDao_Impl implements ProjectDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Project> __insertionAdapterOfProject;

  public ProjectDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Bind indexes 1-10 follow the column order of this INSERT.
    this.__insertionAdapterOfProject = new EntityInsertionAdapter<Project>(__db) {
      @Override
      protected String createQuery() {
        // Ten columns and ten placeholders. A new Project field needs a column here, a placeholder
        // and a bind call at the matching index.
        return "INSERT OR REPLACE INTO `projects` (`id`,`name`,`description`,`target_doc`,`start_date`,`approved_progress_total`,`assigned_milestone_count`,`pending_update_count`,`last_synced_at`,`owning_org_unit_id`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement statement, Project entity) {
        // The primary key is bound exactly as given, so project ids come from the caller and not
        // from SQLite.
        statement.bindLong(1, entity.id);
        bindNullable(statement, 2, entity.name);
        bindNullable(statement, 3, entity.description);
        bindNullable(statement, 4, entity.targetDoc);
        bindNullable(statement, 5, entity.startDate);
        statement.bindDouble(6, entity.approvedProgressTotal);
        statement.bindLong(7, entity.assignedMilestoneCount);
        statement.bindLong(8, entity.pendingUpdateCount);
        statement.bindLong(9, entity.lastSyncedAt);
        // owningOrgUnitId is a nullable Integer. It is bound as NULL when absent, because unboxing
        // null for bindLong would throw.
        if (entity.owningOrgUnitId == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.owningOrgUnitId);
        }
      }
    };
  }

  // Binds SQL NULL for a null string, because bindString does not accept null.
  static void bindNullable(SupportSQLiteStatement statement, int index, String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Returns null for a NULL cell and the text otherwise. Both DAOs use it for every nullable TEXT
  // column they read.
  static String nullableString(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  @Override
  public void insert(final Project project) {
    // Room rejects this blocking call inside a suspending transaction. The write then runs in its
    // own transaction, so a failure during binding or inserting rolls back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProject.insert(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Project> getAll() {
    // No filter and no ORDER BY, so rows come back in no set order. An empty table gives an empty
    // list, not null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM projects", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved once by name, and a missing column throws here instead of
      // misreading values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfTargetDoc = CursorUtil.getColumnIndexOrThrow(_cursor, "target_doc");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "start_date");
      final int _cursorIndexOfApprovedProgressTotal = CursorUtil.getColumnIndexOrThrow(_cursor, "approved_progress_total");
      final int _cursorIndexOfAssignedMilestoneCount = CursorUtil.getColumnIndexOrThrow(_cursor, "assigned_milestone_count");
      final int _cursorIndexOfPendingUpdateCount = CursorUtil.getColumnIndexOrThrow(_cursor, "pending_update_count");
      final int _cursorIndexOfLastSyncedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "last_synced_at");
      final int _cursorIndexOfOwningOrgUnitId = CursorUtil.getColumnIndexOrThrow(_cursor, "owning_org_unit_id");
      final List<Project> _result = new ArrayList<Project>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Read after an isNull check, because getInt gives 0 for NULL and the Project could not
        // tell "no unit" from unit 0.
        final Integer _tmpOwningOrgUnitId = _cursor.isNull(_cursorIndexOfOwningOrgUnitId) ? null : _cursor.getInt(_cursorIndexOfOwningOrgUnitId);
        // Arguments follow the order of the Project constructor's parameters.
        _result.add(new Project(_cursor.getInt(_cursorIndexOfId),
            nullableString(_cursor, _cursorIndexOfName),
            nullableString(_cursor, _cursorIndexOfDescription),
            nullableString(_cursor, _cursorIndexOfTargetDoc),
            nullableString(_cursor, _cursorIndexOfStartDate),
            _cursor.getDouble(_cursorIndexOfApprovedProgressTotal),
            _cursor.getInt(_cursorIndexOfAssignedMilestoneCount),
            _cursor.getInt(_cursorIndexOfPendingUpdateCount),
            _cursor.getLong(_cursorIndexOfLastSyncedAt),
            _tmpOwningOrgUnitId));
      }
      return _result;
    } finally {
      // The cursor is closed and the statement released even if building a Project throws.
      _cursor.close();
      _statement.release();
    }
  }
}
