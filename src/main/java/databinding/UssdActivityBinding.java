/*
 * Holds the views of the USSD screen, found once by id in the constructor: the message list, the
 * input field, the send button and the SIM icon inside the included selector. The binding has no
 * variables and binds no values, so callers wire these views themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.transsion.dorrezo.R;

/**
 * Binding of layout ussd_activity: the message list, the input, the send button and the included
 * SIM selector. It has no variables.
 */
public class UssdActivityBinding extends ViewDataBinding {
    public final RecyclerView messageList;
    public final EditText inputField;
    public final Button sendButton;
    public final SimSelector simSelector;

    /**
     * The included layout ussd_sim_selector.
     */
    public static class SimSelector {
        public final ImageView simIcon;

        SimSelector(View root) {
            simIcon = root.findViewById(R.id.simIcon);
        }
    }

    public UssdActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        messageList = root.findViewById(R.id.messageList);
        inputField = root.findViewById(R.id.inputField);
        sendButton = root.findViewById(R.id.sendButton);
        // The icon is looked up under the include's root, found by the id simSelector, not under
        // the screen root.
        simSelector = new SimSelector(root.findViewById(R.id.simSelector));
    }

    public static UssdActivityBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and no binding component; the caller attaches getRoot as the
        // content.
        return new UssdActivityBinding(null, inflater.inflate(R.layout.ussd_activity, null, false));
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // With no layout variables, every id is refused.
        return false;
    }
}
