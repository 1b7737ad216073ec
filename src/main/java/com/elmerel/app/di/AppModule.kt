/*
 * Hilt module in the singleton component that binds each domain interface to its data-layer
 * implementation and provides one app-wide coroutine scope qualified by ApplicationScope.
 */
package com.elmerel.app.di

import com.elmerel.app.data.BluetoothAdapterScanner
import com.elmerel.app.data.DataStoreSettingsRepository
import com.elmerel.app.data.InMemoryConnectionLog
import com.elmerel.app.data.ObdRepositoryImpl
import com.elmerel.app.domain.AdapterScanner
import com.elmerel.app.domain.ConnectionLog
import com.elmerel.app.domain.ObdRepository
import com.elmerel.app.domain.SettingsRepository
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

@Module
@InstallIn(SingletonComponent::class)
abstract class AppModule {

    @Binds
    abstract fun obdRepository(impl: ObdRepositoryImpl): ObdRepository

    @Binds
    abstract fun connectionLog(impl: InMemoryConnectionLog): ConnectionLog

    @Binds
    abstract fun adapterScanner(impl: BluetoothAdapterScanner): AdapterScanner

    @Binds
    abstract fun settingsRepository(impl: DataStoreSettingsRepository): SettingsRepository

    companion object {
        /**
         * SupervisorJob stops one failing child from cancelling the rest, and Dispatchers.Default
         * runs work off the main thread; as a singleton, the scope lives for the whole app
         * process.
         */
        @Provides @Singleton @ApplicationScope
        fun applicationScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    }
}
