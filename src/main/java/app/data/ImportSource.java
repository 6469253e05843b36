/*
 * A reader parses one input stream with a context and then reports its outcome through getStatus.
 */
package app.data;

import android.content.Context;
import java.io.InputStream;

/**
 * One content document reader. getStatus: 0 = parsed, 1 = read or parse error, 2 = unsupported
 * data version.
 */
public interface ImportSource {

    int getStatus();

    boolean parse(Context context, InputStream is);
}
