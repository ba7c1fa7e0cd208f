package obriro;

public class AdManager {
    /**
     * Quick mode shortens the waits around the connect and disconnect ads. Nothing in this build
     * switches it on.
     */
    public static boolean isQuickMode() {
        return false;
    }
}
