/*
 * Wraps a list of string-keyed maps in a SimpleAdapter and adds a per-row checked flag stored in
 * each map under "isChecked". Callers flip the flag with toggleChecked and query it with
 * hasChecked. Each row's icon background is drawn from that flag before SimpleAdapter binds the
 * remaining columns.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.transsion.dorrezo.R;

import java.util.List;
import java.util.Map;

public class CheckableAdapter extends SimpleAdapter {
	public List<Map<String, Object>> items;
	public LayoutInflater inflater;

	public CheckableAdapter(Context context, List<Map<String, Object>> items, int resource, String[] from, int[] to) {
		super(context, items, resource, from, to);

		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns at the first checked item and is false for an empty list. Every map must hold a
	 * Boolean under "isChecked", because a missing value fails when it is unboxed.
	 */
	public boolean hasChecked() {
		for (Map<String, Object> item : items) {
			if ((boolean) item.get("isChecked")) {
				return true;
			}
		}
		return false;
	}

	public Map<String, Object> getItem(int position) {
		return items.get(position);
	}

	/**
	 * 设置选中状态，并且返回当前值。
	 */
	public boolean toggleChecked(int position) {
		if ((boolean) items.get(position).get("isChecked")) {
			items.get(position).put("isChecked", false);
			return false;
		}
		items.get(position).put("isChecked", true);
		return true;
	}

	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		if (v == null) {
			v = inflater.inflate(R.layout.item_connected_device, null);
		}

		ImageView ivCatIcon = v.findViewById(R.id.ivCatIcon);
		ivCatIcon.setBackgroundResource(((boolean) items.get(position).get("isChecked")) ?
				R.drawable.ic_checked_green : R.drawable.ic_unchecked_grey);
		// The icon is set on the reused or new view first, and SimpleAdapter then fills the
		// from/to columns into that same view.
		return super.getView(position, v, parent);
	}
}
