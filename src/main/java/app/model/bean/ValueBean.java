/*
 * Holds one mutable int value, set by its constructor.
 */
package app.model.bean;

public class ValueBean {

    public ValueBean(int value) {
        this.value = value;
    }

    public int value;

}
