/*
 * Makes the factory of each named component run inside a trace span. processRegistrar builds a new
 * list from the registrar's components. It swaps in a factory that calls the old factory through
 * runInTrace. Components without a name pass through unchanged.
 */
package app.components;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the factory of every named component so that its creation is traced.
 */
public class TracedComponentRegistrar implements ComponentRegistrarProcessor {

  /**
   * The original component is captured so the new factory can still reach the old factory after
   * the swap.
   */
  private static Object runInTrace(String name, Component component, ComponentContainer c) {
    try {
      Tracer.begin(name);
      return component.getFactory().create(c);
    } finally {
      // Being in finally, end runs even when the wrapped factory throws, so every begin is paired
      // with an end.
      Tracer.end();
    }
  }

  @Override
  public List processRegistrar(ComponentRegistrar registrar) {
    List transformed = new ArrayList();
    for (Component component : registrar.getComponents()) {
      String traceName = component.getName();
      Component newComponent = component;
      // Only named components are wrapped, since the name is the trace label; a null name would
      // give nothing to trace under.
      if (traceName != null) {
        final Component oldComponent = component;
        newComponent = component.withFactory(c -> runInTrace(traceName, oldComponent, c));
      }
      transformed.add(newComponent);
    }
    return transformed;
  }
}
