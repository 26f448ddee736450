/*
 * Supplies the rows of a navigation menu from two parallel arrays of seven title and icon
 * resources, one row per position. The first row's title switches to a favourite-station text when
 * a favourite is known and no last location is. updateStationInfo sets those two flags and asks
 * the list to redraw.
 */
package pl.fenbenex.jakopowietrzawpolsce.code;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import pl.fenbenex.jakopowietrzawpolsce.R;

public class MainMenuAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	/**
	 * Indexed together with itemIcons, so both arrays must keep the same length and order.
	 */
	private int[] itemTitles = {
			R.string.nav_menu_station,
			R.string.nav_menu_map,
			R.string.nav_menu_search,
			R.string.nav_menu_warnings,
			R.string.nav_menu_news,
			R.string.nav_menu_website,
			R.string.nav_menu_about
	};

	private int[] itemIcons = {
			R.drawable.ic_nav_station,
			R.drawable.ic_nav_map,
			R.drawable.ic_nav_search,
			R.drawable.ic_nav_warning,
			R.drawable.ic_nav_news,
			R.drawable.ic_nav_website,
			R.drawable.ic_nav_about
	};

	private boolean lastLocationAvailable = false;
	private boolean favouriteStationAvailable = false;

	public MainMenuAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return itemTitles.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object or id; callers tell rows apart by position only.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// If convert view is null, inflate one
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nav_item, parent, false);
		}

		ImageView itemIcon = (ImageView) convertView.findViewById(R.id.nav_item_icon);
		TextView itemTitle = (TextView) convertView.findViewById(R.id.nav_item_title);

		// Set the data
		Drawable drawable = context.getResources().getDrawable(itemIcons[position]);
		itemIcon.setImageDrawable(drawable);

		String title;
		// Only position 0 depends on the flags. Favourite true and last location false shows the
		// favourite title; both true shows the regular title.
		if (position == 0 && isDisplayingFavouriteStation()) {
			title = context.getString(R.string.nav_menu_station_favourite);
		} else {
			title = context.getString(itemTitles[position]);
		}
		itemTitle.setText(title);

		return convertView;
	}

	public boolean isDisplayingFavouriteStation() {
		// A known last location takes precedence over a favourite station.
		return favouriteStationAvailable && !lastLocationAvailable;
	}

	public void updateStationInfo(boolean lastLocationAvailable, boolean favouriteStationAvailable) {
		this.lastLocationAvailable = lastLocationAvailable;
		this.favouriteStationAvailable = favouriteStationAvailable;
		// notifyDataSetChanged makes the list call getView again, so row 0 picks up the new title.
		this.notifyDataSetChanged();
	}
}
