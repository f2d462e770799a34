/*
 * Holds a single mutable int count, set by its constructor.
 */
package app.model.bean;

public class CountBean {

    public CountBean(int value) {
        this.value = value;
    }

    public int value;
}
