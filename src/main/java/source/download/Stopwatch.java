/*
 * Measures elapsed nanoseconds with System.nanoTime. start resets both marks, elapsedNanos counts
 * from start, and lapNanos counts from the previous lap.
 */
package source.download;

public final class Stopwatch {
  private long startTime;
  private long lastLapTime;


  public long elapsedNanos() {
    return System.nanoTime() - this.startTime;
  }


  public long lapNanos() {
    long now = System.nanoTime();
    long lap = now - this.lastLapTime;
    this.lastLapTime = now;
    return lap;
  }


  public Stopwatch start() {
    this.startTime = System.nanoTime();
    this.lastLapTime = this.startTime;
    return this;
  }

}
