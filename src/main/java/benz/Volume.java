/*
 * Holds an immutable snapshot of a volume reading: the current level plus its maximum and minimum.
 * It uses value equality, so two readings with the same three levels compare equal and hash alike.
 */
package benz;

public final class Volume {
    public final int currentVolume;

    public final int maxVolumeLevel;

    public final int minVolumeLevel;

    public Volume(int currentVolume, int maxVolumeLevel) {
        // The minimum level defaults to 0 when only the current and maximum levels are known.
        this(currentVolume, maxVolumeLevel, 0);
    }

    public Volume(int currentVolume, int maxVolumeLevel, int minVolumeLevel) {
        this.currentVolume = currentVolume;
        this.maxVolumeLevel = maxVolumeLevel;
        this.minVolumeLevel = minVolumeLevel;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof Volume)) {
            return false;
        }
        Volume volume = (Volume) other;
        if (this.currentVolume != volume.currentVolume) {
            return false;
        }
        if (this.maxVolumeLevel != volume.maxVolumeLevel) {
            return false;
        }
        return this.minVolumeLevel == volume.minVolumeLevel;
    }

    @Override
    public final int hashCode() {
        // Mixes all three fields with the usual 31 multiplier; for example (3, 15, 0) gives
        // (3*31+15)*31+0 = 3348.
        return ((this.currentVolume * 31) + this.maxVolumeLevel) * 31 + this.minVolumeLevel;
    }

    @Override
    public final String toString() {
        return "Volume(currentVolume=" + this.currentVolume + ", maxVolumeLevel=" + this.maxVolumeLevel + ", minVolumeLevel=" + this.minVolumeLevel + ')';
    }
}
