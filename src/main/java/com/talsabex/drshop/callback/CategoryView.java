/*
 * Receives the first-level and second-level category lists, each through its own method.
 */
package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Category;

import java.util.List;

public interface CategoryView {
    void showFirstLevelCategories(List<Category> categories);

    void showSecondLevelCategories(List<Category> categories);
}
