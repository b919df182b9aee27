/*
 * Implements the Room database declared by AppDatabase over three tables: staged_cards, tags, and
 * match_sets, whose rows point at a staged card and are deleted with it. createOpenDelegate
 * supplies the steps Room runs when opening the file. These are creating the schema on first use,
 * dropping it, enabling foreign keys on every open, and comparing each live table with the
 * expected layout. The invalidation tracker and clearAllTables list the same three table names.
 * The DAO accessors lazily create one DAO of each kind per database instance, each bound to this
 * object.
 */
package co.ixdavio.database;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Cached DAO instances; volatile so that the unlocked first read in each accessor sees an
  // instance fully published by another thread.
  private volatile StagedCardDao _stagedCardDao;

  private volatile TagDao _tagDao;

  private volatile MatchSetDao _matchSetDao;

  @Override
  @NonNull
  protected RoomOpenDelegate createOpenDelegate() {
    // Schema version 9, as AppDatabase declares. The first string must equal the identity hash
    // written into room_master_table below, or opening the database will not accept the stored schema.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(9, "7db6ac26d65b40446d1a6e8a1ce914e6", "2749650a538f541a1922121344207e4b") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // One row per staged card; selectedMatchSetId is its only nullable column, and backtick
        // quoting lets a reserved word such as order serve as a column name.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `staged_cards` (`name` TEXT NOT NULL, `collectorNumber` TEXT NOT NULL, `selectedMatchSetId` INTEGER, `isFoil` INTEGER NOT NULL, `condition` TEXT NOT NULL, `language` TEXT NOT NULL, `order` INTEGER NOT NULL, `rarity` TEXT NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // createdAt may be null; id is assigned by AUTOINCREMENT.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `tags` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `createdAt` INTEGER)");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `match_sets` (`jsonId` TEXT NOT NULL, `stagedCardId` INTEGER NOT NULL, `setCode` TEXT NOT NULL, `setName` TEXT NOT NULL, `collectorNumber` TEXT NOT NULL, `rarity` TEXT NOT NULL, `failed` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, FOREIGN KEY(`stagedCardId`) REFERENCES `staged_cards`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash; INSERT OR REPLACE keeps a single row even if this
        // statement runs again.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7db6ac26d65b40446d1a6e8a1ce914e6')");
      }

      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // Drops only the three entity tables; room_master_table stays, and its row is replaced
        // whenever createAllTables runs.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `staged_cards`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `tags`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `match_sets`");
      }

      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // SQLite turns foreign keys off by default on each connection, so this runs on every open
        // for the match_sets cascade to take effect; the invalidation tracker is then set up on
        // the same connection.
        SQLite.execSQL(connection, "PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(connection);
      }

      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Room's standard pre-migration step of removing full-text-search sync triggers before any
        // migration runs.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Compares each table's expected columns, foreign keys and indices with what is on disk, in
      // the order staged_cards, tags, match_sets. The first mismatch returns a failure naming that
      // table and showing both layouts; success is returned only when all three match.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // TableInfo.Column arguments are: name, SQL type, NOT NULL flag, position in the primary
        // key (0 means not part of it), default value and origin. Here only id is a key column
        // (1), and selectedMatchSetId is the one column allowed to be null.
        final Map<String, TableInfo.Column> _columnsStagedCards = new HashMap<String, TableInfo.Column>(9);
        _columnsStagedCards.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStagedCards.put("collectorNumber", new TableInfo.Column("collectorNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStagedCards.put("selectedMatchSetId", new TableInfo.Column("selectedMatchSetId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStagedCards.put("isFoil", new TableInfo.Column("isFoil", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStagedCards.put("condition", new TableInfo.Column("condition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStagedCards.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStagedCards.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStagedCards.put("rarity", new TableInfo.Column("rarity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsStagedCards.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysStagedCards = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesStagedCards = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoStagedCards = new TableInfo("staged_cards", _columnsStagedCards, _foreignKeysStagedCards, _indicesStagedCards);
        // Reads the live layout from the connection; TableInfo equality compares the table name,
        // columns, foreign keys and indices.
        final TableInfo _existingStagedCards = TableInfo.read(connection, "staged_cards");
        if (!_infoStagedCards.equals(_existingStagedCards)) {
          return new RoomOpenDelegate.ValidationResult(false, "staged_cards(co.ixdavio.model.StagedCard).\n"
                  + " Expected:\n" + _infoStagedCards + "\n"
                  + " Found:\n" + _existingStagedCards);
        }
        final Map<String, TableInfo.Column> _columnsTags = new HashMap<String, TableInfo.Column>(3);
        _columnsTags.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTags.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // createdAt is nullable, matching the tags DDL in createAllTables.
        _columnsTags.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysTags = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesTags = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTags = new TableInfo("tags", _columnsTags, _foreignKeysTags, _indicesTags);
        final TableInfo _existingTags = TableInfo.read(connection, "tags");
        if (!_infoTags.equals(_existingTags)) {
          return new RoomOpenDelegate.ValidationResult(false, "tags(co.ixdavio.model.Tag).\n"
                  + " Expected:\n" + _infoTags + "\n"
                  + " Found:\n" + _existingTags);
        }
        final Map<String, TableInfo.Column> _columnsMatchSets = new HashMap<String, TableInfo.Column>(8);
        _columnsMatchSets.put("jsonId", new TableInfo.Column("jsonId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchSets.put("stagedCardId", new TableInfo.Column("stagedCardId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchSets.put("setCode", new TableInfo.Column("setCode", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchSets.put("setName", new TableInfo.Column("setName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchSets.put("collectorNumber", new TableInfo.Column("collectorNumber", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchSets.put("rarity", new TableInfo.Column("rarity", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchSets.put("failed", new TableInfo.Column("failed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMatchSets.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysMatchSets = new HashSet<TableInfo.ForeignKey>(1);
        // ForeignKey arguments are: referenced table, on-delete action, on-update action, local
        // columns and referenced columns; they must mirror the FOREIGN KEY clause in the
        // match_sets DDL, or validation fails.
        _foreignKeysMatchSets.add(new TableInfo.ForeignKey("staged_cards", "CASCADE", "NO ACTION", Arrays.asList("stagedCardId"), Arrays.asList("id")));
        final Set<TableInfo.Index> _indicesMatchSets = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMatchSets = new TableInfo("match_sets", _columnsMatchSets, _foreignKeysMatchSets, _indicesMatchSets);
        final TableInfo _existingMatchSets = TableInfo.read(connection, "match_sets");
        if (!_infoMatchSets.equals(_existingMatchSets)) {
          return new RoomOpenDelegate.ValidationResult(false, "match_sets(co.ixdavio.model.MatchSet).\n"
                  + " Expected:\n" + _infoMatchSets + "\n"
                  + " Found:\n" + _existingMatchSets);
        }
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No FTS shadow tables or views exist, so both maps are empty and only the three real tables
    // are observed for changes.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "staged_cards","tags","match_sets");
  }

  @Override
  public void clearAllTables() {
    // The true argument tells Room that the schema has foreign keys, which it takes into account
    // while emptying the three tables.
    super.performClear(true, "staged_cards", "tags", "match_sets");
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so Room can check
    // that they were supplied when the database is built.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(StagedCardDao.class, StagedCardDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TagDao.class, TagDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MatchSetDao.class, MatchSetDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both the spec set and the migration list come back
    // empty.
    final Set<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Double-checked lazy creation: the fast path returns the cached DAO without locking; otherwise
  // the lock on this database is taken and the field is checked again, so concurrent first calls
  // create a single instance.
  @Override
  public StagedCardDao stagedCardDao() {
    if (_stagedCardDao != null) {
      return _stagedCardDao;
    } else {
      synchronized(this) {
        if(_stagedCardDao == null) {
          _stagedCardDao = new StagedCardDao_Impl(this);
        }
        return _stagedCardDao;
      }
    }
  }

  // Same double-checked lazy creation as stagedCardDao, for the tag DAO.
  @Override
  public TagDao tagDao() {
    if (_tagDao != null) {
      return _tagDao;
    } else {
      synchronized(this) {
        if(_tagDao == null) {
          _tagDao = new TagDao_Impl(this);
        }
        return _tagDao;
      }
    }
  }

  // Same double-checked lazy creation as stagedCardDao, for the match-set DAO.
  @Override
  public MatchSetDao matchSetDao() {
    if (_matchSetDao != null) {
      return _matchSetDao;
    } else {
      synchronized(this) {
        if(_matchSetDao == null) {
          _matchSetDao = new MatchSetDao_Impl(this);
        }
        return _matchSetDao;
      }
    }
  }
}
