package wang

/** Tracks an ad's video for measurement. */
interface VideoTrackingDelegate

class DefaultVideoTrackingDelegate : VideoTrackingDelegate
