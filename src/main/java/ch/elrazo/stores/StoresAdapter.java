package ch.elrazo.stores;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ch.elrazo.R;
import ch.elrazo.settings.translation.TranslationEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Store rows: name, address and, once a location is known, the distance.
 */
public class StoresAdapter extends BaseAdapter {

	private Context context;
	private List<StoresEntry> data;

	public StoresAdapter(Context context) {
		this.context = context;
		this.data = new ArrayList<StoresEntry>();
	}

	/**
	 * null clears the list. Otherwise the caller's list object is used as the backing list.
	 */
	public void setData(List<StoresEntry> data) {
		if (data == null) {
			this.data = new ArrayList<StoresEntry>();
		} else {
			this.data = data;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.stores_list_item, parent, false);
		}
		StoresEntry item = data.get(position);
		((TextView) view.findViewById(R.id.stores_list_item_name)).setText(item.getName());
		((TextView) view.findViewById(R.id.stores_list_item_address)).setText(item.getAddress());

		TextView distance = (TextView) view.findViewById(R.id.stores_list_item_distance);
		float meters = item.getDistance();
		// Distances are only set once a location is known.
		if (meters > 0) {
			distance.setVisibility(View.VISIBLE);
			// Over 1 km in km, else in meters, as on the store page.
			String text = meters > 1000 ? (int) (meters / 1000) + " km" : (int) meters + " m";
			distance.setText(TranslationEntry.getStoresDistance() + ": " + text);
		} else {
			distance.setVisibility(View.GONE);
		}
		return view;
	}
}
