/*
 * Data holder filled by Gson for one region. Every field but select has only a getter, so the
 * picker can change the selection mark but nothing parsed from the server.
 */
package com.talsabex.drshop.bean;

/**
 * One region of the four-level address picker: level 1 province, 2 city, 3 county, 4 street.
 */
public class Address {

    private String code;
    private String name;
    private int level;
    /**
     * UI-only flag of the picker. Gson leaves it false.
     */
    private boolean select;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
