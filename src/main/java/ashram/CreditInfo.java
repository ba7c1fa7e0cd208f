package ashram;

/**
 * One free-time credit: its value, its type, and the wait in seconds before the next credit.
 */
public class CreditInfo {
    private long value;
    private int interval;
    private int type;

    public void setValue(long value) {
        this.value = value;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setType(int type) {
        this.type = type;
    }
}
