/*
 * Provides one process-wide analytics connector that wraps an AppMeasurementSdk and forwards user
 * properties and events to it only after Validators approve them. getInstance builds the single
 * instance lazily under a class lock. For the default app it also subscribes to data-collection
 * default changes, so later toggles switch measurement on the same delegate.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.connector.internal.Validators;
import com.google.firebase.events.Subscriber;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
  /**
   * Volatile so the unlocked first null check in getInstance sees a fully constructed connector
   * that another thread published.
   */
  private static volatile AnalyticsConnector instance;
  final AppMeasurementSdk delegate;
  final Map listeners;

  AnalyticsConnectorImpl(AppMeasurementSdk measurementSdk) {
    Preconditions.checkNotNull(measurementSdk);
    this.delegate = measurementSdk;
    this.listeners = new ConcurrentHashMap();
  }

  public static AnalyticsConnector getInstance(FirebaseApp app, Context context, Subscriber subscriber) {
    Preconditions.checkNotNull(app);
    Preconditions.checkNotNull(context);
    Preconditions.checkNotNull(subscriber);
    Preconditions.checkNotNull(context.getApplicationContext());
    // Double-checked locking: the outer check skips the lock once the instance exists, and the
    // inner check stops two threads that both saw null from building two connectors.
    if (instance == null) {
      synchronized(AnalyticsConnectorImpl.class) {
        if (instance == null) {
          Bundle bundle = new Bundle(1);
          if (app.isDefaultApp()) {
            // The handler runs on the posting thread (Runnable::run) and takes the same class
            // lock, so a handler on another thread waits until instance has been assigned.
            subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
              synchronized (AnalyticsConnectorImpl.class) {
                ((AnalyticsConnectorImpl) instance).delegate.setMeasurementEnabled(event.getPayload().enabled);
              }
            });
            // The bundle carries dataCollectionDefaultEnabled only when app.isDefaultApp() holds.
            // Otherwise it stays empty.
            bundle.putBoolean("dataCollectionDefaultEnabled", app.isDataCollectionDefaultEnabled());
          }

          instance = new AnalyticsConnectorImpl(AppMeasurementSdk.getInstance(context, (String)null, (String)null, (String)null, bundle));
        }
      }
    }

    return instance;
  }

  @Override
  public void setUserProperty(String origin, String name, Object value) {

    // Both checks must pass; a rejected origin or property name is dropped silently, with no error
    // and no return value.
    if (Validators.isOriginAllowed(origin) && Validators.isUserPropertyAllowed(origin, name)) {
      delegate.setUserProperty(origin, name, value);
    }
  }

  @Override
  public void logEvent(String origin, String name, Bundle params) {
    // A null params bundle becomes an empty one, so the validators and the delegate never receive
    // null.
    if (params == null) {
      params = new Bundle();
    }

    // The event is forwarded only when all three checks pass. Validators.prepareParams runs on the
    // params before the delegate gets them.
    if (Validators.isOriginAllowed(origin) && Validators.isEventAllowed(name, params) && Validators.isEventAllowedForOrigin(origin, name, params)) {
      Validators.prepareParams(origin, name, params);
      delegate.logEvent(origin, name, params);
    }
  }
}
