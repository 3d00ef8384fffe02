/*
 * Write-only body; for regions, level follows Address, from 1 for province up to 4 for street, and
 * parentCode stays null until set.
 */
package com.talsabex.drshop.reqParams;

/**
 * Asks for the children of parentCode at the given level, for regions and for categories alike.
 */
public class ReqAddress {
    private int level;
    private String parentCode;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }
}
