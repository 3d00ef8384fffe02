/*
 * Data holder for one upUser and a list of downUser entries, each carrying an int id and a mobile
 * string. The getters return the stored objects as they were set, and fields left unset stay null
 * or 0.
 */
package com.talsabex.drshop.bean;

import java.util.List;

public class Friends {


    private UpUserBean upUser;
    /**
     * Stays null until setDownUser runs, so code that iterates it must check for null first.
     */
    private List<DownUserBean> downUser;

    public UpUserBean getUpUser() {
        return upUser;
    }

    public void setUpUser(UpUserBean upUser) {
        this.upUser = upUser;
    }

    public List<DownUserBean> getDownUser() {
        return downUser;
    }

    public void setDownUser(List<DownUserBean> downUser) {
        this.downUser = downUser;
    }

    public static class UpUserBean {

        private int upUserId;
        private String mobile;

        public int getUpUserId() {
            return upUserId;
        }

        public void setUpUserId(int upUserId) {
            this.upUserId = upUserId;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }

    /**
     * Has the same shape as UpUserBean, an int id plus a mobile, but is kept as a separate class.
     */
    public static class DownUserBean {

        private int downUserId;
        private String mobile;

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public int getDownUserId() {
            return downUserId;
        }

        public void setDownUserId(int downUserId) {
            this.downUserId = downUserId;
        }


    }
}
