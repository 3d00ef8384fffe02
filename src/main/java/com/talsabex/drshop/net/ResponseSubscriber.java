/*
 * Base RxJava subscriber for BaseResponse streams. It requests up to 30000 items on subscribe and
 * can show a progress dialog whose cancel listener cancels the subscription. It then sorts each
 * response by code: 200 passes the data to the subclass's onSuccess unless it is an empty list,
 * -1000 opens the login screen, -2002 only logs, and any other code toasts the server message.
 * Errors toast and log the throwable, and both errors and completion close the dialog.
 */
package com.talsabex.drshop.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talsabex.drshop.App;
import com.talsabex.drshop.activity.LoginActivity;

import java.util.List;

import io.reactivex.FlowableSubscriber;
import org.reactivestreams.Subscription;

public abstract class ResponseSubscriber<T> implements FlowableSubscriber {

    private ProgressDialog progressDialog;
    private Subscription subscription;

    protected ResponseSubscriber() {
    }

    protected ResponseSubscriber(Context context, boolean showProgress) {
        if (showProgress) {
            // The dialog is indeterminate and is already visible when the constructor returns, so
            // the check in onSubscribe normally skips showing it again.
            progressDialog = ProgressDialog.show(context, "请稍后", "正在努力加载...", true);
            progressDialog.setOnCancelListener(this::onCancel);
        }
    }

    private void onCancel(DialogInterface dialog) {
        subscription.cancel();
    }

    @Override
    public void onSubscribe(Subscription s) {
        subscription = s;
        subscription.request(30000);
        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
    }

    @Override
    public void onNext(Object t) {
        // Items arrive as Object because the raw FlowableSubscriber is implemented. Each must be a
        // BaseResponse or the cast throws.
        handleResponse((BaseResponse<T>) t);
    }

    public void handleResponse(BaseResponse<T> response) {
        switch (response.getCode()) {
            case -1000:
                ToastUtils.showLong("由于长时间未登录，请重新登陆");
                ActivityUtils.startActivity(new Intent(App.instance, LoginActivity.class));
                break;
            case 200:
                T t = response.getData();
                // Only empty lists are held back from onSuccess. Null data or a non-list value,
                // including an empty string, still reaches onSuccess.
                if (t instanceof List && ((List) t).size() <= 0) {
                    LogUtils.e("onNext:暂无数据");
                    break;
                }
                onSuccess(t);
                break;
            case -2002:
                logMessage(response.getMsg());
                break;
            default:
                ToastUtils.showLong(response.getMsg());
                LogUtils.i(response);
                break;
        }
    }

    /**
     * Hook for -2002 responses; subclasses can override it to react instead of only logging.
     */
    protected void logMessage(String logMsg) {
        LogUtils.i(logMsg);
    }

    protected abstract void onSuccess(T data);

    @Override
    public void onError(Throwable t) {
        LogUtils.e("onError");
        ToastUtils.showLong(t.getMessage());
        LogUtils.e(t);
        dismissProgress();
    }

    @Override
    public void onComplete() {
        dismissProgress();
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

}
