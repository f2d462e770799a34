/*
 * Generic RecyclerView adapter where subclasses only implement bindItem. The adapter inflates
 * rows, wraps them in CommonViewHolder, and passes clicks and long clicks to optional listeners
 * along with the row's current adapter position. In single-layout mode every row uses layoutRes.
 * With an ItemTypeResolver, the type returned for each item is itself the layout resource id that
 * gets inflated. A null items list counts as empty, and out-of-range positions are skipped instead
 * of throwing.
 */
package app.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * RecyclerView的通用适配器，配合{@link CommonViewHolder}使用。
 * <p>
 * 可通过{@link ItemTypeResolver}支持多种类型的视图。
 *
 * @see TreeAdapter
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<CommonViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<T> items;
    public int layoutRes;
    /**
     * Null means single-layout mode; the second constructor sets it.
     */
    public ItemTypeResolver<T> typeResolver = null;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public BaseRecyclerAdapter(Context context, List<T> items, int layoutRes) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.layoutRes = layoutRes;
    }

    public BaseRecyclerAdapter(Context context, List<T> items, ItemTypeResolver<T> typeResolver) {
        // The -1 is never inflated, because onCreateViewHolder replaces layoutRes with viewType
        // first whenever a resolver is set.
        this(context, items, -1);
        this.typeResolver = typeResolver;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the default type 0 when there is no resolver or the position is outside
        // the list.
        if (typeResolver != null && items != null && position >= 0 && position < items.size()) {
            return typeResolver.getItemType(items.get(position));
        }
        return super.getItemViewType(position);
    }

    public abstract void bindItem(CommonViewHolder holder, T item, int position);

    @Override
    public void onBindViewHolder(@NonNull CommonViewHolder holder, int position) {
        // Binding is skipped for positions outside the list, leaving the holder unchanged.
        if (items != null && position >= 0 && position < items.size()) {
            T item = items.get(position);
            bindItem(holder, item, position);
        }
    }

    @NonNull
    @Override
    public CommonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 多类型时视图类型即布局资源id
        if (typeResolver != null) {
            // layoutRes ends up holding the layout inflated most recently. For example, after a
            // row of layout B is created, layoutRes equals B even if the first row used A.
            layoutRes = viewType;
        }
        View itemView = inflater.inflate(layoutRes, parent, false);
        CommonViewHolder holder = new CommonViewHolder(itemView);
        // Listeners are set once per holder. The position is read when the tap happens, so it
        // follows moves since binding; it is -1 (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(holder.itemView, holder.getAdapterPosition());
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
                // Without a long-click listener the long press is left unconsumed.
                return false;
            }
        });
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
