/*
 * Holds an int code and a message; the message stays null when the one-argument constructor is
 * used.
 */
package app.model.bean;

public class ItemBean {

    public int code = 1;

    public String message;

    public ItemBean(int code) {
        this.code = code;
    }

    public ItemBean(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
