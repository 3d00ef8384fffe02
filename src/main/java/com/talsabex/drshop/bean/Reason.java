/*
 * Gson-filled complaint reason, with a flag the reason list sets for the chosen row.
 */
package com.talsabex.drshop.bean;

import java.util.List;

/**
 * A complaint reason. description holds the label first and its detail second.
 */
public class Reason {

    private int code;
    /**
     * get(1) throws when the server sends fewer than two strings, so check the size before reading
     * the detail.
     */
    private List<String> description;
    /**
     * UI-only flag of the reason list. Gson leaves it false.
     */
    private boolean select;

    public int getCode() {
        return code;
    }

    public List<String> getDescription() {
        return description;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
