/*
 * Groups the Connect collaborators that the application builds: remote and local stores, a memory
 * cache, a venue manager and two client handles. The constructor only stores them.
 */
package prilatia.net.optixapp.connect.data;

import com.apollographql.apollo.ApolloClient;

import prilatia.net.optixapp.PrilatiaApplication;
import prilatia.net.optixapp.injector.ApolloClientNoDebugWrapper;
import prilatia.net.optixapp.venue.VenueManager;

/**
 * Connect data for the app's screens, from the server and the local store.
 */
public class ConnectRepository {

    /**
     * Fields are package-private, so same-package code such as the database test reads storage
     * directly.
     */
    final PrilatiaApplication app;
    final RemoteDataStore apiService;
    /**
     * The application fills this with a ConnectDatabase built over OptixDb and PersistenceUtil.
     */
    final LocalDataStore storage;
    final ConnectMemoryCache memoryCache;
    final VenueManager venueManager;
    final ApolloClient apollo;
    final ApolloClientNoDebugWrapper apolloClientNoDebug;

    public ConnectRepository(PrilatiaApplication app, RemoteDataStore apiService,
                             LocalDataStore storage, ConnectMemoryCache memoryCache,
                             VenueManager venueManager, ApolloClient apollo,
                             ApolloClientNoDebugWrapper apolloClientNoDebug) {
        this.app = app;
        this.apiService = apiService;
        this.storage = storage;
        this.memoryCache = memoryCache;
        this.venueManager = venueManager;
        this.apollo = apollo;
        this.apolloClientNoDebug = apolloClientNoDebug;
    }
}
