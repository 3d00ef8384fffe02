/*
 * Product record that can be passed between Android components as a Parcelable. Getters and
 * setters hold the fields. writeToParcel flattens them in a fixed order, and CREATOR rebuilds an
 * object through the protected Parcel constructor, which reads that same order back. The parcel
 * order differs from the field declaration order, so when adding a field, use those two methods as
 * the reference, not the field list.
 */
package com.talsabex.drshop.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Goods implements Parcelable {
    
    
  	private long goodsId;
    /**
     * Shares its name and type with GoodsDetail.PriceAndCntBean.priceAndCntId and
     * ShopCart.priceAndCntId.
     */
    private long priceAndCntId;
  	private int monthSaleCnt;
   	private double price;
  	private double freight;
  	private int cnt;
  	private String description;
  	private boolean saleStatus;
  	private String title;
  	private String origin;
  	private long addDate;
  	private String category;
  	/**
  	 * List fields start as null, and the no-arg constructor leaves them that way. A null list
  	 * survives a parcel round trip as null, because writeStringList marks it and
  	 * createStringArrayList returns null for that mark.
  	 */
  	private List<String> mainImgUrl;
  	private int specification;
  	private String specificationKey;
  	private List<String> homeLongImgUrl;
  	private List<String> introduceImgUrl;
  	private int cntOfSpecification;
  	private int buyCount;
  	private String wapUrl;
  	private List<String> imageUrl;
    private String shareUrl;

    /**
     * Leaves every field at its Java default: 0, false or null.
     */
    public Goods() {
    }

  	public String getSpecificationKey() {
        return specificationKey;
    }

    public void setSpecificationKey(String specificationKey) {
        this.specificationKey = specificationKey;
    }

    public long getGoodsId() {
		return goodsId;
	}
	public void setGoodsId(long goodsId) {
		this.goodsId = goodsId;
	}

	public long getPriceAndCntId() {
		return priceAndCntId;
	}
	public void setPriceAndCntId(long priceAndCntId) {
		this.priceAndCntId = priceAndCntId;
	}
	public int getMonthSaleCnt() {
		return monthSaleCnt;
	}
	public void setMonthSaleCnt(int monthSaleCnt) {
		this.monthSaleCnt = monthSaleCnt;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public double getFreight() {
		return freight;
	}
	public void setFreight(double freight) {
		this.freight = freight;
	}
	public int getCnt() {
		return cnt;
	}
	public void setCnt(int cnt) {
		this.cnt = cnt;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public boolean isSaleStatus() {
		return saleStatus;
	}
	public void setSaleStatus(boolean saleStatus) {
		this.saleStatus = saleStatus;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getOrigin() {
		return origin;
	}
	public void setOrigin(String origin) {
		this.origin = origin;
	}
	public long getAddDate() {
		return addDate;
	}
	public void setAddDate(long addDate) {
		this.addDate = addDate;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	/**
	 * List getters return the stored list itself, so any change a caller makes to it shows up in
	 * this object.
	 */
	public List<String> getMainImgUrl() {
		return mainImgUrl;
	}
	public void setMainImgUrl(List<String> mainImgUrl) {
		this.mainImgUrl = mainImgUrl;
	}
	public int getSpecification() {
		return specification;
	}
	public void setSpecification(int specification) {
		this.specification = specification;
	}
	public List<String> getHomeLongImgUrl() {
		return homeLongImgUrl;
	}
	public void setHomeLongImgUrl(List<String> homeLongImgUrl) {
		this.homeLongImgUrl = homeLongImgUrl;
	}
	public List<String> getIntroduceImgUrl() {
		return introduceImgUrl;
	}
	public void setIntroduceImgUrl(List<String> introduceImgUrl) {
		this.introduceImgUrl = introduceImgUrl;
	}
	public int getCntOfSpecification() {
		return cntOfSpecification;
	}
	public void setCntOfSpecification(int cntOfSpecification) {
		this.cntOfSpecification = cntOfSpecification;
	}
	
	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public String getWapUrl() {
		return wapUrl;
	}

	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}

	public List<String> getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(List<String> imageUrl) {
		this.imageUrl = imageUrl;
	}

	@Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, and none of these fields is a descriptor.
        return 0;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added to one method
     * must go at the same position in the other, or every later value is misread.
     */
    protected Goods(Parcel in) {
        goodsId = in.readLong();
        monthSaleCnt = in.readInt();
        price = in.readDouble();
        freight = in.readDouble();
        cnt = in.readInt();
        priceAndCntId = in.readLong();
        description = in.readString();
        // saleStatus travels as one byte. true is written as 1 and read back as true because 1 !=
        // 0; false is written as 0 and read back as false.
        saleStatus = in.readByte() != 0;
        title = in.readString();
        origin = in.readString();
        addDate = in.readLong();
        category = in.readString();
        // createStringArrayList builds a new list, so the rebuilt Goods never shares list
        // instances with the sender.
        mainImgUrl = in.createStringArrayList();
        specification = in.readInt();
        introduceImgUrl = in.createStringArrayList();
        cntOfSpecification = in.readInt();
        wapUrl = in.readString();
        imageUrl = in.createStringArrayList();
        buyCount = in.readInt();
        specificationKey = in.readString();
        homeLongImgUrl = in.createStringArrayList();
        shareUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // goodsId is the first value in the stream, so the Parcel constructor must read a long
        // first.
        dest.writeLong(goodsId);
        dest.writeInt(monthSaleCnt);
        dest.writeDouble(price);
        dest.writeDouble(freight);
        dest.writeInt(cnt);
        dest.writeLong(priceAndCntId);
        dest.writeString(description);
        dest.writeByte((byte) (saleStatus ? 1 : 0));
        dest.writeString(title);
        dest.writeString(origin);
        dest.writeLong(addDate);
        dest.writeString(category);
        dest.writeStringList(mainImgUrl);
        dest.writeInt(specification);
        dest.writeStringList(introduceImgUrl);
        dest.writeInt(cntOfSpecification);
        dest.writeString(wapUrl);
        dest.writeStringList(imageUrl);
        dest.writeInt(buyCount);
        dest.writeString(specificationKey);
        dest.writeStringList(homeLongImgUrl);
        dest.writeString(shareUrl);
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, which is why the
     * unused warning is suppressed. It must stay public static final.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<Goods> CREATOR = new Parcelable.Creator<Goods>() {
        @Override
        public Goods createFromParcel(Parcel in) {
            return new Goods(in);
        }

        @Override
        public Goods[] newArray(int size) {
            // Returns an array of the requested size filled with nulls; it is used when a typed
            // array of Goods is read from a parcel.
            return new Goods[size];
        }
    };

    /**
     * shareUrl is declared after CREATOR in the source, but it is still parcelled, as the last
     * entry.
     */
    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
