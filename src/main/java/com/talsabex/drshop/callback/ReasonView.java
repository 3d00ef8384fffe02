package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Reason;

import java.util.List;

/**
 * Shows complaint types and reasons; onReasonsError reports that reasons could not load.
 */
public interface ReasonView {
    void showComplaintTypes(List<String> complaintTypes);

    void showReasons(List<Reason> reasons);

    void onReasonsError();
}
