/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant, nested under a
 * permission class.
 */
package ro.dramelix.kindergarten;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ro.dramelix.kindergarten.permission.C2D_MESSAGE";
    }
}
