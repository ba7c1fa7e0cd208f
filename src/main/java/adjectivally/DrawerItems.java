package adjectivally;

import java.util.Arrays;
import java.util.List;

/**
 * The drawer's entries by id, in the order shown: per-app proxy, rate us, FAQ, about. The ids are the ones
 * babu.HomeNavigation.openMenuItem handles.
 */
public class DrawerItems {
    public static final int PROXY = 1;
    public static final int RATE = 3;
    public static final int FAQ = 5;
    public static final int ABOUT = 6;

    public static List<Integer> getItems() {
        return Arrays.asList(PROXY, RATE, FAQ, ABOUT);
    }
}
