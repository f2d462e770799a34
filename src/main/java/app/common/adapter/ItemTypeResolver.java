package app.common.adapter;

/**
 * Note: RecyclerView.Adapter的多视图种类序号回调
 */
public interface ItemTypeResolver<T> {

    /**
     * @return item type
     */
    int getItemType(T data);

}
