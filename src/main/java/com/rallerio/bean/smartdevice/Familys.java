/*
 * Describes one family by its id and name plus two integer flags, each with a getter and a setter.
 * It implements Serializable, so instances can be written and read with Java object serialization.
 */
package com.rallerio.bean.smartdevice;

import java.io.Serializable;

public class Familys implements Serializable {
    /**
     * Kept as a String, so an id that looks numeric is still stored as text.
     */
    private String family_id;
    private String family_name;
    /**
     * An int rather than a boolean, like is_synchronous; both read 0 until set, and this class
     * gives no meaning to any value.
     */
    private int is_select;
    private int is_synchronous;

    public String getFamily_id() {
        return family_id;
    }

    public String getFamily_name() {
        return family_name;
    }

    public int getIs_select() {
        return is_select;
    }

    public int getIs_synchronous() {
        return is_synchronous;
    }

    public void setFamily_id(String family_id) {
        this.family_id = family_id;
    }

    public void setFamily_name(String family_name) {
        this.family_name = family_name;
    }

    public void setIs_select(int is_select) {
        this.is_select = is_select;
    }

    public void setIs_synchronous(int is_synchronous) {
        this.is_synchronous = is_synchronous;
    }
}
