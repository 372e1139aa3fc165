/*
 * Base list adapter for the home pages: subclasses fill rows, each an array of items drawn side by
 * side as equal-width text views. A pull to refresh is passed to the home activity with this
 * adapter as its argument.
 */
package cc.telnovio.eyejack.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.telnovio.eyejack.HomeActivity;
import cc.telnovio.eyejack.data.FeedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A page's list of feed items, a row holding one or more of them.
 */
public abstract class FeedItemBaseAdapter extends BaseAdapter
{
  private final HomeActivity activity;
  final List<FeedItem[]> rows = new ArrayList<>();
  /**
   * Set by HomePagerAdapter.setBusy and read when a page is built, so a new page starts in the
   * same refreshing state.
   */
  boolean busy;

  FeedItemBaseAdapter(HomeActivity activity) {
    this.activity = activity;
  }

  void refresh() {
    // Passes this adapter so the activity gets the list that was pulled.
    activity.onRefresh(this);
  }

  @Override public int getCount() {
    return rows.size();
  }

  @Override public FeedItem[] getItem(int position) {
    return rows.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent)
  {
    LinearLayout row = new LinearLayout(parent.getContext());
    // Zero width with weight 1 splits the row evenly, so each item of a two-item row gets half.
    for (FeedItem item : getItem(position)) row.addView(text(parent, item.title), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    return row;
  }

  static TextView text(ViewGroup parent, CharSequence text)
  {
    // Inflated without attaching, since the caller adds the view itself.
    TextView view = (TextView) LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
    view.setText(text);
    return view;
  }
}
