/*
 * Hosts the home screen: a ViewPager of exhibition and product feeds, selected by a radio group,
 * with a QR launcher reached by a button or a swipe. Content flows from one listing request
 * through background linking and Hawk caching, then into the adapters on the UI thread. Cached
 * feeds are shown first on each start, before fresh data arrives. Each exhibition feed load is run
 * through a location check that marks nearby exhibitions, may drop some, and re-sorts. The
 * switchTabIfInRange flag, set in onStop and cleared by refresh or a returning QR screen, decides
 * whether a nearby exhibition may pull the pager back to page 0.
 */
package cc.telnovio.eyejack;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import cc.telnovio.eyejack.auth.UserManager;
import cc.telnovio.eyejack.data.API;
import cc.telnovio.eyejack.data.Exhibition;
import cc.telnovio.eyejack.data.ExhibitionFeed;
import cc.telnovio.eyejack.data.ExhibitionLocation;
import cc.telnovio.eyejack.data.ListingFeed;
import cc.telnovio.eyejack.data.PackFile;
import cc.telnovio.eyejack.data.Product;
import cc.telnovio.eyejack.data.ProductFeed;
import cc.telnovio.eyejack.widget.ExhibitionAdapter;
import cc.telnovio.eyejack.widget.FeedItemBaseAdapter;
import cc.telnovio.eyejack.widget.HomePagerAdapter;
import cc.telnovio.eyejack.widget.ProductAdapter;

import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.internal.EverythingIsNonNull;

public class HomeActivity extends BaseTrackedActivity
{
  /**
   * Request codes that tell apart the permission callback and the QR activity result; each must be
   * distinct within this activity.
   */
  private static final int REQ_LOCATION = 1804;
  private static final int REQ_QR = 20818;


  @BindView(R.id.pageTitle) TextView pageTitle;
  @BindView(R.id.pager) ViewPager pager;
  @BindView(R.id.radio_group) RadioGroup radioGroup;
  @BindView(R.id.radio_exhibitions) RadioButton radioExhibitions;
  @BindView(R.id.radio_products) RadioButton radioProducts;
  @BindView(R.id.btn_launch_qr) Button btnLaunchQr;

  private LocationManager locationManager;
  private ExhibitionFeed exhibitionFeed;
  private Handler handler;
  private API api;

  private HomePagerAdapter pagerAdapter;
  private ExhibitionAdapter exhibitionAdapter;
  private ProductAdapter productAdapter;

  /**
   * Starts from the stored "location_denied" preference, so once that is saved the permission
   * dialog is not shown again automatically.
   */
  private boolean locationPermissionRequested;
  /**
   * True only after the activity has been stopped; it then lets onStart reload quietly and lets a
   * nearby exhibition switch the pager to page 0.
   */
  private boolean switchTabIfInRange = false;

  /**
   * Screen name reported to analytics; it changes on each tab switch, so the screen view is logged
   * under the visible tab.
   */
  private String trackedTab = "Exhibitions";
  /**
   * Keeps the radio buttons, the title and the nearby alert in step with the visible page: page 0
   * is exhibitions, page 1 is products.
   */
  private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener()
  {
    @Override public void onPageSelected(final int position)
    {
      boolean showAlert = false;
      switch (position)
      {
        case 0: {
          radioGroup.check(R.id.radio_exhibitions);
          pageTitle.setText(getString(R.string.title_exhibitions));
          showAlert = isExhibitionInRange();
          trackTabChange("Exhibitions");
        } break;
        case 1: {
          radioGroup.check(R.id.radio_products);
          pageTitle.setText(getString(R.string.title_products));
          trackTabChange("Products");
        } break;
      }

      // The alert is set after App.SHORT_ANIM_DURATION, so the page animation can finish first; on
      // the products page it is always turned off.
      final boolean showAlertFinal = showAlert;
      handler.postDelayed(() -> exhibitionAdapter.setShowNearbyAlert(showAlertFinal), App.SHORT_ANIM_DURATION);
    }
  };

