/*
 * Builds a focusable popup from the popup_sim_select layout, whose two rows stand for slot indices
 * 0 and 1. The constructor wires each row's click to the listener with that row's array position.
 * setSelectedIndex marks only the row at the given index. getContentHeight measures the content
 * unconstrained, so a caller can place the popup before showing it. The listener may be set at any
 * time; a tap before it is set does nothing.
 */
package popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.transsion.dorrezo.R;

/**
 * Popup listing SIM 1 and SIM 2; the current one is shown selected and a tap reports its index.
 */
public class SimSelectPopup extends PopupWindow {

    public interface OnSimSelectListener {
        void onSimSelected(int selectedIndex);
    }

    private final TextView[] simItems;
    private OnSimSelectListener listener;

    public SimSelectPopup(Context context) {
        super(LayoutInflater.from(context).inflate(R.layout.popup_sim_select, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View content = getContentView();
        // Array order fixes the reported index: sim1Item reports 0 and sim2Item reports 1.
        simItems = new TextView[]{content.findViewById(R.id.sim1Item), content.findViewById(R.id.sim2Item)};
        for (int i = 0; i < simItems.length; i++) {
            // Each row gets its own fixed copy of i, since the lambda cannot capture the changing
            // loop variable.
            final int index = i;
            simItems[i].setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSimSelected(index);
                }
            });
        }
    }

    public void setSelectedIndex(int index) {
        for (int i = 0; i < simItems.length; i++) {
            // Exactly one row ends up selected for index 0 or 1; an index outside that range
            // clears both rows.
            simItems[i].setSelected(i == index);
        }
    }

    public void setListener(OnSimSelectListener listener) {
        this.listener = listener;
    }

    public int getContentHeight() {
        // UNSPECIFIED lets the content take its natural height, which is available even before the
        // popup has been shown or laid out.
        getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return getContentView().getMeasuredHeight();
    }
}
