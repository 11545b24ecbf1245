/*
 * Holds an ApolloClient; the application wraps the same client that the repository also gets
 * directly.
 */
package prilatia.net.optixapp.injector;

import com.apollographql.apollo.ApolloClient;

public class ApolloClientNoDebugWrapper {

    private final ApolloClient apolloClient;

    public ApolloClientNoDebugWrapper(ApolloClient apolloClient) {
        this.apolloClient = apolloClient;
    }
}
