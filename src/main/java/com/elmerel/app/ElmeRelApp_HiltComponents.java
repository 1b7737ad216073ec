/*
 * Declares the Dagger component tree. SingletonC is the root, with ActivityRetainedC and ServiceC
 * below it. ActivityC and ViewModelC sit below ActivityRetainedC, FragmentC and ViewC below
 * ActivityC, and ViewWithFragmentC below FragmentC. Each parent-child link comes from a small
 * builder module: its subcomponents attribute names the child, and its @Binds method exposes the
 * child's Builder as the matching Hilt builder interface. Bindings flow downward, so a child can
 * use anything its ancestors provide, such as AppModule's bindings at the root. ViewModel wiring
 * is split: key modules sit in ActivityRetainedC and binds modules sit in ViewModelC.
 */
package com.elmerel.app;

import com.elmerel.app.di.AppModule;
import com.elmerel.app.ui.connect.ConnectViewModel_HiltModules;
import com.elmerel.app.ui.dashboard.DashboardViewModel_HiltModules;
import com.elmerel.app.ui.update.UpdateViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

public final class ElmeRelApp_HiltComponents {
  /**
   * The private constructor keeps this holder of nested modules and components from being
   * instantiated outside the class.
   */
  private ElmeRelApp_HiltComponents() {
  }

  /**
   * Installed in FragmentC, which makes ViewWithFragmentC a child of FragmentC; without it, the
   * ViewWithFragmentComponentBuilder that FragmentC's entry point returns would have no binding.
   */
  @dagger.Module(
      subcomponents = ElmeRelApp_HiltComponents.ViewWithFragmentC.class
  )
  abstract interface ViewWithFragmentCBuilderModule {
    /**
     * This is a pure type binding, so a request for the Hilt builder interface receives the
     * subcomponent's own Builder directly.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, which makes FragmentC a child of ActivityC; FragmentComponentManager
   * gets its builder through ActivityC's FragmentComponentBuilderEntryPoint.
   */
  @dagger.Module(
      subcomponents = ElmeRelApp_HiltComponents.FragmentC.class
  )
  abstract interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in ActivityC, so views get a ViewC built under the activity component, reached
   * through ActivityC's ViewComponentBuilderEntryPoint.
   */
  @dagger.Module(
      subcomponents = ElmeRelApp_HiltComponents.ViewC.class
  )
  abstract interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  @dagger.Module(
      subcomponents = ElmeRelApp_HiltComponents.ViewModelC.class
  )
  abstract interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than the root, so each ActivityC is a child of the
   * retained component and shares its retained bindings.
   */
  @dagger.Module(
      subcomponents = ElmeRelApp_HiltComponents.ActivityC.class
  )
  abstract interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in SingletonC; the root's ActivityRetainedComponentBuilderEntryPoint hands out this
   * builder when a retained component is needed.
   */
  @dagger.Module(
      subcomponents = ElmeRelApp_HiltComponents.ActivityRetainedC.class
  )
  abstract interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed in SingletonC, which makes ServiceC a direct child of the root, separate from the
   * activity branch.
   */
  @dagger.Module(
      subcomponents = ElmeRelApp_HiltComponents.ServiceC.class
  )
  abstract interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  @Component(
      modules = {
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          AppModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ElmeRelApp_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Has no modules of its own, so a view's bindings come only from ActivityC and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Sits under FragmentC and is meant for views attached to a fragment, so it also sees
   * FragmentC's bindings.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Activity-level component. Implementing MainActivity_GeneratedInjector gives it
   * injectMainActivity. The DefaultViewModelFactories and HiltViewModelFactory entry points let
   * the activity build its ViewModel factory from the bindings here and above.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          HiltWrapper_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements MainActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * DefaultViewModelFactories.FragmentEntryPoint lets fragments build their ViewModel factory the
   * same way ActivityC does for activities.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Has no modules, so services see only root-level bindings.
   */
  @Subcomponent
  public abstract static class ServiceC implements ServiceComponent, GeneratedComponent {
    @Subcomponent.Builder
    abstract interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * The four KeyModule entries fill a set of ViewModel class keys here, so a ViewModel class can
   * be checked against it before any ViewModelC exists. Each ViewModel listed here also needs its
   * BindsModule listed in ViewModelC.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_SavedStateHandleModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ConnectViewModel_HiltModules.KeyModule.class,
          DashboardViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          UpdateViewModel_HiltModules.KeyModule.class,
          ViewModelCBuilderModule.class,
          ActivityCBuilderModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // ActivityRetainedCBuilderModule binds this to ActivityRetainedComponentBuilder; the other
    // nested Builder interfaces are bound the same way by their own modules.
    @Subcomponent.Builder
    abstract interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Holds the ViewModel map, where each BindsModule adds one class-keyed entry and
   * ViewModelFactoriesEntryPoint exposes the map. The four entries name the same view models as
   * the KeyModule list in ActivityRetainedC.
   */
  @Subcomponent(
      modules = {
          MainViewModel_HiltModules.BindsModule.class,
          UpdateViewModel_HiltModules.BindsModule.class,
          ConnectViewModel_HiltModules.BindsModule.class,
          DashboardViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Bound by ViewModelCBuilderModule to ViewModelComponentBuilder, the type through which this
    // component is created.
    @Subcomponent.Builder
    abstract interface Builder extends ViewModelComponentBuilder {
    }
  }
}
