package app.glide;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.Surface;
import android.view.WindowManager;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;

import events.LocationEvent;
import events.OrientationEvent;

import logging.AppLog;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;

import util.ContentUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Singleton class that provides location and heading information. This entity combines information
 * from Location System services and Sensor Management to retrieve the location of the user, and to
 * obtain the device orientation correspondingly.
 */
public enum LocationOrientationTracker implements SensorEventListener, Runnable {
  /**
   * Enum singleton, so all state is shared by every caller. activeCount counts
   * startUpdates/stopUpdates pairs.
   */
  INSTANCE;

  /**
   * The current location of the end user
   */
  private Location lastLocation;
  private FusedLocationProviderClient locationClient;
  /**
   * Used for heading until the first location update replaces it with the local magnetic
   * declination.
   */
  private float declination = 3.0f;
  private volatile int activeCount = 0;
  /**
   * The one polling thread that may run; one left from an earlier start ends at its next check.
   */
  private volatile Thread poller;

  /**
   * Maps the display rotation constant to degrees. ROTATION_0, any other value, or a missing
   * WindowManager gives 0.
   */
  public static int getDisplayRotation(Context context) {
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

    if (windowManager != null) {
      switch (windowManager.getDefaultDisplay().getRotation()) {
        case Surface.ROTATION_90:
          return 90;
        case Surface.ROTATION_180:
          return 180;
        case Surface.ROTATION_270:
          return 270;
      }
    }
    return 0;
  }

  /**
   * Request location information.
   *
   * @param context application's context
   */
  private void startLocationUpdates(Context context) {
    AppLog.debug("startLocationUpdates");
    // Without fine location permission nothing is requested and no error is raised. lastLocation
    // keeps its previous value and the sensors still run.
    if (androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
      locationClient.getLastLocation()
          .addOnSuccessListener(location -> {
            updateLocation(location);
          });
      // Request high accuracy location information every second
      LocationRequest request = new LocationRequest.Builder(LocationRequest.PRIORITY_HIGH_ACCURACY, 1000)
          .build();
      // Updates arrive through locationCallback, which startUpdates creates before calling this
      // method.
      locationClient.requestLocationUpdates(request, locationCallback, null);
    }
  }

  private void updateLocation(Location location) {
    if (location != null) {
      lastLocation = location;
    }
  }

  private LocationCallback locationCallback;

  /**
   * A null location still posts an event carrying null and leaves the previous declination in
   * place.
   */
  public void onLocationChanged(Location location) {
    lastLocation = location;
    if (lastLocation != null) {
      GeomagneticField field = new GeomagneticField((float) lastLocation.getLatitude(),
          (float) lastLocation.getLongitude(), (float) lastLocation.getAltitude(), System.currentTimeMillis());
      declination = field.getDeclination();

      // This runs after the declination is computed, so the field model used the reported altitude
      // (0 when absent), not this fallback.
      if (!lastLocation.hasAltitude()) {
        // fall back to a default altitude when none is reported
        lastLocation.setAltitude(70);
      }
    }

    EventBus.getDefault().postSticky(new LocationEvent(lastLocation));
  }

  @Override
  public void onAccuracyChanged(Sensor sensor, int accuracy) {
    // do not handle
  }

  /**
   * Low-pass state for the fallback sensors. Each array stays zero until the first reading of its
   * type.
   */
  private final float[] accelerometerValues = new float[3];
  private final float[] magnetometerValues = new float[3];
  /**
   * Becomes true once both arrays hold data and never resets, even after stopUpdates.
   */
  private boolean hasSensorData = false;
  private long lastUpdateMillis = 0;

  @Override
  public void onSensorChanged(SensorEvent event) {
    float[] rotationMatrix = null;
    float[] remappedMatrix = null;
    float[] values = new float[3];
    boolean validDataArrived = false;

    // Either use a TYPE_ROTATION_VECTOR or fallback to TYPE_ACCELEROMETER and TYPE_MAGNETIC_FIELD
    if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
      // The rotation-vector path uses 4x4 matrices; the fallback path below uses 3x3.
      rotationMatrix = new float[16];
      remappedMatrix = new float[16];
      // Compute rotation matrix from vector
      SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
      // Remap coordinate system
      SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);
      // Convert to orientation vector
      SensorManager.getOrientation(remappedMatrix, values);

