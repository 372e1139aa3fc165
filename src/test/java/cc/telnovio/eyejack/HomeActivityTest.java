/*
 * Robolectric tests of the home screen against a MockWebServer. The dispatcher serves files under
 * stubs/ by request path and answers /listings with the current listings text, after waiting on
 * the held latch, or drops the connection when listings is null. Each test sets those fields to
 * shape the server, starts HomeActivity, and uses await, loaded and rows to idle the main looper
 * until both pages stop refreshing, then read their rows as text.
 */
package cc.telnovio.eyejack;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cc.telnovio.eyejack.auth.UserManager;
import cc.telnovio.eyejack.data.ListingFeed;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home screen as the app starts it, against a server that serves stubs/ (the listings can be
 * changed, held back or failed).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest
{
  /**
   * The one permission the tests grant, request and deny.
   */
  private static final String[] LOCATION = { Manifest.permission.ACCESS_FINE_LOCATION };
  private final MockWebServer server = new MockWebServer();
  /**
   * Synchronized because the dispatcher adds from the server's thread while the test reads; each
   * listings URL is kept so tests can count reloads and read query parameters.
   */
  private final List<HttpUrl> listingRequests = Collections.synchronizedList(new ArrayList<>());
  /**
   * Volatile because tests change it between requests that the server thread answers; null makes
   * the server drop the connection instead of answering.
   */
  private volatile String listings = new String(read("stubs/listings"), UTF_8);
  /**
   * A count of zero lets listings requests through at once; a test sets a count of one to keep the
   * first load pending until it counts down.
   */
  private CountDownLatch held = new CountDownLatch(0);

  @Before public void serveStubs() throws IOException
  {
    // Quietens the server's logging of each request.
    Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
    server.setDispatcher(new Dispatcher() {
      @Override public MockResponse dispatch(RecordedRequest request) throws InterruptedException
      {
        String path = request.getRequestUrl().encodedPath();
        // Any other path maps to a file under stubs, e.g. /images/red-540.png reads
        // stubs/images/red-540.png.
        if (!path.equals("/listings")) return new MockResponse().setBody(new Buffer().write(read("stubs" + path)));
        listingRequests.add(request.getRequestUrl());
        // Blocks only the server's thread, so the app's request stays in flight while the test
        // checks the busy state.
        held.await();
        // Dropping the connection after the request makes the app's listings call fail.
        return listings == null ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST) : new MockResponse().setBody(listings);
      }
    });
    server.start();
    // App.prefsEyejack is set because Robolectric creates the application before each test; commit
    // stores the URL at once, before App.getApi first reads api_url to build the API.
    App.prefsEyejack.edit().putString("api_url", server.url("/").toString()).commit();
  }

  @After public void stop() throws IOException
  {
    // Releases a dispatcher still waiting on the latch before shutdown.
    held.countDown();
    server.shutdown();
  }

  @Test public void homeScreen() throws InterruptedException
  {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    ShadowActivity shadow = shadowOf(activity);
    // Each of these controls is visible once setup has run the activity to resumed.
    for (int id : new int[] { R.id.radio_group, R.id.radio_exhibitions, R.id.radio_products, R.id.btn_launch_qr, R.id.btn_settings })
      assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());

    activity.findViewById(R.id.btn_settings).performClick();
    assertEquals(SettingsActivity.class.getName(), shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    shadowOf(Looper.getMainLooper()).idle(); // clicks are taken one a frame

    activity.radioProducts.performClick();
    // Page 1 is products, as both adapters exist and exhibitions come first.
    assertEquals(1, activity.pager.getCurrentItem());
    assertEquals("Products", activity.pageTitle.getText().toString());
    List<ShadowLog.LogItem> views = ShadowLog.getLogsForTag("Analytics");
    // The newest Analytics line is the products view: the screen name, a space, then the data map.
    assertTrue(views.get(views.size() - 1).msg.startsWith("Products "));
    shadowOf(Looper.getMainLooper()).idle();

    activity.btnLaunchQr.performClick();
    ShadowActivity.IntentForResult qr = shadow.getNextStartedActivityForResult();
    assertEquals(QRActivity.class.getName(), qr.intent.getComponent().getClassName());
    // QR is started for result with request code 20818 and enters with a slide from the right.
    assertEquals(20818, qr.requestCode);
    assertEquals(R.anim.slide_in_right, shadow.getPendingTransitionEnterAnimationResourceId());
    // Returning RESULT_OK from QR brings the pager back to page 0.
    shadow.receiveResult(qr.intent, Activity.RESULT_OK, null);
    assertEquals(0, activity.pager.getCurrentItem());

    long now = SystemClock.uptimeMillis();
    // Five events 10 ms and 50 px apart, x going 10, 60, 110, 160, 210 at a fixed y, made on page
    // 0.
    for (int i = 0; i <= 4; i++) // a rightward fling: down, moves, up
      activity.pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, 10 + 50 * i, 100, 0));
    // The fling on the first page opens QR again with the same request code.
    assertEquals(20818, shadow.getNextStartedActivityForResult().requestCode);
  }

  @Test public void listingsAreListedCachedAndTheirImagesFetched() throws InterruptedException
  {
    UserManager.Profile profile = new UserManager.Profile();
    profile.email = "ada@example.org";
    // Stored under the key UserManager.getProfile reads, so the profile's email reaches the
    // listings query.
    Hawk.put("profile", profile);
    // Holds the first listings response so both pages can be seen refreshing while it is pending.
    held = new CountDownLatch(1);
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    assertTrue(page(activity, 0).isRefreshing() && page(activity, 1).isRefreshing());
    held.countDown();
    await(() -> loaded(activity));

    assertEquals(Arrays.asList("Harbour Lights", "Members' Preview"), rows(activity, 0));
    // A two-product row reads as its titles joined by " | "; a single-title row holds one product.
    assertEquals(Arrays.asList("Poster", "Postcard | Tote Bag"), rows(activity, 1));
    assertEquals("ada@example.org", listingRequests.get(0).queryParameter("email"));
    // Both loaded feeds are kept in Hawk.
    assertTrue(Hawk.contains("exhibitions.228") && Hawk.contains("products.228"));
    File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images");
    // Cache names are the URL path without its leading slash and with slashes as underscores:
    // /images/red-540.png becomes images_red-540.png.
    await(() -> Arrays.asList(images.list()).containsAll(Arrays.asList("images_red-540.png", "images_blue-540.png", "images_green-270.png")));

    // A changed body shows that the refresh fetches anew instead of reusing the stored feed.
    listings = listings.replace("Tote Bag", "Tea Towel");
    // Runs the products page's refresh listener directly, as a pull would; mListener is
    // SwipeRefreshLayout's private field.
    ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(page(activity, 1), "mListener").onRefresh();
    await(() -> loaded(activity));
    assertEquals(2, listingRequests.size());
    assertEquals("Postcard | Tea Towel", rows(activity, 1).get(1));
  }

  @Test public void cachedListingsShowWhenTheServerFails() throws InterruptedException
  {
    held = new CountDownLatch(1);
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    // Parsed from the same stub text, so the stored feeds give the same rows as a live load.
    ListingFeed feed = new Gson().fromJson(listings, ListingFeed.class);
    Hawk.put("exhibitions.228", feed.toExhibitionFeed());
    Hawk.put("products.228", feed.toProductFeed());
    // Stored while the first request is held, then the server is set to fail it, so the rows can
    // only come from Hawk.
    listings = null;
    held.countDown();
    await(() -> loaded(activity));
    assertEquals(Arrays.asList("Harbour Lights", "Members' Preview"), rows(activity, 0));
    assertEquals(Arrays.asList("Poster", "Postcard | Tote Bag"), rows(activity, 1));
  }

  @Test public void nearbyExhibitionComesFirstWithAnAlert() throws InterruptedException
  {
    // Grants location and sets a last known GPS fix.
    locateNearGardenTrail();
    ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
    HomeActivity activity = controller.get();
    await(() -> loaded(activity));
    // Unlike without a location, Garden Trail is listed and comes first, below the alert row at
    // position 0.
    assertEquals(Arrays.asList("An exhibition is nearby", "Garden Trail", "Harbour Lights", "Members' Preview"), rows(activity, 0));

    activity.pager.setCurrentItem(1, false);
    // Going to the background on page 1 and coming back sends the pager to page 0 and makes a
    // second listings request.
    controller.pause().stop().restart().resume();
    await(() -> activity.pager.getCurrentItem() == 0);
    assertEquals(2, listingRequests.size());
  }

  @Test public void locationIsAskedForUntilDenied() throws InterruptedException
  {
    HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
    await(() -> loaded(activity));
    // Without the permission, the launch asks for fine location.
    assertEquals(Arrays.asList(LOCATION), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));

    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
    // A denial with a rationale to show is stored as location_denied.
    activity.onRequestPermissionsResult(1804, LOCATION, new int[] { PackageManager.PERMISSION_DENIED });
    assertTrue(App.prefsEyejack.getBoolean("location_denied", false));

    Hawk.deleteAll(); // so that the next launch is busy until its listings are handled
    HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
    await(() -> loaded(next));
    // The stored denial keeps the next launch from asking again.
    assertNull(shadowOf(next).getLastRequestedPermission());

    locateNearGardenTrail();
    // Granting later shows the alert row at once and removes the stored denial.
    next.onRequestPermissionsResult(1804, LOCATION, new int[] { PackageManager.PERMISSION_GRANTED });
    assertEquals("An exhibition is nearby", rows(next, 0).get(0));
    assertFalse(App.prefsEyejack.contains("location_denied"));
  }

  private static void locateNearGardenTrail()
  {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    Location location = new Location(LocationManager.GPS_PROVIDER);
    location.setLatitude(-37.8310);
    location.setLongitude(144.9790);
    LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
  }

  /**
   * Relative paths, so the tests run from the directory holding stubs/.
   */
  private static byte[] read(String path)
  {
    try {
      return Files.readAllBytes(Paths.get(path));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  /** Idles the main thread until done, for at most 10 s: the network and the feed's processing run on threads of their own. */
  static void await(BooleanSupplier done) throws InterruptedException
  {
    // Checks the condition, then the deadline, then idles and sleeps 10 ms before checking again.
    for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(10))
    {
      assertTrue("timed out", System.currentTimeMillis() < end);
      // Runs queued main-thread work, such as Retrofit callbacks, which App posts to the main
      // looper.
      shadowOf(Looper.getMainLooper()).idle();
    }
  }

  static SwipeRefreshLayout page(HomeActivity activity, int page) {
    // Takes the child index as the page index; loaded checks that both pages are there first.
    return (SwipeRefreshLayout) activity.pager.getChildAt(page);
  }

  static boolean loaded(HomeActivity activity) {
    // The count is checked first, since page returns null for a missing child.
    return activity.pager.getChildCount() == 2 && !page(activity, 0).isRefreshing() && !page(activity, 1).isRefreshing();
  }

  static List<String> rows(HomeActivity activity, int page)
  {
    SwipeRefreshLayout layout = page(activity, page);
    // SwipeRefreshLayout adds a spinner view of its own, so the list may be child 0 or 1.
    ListView list = (ListView) layout.getChildAt(layout.getChildAt(0) instanceof ListView ? 0 : 1);
    List<String> rows = new ArrayList<>();
    // Builds each row through the adapter, so the rows include the alert row and read as drawn.
    for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(text(list.getAdapter().getView(i, null, list)));
    return rows;
  }

  private static String text(View view)
  {
    if (view instanceof TextView) return ((TextView) view).getText().toString();
    List<String> texts = new ArrayList<>();
    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.add(text(((ViewGroup) view).getChildAt(i)));
    // A row of several views reads as their texts joined by " | ", e.g. "Postcard | Tote Bag".
    return String.join(" | ", texts);
  }
}
