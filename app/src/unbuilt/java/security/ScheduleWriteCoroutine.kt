package security

import androidx.room.CoroutinesRoom
import app.data.dao.BulkInsertCallable
import app.data.dao.MoodDao_Impl
import app.data.dao.ScaleDao_Impl
import app.data.dao.ScheduleWindowDao_Impl
import app.db.schema.MoodSchema
import app.db.schema.ScheduleSchema

class ScheduleWriteCoroutine(val manager: PinLockManager) {
    suspend operator fun invoke() {
        // The cast to the _Impl class exposes __db; any other DAO implementation fails here.
        val windowDao = manager.scheduleDb.windowDao() as ScheduleWindowDao_Impl
        // true runs each bulk insert in its own transaction, so the three writes are not atomic
        // together.
        CoroutinesRoom.execute(windowDao.`__db`, true,
            BulkInsertCallable(windowDao,
                ScheduleSchema.windowStatements, 2))

        val scaleDao = manager.moodHolder.scaleDao() as ScaleDao_Impl
        CoroutinesRoom.execute(scaleDao.`__db`, true,
            BulkInsertCallable(scaleDao,
                ScheduleSchema.scaleStatements, 3))

        val moodDao = manager.moodHolder.moodDao() as MoodDao_Impl
        CoroutinesRoom.execute(moodDao.`__db`, true,
            BulkInsertCallable(moodDao,
                MoodSchema.statements, 4))
    }
}
