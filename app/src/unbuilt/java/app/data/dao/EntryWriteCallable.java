/*
 * Runs one write of a HistoryEntry inside a transaction on the dao's database. Kind 0 inserts the
 * entry and returns the new row id. Any other kind passes it to the dao's delete-or-update adapter
 * and returns Unit.
 */
package app.data.dao;

import app.model.HistoryEntry;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class EntryWriteCallable implements Callable<Object> {
  public final int kind;
  public final EntryDao dao;
  public final HistoryEntry entry;

  public EntryWriteCallable(EntryDao dao, HistoryEntry entry, int kind) {
    this.kind = kind;
    this.dao = dao;
    this.entry = entry;
  }

  private Long callCase0() {
    this.dao.db.beginTransaction();
    try {
      // If the adapter throws, the transaction is never marked successful and endTransaction rolls
      // it back.
      final Long _result = this.dao.entryInsertAdapter.insertAndReturnId(this.entry);
      this.dao.db.setTransactionSuccessful();
      return _result;
    } finally {
      this.dao.db.endTransaction();
    }
  }

  private Unit callCase1() {
    this.dao.db.beginTransaction();
    try {
      this.dao.entryDeleteOrUpdateAdapter.handle(this.entry);
      this.dao.db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this.dao.db.endTransaction();
    }
  }

  @Override
  public Object call() {
    switch (this.kind) {
      case 0: return callCase0();
      default: return callCase1();
    }
  }
}
