/*
 * Declares no state or behaviour; the repository only holds an instance.
 */
package prilatia.net.optixapp.connect.data;

public class ConnectMemoryCache {
}
