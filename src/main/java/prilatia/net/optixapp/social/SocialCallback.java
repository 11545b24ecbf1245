package prilatia.net.optixapp.social;

/**
 * Implemented by the screens that start a social sign-in.
 */
public interface SocialCallback {
}
