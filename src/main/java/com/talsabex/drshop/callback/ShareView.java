/*
 * Receives a share link and a friends result, each through its own method.
 */
package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Friends;
import com.talsabex.drshop.bean.ShareUrl;

public interface ShareView {
    void showShareUrl(ShareUrl shareUrl);
    void showFriends(Friends friends);
}
