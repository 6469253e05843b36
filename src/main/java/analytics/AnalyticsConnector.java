/*
 * Two calls pass an origin's events, with their parameter bundle, and its user property values
 * onward.
 */
package analytics;

import android.os.Bundle;

/**
 * Hands events and user properties of a named origin on to analytics.
 */
public interface AnalyticsConnector {
  void logEvent(String origin, String name, Bundle params);

  void setUserProperty(String origin, String name, Object value);
}
