/*
 * Enumerates invoice line item origins, each carrying its server string, and maps incoming strings
 * back to constants with $UNKNOWN as the fallback.
 */
package prilatia.net.optixapp.type;

/**
 * The origin of a line item in an invoice.
 */
public enum InvoiceItemOriginType {
  ACCOUNT_PLAN("ACCOUNT_PLAN"),
  ACCOUNT_PLAN_DEPOSIT("ACCOUNT_PLAN_DEPOSIT"),
  ACCOUNT_PLAN_SETUP("ACCOUNT_PLAN_SETUP"),
  ASSIGNMENT("ASSIGNMENT"),
  ASSIGNMENT_DEPOSIT("ASSIGNMENT_DEPOSIT"),
  BOOKING("BOOKING"),
  CHECKIN("CHECKIN"),
  CUSTOM("CUSTOM"),
  PRODUCT_SALE("PRODUCT_SALE"),
  SUBSCRIPTION("SUBSCRIPTION"),
  SUBSCRIPTION_DEPOSIT("SUBSCRIPTION_DEPOSIT"),
  SUBSCRIPTION_SETUP("SUBSCRIPTION_SETUP"),
  /**
   * Auto generated constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String rawValue;

  InvoiceItemOriginType(String rawValue) {
    this.rawValue = rawValue;
  }

  public String rawValue() {
    return rawValue;
  }

  /**
   * Scans the constants in declaration order for an exact, case-sensitive match; a null, unknown
   * or differently cased string yields $UNKNOWN instead of throwing as valueOf would.
   */
  public static InvoiceItemOriginType safeValueOf(String rawValue) {
    for (InvoiceItemOriginType enumValue : values()) {
      if (enumValue.rawValue.equals(rawValue)) {
        return enumValue;
      }
    }
    return $UNKNOWN;
  }
}
