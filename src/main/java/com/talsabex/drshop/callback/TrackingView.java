/*
 * Receives one shipment's tracking data for display.
 */
package com.talsabex.drshop.callback;

import com.talsabex.drshop.bean.Tracking;

public interface TrackingView {
    void showTracking(Tracking tracking);
}
