/*
 * Declares the Dagger component tree that Hilt uses for the ApplicationCtv application: a
 * singleton root with activity-retained and service children, activity and view-model components
 * under activity-retained, fragment and view components under activity, and a view-with-fragment
 * component under fragment. A parent reaches each child only through a small builder module that
 * names the child as a subcomponent and binds the child's Builder to Hilt's matching generic
 * builder type, which Hilt's component managers request when they create children at runtime. Each
 * injector interface a component implements gives it an inject method for one Android class, so an
 * activity, fragment or service gets field injection from the component that lists its injector.
 * View models are registered in two halves that must stay paired: key modules on the
 * activity-retained component and binds modules on the view-model component.
 */
package alnera.ru.ctv;

import com.ralvofen.kinolenta.di.NetworkModule;
import com.ralvofen.kinolenta.ui.components.dialogs.episodes.EpisodesDialogViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.auth.AuthViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.bookmarks.BookmarksViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.content.CollectionContentViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.delete.DeleteAccountViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.episodes.EpisodesViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.feed.FeedViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.gamification.GamificationViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.genre.GenresViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.languages.LanguagesViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.main.MainViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.profile.ProfileViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.promocode.PromoCodeViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.search.SearchViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.transcations.TransactionsViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.screens.wallet.WalletViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.tv.episodes.EpisodesTvViewModel_HiltModules;
import com.ralvofen.kinolenta.ui.tv.feed.FeedTvViewModel_HiltModules;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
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

import alnera.ru.common.di.ApiModule;
import alnera.ru.common.di.EpgModule;
import alnera.ru.common.di.InstallTsModule;
import alnera.ru.common.di.MuteEntryPoint;
import alnera.ru.common.di.MuteModeModule;
import alnera.ru.common.di.PlaylistModule;
import alnera.ru.common.di.SocialMediaModule;
import alnera.ru.common.di.language.LanguageModule;
import alnera.ru.common.di.language.LanguageProvider;
import alnera.ru.ctv.Billing.ui.tv.paymentMethod.PaymentMethodTvFragment_GeneratedInjector;
import alnera.ru.ctv.Billing.ui.tv.paymentMethod.PaymentMethodTvViewModel_HiltModules;
import alnera.ru.ctv.Billing.ui.tv.sberPay.SberPayTvFragment_GeneratedInjector;
import alnera.ru.ctv.Billing.ui.tv.sberPay.SberPayTvViewModel_HiltModules;
import alnera.ru.ctv.Billing.ui.tv.sbp.SbpQrTvFragment_GeneratedInjector;
import alnera.ru.ctv.Billing.ui.tv.sbp.SbpQrTvViewModel_HiltModules;
import alnera.ru.ctv.Services.PlayerWindowService_GeneratedInjector;
import alnera.ru.ctv.VideoPlayer.Fragments.VideoFragment_GeneratedInjector;
import alnera.ru.ctv.di.AppModule;
import alnera.ru.ctv.di.BannersModule;
import alnera.ru.ctv.di.ConfigModule;
import alnera.ru.ctv.di.DataModule;
import alnera.ru.ctv.di.KinolentaModule;
import alnera.ru.ctv.di.MuteModule;
import alnera.ru.ctv.di.NewPresetsRepositoryProvider;
import alnera.ru.ctv.di.OwnMetricaDataProvider;
import alnera.ru.ctv.di.PaymentTvModule;
import alnera.ru.ctv.di.StorageModule;
import alnera.ru.ctv.di.XTokenModule;
import alnera.ru.ctv.ui.fragments.AboutDeviceFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.EpgFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.SettingsFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.UserAgeFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.channels.ChannelListFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.epg.EpgChannelsFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.epg.EpgChannelsViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.kinolenta.app.KinolentaAppFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.kinolenta.app.KinolentaAppViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.kinolenta.collection.KinolentaCollectionFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.kinolenta.collection.KinolentaCollectionViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.kinolenta.episodes.KinolentaEpisodesViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.kinolenta.feed.KinolentaFeedFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.kinolenta.feed.KinolentaFeedViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.kinolenta.genres.KinolentaGenresFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.kinolenta.genres.KinolentaGenresViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.kinolenta.search.KinolentaSearchFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.kinolenta.search.KinolentaSearchViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.kinolenta.series.KinolentaSeriesFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.kinolenta.series.KinolentaSeriesViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.kinolenta.tv.KinolentaTvFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.kinolenta.tv.KinolentaTvViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.kinolenta.tv.catalog.KinolentaCatalogViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.navigation.NavigationFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.navigation.NavigationViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.sidebar.SidebarFragment_GeneratedInjector;
import alnera.ru.ctv.ui.fragments.viewmodels.ChannelListViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.viewmodels.EpgViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.viewmodels.SettingsViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.viewmodels.SidebarViewModel_HiltModules;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel_HiltModules;
import alnera.ru.ctv.ui.more.MoreFragment_GeneratedInjector;
import alnera.ru.ctv.ui.more.MoreViewModel_HiltModules;
import alnera.ru.di.AuthorizeModule;
import alnera.ru.presets.PresetsModule;

