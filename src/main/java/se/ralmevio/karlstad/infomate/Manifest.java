/*
 * Holds the package-qualified name of the custom C2D_MESSAGE permission as a constant.
 */
package se.ralmevio.karlstad.infomate;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "se.ralmevio.karlstad.infomate.permission.C2D_MESSAGE";
    }
}
