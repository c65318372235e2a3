/*
 * Concrete form of the abstract database, wiring Room to three tables: SmCode, SmDate and SmText.
 * When the database is opened, the open helper's delegate creates those tables on a fresh file or
 * checks their columns and indices against the expected layout. When opening completes, it records
 * the connection and starts the invalidation tracker over the same three table names. The one DAO
 * is built lazily on first request and shared after that.
 */
package org.quarivan.soronamasina.database;

import dao.SmDao;
import dao.SmDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class SmDatabase_Impl extends SmDatabase {
  // Volatile so that getSmDao's unlocked first read sees either null or a fully built DAO.
  private volatile SmDao smDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow or view tables exist, so only the three listed table names are watched for
    // changes; they must match the names used in createAllTables.
    final HashMap<String, String> _shadowTables = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTables, _viewTables, "SmCode", "SmDate", "SmText");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, because deleting every row and then vacuuming can block
    // for a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so either all tables are emptied or, if any
      // delete throws, endTransaction rolls all of them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `SmCode`");
      _db.execSQL("DELETE FROM `SmDate`");
      _db.execSQL("DELETE FROM `SmText`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint folds write-ahead log pages into the main file before VACUUM shrinks it.
      // VACUUM cannot run inside a transaction, so it is skipped when an outer transaction is
      // still open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate's argument is schema version 1. The first trailing string is the identity hash
    // that createAllTables stores, and it is compared on later opens to detect a schema mismatch.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SmCode` (`id` INTEGER NOT NULL, `code` TEXT, `textid` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Unique index named `code`, so no two SmCode rows may share a non-null code.
        // onValidateSchema expects exactly this name and uniqueness.
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `code` ON `SmCode` (`code`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SmCode_textid` ON `SmCode` (`textid`)");
        // SmDate is keyed by its date text, so there is one row per distinct date.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SmDate` (`date` TEXT NOT NULL, `title` TEXT, `letter` TEXT, `code` TEXT, `color` TEXT, PRIMARY KEY(`date`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SmDate_code` ON `SmDate` (`code`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_SmDate_letter` ON `SmDate` (`letter`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `SmText` (`id` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        // room_master_table keeps the identity hash in row 42. INSERT OR REPLACE keeps that row
        // single if creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72aa15744ff4d3e4137de40558ab4a5b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Tables are dropped first, and then each registered callback is told that a destructive
        // migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `SmCode`");
        _db.execSQL("DROP TABLE IF EXISTS `SmDate`");
        _db.execSQL("DROP TABLE IF EXISTS `SmText`");
        final List _callbacks = SmDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        final List _callbacks = SmDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the tracker is initialised before user callbacks run, so
        // their onOpen code can already query and observe tables.
        SmDatabase_Impl.this.mDatabase = _db;
        SmDatabase_Impl.this.internalInitInvalidationTracker(_db);
        final List _callbacks = SmDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          while (_iterator.hasNext()) {
            ((RoomDatabase.Callback) _iterator.next()).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any full-text sync triggers before migrating so that they cannot fire against
        // tables being rebuilt. None of the three tables here is declared full-text.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // In each Column, the boolean is the not-null flag and the following number is the
        // primary-key position: 1 for the sole key column, 0 for a column outside the key.
        final HashMap<String, TableInfo.Column> _columnsSmCode = new HashMap<String, TableInfo.Column>(3);
        _columnsSmCode.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSmCode.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsSmCode.put("textid", new TableInfo.Column("textid", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSmCode = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesSmCode = new HashSet<TableInfo.Index>(2);
        // Ascending indices that must equal the ones created in createAllTables, including the
        // unique flag on `code`.
        _indicesSmCode.add(new TableInfo.Index("code", true, Arrays.asList("code"), Arrays.asList("ASC")));
        _indicesSmCode.add(new TableInfo.Index("index_SmCode_textid", false, Arrays.asList("textid"), Arrays.asList("ASC")));
        final TableInfo _infoSmCode = new TableInfo("SmCode", _columnsSmCode, _foreignKeysSmCode, _indicesSmCode);
        // Reads the actual layout from the open file. The first table that differs ends the check,
        // and the expected and found layouts are returned in the message, so later tables are not
        // compared.
        final TableInfo _existingSmCode = TableInfo.read(_db, "SmCode");
        if (!_infoSmCode.equals(_existingSmCode)) {
          return new RoomOpenHelper.ValidationResult(false, "SmCode(org.quarivan.soronamasina.models.SmCode).\n"
                  + " Expected:\n" + _infoSmCode + "\n"
                  + " Found:\n" + _existingSmCode);
        }
        final HashMap<String, TableInfo.Column> _columnsSmDate = new HashMap<String, TableInfo.Column>(5);
        _columnsSmDate.put("date", new TableInfo.Column("date", "TEXT", true, 1, null, 1));
        _columnsSmDate.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsSmDate.put("letter", new TableInfo.Column("letter", "TEXT", false, 0, null, 1));
        _columnsSmDate.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsSmDate.put("color", new TableInfo.Column("color", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSmDate = new HashSet(0);
        final HashSet<TableInfo.Index> _indicesSmDate = new HashSet<TableInfo.Index>(2);
        _indicesSmDate.add(new TableInfo.Index("index_SmDate_code", false, Arrays.asList("code"), Arrays.asList("ASC")));
        _indicesSmDate.add(new TableInfo.Index("index_SmDate_letter", false, Arrays.asList("letter"), Arrays.asList("ASC")));
        final TableInfo _infoSmDate = new TableInfo("SmDate", _columnsSmDate, _foreignKeysSmDate, _indicesSmDate);
        final TableInfo _existingSmDate = TableInfo.read(_db, "SmDate");
        if (!_infoSmDate.equals(_existingSmDate)) {
          return new RoomOpenHelper.ValidationResult(false, "SmDate(org.quarivan.soronamasina.models.SmDate).\n"
                  + " Expected:\n" + _infoSmDate + "\n"
                  + " Found:\n" + _existingSmDate);
        }
        final HashMap<String, TableInfo.Column> _columnsSmText = new HashMap<String, TableInfo.Column>(2);
        _columnsSmText.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSmText.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSmText = new HashSet(0);
        // SmText has only its primary key and no secondary indices.
        final HashSet<TableInfo.Index> _indicesSmText = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSmText = new TableInfo("SmText", _columnsSmText, _foreignKeysSmText, _indicesSmText);
        final TableInfo _existingSmText = TableInfo.read(_db, "SmText");
        if (!_infoSmText.equals(_existingSmText)) {
          return new RoomOpenHelper.ValidationResult(false, "SmText(org.quarivan.soronamasina.models.SmText).\n"
                  + " Expected:\n" + _infoSmText + "\n"
                  + " Found:\n" + _existingSmText);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "72aa15744ff4d3e4137de40558ab4a5b", "8ceab0f330dd5ec8b6caad998e176edf");
    // The SQLite helper uses the file name and factory from Room's configuration, with the
    // delegate above as its open callback.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected Map getRequiredTypeConverters() {
    final HashMap<Class<?>, Object> _typeConverters = new HashMap<Class<?>, Object>();
    // Maps the DAO class to the type converters that its implementation requires.
    _typeConverters.put(SmDao.class, SmDao_Impl.getRequiredConverters());
    return _typeConverters;
  }

  @Override
  public Set getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, and getAutoMigrations returns none.
    final HashSet<Class<? extends Object>> _requirements = new HashSet<Class<? extends Object>>();
    return _requirements;
  }

  @Override
  public List getAutoMigrations(Map autoMigrationSpecs) {
    final List<? extends Object> _autoMigrations = new ArrayList<Object>();
    return _autoMigrations;
  }

  @Override
  public SmDao getSmDao() {
    // Double-checked locking: a non-null value is returned without taking the lock. Otherwise the
    // field is checked again under the lock, so concurrent first callers still create only one
    // SmDao_Impl.
    if (smDao != null) {
      return smDao;
    } else {
      synchronized(this) {
        if(smDao == null) {
          smDao = new SmDao_Impl(this);
        }
        return smDao;
      }
    }
  }
}
