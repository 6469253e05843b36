/*
 * Thin static wrappers over the platform's trace sections; the class cannot be instantiated.
 */
package app.components;

import android.os.Trace;

/**
 * System trace sections; each begin must be closed by end on the same thread.
 */
final class Tracer {
  private Tracer() {}

  static void begin(String name) {
    Trace.beginSection(name);
  }

  static void end() {
    Trace.endSection();
  }
}
