/*
 * Creates UpdateViewModel objects for Dagger. The AppUpdater provider is resolved on each get
 * call, and the result is passed to the view model constructor.
 */
package com.elmerel.app.ui.update;

import com.elmerel.app.data.AppUpdater;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UpdateViewModel_Factory implements Factory<UpdateViewModel> {
  private final Provider<AppUpdater> updaterProvider;

  public UpdateViewModel_Factory(Provider<AppUpdater> updaterProvider) {
    this.updaterProvider = updaterProvider;
  }

  @Override
  public UpdateViewModel get() {
    // Each call asks the provider again and returns a new view model.
    return newInstance(updaterProvider.get());
  }

  public static UpdateViewModel_Factory create(Provider<AppUpdater> updaterProvider) {
    return new UpdateViewModel_Factory(updaterProvider);
  }

  public static UpdateViewModel newInstance(AppUpdater updater) {
    return new UpdateViewModel(updater);
  }
}
