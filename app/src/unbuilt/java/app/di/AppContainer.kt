/*
 * Keeps one provider per app dependency, each made by Providers.scoped from the container and its
 * own integer id, except presetRepository, which is assembled by hand around a SwitchingProvider;
 * a companion helper reads the database provider to hand out the prompt DAO.
 */
package app.di

import app.database.dao.PromptDao
import com.torrolin.elratro.data.db.ScheduleDatabase
import entrypoint.AppEntryPoint
import inject.Providers

class AppContainer(
    val host: i1.c_2,
) : AppComponent, AppEntryPoint, q3.c_2, s3.a_2 {
    val self: AppContainer = this

    val database: t3.c_2 = Providers.scoped(this, 2)

    val preferences: t3.c_2 = Providers.scoped(this, 1)

    val presetRepository: t3.c_2

    /**
     * Property initializers and this block run in declaration order, so presetRepository is set
     * after database and preferences and before alarmRepository; the ids 0 through 20 each appear
     * exactly once across the fields.
     */
    init {
        // Caching provider for switching provider 0, built inline.
        val provider = SwitchingProvider(this, 0)
        val cached = t3.d_2()
        cached.b = t3.d_2.c
        cached.a = provider
        presetRepository = cached
    }

    val alarmRepository: t3.c_2 = Providers.scoped(this, 3)

    val moodRepository: t3.c_2 = Providers.scoped(this, 4)

    val entryRepository: t3.c_2 = Providers.scoped(this, 7)

    val databaseWiper: t3.c_2 = Providers.scoped(this, 6)

    val languageCode: t3.c_2 = Providers.scoped(this, 8)

    val noteRepository: t3.c_2 = Providers.scoped(this, 9)

    val clock: t3.c_2 = Providers.scoped(this, 10)

    val reminderRepository: t3.c_2 = Providers.scoped(this, 5)

    val notificationRepository: t3.c_2 = Providers.scoped(this, 11)

    val backupTimeRepository: t3.c_2 = Providers.scoped(this, 12)

    val exportRepository: t3.c_2 = Providers.scoped(this, 13)

    val defaultDuration: t3.c_2 = Providers.scoped(this, 15)

    val defaultLabel: t3.c_2 = Providers.scoped(this, 14)

    val defaultMode: t3.c_2 = Providers.scoped(this, 16)

    val defaultInterval: t3.c_2 = Providers.scoped(this, 17)

    val defaultLimit: t3.c_2 = Providers.scoped(this, 18)

    val defaultOffset: t3.c_2 = Providers.scoped(this, 19)

    val defaultAlpha: t3.c_2 = Providers.scoped(this, 20)

    companion object {
        @JvmStatic
        fun getScheduleDao(container: AppContainer): PromptDao {
            val db = container.database.get() as ScheduleDatabase
            val dao = db.promptDao()
            checkNotNull(dao)
            return dao
        }
    }
}
