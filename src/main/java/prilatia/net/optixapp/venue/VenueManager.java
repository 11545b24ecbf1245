/*
 * Declares no members; an instance only fills the repository's constructor.
 */
package prilatia.net.optixapp.venue;

public class VenueManager {
}
