/*
 * Implements the prompt DAO on one Room database, building its insert, delete, update and
 * statement adapters up front and exposing prompt windows as a flow. The inserters receive this
 * DAO so that their bind step can reach the shared converters.
 */
package app.database.dao

import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import app.model.PromptWindow
import app.data.dao.WindowQueryCallable
import app.events.Converters
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

@Suppress(
    "UNCHECKED_CAST",
    "LocalVariableName",
    "REDUNDANT_PROJECTION",
    "REMOVAL_OF_REDUNDANT_BACKTICKS",
)
public class PromptDaoImpl(
    database: RoomDatabase,
) : PromptDao {
    @JvmField val __db: RoomDatabase

    val converters: Converters = Converters()

    @JvmField val __insertAdapterOfPromptWindow: EntityInserter

    val __insertionAdapterOfPromptWindow_1: EntityInserter

    val __deletionAdapterOfPromptWindow: EntryDeletionAdapter

    val __updateAdapterOfPromptWindow_1: PromptWindowUpdateAdapter

    val __preparedStmtOfDeleteWindowById: QueryStatement

    /**
     * Property initializers run in declaration order, so converters already exists when the
     * inserters are built here.
     */
    init {
        this.__db = database
        this.__insertAdapterOfPromptWindow = `EntityInserter`(database, this, 0)
        this.__insertionAdapterOfPromptWindow_1 = `EntityInserter`(database, this, 1)
        this.__deletionAdapterOfPromptWindow = `EntryDeletionAdapter`(database, 0)
        this.__updateAdapterOfPromptWindow_1 = `PromptWindowUpdateAdapter`(database, this, 1)
        this.__preparedStmtOfDeleteWindowById = `QueryStatement`(database, 3)
    }

    public override fun observePromptWindows(): Flow<List<PromptWindow>> {
        val _sql: String = "SELECT * FROM prompt_window ORDER BY startTime"
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
        // The flow emits again whenever the prompt_window table changes and re-runs the query
        // outside a transaction; the query takes no bind arguments, which is why acquire is given
        // 0.
        return CoroutinesRoom.createFlow(__db, false, arrayOf("prompt_window"), WindowQueryCallable(this, _statement, 2)) as Flow<List<PromptWindow>>
    }

    public override suspend fun getEnabledWindowsSorted(): List<PromptWindow> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM prompt_window WHERE enabled = 1 ORDER BY startTime", 0)
        return CoroutinesRoom.execute(__db, false, createCancellationSignal(), WindowQueryCallable(this, _statement, 1)) as List<PromptWindow>
    }

    public override suspend fun insertWindows(windows: List<PromptWindow>): List<Long> =
        CoroutinesRoom.execute(__db, true, DaoCallable(this, 3, windows)) as List<Long>

    /** Inserts one window (an id of 0 gets a new row id) and returns its row id. */
    public override suspend fun insertWindow(window: PromptWindow): Long =
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                val _result: Long = __insertAdapterOfPromptWindow.insertAndReturnId(window)
                __db.setTransactionSuccessful()
                _result
            } finally {
                __db.endTransaction()
            }
        })

    public override suspend fun updateWindow(window: PromptWindow) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __updateAdapterOfPromptWindow_1.handle(window)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    public override suspend fun deleteWindowById(id: Long) {
        CoroutinesRoom.execute(__db, true, Callable {
            val _stmt = __preparedStmtOfDeleteWindowById.acquire()
            _stmt.bindLong(1, id)
            try {
                __db.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                __preparedStmtOfDeleteWindowById.release(_stmt)
            }
        })
    }

    // Backup queries.
    public override suspend fun getAll(): List<PromptWindow> {
        val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire("SELECT * FROM prompt_window ORDER BY startTime", 0)
        return WindowQueryCallable(this, _statement, 1).call() as List<PromptWindow>
    }

    public override suspend fun replaceAll(windows: List<PromptWindow>): List<PromptWindow> {
        inTransaction(__db) {
            execWrite(__db, "DELETE FROM prompt_window")
            __insertAdapterOfPromptWindow.insert(windows)
        }
        return getAll()
    }

    public override suspend fun insertWindowIgnore(window: PromptWindow) {
        inTransaction(__db) { __insertionAdapterOfPromptWindow_1.insert(window) }
    }
}
