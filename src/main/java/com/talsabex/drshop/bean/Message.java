/*
 * Data holder that splits messages into two lists, from and to, both of MsgBean. Each MsgBean
 * carries sender and recipient ids and mobile strings, an action code with its text, a response
 * code with its text, a status code, a read flag and a timestamp. No logic runs here: every member
 * only stores or returns its value.
 */
package com.talsabex.drshop.bean;

import java.util.List;

public class Message {


    /**
     * from and to hold the same MsgBean type. Which list an entry sits in, not any field of the
     * bean, is what separates the two groups.
     */
    private List<MsgBean> from;
    private List<MsgBean> to;


    public List<MsgBean> getFrom() {
        return from;
    }

    public void setFrom(List<MsgBean> from) {
        this.from = from;
    }

    public List<MsgBean> getTo() {
        return to;
    }

    public void setTo(List<MsgBean> to) {
        this.to = to;
    }

    public static class MsgBean {

        private int toId;
        /**
         * Defaults to false until setReadFlag runs.
         */
        private boolean readFlag;
        private int msgId;
        private long addDate;
        private int fromId;
        /**
         * response is an int code paired with the responseMsg text, and this class does not check
         * that the two agree.
         */
        private int response;
        private String toMobile;
        /**
         * action pairs with actionMsg in the same way: an int code plus text.
         */
        private int action;
        private String fromMobile;
        private String actionMsg;
        /**
         * status is a separate int from action and response, and this class does not interpret its
         * values.
         */
        private int status;
        private String responseMsg;


        public int getToId() {
            return toId;
        }

        public void setToId(int toId) {
            this.toId = toId;
        }

        public boolean isReadFlag() {
            return readFlag;
        }

        public void setReadFlag(boolean readFlag) {
            this.readFlag = readFlag;
        }

        public int getMsgId() {
            return msgId;
        }

        public void setMsgId(int msgId) {
            this.msgId = msgId;
        }

        public long getAddDate() {
            return addDate;
        }

        public void setAddDate(long addDate) {
            this.addDate = addDate;
        }

        public int getFromId() {
            return fromId;
        }

        public void setFromId(int fromId) {
            this.fromId = fromId;
        }

        public int getResponse() {
            return response;
        }

        public void setResponse(int response) {
            this.response = response;
        }

        public String getToMobile() {
            return toMobile;
        }

        public void setToMobile(String toMobile) {
            this.toMobile = toMobile;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public String getFromMobile() {
            return fromMobile;
        }

        public void setFromMobile(String fromMobile) {
            this.fromMobile = fromMobile;
        }

        public String getActionMsg() {
            return actionMsg;
        }

        public void setActionMsg(String actionMsg) {
            this.actionMsg = actionMsg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getResponseMsg() {
            return responseMsg;
        }

        public void setResponseMsg(String responseMsg) {
            this.responseMsg = responseMsg;
        }
    }
}
