package app.model.bean;

/**
 * Posted on the default bus when a settings screen has saved a value; type says which one.
 */
public class RefreshEvent {

    public int type;

    public String data;

    public String extra;

    public RefreshEvent(int type, String data) {
        this.type = type;
        this.data = data;
    }

    public RefreshEvent(int type, String data, String extra) {
        this(type, data);
        this.extra = extra;
    }
}
