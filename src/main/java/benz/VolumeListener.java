package benz;

/**
 * An interface for listening to changes in the volume of the device
 */
public interface VolumeListener {
    /**
     * Called when the volume of the device changes.
     * @param audioVolume [Volume] The object containing the current, max and min volume levels.
     */
    void onVolumeChanged(Volume audioVolume);
}
