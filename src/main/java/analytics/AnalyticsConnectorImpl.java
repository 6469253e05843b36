package analytics;

import a5.d_2;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.internal.measurement.s2_2;
import com.google.firebase.analytics.connector.internal.b_2;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import p4.e_2;

import u2.o_2;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
  private static volatile AnalyticsConnector instance;
  final p3.a_2 delegate;
  final Map listeners;

  AnalyticsConnectorImpl(p3.a_2 measurementSdk) {
    o_2.j(measurementSdk);
    this.delegate = measurementSdk;
    this.listeners = new ConcurrentHashMap();
  }

  public static AnalyticsConnector getInstance(e_2 options, Context context, d_2 dcc) {
    o_2.j(options);
    o_2.j(context);
    o_2.j(dcc);
    o_2.j(context.getApplicationContext());
    // Double-checked locking: instance is volatile, so a thread that skips the lock still sees a
    // fully built connector. The second check stops two threads from both creating one.
    if (instance == null) {
      synchronized(AnalyticsConnectorImpl.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          if (options.t()) {
            dcc.a(p4.b_2.class, Runnable::run, event -> {
              throw null;
            });
            // The bundle carries dataCollectionDefaultEnabled only when options.t() holds.
            // Otherwise it stays empty.
            bundle.putBoolean("dataCollectionDefaultEnabled", options.s());
          }

          instance = new AnalyticsConnectorImpl(s2_2.q(context, (String)null, (String)null, (String)null, bundle).n());
        }
      }
    }

    return instance;
  }

  @Override
  public void setUserProperty(String origin, String name, Object value) {

    // The property is dropped silently unless both checks on origin and name pass.
    if (b_2.d(origin) && b_2.e(origin, name)) {
      delegate.b(origin, name, value);
    }
  }

  @Override
  public void logEvent(String origin, String name, Bundle params) {
    // A missing bundle becomes an empty one, so the checks below always get a non-null bundle.
    if (params == null) {
      params = new Bundle();
    }

    // The event is forwarded only when all three checks pass. b_2.a runs on the params before the
    // delegate gets them.
    if (b_2.d(origin) && b_2.c(name, params) && b_2.b(origin, name, params)) {
      b_2.a(origin, name, params);
      delegate.a(origin, name, params);
    }
  }
}
