package adunit;

/**
 * A loaded ad of some unit.
 */
public class AdUnit {
    public final String adUnitId;

    public AdUnit(String adUnitId) {
        this.adUnitId = adUnitId;
    }
}
