/*
 * Binds each key/APN pair of the list to a row: the key is the row's name and the bean's apn value
 * is shown below it. Three pieces of state, selectedIndex, editMode and dirty, are read on every
 * bind, and each setter that changes one calls notifyDataChanged so that all visible rows are
 * bound again. Edit and delete taps go to the listener in itemActionListener, with the bean of the
 * tapped row.
 */
package adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.transsion.dorrezo.R;
import com.transsion.dorrezo.bean.ApnSettingBean;

import java.util.List;

import app.common.adapter.CommonViewHolder;
import recycler.BaseRecyclerAdapter;
import recycler.KeyValuePair;

/**
 * APN rows keyed by profile name. The selected row is marked; in edit mode each row shows its
 * edit and delete buttons. While a selection is being sent (dirty) the mark is dimmed.
 */
public class ApnListAdapter extends BaseRecyclerAdapter<String, ApnSettingBean> {

    public interface ApnItemActionListener {
        void onEdit(ApnSettingBean apnSettingBean);

        void onDelete(ApnSettingBean apnSettingBean);
    }

    public ApnItemActionListener itemActionListener;
    /**
     * -1 means no selection. Bind compares this value with each bean's getIndex, not with the row
     * position.
     */
    public int selectedIndex = -1;
    public boolean editMode;
    public boolean dirty;

    public ApnListAdapter(Context context, List<KeyValuePair<String, ApnSettingBean>> items) {
        super(context, items, R.layout.item_apn_list);
    }

    @Override
    public void bindItem(CommonViewHolder holder, KeyValuePair<String, ApnSettingBean> item, int position) {
        final ApnSettingBean bean = item.getValue();
        ((TextView) holder.findView(R.id.tv_apn_name)).setText(item.getKey());
        ((TextView) holder.findView(R.id.tv_apn)).setText(bean.apn);
        ImageView selected = holder.findView(R.id.iv_apn_selected);
        // The match is on the bean's getIndex, so the mark follows the bean even if rows move. The
        // initial -1 marks only a bean whose index is -1.
        selected.setVisibility(bean.getIndex() == selectedIndex ? View.VISIBLE : View.INVISIBLE);
        // Dirty only dims the mark and never hides it, so the pending choice stays visible at half
        // alpha.
        selected.setAlpha(dirty ? 0.5f : 1f);
        View edit = holder.findView(R.id.iv_apn_edit);
        View delete = holder.findView(R.id.iv_apn_delete);
        // GONE rather than INVISIBLE, so outside edit mode the buttons take no room in the row.
        edit.setVisibility(editMode ? View.VISIBLE : View.GONE);
        delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets it. While the field is null, taps do nothing.
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onEdit(bean);
                }
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemActionListener != null) {
                    itemActionListener.onDelete(bean);
                }
            }
        });
    }

    public void setItemActionListener(ApnItemActionListener listener) {
        this.itemActionListener = listener;
    }

    public void setApnList(List<KeyValuePair<String, ApnSettingBean>> list) {
        // Swaps in the caller's list and rebinds all rows. selectedIndex is kept, so it must still
        // equal a bean index in the new list.
        this.items = list;
        notifyDataChanged();
    }

    /**
     * Takes a bean index as returned by getIndex, not a list position.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        notifyDataChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
        notifyDataChanged();
    }

    public void enterEditMode() {
        editMode = true;
        notifyDataChanged();
    }

    public void exitEditMode() {
        editMode = false;
        notifyDataChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Rebinds every visible row. Each flag setter ends here because any of the three flags affects
     * all rows.
     */
    public void notifyDataChanged() {
        notifyDataSetChanged();
    }
}
