/*
 * Exercises Android-facing helpers under Robolectric: a registrar that wraps named Firebase
 * components, an analytics connector that forwards events of an allowed origin and follows
 * data-collection changes, a binder proxy and stub pair, a flip animator's edge interpolation and
 * a circular indicator dot's drawing. Each test builds its object directly and captures output
 * through callbacks or overridden methods, such as a Canvas that logs each drawCircle call or a
 * Subscriber that keeps handlers so events can be fired by hand.
 */
package lib;

import static org.junit.Assert.*;

import analytics.AnalyticsConnector;
import analytics.AnalyticsConnectorImpl;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import app.animation.DotStyle;
import app.animation.FlipAnimator;
import app.components.TracedComponentRegistrar;
import app.ipc.BinderStub;
import app.ipc.InterfaceProxy;
import com.google.android.gms.measurement.api.AppMeasurementSdk;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.components.Component;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Subscriber;
import config.DotConfig;
import indicator.CircleDot;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryAndroidPiecesTest {

  @Test
  public void registrarWrapsNamedFactoriesOnly() {
    // Only a component with a name is replaced by a wrapper; the unnamed one must come back as the
    // same instance, and order is kept.
    Component named = Component.builder(String.class).name("named").factory(c -> "made").build();
    Component unnamed = Component.builder(Integer.class).factory(c -> 7).build();
    List<Component<?>> out = new TracedComponentRegistrar().processRegistrar(() -> Arrays.asList(named, unnamed));
    assertNotSame(named, out.get(0));
    assertEquals("named", out.get(0).getName());
    // The wrapper keeps the name and still delegates to the original factory.
    assertEquals("made", out.get(0).getFactory().create(null));
    assertSame(unnamed, out.get(1));
  }

  @Test
  public void analyticsConnectorForwardsAllowedEvents() {
    FirebaseApp app = FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(),
        new FirebaseOptions.Builder().setApplicationId("1:1:android:1").setApiKey("key").setProjectId("p").build());
    List<EventHandler> handlers = new ArrayList<>();
    // Records handlers instead of dispatching, so the data-collection event can be fired by hand
    // below.
    Subscriber subscriber = new Subscriber() {
      public <T> void subscribe(Class<T> type, java.util.concurrent.Executor executor, EventHandler<? super T> handler) { handlers.add(handler); }
      public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) { handlers.add(handler); }
      public <T> void unsubscribe(Class<T> type, EventHandler<? super T> handler) {}
    };
    AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(app, RuntimeEnvironment.getApplication(), subscriber);
    // The assertions read state the connector put there, so this call yields the instance the
    // connector uses.
    AppMeasurementSdk sdk = AppMeasurementSdk.getInstance(null, null, null, null, null);
    assertTrue(sdk.startParams.containsKey("dataCollectionDefaultEnabled"));

    Bundle params = new Bundle();
    connector.logEvent("fcm", "open", params);
    // Only the first call is recorded: events from origin fcm pass and those from origin app are
    // dropped.
    connector.logEvent("app", "open", null);
    assertEquals(1, sdk.events.size());
    assertEquals(Arrays.asList("fcm", "open", params), Arrays.asList(sdk.events.get(0)));
    connector.setUserProperty("fcm", "level", 3);
    assertEquals(3, sdk.userProperties.get("level"));

    // Firing the recorded handler with false turns measurement off in the SDK.
    handlers.get(0).handle(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(false)));
    assertEquals(Boolean.FALSE, sdk.measurementEnabled);
  }

  @Test
  public void proxyAndStubCarryTransactions() throws RemoteException {
    List<String> received = new ArrayList<>();
    BinderStub stub = new BinderStub("lib.Echo") {
      protected boolean dispatchRequest(int what, Parcel request, Parcel reply, int flags) {
        received.add(what + ":" + request.readString());
        // The reply parcel is written only when one is given.
        if (reply != null) reply.writeNoException();
        return true;
      }
    };
    class Proxy extends InterfaceProxy {
      Proxy(IBinder remote) { super(remote, "lib.Echo"); }
      void send(int code, String text, boolean oneway) throws RemoteException {
        Parcel request = obtainRequest();
        request.writeString(text);
        if (oneway) transactOneway(code, request); else transact(code, request);
      }
    }
    Proxy proxy = new Proxy(stub.asBinder());
    // For its own descriptor the stub answers queryLocalInterface with itself.
    assertSame(stub, stub.queryLocalInterface("lib.Echo"));
    proxy.send(IBinder.FIRST_CALL_TRANSACTION, "hi", false);
    proxy.send(IBinder.FIRST_CALL_TRANSACTION + 2, "later", true);
    // FIRST_CALL_TRANSACTION is 1, so the codes arrive as 1 and 3; the oneway call is delivered
    // too.
    assertEquals(Arrays.asList("1:hi", "3:later"), received);
  }

  @Test
  public void flipAnimatorReportsEdgesAsProgressRuns() {
    List<String> edges = new ArrayList<>();
    FlipAnimator animator = new FlipAnimator(s -> edges.add(s.getStartEdge() + "," + s.getEndEdge()));
    // Moving from 100 to 50 with half-size 20: at progress 0 the edges are 80 and 120, at 1 they
    // are 30 and 70.
    animator.setDuration(400).animateTo(100, 50, 20, false);
    animator.setProgress(0f);
    assertEquals("80,120", edges.get(edges.size() - 1));
    animator.setProgress(0.5f);
    // At half progress the start edge has already reached 30 while the end edge is still at 120,
    // so the leading edge moves first.
    assertEquals("30,120", edges.get(edges.size() - 1));
    animator.setProgress(1f);
    assertEquals("30,70", edges.get(edges.size() - 1));

    edges.clear();
    animator.animateTo(100, 50, 20, true).setProgress(0.5f);
    // With true the roles swap: at half progress the end edge is at 70 while the start edge stays
    // at 80.
    assertEquals("80,70", edges.get(edges.size() - 1));
  }

  @Test
  public void circleDotDrawsSelectedAndUnselectedColours() {
    List<String> drawn = new ArrayList<>();
    Canvas canvas = new Canvas() {
      @Override public void drawCircle(float x, float y, float radius, Paint paint) {
        // Logs the truncated x, the radius, the colour in hex and the paint style of each circle.
        drawn.add((int) x + " r" + radius + " " + Integer.toHexString(paint.getColor()) + " " + paint.getStyle());
      }
    };
    Paint fill = new Paint();
    fill.setStyle(Paint.Style.FILL);
    new CircleDot(fill, new DotConfig(8, 2, 1.5f, Color.RED, Color.GRAY, 1, DotStyle.FILL)).draw(canvas, 1, true, 10, 5);
    new CircleDot(fill, new DotConfig(8, 2, 1.5f, Color.RED, Color.GRAY, 1, DotStyle.FILL)).draw(canvas, 0, false, 20, 5);
    new CircleDot(fill, new DotConfig(8, 2, 1.5f, Color.RED, Color.GRAY, 1, DotStyle.SCALE)).draw(canvas, 2, false, 30, 5);
    // Selected FILL draws radius 8 in the selected colour; unselected FILL switches the same paint
    // to STROKE; unselected SCALE draws 8 times 1.5, which is 12.
    assertEquals(Arrays.asList("10 r8.0 ffff0000 FILL", "20 r8.0 ff888888 STROKE", "30 r12.0 ff888888 FILL"), drawn);
  }
}
