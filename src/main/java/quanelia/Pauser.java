/*
 * Single hook that pauses given an attempt count and millisecond delay, and can be interrupted.
 */
package quanelia;

public interface Pauser {
  void pause(int currentAttemptCount, long delayInMillis) throws InterruptedException;
}
