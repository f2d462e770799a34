/*
 * Pairs a position, always set by the constructor, with a selected flag that starts false.
 */
package app.model.bean;

public class FlagBean {

    public int position = 1;
    public boolean selected;

    public FlagBean(int position) {
        this.position = position;
    }
}
