/*
 * A Dagger Factory that builds a ConnectRepository from seven injected providers. It stores the
 * providers rather than the resolved values, so nothing is resolved until get is called. Each get
 * call asks every provider for a value and constructs a new repository from them. create builds
 * the factory itself, while newInstance builds a repository from values that have already been
 * resolved.
 */
package prilatia.net.optixapp.connect.data;

import com.apollographql.apollo.ApolloClient;

import dagger.internal.Factory;

import javax.inject.Provider;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.injector.ApolloClientNoDebugWrapper;
import prilatia.net.optixapp.venue.VenueManager;

public final class ConnectRepository_Factory implements Factory<ConnectRepository> {
  /**
   * Each dependency is kept as a Provider, so the value is fetched only inside get; whether
   * repeated calls share one instance depends on how that dependency is bound.
   */
  private final Provider<PrilatiaApplication> appProvider;

  private final Provider<RemoteDataStore> apiServiceProvider;

  private final Provider<LocalDataStore> storageProvider;

  private final Provider<ConnectMemoryCache> memoryCacheProvider;

  private final Provider<VenueManager> venueManagerProvider;

  private final Provider<ApolloClient> apolloProvider;

  private final Provider<ApolloClientNoDebugWrapper> apolloClientNoDebugProvider;

  /**
   * Only stores the seven providers; none of them is invoked here.
   */
  public ConnectRepository_Factory(Provider<PrilatiaApplication> appProvider,
      Provider<RemoteDataStore> apiServiceProvider, Provider<LocalDataStore> storageProvider,
      Provider<ConnectMemoryCache> memoryCacheProvider,
      Provider<VenueManager> venueManagerProvider, Provider<ApolloClient> apolloProvider,
      Provider<ApolloClientNoDebugWrapper> apolloClientNoDebugProvider) {
    this.appProvider = appProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.storageProvider = storageProvider;
    this.memoryCacheProvider = memoryCacheProvider;
    this.venueManagerProvider = venueManagerProvider;
    this.apolloProvider = apolloProvider;
    this.apolloClientNoDebugProvider = apolloClientNoDebugProvider;
  }

  @Override
  public ConnectRepository get() {
    // Arguments are passed in the ConnectRepository constructor's parameter order, so reordering
    // the providers or the constructor parameters must be done in both places.
    return new ConnectRepository(appProvider.get(), apiServiceProvider.get(), storageProvider.get(), memoryCacheProvider.get(), venueManagerProvider.get(), apolloProvider.get(), apolloClientNoDebugProvider.get());
  }

  /**
   * Static entry point that builds the factory from the same seven providers the constructor
   * takes.
   */
  public static ConnectRepository_Factory create(Provider<PrilatiaApplication> appProvider,
      Provider<RemoteDataStore> apiServiceProvider, Provider<LocalDataStore> storageProvider,
      Provider<ConnectMemoryCache> memoryCacheProvider,
      Provider<VenueManager> venueManagerProvider, Provider<ApolloClient> apolloProvider,
      Provider<ApolloClientNoDebugWrapper> apolloClientNoDebugProvider) {
    return new ConnectRepository_Factory(appProvider, apiServiceProvider, storageProvider, memoryCacheProvider, venueManagerProvider, apolloProvider, apolloClientNoDebugProvider);
  }

  public static ConnectRepository newInstance(PrilatiaApplication app,
      RemoteDataStore apiService, LocalDataStore storage, ConnectMemoryCache memoryCache,
      VenueManager venueManager, ApolloClient apollo,
      ApolloClientNoDebugWrapper apolloClientNoDebug) {
    // Builds a repository directly from already-resolved values and skips every provider.
    return new ConnectRepository(app, apiService, storage, memoryCache, venueManager, apollo, apolloClientNoDebug);
  }
}
