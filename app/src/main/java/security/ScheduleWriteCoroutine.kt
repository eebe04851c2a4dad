package security

import androidx.room.CoroutinesRoom
import app.database.DefaultSeeds
import app.database.dao.DaoCallable
import app.database.dao.PromptDaoImpl
import app.database.dao.ScaleDao_Impl
import app.security.PinLockManager

class ScheduleWriteCoroutine(val manager: PinLockManager) {
    suspend operator fun invoke() {
        // The cast to the _Impl class exposes __db; any other DAO implementation fails here.
        val windowDao = manager.scheduleDb.windowDao() as PromptDaoImpl
        // true runs each bulk insert in its own transaction, so the writes are not atomic
        // together.
        CoroutinesRoom.execute(windowDao.`__db`, true,
            DaoCallable(windowDao, 3,
                DefaultSeeds.defaultPromptWindows))

        val scaleDao = manager.moodHolder.scaleDao() as ScaleDao_Impl
        CoroutinesRoom.execute(scaleDao.`__db`, true,
            DaoCallable(scaleDao, 2,
                DefaultSeeds.defaultScales))
    }
}
