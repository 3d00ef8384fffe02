package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Reason;

import java.util.List;

/**
 * Shows the complaint reasons, takes the uploaded pictures' URLs, and reports a filed complaint.
 */
public interface ReasonView {
    void onPicturesUploaded(List<String> imageUrls);

    void showReasons(List<Reason> reasons);

    void onComplaintSubmitted();
}