import tv.alnera.banners.data.di.BannersDataModule;
import tv.alnera.banners.presentation.inAppBanner.InAppBannerFragment_GeneratedInjector;
import tv.alnera.banners.presentation.inAppBanner.InAppBannerViewModel_HiltModules;
import tv.alnera.banners.presentation.infoBannerActivity.InfoBannerActivity_GeneratedInjector;
import tv.alnera.banners.presentation.infoBannerActivity.InfoBannerViewModel_HiltModules;

/**
 * Acts only as a namespace for the nested modules and components; Dagger reads their annotations
 * to assemble the graph, and no instance of this outer class is needed.
 */
public final class ApplicationCtv_HiltComponents {
  /**
   * The private constructor stops anyone from instantiating the namespace class.
   */
  private ApplicationCtv_HiltComponents() {
  }

  /**
   * Naming ViewWithFragmentC as a subcomponent makes it a child of whichever component installs
   * this module; FragmentC installs it, so a view-with-fragment component can only be built from
   * inside a fragment component and sees fragment, activity, retained and singleton bindings.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    /**
     * Maps Hilt's generic ViewWithFragmentComponentBuilder to this child's own builder, so Hilt's
     * view component manager can ask for the generic type and still receive a builder for
     * ViewWithFragmentC.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module, so every fragment component is a child of an activity
   * component and can resolve anything that the activity and its ancestors bind.
   */
  @Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    /**
     * Lets Hilt's fragment component manager request the generic FragmentComponentBuilder and
     * receive FragmentC's builder.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * ActivityC installs this module, so ViewC hangs directly from the activity and, unlike
   * ViewWithFragmentC, cannot see fragment bindings.
   */
  @Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    /**
     * Binds the generic ViewComponentBuilder that Hilt's view component manager asks for to
     * ViewC's builder.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module, so each view-model component sits under the retained
   * component rather than under an activity and can reach retained and singleton bindings but
   * nothing activity- or fragment-level.
   */
  @Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    /**
     * HiltViewModelFactory requests the generic ViewModelComponentBuilder; this binding makes that
     * request yield ViewModelC's builder.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * ActivityRetainedC installs this module; with Hilt, one retained component outlives activity
   * recreation, while a new ActivityC is built under it for each activity instance.
   */
  @Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    /**
     * Binds the generic ActivityComponentBuilder that Hilt's activity component manager uses to
     * ActivityC's builder.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed by the singleton root, which makes ActivityRetainedC a direct child of SingletonC.
   */
  @Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    /**
     * Maps the generic ActivityRetainedComponentBuilder to ActivityRetainedC's builder so the
     * root's builder entry point can return it.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Installed by the singleton root, so services get a component that sees singleton bindings but
   * nothing activity-retained or activity-level.
   */
  @Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    /**
     * Maps the generic ServiceComponentBuilder to ServiceC's builder so the root's
     * ServiceComponentBuilderEntryPoint can return it.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Root component. The module list mixes common modules with same-named modules from
   * alnera.ru.ctv.di (ApiModule, EpgModule and PlaylistModule). The second copy of each is fully
   * qualified because the simple name is already taken by an import. Two modules that provide the
   * same key fail the graph build, so a binding added to one copy must not also be added to the
   * other.
   */
  @Component(
      modules = {
          ApiModule.class,
          alnera.ru.ctv.di.ApiModule.class,
          AppModule.class,
          ApplicationContextModule.class,
          ActivityRetainedCBuilderModule.class,
          ServiceCBuilderModule.class,
          AuthorizeModule.class,
          BannersDataModule.class,
          BannersModule.class,
          ConfigModule.class,
          DataModule.class,
          EpgModule.class,
          alnera.ru.ctv.di.EpgModule.class,
          HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
          InstallTsModule.class,
          KinolentaModule.class,
          LanguageModule.class,
          MuteModeModule.class,
          MuteModule.class,
          NetworkModule.class,
          PaymentTvModule.class,
          PlaylistModule.class,
          alnera.ru.ctv.di.PlaylistModule.class,
          PresetsModule.class,
          SocialMediaModule.class,
          StorageModule.class,
          XTokenModule.class
      }
  )
  @Singleton
  public abstract static class SingletonC implements ApplicationCtv_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent, MuteEntryPoint, LanguageProvider, NewPresetsRepositoryProvider,
      OwnMetricaDataProvider {
  }

