package lifecycle;

/**
 * Told when the summary page closes. Nothing in the tree tells what it records, so it does
 * nothing.
 */
public final class PageLifecycle {
    private PageLifecycle() {
    }

    public static void onPageClosed() {
    }
}
