// Stand-in for the option picker library's select listener (modules.picker.view.listener).
package modules.picker.view.listener;

import android.view.View;

/**
 * Told which options were picked; the picker here has one column, so option2 and option3 are 0.
 * v is the view that confirmed the choice.
 */
public interface OptionsSelectListener {
    void onOptionsSelect(int option1, int option2, int option3, View v);
}
