/*
 * Loads categories in two tiers through one CategoryApi and sends each tier to its own view
 * method. The top tier is requested with 1 and no parent, and a sub-tier with 0 and the chosen
 * parent id. Both calls use the no-argument subscriber.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.CategoryApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.Category;
import com.talsabex.drshop.callback.CategoryView;
import com.talsabex.drshop.net.ResponseSubscriber;

import java.util.List;

/**
 * 类型列表
 */

public class CategoryPresenter extends ContextHolder {

  private CategoryView categoryView;
  private CategoryApi categoryModel;

  public CategoryPresenter(Context context, CategoryView v) {
    super(context);
    this.categoryView = v;
    categoryModel = new CategoryApi();
  }

  public void loadTopCategories() {
    categoryModel.fetchCategories(1, null, new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        applyCategories((List<Category>) data);
      }

      protected void applyCategories(List<Category> list) {
        categoryView.showFirstLevelCategories(list);
      }
    });
  }

  public void loadSubCategories(String parentId) {
    // This differs from loadTopCategories only in the 0 and the parent id it passes, and in which
    // view method receives the list.
    categoryModel.fetchCategories(0, parentId, new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        applyCategories((List<Category>) data);
      }

      protected void applyCategories(List<Category> list) {
        categoryView.showSecondLevelCategories(list);
      }
    });
  }

}
