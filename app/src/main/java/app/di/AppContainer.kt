/*
 * Keeps one provider per app dependency, each a DoubleCheck over ServiceProvider with the container and
 * its own integer id (the id its readers expect), providerHolder built by hand the same way;
 * a companion helper reads the database provider to hand out the prompt DAO.
 */
package app.di

import app.database.dao.PromptDao
import com.torrolin.elratro.data.db.ScheduleDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.DoubleCheck
import javax.inject.Provider

class AppContainer(
    @JvmField val contextModule: ApplicationContextModule,
) : GeneratedComponent {
    @JvmField val self: AppContainer = this

    @JvmField val database: Provider<Any> = scoped(2)

    @JvmField val promptScheduler: Provider<Any> = scoped(1)

    @JvmField val providerHolder: Provider<Any>

    /**
     * Property initializers and this block run in declaration order, so providerHolder is set
     * after database and promptScheduler and before contentSource; the ids 0 through 20 each appear
     * exactly once across the fields.
     */
    init {
        // Caching provider for switching provider 0, built inline.
        val provider = ServiceProvider(this, 0)
        providerHolder = DoubleCheck.provider(provider)
    }

    @JvmField val contentSource: Provider<Any> = scoped(12)

    @JvmField val settingsStore: Provider<Any> = scoped(3)

    @JvmField val themeStore: Provider<Any> = scoped(4)

    @JvmField val mediaStoreWriter: Provider<Any> = scoped(13)

    @JvmField val lockPrefs: Provider<Any> = scoped(7)

    @JvmField val lockRepository: Provider<Any> = scoped(6)

    @JvmField val pinLockManager: Provider<Any> = scoped(5)

    @JvmField val moodDatabaseProvider: Provider<Any> = scoped(8)

    @JvmField val databaseMigrator: Provider<Any> = scoped(9)

    @JvmField val moodConfigImporter: Provider<Any> = scoped(14)

    @JvmField val securityHelper: Provider<Any> = scoped(10)

    @JvmField val configSerializer: Provider<Any> = scoped(11)

    @JvmField val configImporter: Provider<Any> = scoped(16)

    @JvmField val entries: Provider<Any> = scoped(17)

    @JvmField val backupFileReader: Provider<Any> = scoped(15)

    @JvmField val scales: Provider<Any> = scoped(18)

    @JvmField val promptWindows: Provider<Any> = scoped(19)

    @JvmField val tags: Provider<Any> = scoped(20)

    private fun scoped(id: Int): Provider<Any> = DoubleCheck.provider(ServiceProvider(this, id))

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
