/*
 * Has no fields; only its type sets an instance apart.
 */
package app.model.bean;

public class EmptyBean {

    public EmptyBean() {

    }

}
