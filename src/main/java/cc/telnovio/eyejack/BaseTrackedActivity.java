package cc.telnovio.eyejack;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ComponentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A screen whose views are recorded. The analytics service is not part of this project: this
 * stand-in records each screen view in the log (tag "Analytics") and sends it nowhere.
 */
public abstract class BaseTrackedActivity extends ComponentActivity
{
  protected abstract String getScreenNameAndPopulateAnalytics(@NonNull Map<String, String> analyticsData);

  protected void logScreenView()
  {
    Map<String, String> analyticsData = new HashMap<>();
    String screenName = getScreenNameAndPopulateAnalytics(analyticsData);
    Log.i("Analytics", screenName + " " + analyticsData);
  }

  @Override protected void onResume()
  {
    super.onResume();
    logScreenView();
  }
}
