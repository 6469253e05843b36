package mainscreen;

import static mainscreen.MainScreenTest.texts;
import static mainscreen.MainScreenTest.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.request.Request;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import de.alrovik.braunschweig.BraunschweigApplication;
import de.alrovik.braunschweig.R;
import de.alrovik.braunschweig.view.MainActivity;
import server.ContentServer;

/**
 * Starts the app in its host here, not a test (its name keeps it out of the default run):
 * Robolectric launches MainActivity against the content server stand-in serving stubs/content,
 * waits for the first update and the images it shows, saves the window as target/screen.png and prints the title and texts.
 * Run: mvn -B -o test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), Paths.get("stubs/content"));
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
            BraunschweigApplication.contentServer = server.baseUrl();
            MainActivity activity = controller.setup().get();
            SwipeRefreshLayout spinner = activity.findViewById(R.id.swipeRefresh);
            RecyclerView list = (RecyclerView) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame).getView();
            View window = activity.getWindow().getDecorView();
            waitFor(() -> list.getChildCount() > 0 && !spinner.isRefreshing() && !loading(window));

            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Window saved: target/screen.png (" + picture.getWidth() + "x" + picture.getHeight() + ")");
            System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
            for (String text : texts(activity.findViewById(R.id.contentFrame)))
                System.out.println("Text: " + text);
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    /** Whether an image view in the tree still waits for its image. */
    private static boolean loading(View view) {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        boolean loading = request instanceof Request && ((Request) request).isRunning();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            loading |= loading(((ViewGroup) view).getChildAt(i));
        return loading;
    }
}
