package app.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.c_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;
import com.bumptech.glide.n_2;

/**
 * Request builder whose methods return {@link GlideRequestBuilder}, with additional casting
 * methods.
 */
public class GlideRequestBuilder
    extends l_2 {

  /**
   * Package-private: builders are created by GlideRequestManager.a(Class), which passes the
   * manager's own fields.
   */
  GlideRequestBuilder(c_2 glide, m_2 requestManager,
      Class object, Context context) {
    super(glide, requestManager, object, context);
  }

  /**
   * Overrides only narrow the return type for chaining. Each cast throws ClassCastException if the
   * superclass ever returns another builder class.
   */
  @Override
  public GlideRequestBuilder m0(s1.g_2 requestListener) {
    return (GlideRequestBuilder) super.m0(requestListener);
  }

  @Override
  public GlideRequestBuilder a(s1.a_2 other) {
    return (GlideRequestBuilder) super.a(other);
  }

  /**
   * These two and setPlaceholderResId add new names over superclass methods instead of overriding
   * them. The casts still require the superclass to return a GlideRequestBuilder.
   */
  public GlideRequestBuilder asBitmapRequest() {
    return (GlideRequestBuilder) super.c();
  }

  public GlideRequestBuilder asDrawableRequest() {
    return (GlideRequestBuilder) super.h();
  }

  /**
   * The cast requires the superclass copy to keep this runtime class.
   */
  @Override
  public GlideRequestBuilder clone() {
    return (GlideRequestBuilder) super.clone();
  }

  @Override
  public GlideRequestBuilder e(Class<?> resourceClass) {
    return (GlideRequestBuilder) super.e(resourceClass);
  }

  @Override
  public GlideRequestBuilder f(d1.j_2 strategy) {
    return (GlideRequestBuilder) super.f(strategy);
  }

  @Override
  public GlideRequestBuilder g(k1.l_2 transformation) {
    return (GlideRequestBuilder) super.g(transformation);
  }

  @Override
  public GlideRequestBuilder z0(s1.g_2 requestListener) {
    return (GlideRequestBuilder) super.z0(requestListener);
  }

  @Override
  public GlideRequestBuilder A0(Object model) {
    return (GlideRequestBuilder) super.A0(model);
  }

  @Override
  public GlideRequestBuilder B0(String string) {
    return (GlideRequestBuilder) super.B0(string);
  }

  @Override
  public GlideRequestBuilder P() {
    return (GlideRequestBuilder) super.P();
  }

  @Override
  public GlideRequestBuilder Q() {
    return (GlideRequestBuilder) super.Q();
  }

  @Override
  public GlideRequestBuilder R() {
    return (GlideRequestBuilder) super.R();
  }

  @Override
  public GlideRequestBuilder S() {
    return (GlideRequestBuilder) super.S();
  }

  /**
   * Takes a resource id, unlike X, which takes a Drawable.
   */
  public GlideRequestBuilder setPlaceholderResId(int resourceId) {
    return (GlideRequestBuilder) super.V(resourceId);
  }

  @Override
  public GlideRequestBuilder W(int width, int height) {
    return (GlideRequestBuilder) super.W(width, height);
  }

  @Override
  public GlideRequestBuilder X(Drawable drawable) {
    return (GlideRequestBuilder) super.X(drawable);
  }

  @Override
  public GlideRequestBuilder Y(com.bumptech.glide.h_2 priority) {
    return (GlideRequestBuilder) super.Y(priority);
  }

  @Override
  public GlideRequestBuilder d0(b1.g_2 option,
      Object value) {
    return (GlideRequestBuilder) super.d0(option, value);
  }

  @Override
  public GlideRequestBuilder e0(b1.f_2 strategy) {
    return (GlideRequestBuilder) super.e0(strategy);
  }

  @Override
  public GlideRequestBuilder f0(float sizeMultiplier) {
    return (GlideRequestBuilder) super.f0(sizeMultiplier);
  }

  @Override
  public GlideRequestBuilder g0(boolean enabled) {
    return (GlideRequestBuilder) super.g0(enabled);
  }

  @Override
  public GlideRequestBuilder h0(b1.l_2 transformation) {
    return (GlideRequestBuilder) super.h0(transformation);
  }

  @Override
  public GlideRequestBuilder H0(n_2 transition) {
    return (GlideRequestBuilder)super.H0(transition);
  }

  @Override
  public GlideRequestBuilder l0(boolean enabled) {
    return (GlideRequestBuilder) super.l0(enabled);
  }
}
