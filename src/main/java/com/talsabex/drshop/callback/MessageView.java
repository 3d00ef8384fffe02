package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Message;

/**
 * Shows one message, and reports a message sent.
 */
public interface MessageView {
    void showMessage(Message message);

    void onMessageSent();

}
