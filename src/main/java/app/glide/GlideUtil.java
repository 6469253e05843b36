package app.glide;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.c_2;

public abstract class GlideUtil {

  /**
   * The global Glide object.
   *
   * @param context any context
   * @return a Glide instance
   */
  public static c_2 getGlide(Context context) {
    return c_2.d(context);
  }

  /**
   * The cast holds only while the manager returned for this fragment is a GlideRequestManager.
   * Otherwise it throws ClassCastException.
   */
  public static GlideRequestManager getRequestManager(Fragment fragment) {
    return (GlideRequestManager) c_2.v(fragment);
  }

  public static GlideRequestManager getRequestManager(Context context) {
    return (GlideRequestManager) c_2.u(context);
  }
}
