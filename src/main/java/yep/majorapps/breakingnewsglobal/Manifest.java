/*
 * Holds one permission-name string, exposed as the C2D_MESSAGE permission constant.
 */
package yep.majorapps.breakingnewsglobal;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "ma.safe.foot.permission.C2D_MESSAGE";
    }
}
