/*
 * Adds UpdateViewModel to Hilt's view model maps under its class key. BindsModule supplies the
 * instance, and KeyModule records the key in the key set.
 */
package com.elmerel.app.ui.update;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class UpdateViewModel_HiltModules {
  private UpdateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(UpdateViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(UpdateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(UpdateViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The returned value carries no meaning, because only the key's presence in the set is used.
      return true;
    }
  }
}
