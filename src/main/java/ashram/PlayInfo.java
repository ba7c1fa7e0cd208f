package ashram;

/**
 * The result of a reward request: its value, and whether it came from a played video.
 */
public class PlayInfo {
    private long value;
    private boolean playable;

    public void setValue(long value) {
        this.value = value;
    }

    public boolean isPlayable() {
        return playable;
    }

    public void setPlayable(boolean playable) {
        this.playable = playable;
    }
}
