/*
 * Single-choice list of plain strings using a caller-supplied row layout. The layout must contain
 * the radiolist_text label and the radiolist_text_radio button. The chosen row is held as an
 * index, and a row's radio button is checked when its position matches it. Views are reused
 * through a holder stored in the view tag.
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

public class RadioListAdapter extends BaseAdapter {

    /**
     * Starts at 0, so the first row is checked before any choice is made.
     */
    public int selected = 0;

    public LayoutInflater inflater;

    public List<String> items;

    public int layoutId;

    public RadioListAdapter(Context context, List<String> items, int layoutId) {
        super();
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.layoutId = layoutId;
    }

    public int getSelected() {
        return selected;
    }

    /**
     * Only stores the index; the list redraws after notifyDataSetChanged.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        // The list must not be null; getItem and getView also read it with no bounds check.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RadioViewHolder viewHolder;
        if (convertView == null) {
            // 不存在可重用的convertView，构建新的convertView
            convertView = inflater.inflate(layoutId, null);

            viewHolder = new RadioViewHolder();
            viewHolder.label = convertView.findViewById(R.id.radiolist_text);
            viewHolder.radio = convertView.findViewById(R.id.radiolist_text_radio);

            convertView.setTag(viewHolder);// 为View设置一个Holder

        } else {
            viewHolder = (RadioViewHolder) convertView.getTag(); //从converView中获取Holder
        }

        viewHolder.label.setText(items.get(position));
        // Both states are set because a recycled view may still be checked from another row.
        if (this.getSelected() == position) {
            viewHolder.radio.setChecked(true);
        }
        else {
            viewHolder.radio.setChecked(false);
        }

        return convertView;
    }


    public class RadioViewHolder {
        public TextView label;

        public RadioButton radio;
    }
}
