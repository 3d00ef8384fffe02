/*
 * Loads a message and sends new ones through one MessageApi, reporting both to the same view. Both
 * requests use the no-argument subscriber.
 */
package com.talsabex.drshop.presenter;

import android.content.Context;

import com.talsabex.drshop.api.MessageApi;
import com.talsabex.drshop.base.ContextHolder;
import com.talsabex.drshop.bean.Message;
import com.talsabex.drshop.callback.MessageView;
import com.talsabex.drshop.net.ResponseSubscriber;
import com.talsabex.drshop.reqParams.ReqAddMsg;

/**
 * 留言
 */

public class MessagePresenter extends ContextHolder {

  private MessageView messageView;
  private MessageApi messageModel;

  public MessagePresenter(Context context, MessageView v) {
    super(context);
    this.messageView = v;
    messageModel = new MessageApi();
  }

  public void loadMessages() {
    messageModel.fetchMessages(new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        // The response is read as a single Message, not a list.
        applyMessage((Message) data);
      }

      protected void applyMessage(Message message) {
        messageView.showMessage(message);
      }
    });
  }

  public void sendMessage(ReqAddMsg msg) {
    messageModel.sendMessage(msg, new ResponseSubscriber() {
      @Override
      protected void onSuccess(Object data) {
        // The response is ignored and the view only learns that the send succeeded; refreshing the
        // shown message is left to the view or a later loadMessages call.
        messageView.onMessageSent();
      }
    });
  }

}
