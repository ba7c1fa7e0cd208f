package caffre;

/**
 * The channel this build is distributed through. An install starts with it until the backend
 * assigns another.
 */
public enum ChannelConfig {
    DEFAULT("gp");

    private final String channel;

    ChannelConfig(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }
}
