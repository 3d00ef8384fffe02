// Stand-in for youth banner 1.4 OnBannerListener (com.youth.banner.listener): a tap on a page, with its position.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
