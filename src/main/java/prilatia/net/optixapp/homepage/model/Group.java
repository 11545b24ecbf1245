/*
 * An empty class with no fields or methods.
 */
package prilatia.net.optixapp.homepage.model;

public class Group {
}
