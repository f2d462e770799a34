package viewbinding;

import android.view.View;

/**
 * A screen's view binding: the root view it inflated.
 */
public interface BaseViewBinding {

    View getRoot();
}
