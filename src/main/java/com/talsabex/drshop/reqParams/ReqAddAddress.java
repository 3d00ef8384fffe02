/*
 * Plain address object that travels three ways: as a request body, parsed from the list response,
 * and between screens through a Parcel. The Parcel code writes all thirteen fields in declaration
 * order and the protected constructor reads them back in the same order. A new field must
 * therefore go at the same position, with the same type, in both. Only the four region names lack
 * setters, so the client can change codes but names come only from parsing or a parcel.
 */
package com.talsabex.drshop.reqParams;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shipping address: the body of add/update/delete, the element of the address list, and the
 * "address" intent extra. The region names are filled by the server only.
 */
public class ReqAddAddress implements Parcelable {
    /**
     * 0 until it is set or parsed.
     */
    private int addressId;
    private String name;
    private String contactNumber;
    private boolean defaultAddressFlag;
    private String detailedAddress;
    private String provinceCode;
    private String cityCode;
    private String countyCode;
    private String streetCode;
    private String provinceName;
    private String cityName;
    private String countyName;
    private String streetName;

    /**
     * Needed for building a request by hand, because the only other constructor is the protected
     * Parcel one.
     */
    public ReqAddAddress() {
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public boolean isDefaultAddressFlag() {
        return defaultAddressFlag;
    }

    public void setDefaultAddressFlag(boolean defaultAddressFlag) {
        this.defaultAddressFlag = defaultAddressFlag;
    }

    public String getDetailedAddress() {
        return detailedAddress;
    }

    public void setDetailedAddress(String detailedAddress) {
        this.detailedAddress = detailedAddress;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountyCode() {
        return countyCode;
    }

    public void setCountyCode(String countyCode) {
        this.countyCode = countyCode;
    }

    public String getStreetCode() {
        return streetCode;
    }

    public void setStreetCode(String streetCode) {
        this.streetCode = streetCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountyName() {
        return countyName;
    }

    public String getStreetName() {
        return streetName;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected ReqAddAddress(Parcel in) {
        addressId = in.readInt();
        name = in.readString();
        contactNumber = in.readString();
        // Parcel has no boolean write before API 29, so the flag travels as one byte; any non-zero
        // byte reads back as true.
        defaultAddressFlag = in.readByte() != 0;
        detailedAddress = in.readString();
        provinceCode = in.readString();
        cityCode = in.readString();
        countyCode = in.readString();
        streetCode = in.readString();
        provinceName = in.readString();
        cityName = in.readString();
        countyName = in.readString();
        streetName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write has a matching read at the same position in the Parcel constructor.
        // Reordering one side alone shifts every later field; for example, name would be read into
        // contactNumber.
        dest.writeInt(addressId);
        // writeString accepts null, so unset strings come back as null.
        dest.writeString(name);
        dest.writeString(contactNumber);
        dest.writeByte((byte) (defaultAddressFlag ? 1 : 0));
        dest.writeString(detailedAddress);
        dest.writeString(provinceCode);
        dest.writeString(cityCode);
        dest.writeString(countyCode);
        dest.writeString(streetCode);
        dest.writeString(provinceName);
        dest.writeString(cityName);
        dest.writeString(countyName);
        dest.writeString(streetName);
    }

    /**
     * Android looks up this exact public static field, CREATOR, to rebuild the object from a
     * Parcel; without it, reading the intent extra fails.
     */
    public static final Parcelable.Creator<ReqAddAddress> CREATOR = new Parcelable.Creator<ReqAddAddress>() {
        @Override
        public ReqAddAddress createFromParcel(Parcel in) {
            return new ReqAddAddress(in);
        }

        @Override
        public ReqAddAddress[] newArray(int size) {
            // An array of nulls of the requested size, used when a Parcel holds an array of
            // addresses.
            return new ReqAddAddress[size];
        }
    };
}
