// Stand-in for the customer-service chat SDK (com.qiyukf.unicorn): the listener type its category
// dialog reports a picked row with. Only the listener is used by the app's copy of the dialog.
package com.qiyukf.unicorn.widget.category;

public class CategoryDialogHelper {

    public interface ItemClickListener {
        /** position is the index of the picked row. */
        void onItemClick(int position);
    }
}
