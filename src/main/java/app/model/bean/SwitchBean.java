/*
 * Holds a single checked flag that starts false and is set directly.
 */
package app.model.bean;

public class SwitchBean {

    public boolean checked;
}
