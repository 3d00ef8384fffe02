/*
 * Loads the friends data and the share URL through one FriendsApi and passes each to its own view
 * method. The two requests are independent and use the no-argument subscriber; nothing is cached
 * here.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.FriendsApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.Friends;
import com.talsabex.drshop.bean.ShareUrl;
import com.talsabex.drshop.callback.ShareView;
import com.talsabex.drshop.net.ResponseSubscriber;

/**
 * 分享
 */

public class SharePresenter extends ContextHolder {

  private ShareView shareView;
  private FriendsApi shareModel;

  public SharePresenter(Context context, ShareView v) {
    super(context);
    this.shareView = v;
    shareModel = new FriendsApi();
  }

  public void loadFriends() {
    shareModel.fetchFriends(new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        // A single Friends object is expected, not a list, and it reaches the view without a null
        // check.
        applyFriends((Friends) data);
      }

      protected void applyFriends(Friends friends) {
        shareView.showFriends(friends);
      }
    });
  }

  public void loadShareUrl() {
    shareModel.fetchShareUrl(new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        applyShareUrl((ShareUrl) data);
      }

      protected void applyShareUrl(ShareUrl shareUrl) {
        shareView.showShareUrl(shareUrl);
      }
    });
  }

}
