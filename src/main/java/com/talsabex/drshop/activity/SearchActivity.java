/*
 * Shows a search screen that starts with a hot-item image and a cloud of suggested keywords, then
 * swaps them for a goods result list once a search returns. initView asks HomePresenter for the
 * search page, and its reply in showSearchPage fills the keywords and the hot image. The search
 * button or a keyword tap calls loadGoods, and the reply in showGoodsList hides the hot area and
 * shows the results. Emptying the input brings the hot area back. The keyword and goodsId fields
 * carry state between these callbacks.
 */
package com.talsabex.drshop.activity;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.talsabex.drshop.R;
import com.talsabex.drshop.adapter.FlowAdapter;
import com.talsabex.drshop.adapter.GoodsAdapter;
import com.talsabex.drshop.base.BaseActivity;
import com.talsabex.drshop.bean.Goods;
import com.talsabex.drshop.bean.HomeContent;
import com.talsabex.drshop.bean.SearchPage;
import com.talsabex.drshop.presenter.HomePresenter;
import com.talsabex.drshop.callback.HomeView;
import com.talsabex.drshop.image.ImageLoader;
import com.talsabex.drshop.view.ClearEditText;
import com.talsabex.drshop.view.DividerDecoration;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements HomeView {
    @BindView(R.id.et_input)
    ClearEditText etInput;
    @BindView(R.id.lab_hot)
    TextView tvLabHot;
    @BindView(R.id.imv_hot)
    ImageView imvHot;
    @BindView(R.id.rv_tab)
    RecyclerView rvKeywords;
    @BindView(R.id.rv_search_result)
    RecyclerView rvResult;

    private GoodsAdapter goodsAdapter;
    /**
     * The adapter holds this same list instance, so updates clear and refill it in place rather
     * than replacing it.
     */
    private List<Goods> goodsList=new ArrayList<>();
    private HomePresenter searchPresenter;

    /**
     * Last searched keyword, reused by showGoodsList to word the empty-result message.
     */
    private String keyword;
    /**
     * -1 means the search page has not supplied a hot goods id yet; while it stays -1 the hot
     * image click does nothing.
     */
    private long goodsId=-1;

    @Override
    public void initData() {
        rvResult.setLayoutManager(new LinearLayoutManager(this));
        rvResult.addItemDecoration(new DividerDecoration.DividerBuilder().build());
        rvResult.setHasFixedSize(true);
        goodsAdapter = new GoodsAdapter(R.layout.item_goods, goodsList,"from_goods");
        rvResult.setAdapter(goodsAdapter);
        // One intent is built once and reused; each tap overwrites its goods_id extra with the id
        // of the tapped row in goodsList.
        Intent intent=new Intent(this,GoodsDetailActivity.class);
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            intent.putExtra("goods_id",goodsList.get(position).getGoodsId());
            ActivityUtils.startActivity(intent);
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an empty input acts here: it restores the hot image, label and keyword
                // list, hides the results and hides the keyboard. Typing non-empty text never
                // searches by itself; a search needs the button or a keyword tap.
                if (TextUtils.isEmpty(etInput.getText().toString())){
                    imvHot.setVisibility(View.VISIBLE);
                    tvLabHot.setVisibility(View.VISIBLE);
                    rvKeywords.setVisibility(View.VISIBLE);
                    rvResult.setVisibility(View.GONE);
                    KeyboardUtils.hideSoftInput(SearchActivity.this);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aty_search;
    }

    @Override
    public void initView() {
        searchPresenter = new HomePresenter(this,this);
        // The result arrives later through showSearchPage.
        searchPresenter.loadSearchPage();
    }

    @OnClick({R.id.btn_search, R.id.imv_hot})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search:
                // 点击搜索
                keyword = etInput.getText().toString();
                // An empty input is ignored, so the result list stays as it was.
                if(!TextUtils.isEmpty(keyword)) {
                    searchPresenter.loadGoods(1, null, keyword);
                }
                break;
            case R.id.imv_hot:
                // 点击热卖图片
                if(goodsId!=-1) {
                    Intent intent = new Intent(this, GoodsDetailActivity.class);
                    intent.putExtra("goods_id", goodsId);
                    ActivityUtils.startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void showGoodsList(List<Goods> goods,int totalCnt) {
        KeyboardUtils.hideSoftInput(this);
        imvHot.setVisibility(View.GONE);
        tvLabHot.setVisibility(View.GONE);
        rvKeywords.setVisibility(View.GONE);
        rvResult.setVisibility(View.VISIBLE);
        goodsList.clear();
        // A null goods list is treated as empty, so the adapter shows the empty view set below.
        if(goods!=null) {
            goodsList.addAll(goods);
        }
        goodsAdapter.notifyDataSetChanged();
        // A fresh empty view is built on each result, so its text always names the keyword of this
        // search; for keyword "shoe", "shoe" appears inside the quotes.
        TextView tv=new TextView(this);
        tv.setText(MessageFormat.format("未查找到 \"{0}\" 相关的商品",keyword));
        tv.setTextColor(ContextCompat.getColor(this,R.color.colorAccent));
        goodsAdapter.setEmptyView(tv);
    }

    @Override
    public void showHomeContent(HomeContent homeContent,int totalCnt) {}

    @Override
    public void showSearchPage(SearchPage searchPage) {
        rvKeywords.setVisibility(View.VISIBLE);
        // The flexbox layout wraps the keyword chips onto as many rows as needed.
        rvKeywords.setLayoutManager(new FlexboxLayoutManager(this));
        rvKeywords.setHasFixedSize(true);
        FlowAdapter flowAdapter=new FlowAdapter(R.layout.item_spec_box,searchPage.getKeyWord());
        rvKeywords.setAdapter(flowAdapter);
        flowAdapter.setOnItemClickListener((adapter, view, position) -> {
            keyword=searchPage.getKeyWord().get(position);
            // Setting non-empty text fires afterTextChanged, which then does nothing, so only the
            // loadGoods call below changes the screen.
            etInput.setText(keyword);
            searchPresenter.loadGoods(1,null,keyword);
        });
        List<String>images=searchPage.getLink().getMainImgUrl();
        // Only the first image URL is used; a null or empty list leaves the hot image unloaded.
        if(images!=null){
            if(images.size()>0){
                ImageLoader.loadImage(this,images.get(0),imvHot);
            }
        }
        // Storing the id here is what makes the hot image clickable in onClick.
        goodsId=searchPage.getLink().getGoodsId();
    }
}
