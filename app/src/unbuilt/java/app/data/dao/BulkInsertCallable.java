/*
 * Runs one bulk insert inside a database transaction, chosen by kind. Kinds 0 and 1 treat the
 * owner as an EntryDao and insert the list through its values or tags adapter, returning Unit.
 * Kinds 2 and 3 insert through a WindowDao or ScaleDao adapter and return the new row ids. Any
 * other kind uses the owner's insertAdapter and also returns ids. Every case marks the transaction
 * successful only after the insert returns, and ends it in finally.
 */
package app.data.dao;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class BulkInsertCallable implements Callable<Object> {
  /**
   * Selects the case in call(). The owner must be of the type that case casts to, or call() throws
   * ClassCastException; kinds 0 and 4 and above also cast the list to ArrayList.
   */
  public final int kind;
  public final Object owner;
  public final List list;

  public BulkInsertCallable(Object owner, List list, int kind) {
    this.kind = kind;
    this.owner = owner;
    this.list = list;
  }

  private Unit callCase0() {
    final EntryDao this_ = (EntryDao) this.owner;
    this_.db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped, so endTransaction rolls back
      // and no part of the list is kept.
      this_.valuesInsertAdapter.insert((ArrayList) this.list);
      this_.db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this_.db.endTransaction();
    }
  }

  private Unit callCase1() {
    final EntryDao this_ = (EntryDao) this.owner;
    this_.db.beginTransaction();
    try {
      this_.tagsInsertAdapter.insert(this.list);
      this_.db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      this_.db.endTransaction();
    }
  }

  private List<Long> callCase2() {
    final WindowDao this_ = (WindowDao) this.owner;
    this_.db.beginTransaction();
    try {
      final List<Long> _result = this_.windowInsertAdapter.insertAndReturnIdsList(this.list);
      this_.db.setTransactionSuccessful();
      return _result;
    } finally {
      this_.db.endTransaction();
    }
  }

  private List<Long> callCase3() {
    final ScaleDao this_ = (ScaleDao) this.owner;
    this_.db.beginTransaction();
    try {
      final List<Long> _result = this_.scaleInsertAdapter.insertAndReturnIdsList(this.list);
      this_.db.setTransactionSuccessful();
      return _result;
    } finally {
      this_.db.endTransaction();
    }
  }

  private List<Long> callCase4() {
    final ElratroDaoImpl this_ = (ElratroDaoImpl) this.owner;
    this_.db.beginTransaction();
    try {
      final List<Long> _result = this_.insertAdapter.insertAndReturnIdsList((ArrayList) this.list);
      this_.db.setTransactionSuccessful();
      return _result;
    } finally {
      this_.db.endTransaction();
    }
  }

  @Override
  public Object call() {
    switch (this.kind) {
      case 0: return callCase0();
      case 1: return callCase1();
      case 2: return callCase2();
      case 3: return callCase3();
      default: return callCase4();
    }
  }
}
