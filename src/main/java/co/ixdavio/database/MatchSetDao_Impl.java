/*
 * Stores and loads MatchSet rows in the match_sets table through a Room database. Write methods
 * hand each entity to one of three statement adapters built in the constructor, which bind its
 * fields into fixed SQL. Read methods prepare a SELECT, find each column's position by name and
 * rebuild MatchSet objects row by row, filling the id through setId after construction. Every
 * public method passes its work to DBUtil.performSuspending, so callers get the result through the
 * Kotlin continuation. Writes run in a transaction and reads run read-only, all against the one
 * database and the adapters fixed at construction.
 */
package co.ixdavio.database;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import co.ixdavio.model.MatchSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements MatchSetDao by hand-written binding: the positions used in each bind method must
 * match the column order of the SQL string its adapter returns, so adding a column to MatchSet
 * means changing both together.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MatchSetDao_Impl implements MatchSetDao {
  // The database every operation runs against; each call gets its connection from it through
  // DBUtil.performSuspending.
  private final RoomDatabase __db;

  // Writes a whole MatchSet with INSERT OR REPLACE, so a row that conflicts with an existing one
  // replaces it instead of failing.
  private final EntityInsertAdapter<MatchSet> __insertAdapterOfMatchSet;

  // Deletes by primary key only; the other fields of the passed entity are ignored.
  private final EntityDeleteOrUpdateAdapter<MatchSet> __deleteAdapterOfMatchSet;

  // Rewrites every column of the row whose id equals the entity's id.
  private final EntityDeleteOrUpdateAdapter<MatchSet> __updateAdapterOfMatchSet;

  // Builds the three adapters once so each write call reuses the same SQL and binding code.
  public MatchSetDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfMatchSet = new EntityInsertAdapter<MatchSet>() {
      // Binds the eight insert parameters in the column order of createQuery; nullable text fields
      // get bindNull so a null getter stores SQL NULL rather than throwing.
      @Override
      protected void bind(@NonNull final SQLiteStatement statement, @NonNull final MatchSet entity) {
        if (entity.getJsonId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getJsonId());
        }
        statement.bindLong(2, entity.getStagedCardId());
        if (entity.getSetCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSetCode());
        }
        if (entity.getSetName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSetName());
        }
        if (entity.getCollectorNumber() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCollectorNumber());
        }
        if (entity.getRarity() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRarity());
        }
        // SQLite has no boolean type, so failed is stored as 1 for true and 0 for false; the read
        // methods turn any nonzero value back into true.
        final int _tmp = entity.getFailed() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // The id goes last because the SQL wraps this parameter in nullif(?, 0).
        statement.bindLong(8, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity with id 0 is inserted with a NULL
        // id while one with id 7 is inserted as 7; insertAndReturnId then reports the row id that
        // was actually stored.
        return "INSERT OR REPLACE INTO `match_sets` (`jsonId`,`stagedCardId`,`setCode`,`setName`,`collectorNumber`,`rarity`,`failed`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
      }
    };
    // Only parameter 1, the id, is bound; a MatchSet whose id matches no row deletes nothing and
    // raises no error.
    this.__deleteAdapterOfMatchSet = new EntityDeleteOrUpdateAdapter<MatchSet>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MatchSet entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `match_sets` WHERE `id` = ?";
      }
    };
    // Binds positions 1 to 8 for the SET list and position 9 for the WHERE clause, so the id
    // appears twice.
    this.__updateAdapterOfMatchSet = new EntityDeleteOrUpdateAdapter<MatchSet>() {
      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          @NonNull final MatchSet entity) {
        if (entity.getJsonId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getJsonId());
        }
        statement.bindLong(2, entity.getStagedCardId());
        if (entity.getSetCode() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getSetCode());
        }
        if (entity.getSetName() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getSetName());
        }
        if (entity.getCollectorNumber() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCollectorNumber());
        }
        if (entity.getRarity() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getRarity());
        }
        final int _tmp = entity.getFailed() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Position 8 sets the id column and position 9 selects the row; both take the same value,
        // so the row keeps its id.
        statement.bindLong(8, entity.getId());
        statement.bindLong(9, entity.getId());
      }

      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation undo this statement and throw, instead of
        // replacing or skipping a row.
        return "UPDATE OR ABORT `match_sets` SET `jsonId` = ?,`stagedCardId` = ?,`setCode` = ?,`setName` = ?,`collectorNumber` = ?,`rarity` = ?,`failed` = ?,`id` = ? WHERE `id` = ?";
      }
    };
  }

  // Runs the insert adapter in a write transaction and returns the new row id through the
  // continuation.
  @Override
  public Object insert(final MatchSet matchSet, final Continuation<? super Long> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfMatchSet.insertAndReturnId(_connection, matchSet);
    }, $completion);
  }

  // Inserts each element with the same INSERT OR REPLACE statement inside one transaction and
  // returns the row ids in the list's order; an empty list yields an empty id list.
  @Override
  public Object insertAll(final List<MatchSet> matchSets,
      final Continuation<? super List<Long>> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      return __insertAdapterOfMatchSet.insertAndReturnIdsList(_connection, matchSets);
    }, $completion);
  }

  // Deletes the row with the entity's id inside a write transaction and completes with Unit.
  @Override
  public Object delete(final MatchSet matchSet, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfMatchSet.handle(_connection, matchSet);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Updates the row with the entity's id inside a write transaction; if no row has that id nothing
  // changes.
  @Override
  public Object update(final MatchSet matchSet, final Continuation<? super Unit> $completion) {
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfMatchSet.handle(_connection, matchSet);
      return Unit.INSTANCE;
    }, $completion);
  }

  // Loads every row of match_sets into a new list, in whatever order SQLite returns them since the
  // query has no ORDER BY; an empty table gives an empty list.
  @Override
  public Object getAllMatchSets(final Continuation<? super List<MatchSet>> $completion) {
    final String _sql = "SELECT * FROM match_sets";
    // The flags make this a read-only call without a transaction, unlike the write methods, which
    // pass false and true.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name because SELECT * gives no fixed order; a missing
        // column throws here, before any row is read.
        final int _columnIndexOfJsonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jsonId");
        final int _columnIndexOfStagedCardId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stagedCardId");
        final int _columnIndexOfSetCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setCode");
        final int _columnIndexOfSetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setName");
        final int _columnIndexOfCollectorNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collectorNumber");
        final int _columnIndexOfRarity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rarity");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<MatchSet> _result = new ArrayList<MatchSet>();
        // Each step moves to the next row and returns false after the last, ending the loop.
        while (_stmt.step()) {
          final MatchSet _item;
          final String _tmpJsonId;
          if (_stmt.isNull(_columnIndexOfJsonId)) {
            _tmpJsonId = null;
          } else {
            _tmpJsonId = _stmt.getText(_columnIndexOfJsonId);
          }
          final long _tmpStagedCardId;
          _tmpStagedCardId = _stmt.getLong(_columnIndexOfStagedCardId);
          final String _tmpSetCode;
          if (_stmt.isNull(_columnIndexOfSetCode)) {
            _tmpSetCode = null;
          } else {
            _tmpSetCode = _stmt.getText(_columnIndexOfSetCode);
          }
          final String _tmpSetName;
          if (_stmt.isNull(_columnIndexOfSetName)) {
            _tmpSetName = null;
          } else {
            _tmpSetName = _stmt.getText(_columnIndexOfSetName);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(_columnIndexOfCollectorNumber)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(_columnIndexOfCollectorNumber);
          }
          final String _tmpRarity;
          if (_stmt.isNull(_columnIndexOfRarity)) {
            _tmpRarity = null;
          } else {
            _tmpRarity = _stmt.getText(_columnIndexOfRarity);
          }
          final boolean _tmpFailed;
          final int _tmp;
          // Reads failed as a long and treats any nonzero value as true, so 1 gives true and 0
          // gives false.
          _tmp = (int) (_stmt.getLong(_columnIndexOfFailed));
          _tmpFailed = _tmp != 0;
          // The constructor takes seven fields but not the id, so the id is read separately and
          // set on the new object next.
          _item = new MatchSet(_tmpJsonId,_tmpStagedCardId,_tmpSetCode,_tmpSetName,_tmpCollectorNumber,_tmpRarity,_tmpFailed);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a column lookup or read throws.
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the MatchSet with the given id, or null when no row matches.
  @Override
  public Object find(final long id, final Continuation<? super MatchSet> $completion) {
    final String _sql = "SELECT * FROM match_sets WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds the requested id to the single placeholder at index 1 before any step.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfJsonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jsonId");
        final int _columnIndexOfStagedCardId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stagedCardId");
        final int _columnIndexOfSetCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setCode");
        final int _columnIndexOfSetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setName");
        final int _columnIndexOfCollectorNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collectorNumber");
        final int _columnIndexOfRarity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rarity");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final MatchSet _result;
        // Only the first row is mapped; any further rows are never read.
        if (_stmt.step()) {
          final String _tmpJsonId;
          if (_stmt.isNull(_columnIndexOfJsonId)) {
            _tmpJsonId = null;
          } else {
            _tmpJsonId = _stmt.getText(_columnIndexOfJsonId);
          }
          final long _tmpStagedCardId;
          _tmpStagedCardId = _stmt.getLong(_columnIndexOfStagedCardId);
          final String _tmpSetCode;
          if (_stmt.isNull(_columnIndexOfSetCode)) {
            _tmpSetCode = null;
          } else {
            _tmpSetCode = _stmt.getText(_columnIndexOfSetCode);
          }
          final String _tmpSetName;
          if (_stmt.isNull(_columnIndexOfSetName)) {
            _tmpSetName = null;
          } else {
            _tmpSetName = _stmt.getText(_columnIndexOfSetName);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(_columnIndexOfCollectorNumber)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(_columnIndexOfCollectorNumber);
          }
          final String _tmpRarity;
          if (_stmt.isNull(_columnIndexOfRarity)) {
            _tmpRarity = null;
          } else {
            _tmpRarity = _stmt.getText(_columnIndexOfRarity);
          }
          final boolean _tmpFailed;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFailed));
          _tmpFailed = _tmp != 0;
          _result = new MatchSet(_tmpJsonId,_tmpStagedCardId,_tmpSetCode,_tmpSetName,_tmpCollectorNumber,_tmpRarity,_tmpFailed);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result.setId(_tmpId);
        } else {
          // No matching row leaves the result null, which reaches the caller as a null MatchSet.
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns the first row whose jsonId equals the argument, or null when none does; with several
  // matches, which one comes first is up to SQLite.
  @Override
  public Object getMatchSetByJsonID(final String jsonID,
      final Continuation<? super MatchSet> $completion) {
    final String _sql = "SELECT * FROM match_sets WHERE jsonId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument is bound as SQL NULL, and since jsonId = NULL is never true in SQL, that
        // call finds no row and returns null.
        if (jsonID == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, jsonID);
        }
        final int _columnIndexOfJsonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jsonId");
        final int _columnIndexOfStagedCardId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stagedCardId");
        final int _columnIndexOfSetCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setCode");
        final int _columnIndexOfSetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setName");
        final int _columnIndexOfCollectorNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collectorNumber");
        final int _columnIndexOfRarity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rarity");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final MatchSet _result;
        if (_stmt.step()) {
          final String _tmpJsonId;
          if (_stmt.isNull(_columnIndexOfJsonId)) {
            _tmpJsonId = null;
          } else {
            _tmpJsonId = _stmt.getText(_columnIndexOfJsonId);
          }
          final long _tmpStagedCardId;
          _tmpStagedCardId = _stmt.getLong(_columnIndexOfStagedCardId);
          final String _tmpSetCode;
          if (_stmt.isNull(_columnIndexOfSetCode)) {
            _tmpSetCode = null;
          } else {
            _tmpSetCode = _stmt.getText(_columnIndexOfSetCode);
          }
          final String _tmpSetName;
          if (_stmt.isNull(_columnIndexOfSetName)) {
            _tmpSetName = null;
          } else {
            _tmpSetName = _stmt.getText(_columnIndexOfSetName);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(_columnIndexOfCollectorNumber)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(_columnIndexOfCollectorNumber);
          }
          final String _tmpRarity;
          if (_stmt.isNull(_columnIndexOfRarity)) {
            _tmpRarity = null;
          } else {
            _tmpRarity = _stmt.getText(_columnIndexOfRarity);
          }
          final boolean _tmpFailed;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFailed));
          _tmpFailed = _tmp != 0;
          _result = new MatchSet(_tmpJsonId,_tmpStagedCardId,_tmpSetCode,_tmpSetName,_tmpCollectorNumber,_tmpRarity,_tmpFailed);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _result.setId(_tmpId);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Returns every MatchSet linked to the given staged card id, or an empty list when there are
  // none.
  @Override
  public Object getMatchSetsForStagedCard(final long stagedCardId,
      final Continuation<? super List<MatchSet>> $completion) {
    final String _sql = "SELECT * FROM match_sets WHERE stagedCardId = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // Binds the staged card id as the single filter value.
        _stmt.bindLong(_argIndex, stagedCardId);
        final int _columnIndexOfJsonId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "jsonId");
        final int _columnIndexOfStagedCardId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "stagedCardId");
        final int _columnIndexOfSetCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setCode");
        final int _columnIndexOfSetName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "setName");
        final int _columnIndexOfCollectorNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collectorNumber");
        final int _columnIndexOfRarity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rarity");
        final int _columnIndexOfFailed = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "failed");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final List<MatchSet> _result = new ArrayList<MatchSet>();
        // Builds one MatchSet per matching row in the same way as getAllMatchSets.
        while (_stmt.step()) {
          final MatchSet _item;
          final String _tmpJsonId;
          if (_stmt.isNull(_columnIndexOfJsonId)) {
            _tmpJsonId = null;
          } else {
            _tmpJsonId = _stmt.getText(_columnIndexOfJsonId);
          }
          final long _tmpStagedCardId;
          _tmpStagedCardId = _stmt.getLong(_columnIndexOfStagedCardId);
          final String _tmpSetCode;
          if (_stmt.isNull(_columnIndexOfSetCode)) {
            _tmpSetCode = null;
          } else {
            _tmpSetCode = _stmt.getText(_columnIndexOfSetCode);
          }
          final String _tmpSetName;
          if (_stmt.isNull(_columnIndexOfSetName)) {
            _tmpSetName = null;
          } else {
            _tmpSetName = _stmt.getText(_columnIndexOfSetName);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(_columnIndexOfCollectorNumber)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(_columnIndexOfCollectorNumber);
          }
          final String _tmpRarity;
          if (_stmt.isNull(_columnIndexOfRarity)) {
            _tmpRarity = null;
          } else {
            _tmpRarity = _stmt.getText(_columnIndexOfRarity);
          }
          final boolean _tmpFailed;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfFailed));
          _tmpFailed = _tmp != 0;
          _item = new MatchSet(_tmpJsonId,_tmpStagedCardId,_tmpSetCode,_tmpSetName,_tmpCollectorNumber,_tmpRarity,_tmpFailed);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // Removes every row from match_sets in a write transaction and completes with Unit.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    final String _sql = "DELETE FROM match_sets";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A DELETE yields no result rows, so one step is enough to run it.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  // No type converters are needed, since every MatchSet column maps to a text, integer or 0/1
  // value.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
