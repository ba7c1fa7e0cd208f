package nonjuror;

/** Another name for LogUtil. */
public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String message) {
        LogUtil.log(tag, message);
    }
}
