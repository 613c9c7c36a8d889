package com.dorratra.apm.monitor.support;

/**
 * The number below every other: the threshold and value of an event that has no threshold. There
 * is one instance, kept across serialisation.
 */
public final class NegativeInfinity extends Number {

  private static final long serialVersionUID = 1L;

  private static final NegativeInfinity kInstance = new NegativeInfinity();

  private NegativeInfinity() {
  }

  public static NegativeInfinity getInstance() {
    return kInstance;
  }

  /**
   * Replaces every deserialized copy with the single instance, so identity checks against
   * getInstance() hold after a round trip.
   */
  private Object readResolve() {
    return kInstance;
  }

  @Override
  public int intValue() {
    // int and long have no infinity, so their minimum values are returned.
    return Integer.MIN_VALUE;
  }

  @Override
  public long longValue() {
    return Long.MIN_VALUE;
  }

  @Override
  public float floatValue() {
    return Float.NEGATIVE_INFINITY;
  }

  @Override
  public double doubleValue() {
    return Double.NEGATIVE_INFINITY;
  }

  @Override
  public String toString() {
    return "-Infinity";
  }
}
