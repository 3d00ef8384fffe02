/*
 * Binds each downline friend row by putting the user's mobile value into the nickname view. It
 * then passes that same value to ImageLoader.loadImageWithDefault for the avatar view. No child
 * clicks are registered.
 */
package com.talsabex.drshop.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talsabex.drshop.R;
import com.talsabex.drshop.bean.Friends;
import com.talsabex.drshop.image.ImageLoader;

import java.util.List;

/**
 * 下级好友
 */
public class FriendAdapter extends BaseQuickAdapter<Friends.DownUserBean, BaseViewHolder> {

    protected void bindFriend(BaseViewHolder helper, Friends.DownUserBean item) {
        helper.setText(R.id.nick_name, item.getMobile());
        //用户头像
        ImageView imvHeader = helper.getView(R.id.imv_header);
        ImageLoader.loadImageWithDefault(mContext, item.getMobile(), imvHeader);

    }

    public FriendAdapter(int layoutResId, List<Friends.DownUserBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Friends.DownUserBean item) {
        bindFriend(helper, item);
    }
}
