package app.glide;

import android.graphics.drawable.Drawable;

import b1.l_2;

/**
 * Request options whose setters return {@link GlideRequestOptions}.
 */
public final class GlideRequestOptions extends s1.h_2 {

  /**
   * Every override only narrows the return type so chained calls keep this class. Each cast holds
   * only while the superclass method returns an instance of this class. A plain superclass
   * instance reaching here throws ClassCastException.
   */
  @Override
  public GlideRequestOptions W(int width, int height) {
    return (GlideRequestOptions) super.W(width, height);
  }

  @Override
  public GlideRequestOptions X(Drawable drawable) {
    return (GlideRequestOptions) super.X(drawable);
  }

  @Override
  public GlideRequestOptions Y(com.bumptech.glide.h_2 priority) {
    return (GlideRequestOptions) super.Y(priority);
  }

  @Override
  public GlideRequestOptions d0(b1.g_2 option, Object value) {
    return (GlideRequestOptions) super.d0(option, value);
  }

  @Override
  public GlideRequestOptions e0(b1.f_2 strategy) {
    return (GlideRequestOptions) super.e0(strategy);
  }

  @Override
  public GlideRequestOptions f0(float sizeMultiplier) {
    return (GlideRequestOptions) super.f0(sizeMultiplier);
  }

  @Override
  public GlideRequestOptions g0(boolean enabled) {
    return (GlideRequestOptions) super.g0(enabled);
  }

  @Override
  public GlideRequestOptions h0(l_2 transformation) {
    return (GlideRequestOptions) super.h0(transformation);
  }

  @Override
  public GlideRequestOptions l0(boolean enabled) {
    return (GlideRequestOptions) super.l0(enabled);
  }

  /**
   * GlideRequestManager.x calls this on a fresh instance to turn any options object into this
   * class.
   */
  @Override
  public GlideRequestOptions a(s1.a_2 other) {
    return (GlideRequestOptions) super.a(other);
  }

  @Override
  public GlideRequestOptions b() {
    return (GlideRequestOptions) super.b();
  }

  /**
   * The cast requires the copy made by the superclass to keep the runtime class of this object.
   */
  @Override
  public GlideRequestOptions clone() {
    return (GlideRequestOptions) super.clone();
  }

  @Override
  public GlideRequestOptions e(Class<?> resourceClass) {
    return (GlideRequestOptions) super.e(resourceClass);
  }

  @Override
  public GlideRequestOptions f(d1.j_2 strategy) {
    return (GlideRequestOptions) super.f(strategy);
  }

  @Override
  public GlideRequestOptions g(k1.l_2 transformation) {
    return (GlideRequestOptions) super.g(transformation);
  }

  @Override
  public GlideRequestOptions P() {
    return (GlideRequestOptions) super.P();
  }

  @Override
  public GlideRequestOptions Q() {
    return (GlideRequestOptions) super.Q();
  }

  @Override
  public GlideRequestOptions R() {
    return (GlideRequestOptions) super.R();
  }

  @Override
  public GlideRequestOptions S() {
    return (GlideRequestOptions) super.S();
  }
}
