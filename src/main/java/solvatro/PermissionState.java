package solvatro;

public abstract class PermissionState {
    /**
     * Maps a permission state code to its name.
     */
    public static String stateName(int state) {
        // Only 1 and 2 are known. Other codes throw NullPointerException.
        switch (state) {
            case 1:
                return "authorized";
            case 2:
                return "denied";
            default:
                throw null;
        }
    }
}
