package app.glide;

import android.content.Context;

import com.bumptech.glide.c_2;
import com.bumptech.glide.m_2;
import com.bumptech.glide.manager.l_2;
import com.bumptech.glide.manager.r_2;

/**
 * Implemented various casting methods.
 */
public class GlideRequestManager extends m_2 {

  public GlideRequestManager(c_2 glide, l_2 lifecycle,
      r_2 treeNode, Context context) {
    super(glide, lifecycle, treeNode, context);
  }

  /**
   * The casts in e(), n() and load() can only hold if the superclass obtains its builders through
   * this method.
   */
  @Override
  public GlideRequestBuilder a(Class resourceClass) {
    return new GlideRequestBuilder(l, this, resourceClass, m);
  }

  @Override
  protected void x(s1.h_2 requestOptions) {
    // Wrapping any other options object here lets later casts to GlideRequestOptions succeed.
    if (!(requestOptions instanceof GlideRequestOptions)) {
      // ensure that the RequestOptions is always a GlideRequestOptions
      requestOptions = new GlideRequestOptions().a(requestOptions);
    }
    super.x(requestOptions);
  }

  @Override
  public GlideRequestBuilder e() {
    return (GlideRequestBuilder) super.e();
  }

  @Override
  public GlideRequestBuilder n() {
    return (GlideRequestBuilder) super.n();
  }

  public GlideRequestBuilder load(String string) {
    return (GlideRequestBuilder) super.s(string);
  }
}
