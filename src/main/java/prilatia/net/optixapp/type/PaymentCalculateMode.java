package prilatia.net.optixapp.type;

/**
 * Defines the method of calculation for allowance.
 */
public enum PaymentCalculateMode {
  /**
   * Still matched by safeValueOf, so server values of FIXED_ALLOWANCE keep mapping here rather
   * than to $UNKNOWN.
   */
  @Deprecated
  FIXED_ALLOWANCE("FIXED_ALLOWANCE"),
  /**
   * Store the best allowance and its calculation date ( now ) on the payment object.
   */
  BEST_ALLOWANCE_NOW("BEST_ALLOWANCE_NOW"),
  /**
   * Calculate the allowance on the last date when payment is used ( until or untilFixed ), resulting in the best allowance for the customer. Note that Update time is set to maximum date in the Filters.
   */
  BEST_ALLOWANCE_AT_END("BEST_ALLOWANCE_AT_END"),
  /**
   * Do not calculate allowance.
   */
  NO_ALLOWANCE("NO_ALLOWANCE"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  PaymentCalculateMode(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Exact, case-sensitive match on the raw value. Null or unknown strings yield $UNKNOWN rather
   * than an exception.
   */
  public static PaymentCalculateMode safeValueOf(String rawValue) {
    for (PaymentCalculateMode enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
