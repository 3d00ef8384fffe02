/*
 * Read-only server data except select, which the category list toggles to mark the chosen entry.
 */
package com.talsabex.drshop.bean;

import java.util.List;

/**
 * A goods category. goodsId is the goods its long banner image opens.
 */
public class Category {

    private String code;
    private String description;
    /**
     * Both image lists are null, not empty, when the JSON omits them, because Gson leaves absent
     * fields untouched.
     */
    private List<String> imageUrl;
    private List<String> mainLongImgUrl;
    /**
     * Zero when the response has no goodsId.
     */
    private long goodsId;
    /**
     * UI-only flag of the category list. Gson leaves it false.
     */
    private boolean select;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImageUrl() {
        return imageUrl;
    }

    public List<String> getMainLongImgUrl() {
        return mainLongImgUrl;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
