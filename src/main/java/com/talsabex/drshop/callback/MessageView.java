package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Message;

/**
 * Shows one message, or onMessagesEmpty when there is nothing to show.
 */
public interface MessageView {
    void showMessage(Message message);

    void onMessagesEmpty();

}