  /**
   * Opens the QR screen on a mostly horizontal fling with positive X velocity (the finger moves
   * right), and only from page 0; any other fling is passed on to the pager.
   */
  private final GestureDetector.OnGestureListener swipeListener = new GestureDetector.SimpleOnGestureListener() {
    @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
      // For example, velocityX 900 and velocityY 200 on page 0 launch the QR screen, while
      // velocityY 1200 does not.
      if (Math.abs(velocityX) > Math.abs(velocityY) && velocityX > 0f && pager.getCurrentItem() == 0)
      {
        launchQrActivity();
        return true;
      }
      else return false;
    }
  };


  @Override protected String getScreenNameAndPopulateAnalytics(@NonNull Map<String, String> analyticsData) {
    return trackedTab;
  }


  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_home);
    ButterKnife.bind(this);

    // Location permission
    locationPermissionRequested = App.prefsEyejack.getBoolean("location_denied", false);
    handler = new Handler();
    api = ((App) getApplication()).getApi();

    // Tabs
    pager.addOnPageChangeListener(pageChangeListener);
    // Counts the enabled features. The creator feature is counted too, so two flags are enough to
    // show the radio group.
    int tabCount = 0;

    if (BuildConfig.HAS_CREATOR)
    {
      GestureDetector gestureDetector = new GestureDetector(this, swipeListener);
      // The detector gets every pager touch. It returns true only for a fling it handled, so
      // ordinary paging still works.
      pager.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
      btnLaunchQr.setVisibility(View.VISIBLE); // manual launch
      tabCount++;
    }

    if (BuildConfig.HAS_EXHIBITIONS)
    {
      exhibitionAdapter = new ExhibitionAdapter(this);
      radioExhibitions.setVisibility(View.VISIBLE);
      tabCount++;
    }

    if (BuildConfig.HAS_PRODUCTS)
    {
      productAdapter = new ProductAdapter(this);
      radioProducts.setVisibility(View.VISIBLE);
      tabCount++;
    }

    if (tabCount >= 2) radioGroup.setVisibility(View.VISIBLE);

    // Adapters for disabled features stay null; the pager adapter receives them as they are.
    pager.setAdapter(pagerAdapter = new HomePagerAdapter(exhibitionAdapter, productAdapter));
    loadContent(true);
  }


  /**
   * cleanStart both clears the app cache and tells the listing load to empty the adapters and show
   * them as busy.
   */
  private void loadContent(boolean cleanStart)
  {
    App app = (App) getApplication();
    app.clearCache(cleanStart);

    loadListings(app, cleanStart);
  }


  /**
   * Marks both pages busy, then fetches one listing feed and splits it into exhibition and product
   * feeds. On failure, both pages fall back to the Hawk cache.
   */
  private void loadListings(final App app, final boolean updateView)
  {
    pagerAdapter.setBusy(exhibitionAdapter, updateView);
    pagerAdapter.setBusy(productAdapter, updateView);

    String email = UserManager.getProfile(this).getEmail();
    // An empty ORG is sent as null, not as an empty string.
    String ip = TextUtils.isEmpty(BuildConfig.ORG) ? null : BuildConfig.ORG;

    Call<ListingFeed> call = api.getListingFeed(email, ip);

    // If the API returns no call, nothing is requested and the pages stay in the busy state set
    // above.
    if (call != null)
    {
      call.enqueue(new Callback<ListingFeed>() {
        @EverythingIsNonNull @Override public void onResponse(Call<ListingFeed> call, Response<ListingFeed> response)
        {
          ListingFeed result = response.body();
          ExhibitionFeed exhibitionFeed = result == null ? null : result.toExhibitionFeed();
          ProductFeed productFeed = result == null ? null : result.toProductFeed();
          handleExhibitionsResponse(app, exhibitionFeed, updateView);
          handleProductsResponse(app, productFeed, updateView);
        }

        @EverythingIsNonNull @Override public void onFailure(Call<ListingFeed> call, Throwable t)
        {
          t.printStackTrace();
          populateExhibitions(null);
          populateProducts(null);
        }
      });
    }
  }


  /**
   * When a feed arrived, it links packs and stores it in Hawk under a version-specific key (for
   * example "exhibitions.228"), on a pool thread. Then it populates on the UI thread, where a null
   * feed falls back to that cache.
   */
  private void handleExhibitionsResponse(final App app, final ExhibitionFeed feed, final boolean clearOld)
  {
    if (BuildConfig.HAS_EXHIBITIONS)
    {
      if (clearOld) exhibitionAdapter.setExhibitions(null);

      AsyncTask.THREAD_POOL_EXECUTOR.execute(() ->
      {
        if (feed != null && !isFinishing())
        {
          feed.linkPacks(new Exhibition[0]);
          Hawk.put("exhibitions." + BuildConfig.VERSION_CODE, feed);
        }

        runOnUiThread(() -> {
          populateExhibitions(feed);

          // Iterates the exhibitionFeed field that populateExhibitions just set, so entries
          // dropped by the location check get no image check.
          if (exhibitionFeed != null && !isFinishing())
          {
            for (Exhibition exhibition : exhibitionFeed.data)
            {
              // The featured image is picked to suit the full decor view width.
              PackFile packFile = exhibition.pack == null ? null : exhibition.pack.findFile("image-featured-", getWindow().getDecorView().getWidth());
              if (packFile != null && packFile.path != null) app.checkImageStatus(packFile.path);
            }
          }

          // The nearby alert is recomputed after the location check, and is shown only if the
          // exhibitions page is visible.
          exhibitionAdapter.setShowNearbyAlert(isExhibitionInRange() && pager.getCurrentItem() == 0);
        });
      });
    }
  }


  /**
   * Same background-then-UI flow as for exhibitions, with the feed sorted before linking and
   * caching.
   */
  private void handleProductsResponse(final App app, final ProductFeed feed, final boolean clearOld)
  {
    if (BuildConfig.HAS_PRODUCTS)
    {
      if (clearOld) productAdapter.setProducts(null);

      AsyncTask.THREAD_POOL_EXECUTOR.execute(() ->
      {
        if (feed != null && !isFinishing())
        {
          feed.sort();
          feed.linkPacks(new Product[0]);
          Hawk.put("products." + BuildConfig.VERSION_CODE, feed);
        }

        runOnUiThread(() -> {
          populateProducts(feed);
          if (feed == null) return;
          for (Product product : feed.data)
          {
            if (product.pack == null) continue;
            boolean isFeatured = product.pack.isFeatured();
            // Featured products take the full width and the others half. On a 1080-pixel-wide
            // view, a square image is looked up for 540.
            int screenWidth = getWindow().getDecorView().getWidth() / (isFeatured ? 1 : 2);
            PackFile packFile = product.pack.findFile(isFeatured ? "image-featured-" : "image-square-", screenWidth);
            if (packFile != null && packFile.path != null) app.checkImageStatus(packFile.path);
          }
        });
      });
    }
  }


  /**
   * Only the first entry is checked, so this relies on the order left by exhibitionFeed.sort() in
   * checkForNearbyExhibition.
   */
  private boolean isExhibitionInRange() {
    return exhibitionFeed != null && exhibitionFeed.data != null && exhibitionFeed.data.length > 0 && exhibitionFeed.data[0].inRange;
  }


  /**
   * Finds a user location, marks each exhibition in or out of range, and may drop some. It then
   * re-sorts and can switch to page 0. Without permission or before STARTED, bestLocation stays
   * null, so every exhibition ends up out of range.
   */
  private synchronized void checkForNearbyExhibition()
  {
    Location bestLocation = null;
    if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
    {
      // The permission is asked for at most once per activity instance, and not at all once the
      // denied flag is stored.
      if (!locationPermissionRequested)
      {
        locationPermissionRequested = true;
        ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQ_LOCATION);
      }
    }
    else
    {
      // A grant clears the stored denial, so a later revocation can prompt again.
      if (App.prefsEyejack.contains("location_denied")) App.prefsEyejack.edit().remove("location_denied").apply();

      if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))
      {

        // Uses locationManager, which onStart assigns before any population runs.
        String locationProvider = locationManager.getBestProvider(new Criteria(), true);
        if (!TextUtils.isEmpty(locationProvider)) bestLocation = locationManager.getLastKnownLocation(locationProvider);

        // Fallback: over all enabled providers, it keeps the fix with the smallest accuracy
        // radius, which is the most precise one.
        if (bestLocation == null)
        {
          for (String provider : locationManager.getProviders(true))
          {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (bestLocation == null || location.getAccuracy() < bestLocation.getAccuracy())) bestLocation = location;
          }
        }
      }
    }

    if (exhibitionFeed != null && exhibitionFeed.data != null)
    {
      // Every entry is reset first, so results from an earlier location do not carry over;
      // Float.MAX_VALUE means no location matched.
      for (Exhibition exhibition : exhibitionFeed.data)
      {
        exhibition.inRange = false;
        exhibition.distance = Float.MAX_VALUE;
      }

      ArrayList<Exhibition> dropped = new ArrayList<>();

      for (Exhibition exhibition : exhibitionFeed.data)
      {
        ExhibitionLocation[] exhibitionLocations = exhibition.getLocations();

        if (bestLocation != null && exhibitionLocations != null)
        {
          for (ExhibitionLocation exhibitionLocation : exhibitionLocations)
          {
            if (exhibitionLocation.hasCoordinates())
            {
              float[] localDistance = new float[1];
              Location.distanceBetween(
                exhibitionLocation.getLatitude(), exhibitionLocation.getLongitude(), // exhibition location
                bestLocation.getLatitude(), bestLocation.getLongitude(), // user location
                localDistance
              );

              // Inclusive test. With range 100, a distance of 80 or 100 counts as in range, but
              // 150 does not. If several locations match, the last one's distance is stored.
              if (localDistance[0] <= exhibitionLocation.range)
              {
                exhibition.distance = localDistance[0];
                exhibition.inRange = true;
              }
            }
          }
        }

        // With FEATURED_EXHIBITIONS_ONLY set, a public, non-featured exhibition is kept only when
        // one of its locations is in range.
        if (BuildConfig.FEATURED_EXHIBITIONS_ONLY && !exhibition.isFeatured() && exhibition.isPublic() && exhibition.distance == Float.MAX_VALUE) {
          dropped.add(exhibition);
        }
      }

      // The array is copied into a list first, because the list from Arrays.asList cannot remove
      // elements.
      List<Exhibition> kept = new ArrayList<>(Arrays.asList(exhibitionFeed.data));
      kept.removeAll(dropped);
      exhibitionFeed.data = kept.toArray(new Exhibition[0]);
      exhibitionFeed.sort();

      // The jump happens only after a stop and restart, not after a refresh or a return from the
      // QR screen.
      if (switchTabIfInRange && exhibitionFeed.data.length > 0 && exhibitionFeed.data[0].inRange) {
        pager.setCurrentItem(0, false);
      }
    }
  }


  @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
  {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQ_LOCATION && grantResults.length > 0)
    {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
      {
        // Repopulating from the cache reruns the location check, now with permission, before the
        // alert is recomputed.
        populateExhibitions(null);
        boolean showNearby = isExhibitionInRange() && pager.getCurrentItem() == 0;
        exhibitionAdapter.setShowNearbyAlert(showNearby);
      }
      else if (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
      {
        // The flag is saved only while the system would still show a rationale; a later onCreate
        // then skips the request.
        App.prefsEyejack.edit().putBoolean("location_denied", true).apply();
      }
    }
  }


  private void trackTabChange(@NonNull String tabName) {
    trackedTab = tabName;
    logScreenView();
  }


  @Override protected void onStart()
  {
    super.onStart();

    // This must come before the populate calls, since they reach checkForNearbyExhibition.
    locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
    // Cached feeds are shown at once; a null argument makes each method read from Hawk.
    populateExhibitions(null);
    populateProducts(null);

    // On a restart it reloads without clearing the cache or the adapters, so the cached content
    // stays visible during the fetch.
    if (switchTabIfInRange) loadContent(false);
  }

  @Override protected void onStop()
  {
    switchTabIfInRange = true;
    super.onStop();
  }


  @OnClick({ R.id.radio_exhibitions, R.id.radio_products })
  void onTabChanged(View view)
  {
    switch (view.getId())
    {
      case R.id.radio_exhibitions: pager.setCurrentItem(0, true); break;
      case R.id.radio_products: pager.setCurrentItem(1, true); break;
    }
  }


  /**
   * Started for a result, so onActivityResult can reset the tab and play the reverse slide.
   */
  @OnClick(R.id.btn_launch_qr) void launchQrActivity()
  {
    startActivityForResult(new Intent(this, QRActivity.class), REQ_QR);
    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
  }


  /**
   * A null feed loads the Hawk cache, and nothing changes if that is empty too. Otherwise it
   * clears busy, links packs, runs the location check and hands the filtered feed to the adapter.
   */
  private void populateExhibitions(@Nullable ExhibitionFeed feed)
  {
    if (BuildConfig.HAS_EXHIBITIONS)
    {
      exhibitionFeed = feed == null ? Hawk.get("exhibitions." + BuildConfig.VERSION_CODE) : feed;
      if (exhibitionFeed == null) return;

      pagerAdapter.setBusy(exhibitionAdapter, false);
      exhibitionFeed.linkPacks(new Exhibition[0]);
      checkForNearbyExhibition();
      exhibitionAdapter.setExhibitions(exhibitionFeed);
    }
  }


  /**
   * Like populateExhibitions without the location check; the feed is sorted and linked again,
   * because a cached copy may be passed in.
   */
  private void populateProducts(@Nullable ProductFeed feed)
  {
    if (BuildConfig.HAS_PRODUCTS)
    {
      if (feed == null) feed = Hawk.get("products." + BuildConfig.VERSION_CODE);
      if (feed == null) return;

      pagerAdapter.setBusy(productAdapter, false);
      feed.sort();
      feed.linkPacks(new Product[0]);
      productAdapter.setProducts(feed);
    }
  }


  /**
   * A manual refresh clears the jump flag and reloads from scratch.
   */
  public void onRefresh(FeedItemBaseAdapter adapter)
  {
    switchTabIfInRange = false;
    loadContent(true);
  }


  @OnClick(R.id.btn_settings)
  @Optional
  public void settingsClicked(View view)
  {
    Intent settings = new Intent(this, SettingsActivity.class);
    startActivity(settings);
  }


  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    // Cleared for every result, so the screen keeps the page it was on and is not pulled back by
    // nearby exhibitions.
    switchTabIfInRange = false;
    if (requestCode == REQ_QR)
    {
      overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
      pager.setCurrentItem(0, false);
    }

    super.onActivityResult(requestCode, resultCode, intent);
  }
}
