/*
 * Read-only holder filled by Gson; both fields are null when the response omits them.
 */
package com.talsabex.drshop.bean;

import java.util.List;

/**
 * Search screen content: suggested keywords and the goods its banner links to.
 */
public class SearchPage {

    private List<String> keyWord;
    private Goods link;

    public List<String> getKeyWord() {
        return keyWord;
    }

    public Goods getLink() {
        return link;
    }
}
