/*
 * Data holder whose fields match the keys in the sample JSON array in its doc comment: counters, a
 * type code, a timestamp, a url and a list of image urls.
 */
package com.talsabex.drshop.bean;

import java.util.List;

public class Market {

    /**
     * [
     {

     url: 'string',
     hitsCnt: 0,
     type: 0,
     imgUrl: [
     'string'
     ],
     addDate: 0,
     downUserCnt: 0,
     amazonId: 0
     }
     ]
     **/

    private int amazonId;
    private int hitsCnt;
    private int type;
    /**
     * addDate is a long while the other numeric fields are ints, so it is the only one that can
     * hold values beyond the int range.
     */
    private long addDate;
    private int downUserCnt;
    private String url;
    /**
     * Null until setImgUrl runs, and the getter returns the stored list itself.
     */
    private List<String> imgUrl;

    public int getAmazonId() {
        return amazonId;
    }

    public void setAmazonId(int amazonId) {
        this.amazonId = amazonId;
    }

    public int getHitsCnt() {
        return hitsCnt;
    }

    public void setHitsCnt(int hitsCnt) {
        this.hitsCnt = hitsCnt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getAddDate() {
        return addDate;
    }

    public void setAddDate(long addDate) {
        this.addDate = addDate;
    }

    public int getDownUserCnt() {
        return downUserCnt;
    }

    public void setDownUserCnt(int downUserCnt) {
        this.downUserCnt = downUserCnt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }
}