      validDataArrived = true;
    } else {
      // Smooth out sensor variations
      switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
          // Keeps 90% of the old value, so a first reading of 9.8 starting from zero yields about
          // 0.98.
          accelerometerValues[0] = accelerometerValues[0] * 0.9f + event.values[0] * 0.100000024f;
          accelerometerValues[1] = accelerometerValues[1] * 0.9f + event.values[1] * 0.100000024f;
          accelerometerValues[2] = accelerometerValues[2] * 0.9f + event.values[2] * 0.100000024f;
          // Readiness is judged by one nonzero component, so a reading of exactly zero delays the
          // fallback path.
          if (magnetometerValues[0] != 0) {
            hasSensorData = true;
          }
          break;
        case Sensor.TYPE_MAGNETIC_FIELD:
          // Reacts faster than the accelerometer, weighting the new reading at 70%.
          magnetometerValues[0] = magnetometerValues[0] * 0.3f + event.values[0] * 0.7f;
          magnetometerValues[1] = magnetometerValues[1] * 0.3f + event.values[1] * 0.7f;
          magnetometerValues[2] = magnetometerValues[2] * 0.3f + event.values[2] * 0.7f;
          if (accelerometerValues[2] != 0) {
            hasSensorData = true;
          }
          break;
      }

      if (hasSensorData) {
        // Rebuild the rotation matrix
        rotationMatrix = new float[9];
        remappedMatrix = new float[9];
        boolean success = SensorManager.getRotationMatrix(rotationMatrix,
            new float[9], accelerometerValues, magnetometerValues);
        if (success) {
          // Remap coordinate system
          SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);
          // Convert to orientation vector
          SensorManager.getOrientation(remappedMatrix, values);
          validDataArrived = true;
        }
      }
    }

    // Use sampling in order not to flood the event bus with events
    if (validDataArrived && System.currentTimeMillis() - lastUpdateMillis > 30) {
      lastUpdateMillis = System.currentTimeMillis();

      // Add the magnetic declination to correct the magnetometer heading towards true north
      float heading = (float)Math.toDegrees(values[0]) + declination;

      // Normalize to 360 degrees
      heading = ContentUtils.mod(heading, 360);
      float pitch = (float) Math.toDegrees(values[1]);
      float roll = (float) Math.toDegrees(values[2]);
      EventBus.getDefault().postSticky(new OrientationEvent(heading, pitch, roll));
    }
  }

  /**
   * Enable location and heading updates.
   * <p>
   * Must be called once for each #stopUpdates(Context) otherwise updates won't be
   * suspended and the associated services will keep running. Pair these operations in the
   * Activity's onResume() and onPause() methods.
   *
   * @param context a context
   */
  public void startUpdates(Context context) {
    // Only the first start sets up the callback, sensors and polling thread. Later calls just
    // raise the count and may post the last location.
    activeCount++;
    if (activeCount == 1) {
      locationCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult locationResult) {
          onLocationChanged(locationResult.getLastLocation());
        }
      };
      // The client is created once and reused across start/stop cycles.
      if (locationClient == null) {
        locationClient = LocationServices.getFusedLocationProviderClient(context);
      }

      // Request location updates
      startLocationUpdates(context);

      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager != null) {
        Sensor rotationVectorSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        if (rotationVectorSensor != null) {
          // The same listener serves every sensor; onSensorChanged tells them apart by type.
          sensorManager.registerListener(this, rotationVectorSensor, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
          Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
          Sensor magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
          sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
          sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        AppLog.debug("registered to sensor and location manager");
      }

      // Start the location postings so we don't wait for location manager to report new position
      poller = new Thread(this::run);
      poller.start();
    }

    // The current location will be delivered via callback, but at this initial state we can post what we know
    if (lastLocation != null) {
      postLocation();
    }
    AppLog.debug("startUpdates %s", activeCount);
  }

  /**
   * Disable updates. Should match #startUpdates() invocations.
   *
   * @param context a context
   */
  public void stopUpdates(Context context) {
    // Each call must match an earlier startUpdates. Only the call that brings the count to zero
    // releases the location callback and all sensor listeners.
    if (--activeCount == 0) {
      locationClient.removeLocationUpdates(locationCallback);

      SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
      if (sensorManager != null) {
        sensorManager.unregisterListener(this);
        AppLog.debug("unregistered from sensor and location manager");
      }
    }

    AppLog.debug("stopUpdates %s", activeCount);
  }

  /**
   * Posts whatever is stored, including null. Callers in this class check for null first.
   */
  public void postLocation() {
    EventBus.getDefault().postSticky(new LocationEvent(lastLocation));
  }

  @Override
  public void run() {
    // Polls once a second while any start is outstanding and this is the latest start's thread.
    // Interrupts are swallowed, so the loop ends only when activeCount reaches zero or a new
    // thread has replaced this one.
    while (activeCount > 0 && poller == Thread.currentThread()) {
      try {
        Thread.sleep(1000);
        if (lastLocation != null && poller == Thread.currentThread()) {
          postLocation();
        }
      } catch (InterruptedException e) {
        // ignore
      }
    }
  }
}
