/*
 * Screen whose views are logged under the name Settings, with no extra analytics data.
 */
package cc.telnovio.eyejack;

import androidx.annotation.NonNull;

import java.util.Map;

public class SettingsActivity extends BaseTrackedActivity
{
  @Override protected String getScreenNameAndPopulateAnalytics(@NonNull Map<String, String> analyticsData) {
    return "Settings";
  }
}
