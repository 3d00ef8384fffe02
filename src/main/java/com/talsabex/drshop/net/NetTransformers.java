/*
 * Supplies an RxJava transformer for network Flowables that does upstream work on the io scheduler
 * and delivers results on the Android main thread. At subscribe time it checks the connection and
 * shows a short toast if there is none. The check only warns: the subscription is never cancelled,
 * so the request still runs offline.
 */
package com.talsabex.drshop.net;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * describe： 统一处理网络请求的转换类
 */

public class NetTransformers {
    /**
     * 对上游进行线程调度，并在订阅时检查网络是否连接
     *
     * @param upstream 上游
     * @return 处理后的上游
     */
    private static Publisher applyNetSchedulers(Flowable upstream) {
        // Both subscription and cancellation run on io, and only the downstream after observeOn is
        // moved to the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .doOnSubscribe((Consumer<Subscription>) subscription -> checkNetwork(subscription))
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> FlowableTransformer<T, T> netTransformer() {
        // Each call returns a new transformer; callers pass it to compose so that every request
        // gets the same schedulers and network check.
        return upstream -> applyNetSchedulers(upstream);
    }

    /**
     * 检查网络，未连接时给出提示
     */
    private static void checkNetwork(Subscription subscription) {
        // The subscription argument is not used here, so a failed check never stops the stream.
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("网络异常");
        }
    }
}
