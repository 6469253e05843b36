/*
 * Configures Glide's startup: no modules are read from the manifest, none are excluded, and
 * GeneratedRequestManagerFactory supplies every request manager.
 */
package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import java.util.Collections;
import java.util.Set;

/**
 * The module Glide looks up by this name; it makes Glide build app.glide.GlideRequestManager
 * (the role of the class Glide's annotation processor generates).
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

  public GeneratedAppGlideModuleImpl(Context context) {
  }

  @Override
  public boolean isManifestParsingEnabled() {
    // With false, Glide does not scan the manifest meta-data for GlideModule entries.
    return false;
  }

  @Override
  Set<Class<?>> getExcludedModuleClasses() {
    return Collections.emptySet();
  }

  @Override
  RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
    return new GeneratedRequestManagerFactory();
  }
}
