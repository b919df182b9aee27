/*
 * Stores and loads Tag rows in the tags table through a Room database, converting each tag's
 * creation time to and from a nullable long timestamp with a Converters instance. Insert, delete
 * and update go through statement adapters built in the constructor inside write transactions.
 * getAllTags reads rows back read-only, setting fields on a new Tag for each row. Every method
 * completes through a Kotlin continuation.
 */
package co.ixdavio.database;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import co.ixdavio.model.Tag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Like the other DAO implementation, the bind positions must follow the column order of each
 * adapter's SQL.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDao_Impl implements TagDao {
  private final RoomDatabase __db;

  private final EntityInsertAdapter<Tag> __insertAdapterOfTag;

  // One Converters instance is shared by the insert, update and read paths for createdAt.
  private final Converters __converters = new Converters();

  private final EntityDeleteOrUpdateAdapter<Tag> __deleteAdapterOfTag;

  private final EntityDeleteOrUpdateAdapter<Tag> __updateAdapterOfTag;

  public TagDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR ABORT means a conflicting row makes the insert throw instead of replacing the
    // existing tag.
    this.__insertAdapterOfTag = new EntityInsertAdapter<Tag>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Tag entity) {
        // The id is bound first here, to match the id-first column list in the SQL below.
        statement.bindLong(1, entity.getId());
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        // The converter returns null for a missing date, and null is then stored as SQL NULL.
        final Long _tmp = __converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, while an id of 5 is stored as 5.
        return "INSERT OR ABORT INTO `tags` (`id`,`name`,`createdAt`) VALUES (nullif(?, 0),?,?)";
      }
    };
    // Deletes by id only; the tag's name and date are ignored.
    this.__deleteAdapterOfTag = new EntityDeleteOrUpdateAdapter<Tag>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Tag entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `tags` WHERE `id` = ?";
      }
    };
    // Binds the SET values at positions 1 to 3 and the id again at position 4 for the WHERE
    // clause.
    this.__updateAdapterOfTag = new EntityDeleteOrUpdateAdapter<Tag>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final Tag entity) {
        statement.bindLong(1, entity.getId());
        if (entity.name == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.name);
        }
        final Long _tmp = __converters.dateToTimestamp(entity.getCreatedAt());
        if (_tmp == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, _tmp);
        }
        statement.bindLong(4, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `tags` SET `id` = ?,`name` = ?,`createdAt` = ? WHERE `id` = ?";
      }
    };
  }

  // Inserts one tag in a write transaction and returns its row id.
  @Override
  public Object insert(final Tag tag, final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfTag.insertAndReturnId(_connection, tag);
    }, $completion);
  }

  // Inserts all tags in one transaction but, unlike insert, returns no ids; a conflict aborts with
  // an exception.
  @Override
  public Object insertAll(final List<Tag> tags, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __insertAdapterOfTag.insert(_connection, tags);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Deletes the tag with the same id and completes with Unit.
  @Override
  public Object delete(final Tag tag, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfTag.handle(_connection, tag);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Overwrites the tag row with the same id; no match changes nothing.
  @Override
  public Object update(final Tag tag, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfTag.handle(_connection, tag);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Loads all tags, in SQLite's order since there is no ORDER BY; an empty table gives an empty
  // list.
  @Override
  public Object getAllTags(final Continuation<? super List<Tag>> $completion) {
    final String _sql = "SELECT * FROM tags";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCreatedAt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "createdAt");
        final List<Tag> _result = new ArrayList<Tag>();
        while (_stmt.step()) {
          final Tag _item;
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          // Tag is built empty and filled by setters and the public name field, unlike MatchSet's
          // constructor.
          _item = new Tag();
          _item.setId(_tmpId);
          if (_stmt.isNull(_columnIndexOfName)) {
            _item.name = null;
          } else {
            _item.name = _stmt.getText(_columnIndexOfName);
          }
          final Long _tmp;
          // A NULL createdAt is passed on as null, so fromTimestamp decides what a missing date
          // becomes.
          if (_stmt.isNull(_columnIndexOfCreatedAt)) {
            _tmp = null;
          } else {
            _tmp = _stmt.getLong(_columnIndexOfCreatedAt);
          }
          _item.setCreatedAt(__converters.fromTimestamp(_tmp));
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Clears the tags table in a write transaction; one step runs the DELETE.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM tags";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns an empty list even though a Converters instance is used above.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
