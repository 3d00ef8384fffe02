/*
 * Fetches product categories, choosing between a query by level and a query by parent.
 */
package com.talsabex.drshop.api;

import android.text.TextUtils;

import com.talsabex.drshop.bean.Category;
import com.talsabex.drshop.net.ApiService;
import com.talsabex.drshop.net.NetTransformers;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.net.RetrofitClient;
import com.talsabex.drshop.reqParams.ReqAddress;

import java.util.List;

public class CategoryApi {
    public void fetchCategories(int level, String parentId, ResponseSubscriber<List<Category>> responseSubscriber){
        ApiService.CategoryService api = RetrofitClient.getClient()
                .create(ApiService.CategoryService.class);
        ReqAddress request = new ReqAddress();
        // TextUtils.isEmpty treats null and "" alike, and in that case only level is sent.
        // Otherwise only parentCode is sent and level is ignored. For example, (1, null) asks by
        // level 1, while (2, "7") sends just parent "7".
        if (TextUtils.isEmpty(parentId)){
            request.setLevel(level);
        }else {
            request.setParentCode(parentId);
        }
        api.getCategories(request)
                .compose(NetTransformers.netTransformer())
                .subscribe(responseSubscriber);
    }
}
