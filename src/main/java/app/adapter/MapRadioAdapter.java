/*
 * Single-choice list adapter over maps that each supply a "title" and a "tip". The chosen row is
 * held as an index, and each bound row checks its radio button only when its position equals that
 * index. Rows are reused through a holder stored in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.transsion.dorrezo.R;

import java.util.List;
import java.util.Map;

public class MapRadioAdapter extends BaseAdapter {

    /**
     * -1 means nothing is selected, so no radio button starts checked.
     */
    public int selected = -1;

    public LayoutInflater inflater;

    public List<Map<String, String>> items;

    public MapRadioAdapter(Context context, List<Map<String, String>> items) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    /**
     * The adapter never changes this index on its own; only setSelected does.
     */
    public int getSelected() {
        return selected;
    }

    /**
     * Returns null outside the list bounds instead of throwing.
     */
    public Map<String, String> getItem(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Only stores the index; rows show it after notifyDataSetChanged.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MapViewHolder viewHolder;
        if (convertView == null) {
            // 不存在可重用的convertView，构建新的convertView
            convertView = inflater.inflate(R.layout.item_need_verify, null);

            viewHolder = new MapViewHolder();
            viewHolder.title = convertView.findViewById(R.id.tv_title);
            viewHolder.tip = convertView.findViewById(R.id.tv_tip);
            viewHolder.radio = convertView.findViewById(R.id.rb_state2);

            convertView.setTag(viewHolder);// 为View设置一个Holder

        } else {
            // The tag was set when this view was first inflated, so the reused view already holds
            // its looked-up children.
            viewHolder = (MapViewHolder) convertView.getTag(); //从converView中获取Holder
        }

        Map<String, String> entry = getItem(position);

        // getItem returns null only outside the list, and getView is asked only for positions
        // below getCount, so entry is present here.
        viewHolder.title.setText(entry.get("title"));
        viewHolder.tip.setText(entry.get("tip"));
        // Both branches set the state, because a reused view may still carry the check from
        // another row.
        if (this.getSelected() == position) {
            viewHolder.radio.setChecked(true);
        }
        else {
            viewHolder.radio.setChecked(false);
        }

        return convertView;
    }


    public class MapViewHolder {

        public TextView title;

        public TextView tip;

        public RadioButton radio;
    }
}
