/*
 * Implements the staged-card data access interface on a Room database: each suspending method runs
 * one block on a database connection through DBUtil.performSuspending, and the card count is
 * exposed as a Flow that re-queries whenever the staged_cards table changes. Writes go through
 * three entity adapters built once in the constructor, which bind a StagedCard's fields to
 * positional parameters, turning enums into text with the shared Converters instance and the foil
 * flag into 0 or 1. Reads map each staged_cards row back into a StagedCard and set its id after
 * construction. The two queries that return StagedCardWithMatches read the card rows twice: a
 * first pass collects card ids and selected match-set ids into sparse arrays, two helper queries
 * against match_sets fill those arrays, and a second pass builds the results from them.
 */
package co.ixdavio.database;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.coroutines.FlowUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import co.ixdavio.model.Condition;
import co.ixdavio.model.Language;
import co.ixdavio.model.MatchSet;
import co.ixdavio.model.Rarity;
import co.ixdavio.model.StagedCard;
import co.ixdavio.model.StagedCardWithMatches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class StagedCardDao_Impl implements StagedCardDao {
  // One converter instance serves every adapter and every reader, mapping Condition, Language and
  // Rarity to and from the text stored in the table.
  private final Converters __converters = new Converters();

  // Every method borrows its connection from this database; nothing else in the class holds a
  // connection between calls.
  private final RoomDatabase __db;

  // Built once and reused for every insert; it keeps only the SQL text and the binding logic, no
  // per-call state.
  private final EntityInsertAdapter<StagedCard> __insertAdapterOfStagedCard;

  // Binds only the primary key, so any StagedCard carrying the right id deletes the row, whatever
  // its other fields hold.
  private final EntityDeleteOrUpdateAdapter<StagedCard> __deleteAdapterOfStagedCard;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeleteOrUpdateAdapter<StagedCard> __updateAdapterOfStagedCard;

  // Only stores the database and builds the adapters; no query runs until a DAO method is called.
  public StagedCardDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfStagedCard = new EntityInsertAdapter<StagedCard>() {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement and throw rather than replace
        // the existing row. nullif turns an id of 0 into NULL and passes any other id unchanged,
        // so a card not yet saved, with id 0, does not claim key 0, and the returned row id tells
        // the caller which key the row got.
        return "INSERT OR ABORT INTO `staged_cards` (`name`,`collectorNumber`,`selectedMatchSetId`,`isFoil`,`condition`,`language`,`order`,`rarity`,`id`) VALUES (?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final StagedCard entity) {
        // Positions 1 to 9 follow the column list in createQuery, so adding or moving a column
        // means changing both places together; each nullable text field binds SQL NULL instead of
        // a Java null.
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        if (entity.getCollectorNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCollectorNumber());
        }
        if (entity.getSelectedMatchSetId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getSelectedMatchSetId());
        }
        // The flag is stored as 1 or 0, and the readers below treat any nonzero value as true.
        final int _tmp = entity.isFoil() ? 1 : 0;
        statement.bindLong(4, _tmp);
        // When the converter returns null for a condition, the column receives NULL rather than
        // text.
        final String _tmp_1 = __converters.conditionToString(entity.getCondition());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
        final String _tmp_2 = __converters.languageToString(entity.getLanguage());
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_2);
        }
        // The int order widens to long here; the readers narrow it back with an int cast.
        statement.bindLong(7, entity.getOrder());
        final String _tmp_3 = __converters.rarityToString(entity.getRarity());
        if (_tmp_3 == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp_3);
        }
        // The id goes last because the ninth placeholder is the one wrapped in nullif.
        statement.bindLong(9, entity.getId());
      }
    };
    this.__deleteAdapterOfStagedCard = new EntityDeleteOrUpdateAdapter<StagedCard>() {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on the key alone; if no row has that id, nothing is removed and no error is
        // raised.
        return "DELETE FROM `staged_cards` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final StagedCard entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfStagedCard = new EntityDeleteOrUpdateAdapter<StagedCard>() {
      @Override
      @NonNull
      protected String createQuery() {
        // The id appears twice, once in SET and once in WHERE; binding the same value to both
        // keeps the key unchanged and selects the row to rewrite. A card whose id has no row
        // updates nothing.
        return "UPDATE OR ABORT `staged_cards` SET `name` = ?,`collectorNumber` = ?,`selectedMatchSetId` = ?,`isFoil` = ?,`condition` = ?,`language` = ?,`order` = ?,`rarity` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SQLiteStatement statement,
          final StagedCard entity) {
        if (entity.getName() == null) {
          statement.bindNull(1);
        } else {
          statement.bindText(1, entity.getName());
        }
        if (entity.getCollectorNumber() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getCollectorNumber());
        }
        if (entity.getSelectedMatchSetId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getSelectedMatchSetId());
        }
        final int _tmp = entity.isFoil() ? 1 : 0;
        statement.bindLong(4, _tmp);
        final String _tmp_1 = __converters.conditionToString(entity.getCondition());
        if (_tmp_1 == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, _tmp_1);
        }
        final String _tmp_2 = __converters.languageToString(entity.getLanguage());
        if (_tmp_2 == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, _tmp_2);
        }
        statement.bindLong(7, entity.getOrder());
        final String _tmp_3 = __converters.rarityToString(entity.getRarity());
        if (_tmp_3 == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, _tmp_3);
        }
        // Parameters 9 and 10 both receive the entity id, for the SET and the WHERE clause
        // respectively.
        statement.bindLong(9, entity.getId());
        statement.bindLong(10, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final StagedCard stagedCard,
      final Continuation<? super Long> $completion) {
    // The flags ask for a writable connection inside a transaction; the value handed to the
    // continuation is the new row's id.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // insertAndReturnId yields the row id SQLite reports for the inserted row, which is the
      // generated key when id 0 was sent as NULL.
      return __insertAdapterOfStagedCard.insertAndReturnId(_connection, stagedCard);
    }, $completion);
  }

  @Override
  public Object delete(final StagedCard stagedCard,
      final Continuation<? super Unit> $completion) {
    // The count of deleted rows that handle reports is discarded, so deleting a card that is no
    // longer stored completes normally.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __deleteAdapterOfStagedCard.handle(_connection, stagedCard);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object update(final StagedCard stagedCard,
      final Continuation<? super Unit> $completion) {
    // As with delete, the affected-row count is dropped, so the caller cannot tell whether a row
    // was actually changed.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      __updateAdapterOfStagedCard.handle(_connection, stagedCard);
      return Unit.INSTANCE;
    }, $completion);
  }

  @Override
  public Object getAllStagedCards(final Continuation<? super List<StagedCard>> $completion) {
    // Rows come back in ascending order; SQL leaves the order of rows with equal order values
    // undefined.
    final String _sql = "SELECT * FROM staged_cards ORDER BY `order` ASC";
    // Read-only and outside a transaction, since a single SELECT needs nothing to stay consistent
    // with it.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
        // throws if the table lacks one of these columns.
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCollectorNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collectorNumber");
        final int _columnIndexOfSelectedMatchSetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectedMatchSetId");
        final int _columnIndexOfIsFoil = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFoil");
        final int _columnIndexOfCondition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "condition");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final int _columnIndexOfRarity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rarity");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        // An empty table yields an empty list, never null.
        final List<StagedCard> _result = new ArrayList<StagedCard>();
        while (_stmt.step()) {
          final StagedCard _item;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(_columnIndexOfCollectorNumber)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(_columnIndexOfCollectorNumber);
          }
          final Long _tmpSelectedMatchSetId;
          if (_stmt.isNull(_columnIndexOfSelectedMatchSetId)) {
            _tmpSelectedMatchSetId = null;
          } else {
            _tmpSelectedMatchSetId = _stmt.getLong(_columnIndexOfSelectedMatchSetId);
          }
          final boolean _tmpIsFoil;
          final int _tmp;
          // Any nonzero stored value reads as foil.
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsFoil));
          _tmpIsFoil = _tmp != 0;
          final Condition _tmpCondition;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfCondition)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCondition);
          }
          // NULL text is passed to the converter as null; what comes back for it is up to
          // Converters.
          _tmpCondition = __converters.fromCondition(_tmp_1);
          final Language _tmpLanguage;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLanguage);
          }
          _tmpLanguage = __converters.fromLanguage(_tmp_3);
          final int _tmpOrder;
          // The stored long is narrowed to int, so a value outside the int range would wrap.
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          final Rarity _tmpRarity;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfRarity)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfRarity);
          }
          _tmpRarity = __converters.fromRarity(_tmp_5);
          // The constructor takes no id, so the key is copied from the row afterwards with setId.
          _item = new StagedCard(_tmpName,_tmpCollectorNumber,_tmpSelectedMatchSetId,_tmpIsFoil,_tmpCondition,_tmpLanguage,_tmpOrder,_tmpRarity);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _item.setId(_tmpId);
          _result.add(_item);
        }
        return _result;
      } finally {
        // Closing in finally releases the statement even when a converter or a column lookup
        // throws.
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object getAllStagedCardsWithMatches(
      final Continuation<? super List<StagedCardWithMatches>> $completion) {
    final String _sql = "SELECT * FROM staged_cards ORDER BY `order` ASC";
    // Runs in a transaction so the card rows and both match_sets queries see the same state of the
    // data.
    return DBUtil.performSuspending(__db, true, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCollectorNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collectorNumber");
        final int _columnIndexOfSelectedMatchSetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectedMatchSetId");
        final int _columnIndexOfIsFoil = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFoil");
        final int _columnIndexOfCondition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "condition");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final int _columnIndexOfRarity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rarity");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        // Keyed by card id; each value is the list that will receive that card's match sets.
        final LongSparseArray<ArrayList<MatchSet>> _collectionMatchSets = new LongSparseArray<ArrayList<MatchSet>>();
        // Keyed by selected match-set id; each value starts as null and is replaced by the fetched
        // MatchSet.
        final LongSparseArray<MatchSet> _collectionSelectedMatch = new LongSparseArray<MatchSet>();
        // First pass collects the relation keys; the statement is then reset and read again.
        while (_stmt.step()) {
          final long _tmpKey = _stmt.getLong(_columnIndexOfId);
          // The containsKey check gives each card id exactly one list, so a repeated id would
          // reuse the same list rather than overwrite it.
          if (!_collectionMatchSets.containsKey(_tmpKey)) {
            _collectionMatchSets.put(_tmpKey, new ArrayList<MatchSet>());
          }
          final Long _tmpKey_1;
          if (_stmt.isNull(_columnIndexOfSelectedMatchSetId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _stmt.getLong(_columnIndexOfSelectedMatchSetId);
          }
          if (_tmpKey_1 != null) {
            // Only the key is recorded here; a card with no selection adds nothing to this map.
            _collectionSelectedMatch.put((_tmpKey_1), null);
          }
        }
        // Rewinding lets the second loop read the same rows again from the first one.
        _stmt.reset();
        // Both relation fetches must run between the two passes, because the second pass only
        // reads from the maps they fill.
        __fetchRelationshipmatchSetsAscoIxdavioModelMatchSet(_connection, _collectionMatchSets);
        __fetchRelationshipmatchSetsAscoIxdavioModelMatchSet_1(_connection, _collectionSelectedMatch);
        final List<StagedCardWithMatches> _result = new ArrayList<StagedCardWithMatches>();
        // Example: cards 4 and 7, where card 4 selected match set 12; the first pass built {4: [],
        // 7: []} and {12: null}, the fetches filled both, and this loop pairs card 4 with its list
        // and match set 12 and card 7 with its list and null.
        while (_stmt.step()) {
          final StagedCardWithMatches _item;
          final StagedCard _tmpStagedCard;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(_columnIndexOfCollectorNumber)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(_columnIndexOfCollectorNumber);
          }
          final Long _tmpSelectedMatchSetId;
          if (_stmt.isNull(_columnIndexOfSelectedMatchSetId)) {
            _tmpSelectedMatchSetId = null;
          } else {
            _tmpSelectedMatchSetId = _stmt.getLong(_columnIndexOfSelectedMatchSetId);
          }
          final boolean _tmpIsFoil;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsFoil));
          _tmpIsFoil = _tmp != 0;
          final Condition _tmpCondition;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfCondition)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCondition);
          }
          _tmpCondition = __converters.fromCondition(_tmp_1);
          final Language _tmpLanguage;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLanguage);
          }
          _tmpLanguage = __converters.fromLanguage(_tmp_3);
          final int _tmpOrder;
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          final Rarity _tmpRarity;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfRarity)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfRarity);
          }
          _tmpRarity = __converters.fromRarity(_tmp_5);
          _tmpStagedCard = new StagedCard(_tmpName,_tmpCollectorNumber,_tmpSelectedMatchSetId,_tmpIsFoil,_tmpCondition,_tmpLanguage,_tmpOrder,_tmpRarity);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _tmpStagedCard.setId(_tmpId);
          final ArrayList<MatchSet> _tmpMatchSetsCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId);
          // Every card id received a list in the first pass, so this is a list, empty when the
          // card has no match sets.
          _tmpMatchSetsCollection = _collectionMatchSets.get(_tmpKey_2);
          final MatchSet _tmpSelectedMatchSet;
          final Long _tmpKey_3;
          if (_stmt.isNull(_columnIndexOfSelectedMatchSetId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _stmt.getLong(_columnIndexOfSelectedMatchSetId);
          }
          // A card with no selection gets null, and so does one whose selected id has no row in
          // match_sets, because that placeholder was never replaced.
          if (_tmpKey_3 != null) {
            _tmpSelectedMatchSet = _collectionSelectedMatch.get(_tmpKey_3);
          } else {
            _tmpSelectedMatchSet = null;
          }
          _item = new StagedCardWithMatches(_tmpStagedCard,_tmpMatchSetsCollection,_tmpSelectedMatchSet);
          _result.add(_item);
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Flow<Integer> getStagedCardCountFlow() {
    // COUNT(*) always yields one row, so the emitted value is the number of staged cards, 0 when
    // the table is empty.
    final String _sql = "SELECT COUNT(*) FROM staged_cards";
    // The block reruns and emits a new count each time staged_cards is invalidated, for example
    // after insert, delete or deleteAll; the false flag runs each query outside a transaction.
    return FlowUtil.createFlow(__db, false, new String[] {"staged_cards"}, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        final Integer _result;
        if (_stmt.step()) {
          final Integer _tmp;
          if (_stmt.isNull(0)) {
            _tmp = null;
          } else {
            // The count is narrowed from long to int.
            _tmp = (int) (_stmt.getLong(0));
          }
          _result = _tmp;
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    });
  }

  @Override
  public Object find(final long id, final Continuation<? super StagedCard> $completion) {
    // Returns the card with the given id, or null through the continuation when no row has it.
    final String _sql = "SELECT * FROM staged_cards WHERE id = ?";
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // The id fills the statement's only placeholder.
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCollectorNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collectorNumber");
        final int _columnIndexOfSelectedMatchSetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectedMatchSetId");
        final int _columnIndexOfIsFoil = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFoil");
        final int _columnIndexOfCondition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "condition");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final int _columnIndexOfRarity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rarity");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final StagedCard _result;
        // Only the first matching row is read; no match leaves the result null.
        if (_stmt.step()) {
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(_columnIndexOfCollectorNumber)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(_columnIndexOfCollectorNumber);
          }
          final Long _tmpSelectedMatchSetId;
          if (_stmt.isNull(_columnIndexOfSelectedMatchSetId)) {
            _tmpSelectedMatchSetId = null;
          } else {
            _tmpSelectedMatchSetId = _stmt.getLong(_columnIndexOfSelectedMatchSetId);
          }
          final boolean _tmpIsFoil;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsFoil));
          _tmpIsFoil = _tmp != 0;
          final Condition _tmpCondition;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfCondition)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCondition);
          }
          _tmpCondition = __converters.fromCondition(_tmp_1);
          final Language _tmpLanguage;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLanguage);
          }
          _tmpLanguage = __converters.fromLanguage(_tmp_3);
          final int _tmpOrder;
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          final Rarity _tmpRarity;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfRarity)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfRarity);
          }
          _tmpRarity = __converters.fromRarity(_tmp_5);
          _result = new StagedCard(_tmpName,_tmpCollectorNumber,_tmpSelectedMatchSetId,_tmpIsFoil,_tmpCondition,_tmpLanguage,_tmpOrder,_tmpRarity);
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

  @Override
  public Object findWithMatches(final long id,
      final Continuation<? super StagedCardWithMatches> $completion) {
    // Same two-pass scheme as getAllStagedCardsWithMatches, limited to the single card with the
    // given id.
    final String _sql = "SELECT * FROM staged_cards WHERE id = ?";
    return DBUtil.performSuspending(__db, true, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        final int _columnIndexOfName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "name");
        final int _columnIndexOfCollectorNumber = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "collectorNumber");
        final int _columnIndexOfSelectedMatchSetId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "selectedMatchSetId");
        final int _columnIndexOfIsFoil = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "isFoil");
        final int _columnIndexOfCondition = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "condition");
        final int _columnIndexOfLanguage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "language");
        final int _columnIndexOfOrder = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "order");
        final int _columnIndexOfRarity = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "rarity");
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "id");
        final LongSparseArray<ArrayList<MatchSet>> _collectionMatchSets = new LongSparseArray<ArrayList<MatchSet>>();
        final LongSparseArray<MatchSet> _collectionSelectedMatch = new LongSparseArray<MatchSet>();
        // For a key lookup this pass sees at most one row, so each map holds at most one key.
        while (_stmt.step()) {
          final long _tmpKey = _stmt.getLong(_columnIndexOfId);
          if (!_collectionMatchSets.containsKey(_tmpKey)) {
            _collectionMatchSets.put(_tmpKey, new ArrayList<MatchSet>());
          }
          final Long _tmpKey_1;
          if (_stmt.isNull(_columnIndexOfSelectedMatchSetId)) {
            _tmpKey_1 = null;
          } else {
            _tmpKey_1 = _stmt.getLong(_columnIndexOfSelectedMatchSetId);
          }
          if (_tmpKey_1 != null) {
            _collectionSelectedMatch.put((_tmpKey_1), null);
          }
        }
        // The rewind must come before the fetches and the read below, otherwise the single row
        // would not be seen again.
        _stmt.reset();
        __fetchRelationshipmatchSetsAscoIxdavioModelMatchSet(_connection, _collectionMatchSets);
        __fetchRelationshipmatchSetsAscoIxdavioModelMatchSet_1(_connection, _collectionSelectedMatch);
        final StagedCardWithMatches _result;
        // No matching card gives a null result, even though the relation fetches have already run
        // on empty maps and returned at once.
        if (_stmt.step()) {
          final StagedCard _tmpStagedCard;
          final String _tmpName;
          if (_stmt.isNull(_columnIndexOfName)) {
            _tmpName = null;
          } else {
            _tmpName = _stmt.getText(_columnIndexOfName);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(_columnIndexOfCollectorNumber)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(_columnIndexOfCollectorNumber);
          }
          final Long _tmpSelectedMatchSetId;
          if (_stmt.isNull(_columnIndexOfSelectedMatchSetId)) {
            _tmpSelectedMatchSetId = null;
          } else {
            _tmpSelectedMatchSetId = _stmt.getLong(_columnIndexOfSelectedMatchSetId);
          }
          final boolean _tmpIsFoil;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfIsFoil));
          _tmpIsFoil = _tmp != 0;
          final Condition _tmpCondition;
          final String _tmp_1;
          if (_stmt.isNull(_columnIndexOfCondition)) {
            _tmp_1 = null;
          } else {
            _tmp_1 = _stmt.getText(_columnIndexOfCondition);
          }
          _tmpCondition = __converters.fromCondition(_tmp_1);
          final Language _tmpLanguage;
          final String _tmp_3;
          if (_stmt.isNull(_columnIndexOfLanguage)) {
            _tmp_3 = null;
          } else {
            _tmp_3 = _stmt.getText(_columnIndexOfLanguage);
          }
          _tmpLanguage = __converters.fromLanguage(_tmp_3);
          final int _tmpOrder;
          _tmpOrder = (int) (_stmt.getLong(_columnIndexOfOrder));
          final Rarity _tmpRarity;
          final String _tmp_5;
          if (_stmt.isNull(_columnIndexOfRarity)) {
            _tmp_5 = null;
          } else {
            _tmp_5 = _stmt.getText(_columnIndexOfRarity);
          }
          _tmpRarity = __converters.fromRarity(_tmp_5);
          _tmpStagedCard = new StagedCard(_tmpName,_tmpCollectorNumber,_tmpSelectedMatchSetId,_tmpIsFoil,_tmpCondition,_tmpLanguage,_tmpOrder,_tmpRarity);
          final long _tmpId;
          _tmpId = _stmt.getLong(_columnIndexOfId);
          _tmpStagedCard.setId(_tmpId);
          final ArrayList<MatchSet> _tmpMatchSetsCollection;
          final long _tmpKey_2;
          _tmpKey_2 = _stmt.getLong(_columnIndexOfId);
          _tmpMatchSetsCollection = _collectionMatchSets.get(_tmpKey_2);
          final MatchSet _tmpSelectedMatchSet;
          final Long _tmpKey_3;
          if (_stmt.isNull(_columnIndexOfSelectedMatchSetId)) {
            _tmpKey_3 = null;
          } else {
            _tmpKey_3 = _stmt.getLong(_columnIndexOfSelectedMatchSetId);
          }
          // Same rule as the list query: no selection, or a selected id with no match_sets row,
          // leaves the selected match null.
          if (_tmpKey_3 != null) {
            _tmpSelectedMatchSet = _collectionSelectedMatch.get(_tmpKey_3);
          } else {
            _tmpSelectedMatchSet = null;
          }
          _result = new StagedCardWithMatches(_tmpStagedCard,_tmpMatchSetsCollection,_tmpSelectedMatchSet);
        } else {
          _result = null;
        }
        return _result;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // With no WHERE clause every staged card is removed; this statement itself touches only
    // staged_cards.
    final String _sql = "DELETE FROM staged_cards";
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        // A single step executes the DELETE; it returns no rows to read.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        _stmt.close();
      }
    }, $completion);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Converters is instantiated directly in this class, so no converter instance has to be
    // supplied from outside.
    return Collections.emptyList();
  }

  // Fills each card's list in place with the match_sets rows whose stagedCardId equals that card's
  // id.
  private void __fetchRelationshipmatchSetsAscoIxdavioModelMatchSet(
      @NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<ArrayList<MatchSet>> _map) {
    // With no keys no query is built, which also avoids preparing an empty IN () list.
    if (_map.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks to stay under SQLite's bound-argument limit.
    if (_map.size() > 999) {
      // The true flag marks the values as lists that each chunked call fills in place, so nothing
      // has to be copied back into the full map.
      RelationUtil.recursiveFetchLongSparseArray(_map, true, (_tmpMap) -> {
        __fetchRelationshipmatchSetsAscoIxdavioModelMatchSet(_connection, _tmpMap);
        return Unit.INSTANCE;
      });
      return;
    }
    // Example: keys 4, 7 and 9 produce "... IN (?,?,?)" bound to 4, 7 and 9; LongSparseArray keeps
    // its keys sorted, so binding follows ascending key order.
    final StringBuilder _stringBuilder = new StringBuilder();
    _stringBuilder.append("SELECT `jsonId`,`stagedCardId`,`setCode`,`setName`,`collectorNumber`,`rarity`,`failed`,`id` FROM `match_sets` WHERE `stagedCardId` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      // getColumnIndex returns -1 instead of throwing; in that case the method returns with every
      // list left empty.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "stagedCardId");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_stmt.step()) {
        final long _tmpKey = _stmt.getLong(_itemKeyIndex);
        // Rows whose stagedCardId is not among the requested keys are skipped.
        final ArrayList<MatchSet> _tmpRelation = _map.get(_tmpKey);
        if (_tmpRelation != null) {
          final String _tmpJsonId;
          // The columns are read by position, 0 to 7, in the order of the SELECT list above, so
          // that list and these indexes must change together.
          if (_stmt.isNull(0)) {
            _tmpJsonId = null;
          } else {
            _tmpJsonId = _stmt.getText(0);
          }
          final long _tmpStagedCardId;
          _tmpStagedCardId = _stmt.getLong(1);
          final String _tmpSetCode;
          if (_stmt.isNull(2)) {
            _tmpSetCode = null;
          } else {
            _tmpSetCode = _stmt.getText(2);
          }
          final String _tmpSetName;
          if (_stmt.isNull(3)) {
            _tmpSetName = null;
          } else {
            _tmpSetName = _stmt.getText(3);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(4)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(4);
          }
          final String _tmpRarity;
          if (_stmt.isNull(5)) {
            _tmpRarity = null;
          } else {
            _tmpRarity = _stmt.getText(5);
          }
          final boolean _tmpFailed;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(6));
          // Any nonzero stored value reads as failed.
          _tmpFailed = _tmp != 0;
          final MatchSet _item_1;
          _item_1 = new MatchSet(_tmpJsonId,_tmpStagedCardId,_tmpSetCode,_tmpSetName,_tmpCollectorNumber,_tmpRarity,_tmpFailed);
          final long _tmpId;
          _tmpId = _stmt.getLong(7);
          // The MatchSet constructor takes no id, so the key from position 7 is set afterwards.
          _item_1.setId(_tmpId);
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }

  // Resolves each selected match-set id to a single MatchSet by querying match_sets on its id
  // column.
  private void __fetchRelationshipmatchSetsAscoIxdavioModelMatchSet_1(
      @NonNull final SQLiteConnection _connection,
      @NonNull final LongSparseArray<MatchSet> _map) {
    if (_map.isEmpty()) {
      return;
    }
    if (_map.size() > 999) {
      // The false flag means each chunk's results are single values, which the helper writes back
      // into the full map after each chunked call.
      RelationUtil.recursiveFetchLongSparseArray(_map, false, (_tmpMap) -> {
        __fetchRelationshipmatchSetsAscoIxdavioModelMatchSet_1(_connection, _tmpMap);
        return Unit.INSTANCE;
      });
      return;
    }
    final StringBuilder _stringBuilder = new StringBuilder();
    // The lookup is by the match set's own id, not by stagedCardId as in the list fetch.
    _stringBuilder.append("SELECT `jsonId`,`stagedCardId`,`setCode`,`setName`,`collectorNumber`,`rarity`,`failed`,`id` FROM `match_sets` WHERE `id` IN (");
    final int _inputSize = _map.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SQLiteStatement _stmt = _connection.prepare(_sql);
    int _argIndex = 1;
    for (int _i = 0; _i < _map.size(); _i++) {
      final long _item = _map.keyAt(_i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    try {
      // If the id column cannot be found, every entry stays null and callers see no selected
      // match.
      final int _itemKeyIndex = SQLiteStatementUtil.getColumnIndex(_stmt, "id");
      if (_itemKeyIndex == -1) {
        return;
      }
      while (_stmt.step()) {
        final long _tmpKey;
        _tmpKey = _stmt.getLong(_itemKeyIndex);
        // Only requested ids are stored, so the map keeps exactly the keys it was given.
        if (_map.containsKey(_tmpKey)) {
          final String _tmpJsonId;
          if (_stmt.isNull(0)) {
            _tmpJsonId = null;
          } else {
            _tmpJsonId = _stmt.getText(0);
          }
          final long _tmpStagedCardId;
          _tmpStagedCardId = _stmt.getLong(1);
          final String _tmpSetCode;
          if (_stmt.isNull(2)) {
            _tmpSetCode = null;
          } else {
            _tmpSetCode = _stmt.getText(2);
          }
          final String _tmpSetName;
          if (_stmt.isNull(3)) {
            _tmpSetName = null;
          } else {
            _tmpSetName = _stmt.getText(3);
          }
          final String _tmpCollectorNumber;
          if (_stmt.isNull(4)) {
            _tmpCollectorNumber = null;
          } else {
            _tmpCollectorNumber = _stmt.getText(4);
          }
          final String _tmpRarity;
          if (_stmt.isNull(5)) {
            _tmpRarity = null;
          } else {
            _tmpRarity = _stmt.getText(5);
          }
          final boolean _tmpFailed;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(6));
          _tmpFailed = _tmp != 0;
          final MatchSet _item_1;
          _item_1 = new MatchSet(_tmpJsonId,_tmpStagedCardId,_tmpSetCode,_tmpSetName,_tmpCollectorNumber,_tmpRarity,_tmpFailed);
          final long _tmpId;
          _tmpId = _stmt.getLong(7);
          _item_1.setId(_tmpId);
          // Overwrites the null placeholder; ids with no matching row keep their null value.
          _map.put(_tmpKey, _item_1);
        }
      }
    } finally {
      _stmt.close();
    }
  }
}
