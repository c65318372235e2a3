package org.quarivan.soronamasina.database;

import dao.SmDao;
import dao.SmDao_Impl;

import e0.f_2;
import e0.r_2;

import h0.g_2;
import h0.h_2;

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
  private volatile SmDao smDao;

  @Override
  protected androidx.room.c_2 g() {
    final HashMap<String, String> _shadowTables = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must be the same three tables created above; both maps are empty because there
    // are no shadow tables or views.
    return new androidx.room.c_2(this, _shadowTables, _viewTables, "SmCode", "SmDate", "SmText");
  }

  @Override
  protected h_2 h(f_2 config) {
    final r_2 _openCallback = new r_2(config, new r_2.b_2(1) {
      @Override
      public void a(g_2 _db) {
        _db.g("CREATE TABLE IF NOT EXISTS `SmCode` (`id` INTEGER NOT NULL, `code` TEXT, `textid` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The unique index keeps two SmCode rows from sharing a code; SQLite still allows several
        // rows whose code is NULL.
        _db.g("CREATE UNIQUE INDEX IF NOT EXISTS `code` ON `SmCode` (`code`)");
        _db.g("CREATE INDEX IF NOT EXISTS `index_SmCode_textid` ON `SmCode` (`textid`)");
        _db.g("CREATE TABLE IF NOT EXISTS `SmDate` (`date` TEXT NOT NULL, `title` TEXT, `letter` TEXT, `code` TEXT, `color` TEXT, PRIMARY KEY(`date`))");
        _db.g("CREATE INDEX IF NOT EXISTS `index_SmDate_code` ON `SmDate` (`code`)");
        _db.g("CREATE INDEX IF NOT EXISTS `index_SmDate_letter` ON `SmDate` (`letter`)");
        _db.g("CREATE TABLE IF NOT EXISTS `SmText` (`id` INTEGER NOT NULL, `content` TEXT, PRIMARY KEY(`id`))");
        _db.g("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same string as the first one passed after the callback; change both
        // together with the table definitions.
        _db.g("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '72aa15744ff4d3e4137de40558ab4a5b')");
      }

      @Override
      public void b(g_2 _db) {
        _db.g("DROP TABLE IF EXISTS `SmCode`");
        _db.g("DROP TABLE IF EXISTS `SmDate`");
        _db.g("DROP TABLE IF EXISTS `SmText`");
        final List _callbacks = SmDatabase_Impl.this.h_4;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            // Any registered callback ends in an exception.
            b.d_2.a(_iterator.next());
            throw null;
          }
        }
      }

      @Override
      public void c(g_2 _db) {
        final List _callbacks = SmDatabase_Impl.this.h_4;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            // Any registered callback ends in an exception.
            b.d_2.a(_iterator.next());
            throw null;
          }
        }
      }

      @Override
      public void d(g_2 _db) {
        SmDatabase_Impl.this.a = _db;
        SmDatabase_Impl.this.v(_db);
        final List _callbacks = SmDatabase_Impl.this.h_4;
        if (_callbacks != null) {
          final Iterator _iterator = _callbacks.iterator();
          if (_iterator.hasNext()) {
            // Any registered callback ends in an exception.
            b.d_2.a(_iterator.next());
            throw null;
          }
        }
      }

      @Override
      public void e(g_2 _db) {
      }

      @Override
      public void f(g_2 _db) {
        f0.b_2.a(_db);
      }

      // Compares the expected shape of each table with what the open file holds and stops at the
      // first table that differs, so later tables are not reported.
      @Override
      public r_2.c_2 g(g_2 _db) {
        final HashMap<String, f0.d_2.a_2> _columnsSmCode = new HashMap<String, f0.d_2.a_2>(3);
        // The boolean mirrors NOT NULL in the CREATE statement, and the number after the type is
        // the primary-key position, 0 for columns outside the key.
        _columnsSmCode.put("id", new f0.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSmCode.put("code", new f0.d_2.a_2("code", "TEXT", false, 0, null, 1));
        _columnsSmCode.put("textid", new f0.d_2.a_2("textid", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSmCode = new HashSet(0);
        final HashSet<f0.d_2.e_2> _indicesSmCode = new HashSet<f0.d_2.e_2>(2);
        // This index is named plain "code", not "index_SmCode_code", to match the CREATE UNIQUE
        // INDEX statement above.
        _indicesSmCode.add(new f0.d_2.e_2("code", true, Arrays.asList("code"), Arrays.asList("ASC")));
        _indicesSmCode.add(new f0.d_2.e_2("index_SmCode_textid", false, Arrays.asList("textid"), Arrays.asList("ASC")));
        final f0.d_2 _infoSmCode = new f0.d_2("SmCode", _columnsSmCode, _foreignKeysSmCode, _indicesSmCode);
        final f0.d_2 _existingSmCode = f0.d_2.a(_db, "SmCode");
        if (!_infoSmCode.equals(_existingSmCode)) {
          return new r_2.c_2(false, "SmCode(org.quarivan.soronamasina.models.SmCode).\n"
                  + " Expected:\n" + _infoSmCode + "\n"
                  + " Found:\n" + _existingSmCode);
        }
        final HashMap<String, f0.d_2.a_2> _columnsSmDate = new HashMap<String, f0.d_2.a_2>(5);
        _columnsSmDate.put("date", new f0.d_2.a_2("date", "TEXT", true, 1, null, 1));
        _columnsSmDate.put("title", new f0.d_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsSmDate.put("letter", new f0.d_2.a_2("letter", "TEXT", false, 0, null, 1));
        _columnsSmDate.put("code", new f0.d_2.a_2("code", "TEXT", false, 0, null, 1));
        _columnsSmDate.put("color", new f0.d_2.a_2("color", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSmDate = new HashSet(0);
        final HashSet<f0.d_2.e_2> _indicesSmDate = new HashSet<f0.d_2.e_2>(2);
        _indicesSmDate.add(new f0.d_2.e_2("index_SmDate_code", false, Arrays.asList("code"), Arrays.asList("ASC")));
        _indicesSmDate.add(new f0.d_2.e_2("index_SmDate_letter", false, Arrays.asList("letter"), Arrays.asList("ASC")));
        final f0.d_2 _infoSmDate = new f0.d_2("SmDate", _columnsSmDate, _foreignKeysSmDate, _indicesSmDate);
        final f0.d_2 _existingSmDate = f0.d_2.a(_db, "SmDate");
        if (!_infoSmDate.equals(_existingSmDate)) {
          return new r_2.c_2(false, "SmDate(org.quarivan.soronamasina.models.SmDate).\n"
                  + " Expected:\n" + _infoSmDate + "\n"
                  + " Found:\n" + _existingSmDate);
        }
        final HashMap<String, f0.d_2.a_2> _columnsSmText = new HashMap<String, f0.d_2.a_2>(2);
        _columnsSmText.put("id", new f0.d_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSmText.put("content", new f0.d_2.a_2("content", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysSmText = new HashSet(0);
        final HashSet<f0.d_2.e_2> _indicesSmText = new HashSet<f0.d_2.e_2>(0);
        final f0.d_2 _infoSmText = new f0.d_2("SmText", _columnsSmText, _foreignKeysSmText, _indicesSmText);
        final f0.d_2 _existingSmText = f0.d_2.a(_db, "SmText");
        if (!_infoSmText.equals(_existingSmText)) {
          return new r_2.c_2(false, "SmText(org.quarivan.soronamasina.models.SmText).\n"
                  + " Expected:\n" + _infoSmText + "\n"
                  + " Found:\n" + _existingSmText);
        }
        // Success requires all three tables to match their expected shape.
        return new r_2.c_2(true, null);
      }
    }, "72aa15744ff4d3e4137de40558ab4a5b", "8ceab0f330dd5ec8b6caad998e176edf");
    // The helper is built with the callback above, so creating and checking tables happens through
    // it when the database is opened.
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.a)
        .c(config.b)
        .b(_openCallback)
        .a();
    return config.c.a(_sqliteConfig);
  }

  @Override
  protected Map p() {
    final HashMap<Class<?>, Object> _typeConverters = new HashMap<Class<?>, Object>();
    // Converters are keyed by the DAO class that needs them.
    _typeConverters.put(SmDao.class, SmDao_Impl.getRequiredConverters());
    return _typeConverters;
  }

  @Override
  public Set o() {
    final HashSet<Class<? extends Object>> _requirements = new HashSet<Class<? extends Object>>();
    return _requirements;
  }

  @Override
  public List j(Map autoMigrationSpecs) {
    // An empty list means no automatic migrations run, whatever specs are passed in.
    final List<? extends Object> _autoMigrations = new ArrayList<Object>();
    return _autoMigrations;
  }

  @Override
  public SmDao getSmDao() {
    // The volatile field lets this lock-free path return once the DAO is set; the second check
    // under the lock stops two racing callers each creating one.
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
