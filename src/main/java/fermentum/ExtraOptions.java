package fermentum;

/** Options for acetimeter.ExtraSetup; ProcessTracker passes none. */
public class ExtraOptions {
}
