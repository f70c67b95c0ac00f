/*
 * Holds the picked area's names and region number. It parcels them as four strings in a fixed
 * order, and the Parcel constructor reads them back in that order, so adding a field means
 * changing both. Names start empty; regionId stays null until set.
 */
package com.f2c.changjiw.util;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The area picked for an address, passed to and back from the area picker as the "city" extra:
 * province, city and district names, and regionId, the district's area number. An empty province
 * means nothing was picked.
 */
public class City implements Parcelable {
	private String province = "";
	private String city = "";
	private String district = "";
	private String regionId;

	public City() {
	}

	/**
	 * Reads must follow writeToParcel's order exactly, as a parcel carries no field names.
	 */
	protected City(Parcel in) {
		province = in.readString();
		city = in.readString();
		district = in.readString();
		regionId = in.readString();
	}

	/**
	 * Parcelable requires this static creator for the object to be rebuilt from an intent extra.
	 */
	public static final Creator<City> CREATOR = new Creator<City>() {
		@Override
		public City createFromParcel(Parcel in) {
			return new City(in);
		}

		@Override
		public City[] newArray(int size) {
			return new City[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(district);
		dest.writeString(regionId);
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getRegionId() {
		return regionId;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}
}
