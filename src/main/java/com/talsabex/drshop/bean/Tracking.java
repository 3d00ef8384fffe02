/*
 * Holds one shipment-tracking result as a plain bean: the delivery address, a list of tracking
 * events, and the carrier name and number in TrackingInfo. There is no logic. Each getter returns
 * its field as set, so an unset field stays null, or zero or false for primitives.
 * TrackingPresenter casts the fetched response to this type and passes it to the view unchanged.
 */
package com.talsabex.drshop.bean;

import com.talsabex.drshop.reqParams.ReqAddAddress;

import java.util.List;

public class Tracking {
  private ReqAddAddress address;
  /**
   * The setter stores the reference it is given, so the caller and this bean share the same list
   * instance.
   */
  private List<TrackingBean> tracking;
  private TrackingInfo trackingInfo;

  public ReqAddAddress getAddress() {
    return address;
  }

  public void setAddress(ReqAddAddress address) {
    this.address = address;
  }

  public List<TrackingBean> getTracking() {
    return tracking;
  }

  public void setTracking(List<TrackingBean> tracking) {
    this.tracking = tracking;
  }

  public TrackingInfo getTrackingInfo() {
    return trackingInfo;
  }

  public void setTrackingInfo(TrackingInfo trackingInfo) {
    this.trackingInfo = trackingInfo;
  }

  public static class TrackingInfo {
    private String trackName;
    private String trackingNumber;

    public String getTrackName() {
      return trackName;
    }

    public void setTrackName(String trackName) {
      this.trackName = trackName;
    }

    public String getTrackingNumber() {
      return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
      this.trackingNumber = trackingNumber;
    }
  }

  /**
   * One tracking event. addDate and time are longs and trackingId is an int; the code sets no unit
   * or range for any of them.
   */
  public static class TrackingBean {

    private long addDate;
    private String deliveryStatus;
    private String info;
    private boolean signFlag;
    private long time;
    private int trackingId;

    public long getAddDate() {
      return addDate;
    }

    public void setAddDate(long addDate) {
      this.addDate = addDate;
    }

    public String getDeliveryStatus() {
      return deliveryStatus;
    }

    public void setDeliveryStatus(String deliveryStatus) {
      this.deliveryStatus = deliveryStatus;
    }

    public String getInfo() {
      return info;
    }

    public void setInfo(String info) {
      this.info = info;
    }

    /**
     * The getter is named isSignFlag because bean naming uses an "is" prefix for boolean
     * properties.
     */
    public boolean isSignFlag() {
      return signFlag;
    }

    public void setSignFlag(boolean signFlag) {
      this.signFlag = signFlag;
    }

    public long getTime() {
      return time;
    }

    public void setTime(long time) {
      this.time = time;
    }

    public int getTrackingId() {
      return trackingId;
    }

    public void setTrackingId(int trackingId) {
      this.trackingId = trackingId;
    }
  }
}
