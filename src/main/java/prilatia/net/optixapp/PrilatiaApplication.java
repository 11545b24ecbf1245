/*
 * Starts the app process: onCreate stores the application context in a static field, then builds
 * one ConnectRepository. The repository gets a fresh GraphQL client, a ConnectDatabase over the
 * app's OptixDb and preferences, and plain helper objects. Other code reaches the context through
 * getAppContext and the repository through getConnectRepository on the application instance.
 */
package prilatia.net.optixapp;

import android.app.Application;
import android.content.Context;

import com.apollographql.apollo.ApolloClient;

import prilatia.net.optixapp.connect.data.ConnectDatabase;
import prilatia.net.optixapp.connect.data.ConnectMemoryCache;
import prilatia.net.optixapp.connect.data.ConnectRepository;
import prilatia.net.optixapp.connect.data.ConnectRepository_Factory;
import prilatia.net.optixapp.connect.data.RemoteDataStore;
import prilatia.net.optixapp.injector.ApolloClientNoDebugWrapper;
import prilatia.net.optixapp.utilities.OptixDb;
import prilatia.net.optixapp.utilities.PersistenceUtil;
import prilatia.net.optixapp.venue.VenueManager;

public class PrilatiaApplication extends Application {

    /**
     * Static so callers without a Context can reach it; it is null until onCreate has run.
     */
    private static Context appContext;

    private ConnectRepository connectRepository;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Built the way the app's injector builds it; nothing queries this server here.
        final PrilatiaApplication app = this;
        final ApolloClient apolloClient = ApolloClient.builder()
                .serverUrl("https://auth.example/graphql")
                .build();
        // Each lambda supplies one constructor argument, and both client arguments share the one
        // apolloClient; get builds the repository once.
        connectRepository = ConnectRepository_Factory.create(
                () -> app,
                RemoteDataStore::new,
                () -> new ConnectDatabase(new OptixDb(app), new PersistenceUtil(app)),
                ConnectMemoryCache::new,
                VenueManager::new,
                () -> apolloClient,
                () -> new ApolloClientNoDebugWrapper(apolloClient)).get();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public ConnectRepository getConnectRepository() {
        return connectRepository;
    }
}