  /**
   * Lists no modules and no injector interfaces, so it adds no bindings of its own; anything
   * resolved through it comes from FragmentC and its ancestors.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Extending Hilt's builder interface lets the binding above return it; Dagger implements the
     * builder, and Hilt hands in the view before calling build.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * FragmentCBuilderModule and ViewCBuilderModule make FragmentC and ViewC children of this
   * component. BaseMainActivity_GeneratedInjector and MainActivity_GeneratedInjector are not
   * imported, so under Java rules they come from the alnera.ru.ctv package itself. The two
   * view-model entry points let a Hilt activity fetch the default factory and the data that
   * decides which view models Hilt creates. An activity that needs injection must have its
   * injector added to the implements list.
   */
  @Subcomponent(
      modules = {
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class,
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class
      }
  )
  public abstract static class ActivityC implements BaseMainActivity_GeneratedInjector,
      MainActivity_GeneratedInjector, InfoBannerActivity_GeneratedInjector, ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Hilt's activity component manager obtains this builder through the
    // ActivityComponentBuilderEntryPoint implemented by ActivityRetainedC, passes in the activity,
    // then builds.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Each BindsModule puts one view model into a map keyed by its class, and
   * ViewModelFactoriesEntryPoint exposes that map to HiltViewModelFactory. Two MainViewModel binds
   * modules appear: the imported one and the fully qualified one from
   * alnera.ru.ctv.ui.fragments.viewmodels are distinct classes, so both are installed without
   * clashing. Every binds module here has a matching KeyModule in ActivityRetainedC; a view model
   * added to only one of the two lists is either not routed to Hilt or routed to a map that lacks
   * it.
   */
  @Subcomponent(
      modules = {
          AuthViewModel_HiltModules.BindsModule.class,
          BookmarksViewModel_HiltModules.BindsModule.class,
          ChannelListViewModel_HiltModules.BindsModule.class,
          CollectionContentViewModel_HiltModules.BindsModule.class,
          DeleteAccountViewModel_HiltModules.BindsModule.class,
          EpgChannelsViewModel_HiltModules.BindsModule.class,
          EpgViewModel_HiltModules.BindsModule.class,
          EpisodesDialogViewModel_HiltModules.BindsModule.class,
          EpisodesTvViewModel_HiltModules.BindsModule.class,
          EpisodesViewModel_HiltModules.BindsModule.class,
          FeedTvViewModel_HiltModules.BindsModule.class,
          FeedViewModel_HiltModules.BindsModule.class,
          GamificationViewModel_HiltModules.BindsModule.class,
          GenresViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          InAppBannerViewModel_HiltModules.BindsModule.class,
          InfoBannerViewModel_HiltModules.BindsModule.class,
          KinolentaAppViewModel_HiltModules.BindsModule.class,
          KinolentaCatalogViewModel_HiltModules.BindsModule.class,
          KinolentaCollectionViewModel_HiltModules.BindsModule.class,
          KinolentaEpisodesViewModel_HiltModules.BindsModule.class,
          KinolentaFeedViewModel_HiltModules.BindsModule.class,
          KinolentaGenresViewModel_HiltModules.BindsModule.class,
          KinolentaSearchViewModel_HiltModules.BindsModule.class,
          KinolentaSeriesViewModel_HiltModules.BindsModule.class,
          KinolentaTvViewModel_HiltModules.BindsModule.class,
          LanguagesViewModel_HiltModules.BindsModule.class,
          MainViewModel_HiltModules.BindsModule.class,
          alnera.ru.ctv.ui.fragments.viewmodels.MainViewModel_HiltModules.BindsModule.class,
          MoreViewModel_HiltModules.BindsModule.class,
          NavigationViewModel_HiltModules.BindsModule.class,
          PaymentMethodTvViewModel_HiltModules.BindsModule.class,
          ProfileViewModel_HiltModules.BindsModule.class,
          PromoCodeViewModel_HiltModules.BindsModule.class,
          SberPayTvViewModel_HiltModules.BindsModule.class,
          SbpQrTvViewModel_HiltModules.BindsModule.class,
          SearchViewModel_HiltModules.BindsModule.class,
          SettingsViewModel_HiltModules.BindsModule.class,
          SidebarViewModel_HiltModules.BindsModule.class,
          TransactionsViewModel_HiltModules.BindsModule.class,
          VideoViewModel_HiltModules.BindsModule.class,
          WalletViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // HiltViewModelFactory builds a fresh ViewModelC for each view model it creates, supplying the
    // SavedStateHandle through this builder before build.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installs only ViewWithFragmentCBuilderModule, so its bindings come from ActivityC and above.
   * The implements list gives inject methods for the billing fragments, the video, EPG, settings
   * and channel fragments, the Kinolenta fragments, navigation, sidebar, more and in-app banner
   * fragments. FragmentEntryPoint lets a Hilt fragment get a factory that can build Hilt view
   * models, and the ViewWithFragment entry point lets views inside the fragment build their own
   * child component.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements PaymentMethodTvFragment_GeneratedInjector,
      SberPayTvFragment_GeneratedInjector, SbpQrTvFragment_GeneratedInjector,
      VideoFragment_GeneratedInjector, AboutDeviceFragment_GeneratedInjector,
      EpgFragment_GeneratedInjector, SettingsFragment_GeneratedInjector,
      UserAgeFragment_GeneratedInjector, ChannelListFragment_GeneratedInjector,
      EpgChannelsFragment_GeneratedInjector, KinolentaAppFragment_GeneratedInjector,
      KinolentaCollectionFragment_GeneratedInjector, KinolentaEpisodesFragment_GeneratedInjector,
      KinolentaFeedFragment_GeneratedInjector, KinolentaGenresFragment_GeneratedInjector,
      KinolentaSearchFragment_GeneratedInjector, KinolentaSeriesFragment_GeneratedInjector,
      KinolentaTvFragment_GeneratedInjector, NavigationFragment_GeneratedInjector,
      SidebarFragment_GeneratedInjector, MoreFragment_GeneratedInjector,
      InAppBannerFragment_GeneratedInjector, FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent {
    /**
     * Hilt's fragment component manager reaches this builder through the
     * FragmentComponentBuilderEntryPoint on ActivityC and passes in the fragment before build.
     */
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Carries no modules or injector interfaces, so it only forwards bindings from ActivityC and
   * above to any view that builds it.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent, GeneratedComponent {
    /**
     * Hilt's view component manager obtains this through ViewComponentBuilderEntryPoint on
     * ActivityC and supplies the view before build.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * The KeyModules together form the set of view model keys that HiltViewModelFactory checks,
   * through ActivityC, to decide whether to build a ViewModelC or fall back to the default
   * factory; placing them here makes the keys visible to every activity and fragment below. The
   * lifecycle and saved-state modules come from Hilt and back the retained lifecycle and saved
   * state handed to view models. Bindings marked ActivityRetainedScoped are created once per
   * instance of this component and shared by all its children.
   */
  @Subcomponent(
      modules = {
          ActivityCBuilderModule.class,
          ViewModelCBuilderModule.class,
          AuthViewModel_HiltModules.KeyModule.class,
          BookmarksViewModel_HiltModules.KeyModule.class,
          ChannelListViewModel_HiltModules.KeyModule.class,
          CollectionContentViewModel_HiltModules.KeyModule.class,
          DeleteAccountViewModel_HiltModules.KeyModule.class,
          EpgChannelsViewModel_HiltModules.KeyModule.class,
          EpgViewModel_HiltModules.KeyModule.class,
          EpisodesDialogViewModel_HiltModules.KeyModule.class,
          EpisodesTvViewModel_HiltModules.KeyModule.class,
          EpisodesViewModel_HiltModules.KeyModule.class,
          FeedTvViewModel_HiltModules.KeyModule.class,
          FeedViewModel_HiltModules.KeyModule.class,
          GamificationViewModel_HiltModules.KeyModule.class,
          GenresViewModel_HiltModules.KeyModule.class,
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          HiltWrapper_SavedStateHandleModule.class,
          InAppBannerViewModel_HiltModules.KeyModule.class,
          InfoBannerViewModel_HiltModules.KeyModule.class,
          KinolentaAppViewModel_HiltModules.KeyModule.class,
          KinolentaCatalogViewModel_HiltModules.KeyModule.class,
          KinolentaCollectionViewModel_HiltModules.KeyModule.class,
          KinolentaEpisodesViewModel_HiltModules.KeyModule.class,
          KinolentaFeedViewModel_HiltModules.KeyModule.class,
          KinolentaGenresViewModel_HiltModules.KeyModule.class,
          KinolentaSearchViewModel_HiltModules.KeyModule.class,
          KinolentaSeriesViewModel_HiltModules.KeyModule.class,
          KinolentaTvViewModel_HiltModules.KeyModule.class,
          LanguagesViewModel_HiltModules.KeyModule.class,
          MainViewModel_HiltModules.KeyModule.class,
          alnera.ru.ctv.ui.fragments.viewmodels.MainViewModel_HiltModules.KeyModule.class,
          MoreViewModel_HiltModules.KeyModule.class,
          NavigationViewModel_HiltModules.KeyModule.class,
          PaymentMethodTvViewModel_HiltModules.KeyModule.class,
          ProfileViewModel_HiltModules.KeyModule.class,
          PromoCodeViewModel_HiltModules.KeyModule.class,
          SberPayTvViewModel_HiltModules.KeyModule.class,
          SbpQrTvViewModel_HiltModules.KeyModule.class,
          SearchViewModel_HiltModules.KeyModule.class,
          SettingsViewModel_HiltModules.KeyModule.class,
          SidebarViewModel_HiltModules.KeyModule.class,
          TransactionsViewModel_HiltModules.KeyModule.class,
          VideoViewModel_HiltModules.KeyModule.class,
          WalletViewModel_HiltModules.KeyModule.class
      }
  )
  @ActivityRetainedScoped
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // The root returns this builder through the retained-builder entry point, and Hilt's retained
    // component manager keeps the built component across activity recreation.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * PlayerWindowService is the only service with an injector here, and with no modules every
   * binding it receives comes from SingletonC.
   */
  @Subcomponent
  public abstract static class ServiceC implements PlayerWindowService_GeneratedInjector,
      ServiceComponent, GeneratedComponent {
    /**
     * Hilt's service component manager gets this builder via ServiceComponentBuilderEntryPoint on
     * SingletonC and passes in the service before build.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
