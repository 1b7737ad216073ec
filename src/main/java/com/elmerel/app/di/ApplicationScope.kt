/*
 * Qualifier that marks the app-wide CoroutineScope for injection.
 */
package com.elmerel.app.di

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationScope
