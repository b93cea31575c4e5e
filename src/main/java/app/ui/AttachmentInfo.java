/*
 * Holds one record of eighteen string fields (four descriptive values, six attachment slots and
 * eight extra slots) and moves it between components through a Parcel. The no-argument constructor
 * sets every field to an empty string, so the two emptiness checks and writeToParcel see no nulls
 * unless a caller assigns them. The int constructor leaves all fields null. Both checks treat a
 * slot as empty when it is null, has no characters, or equals one fixed placeholder constant.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

public final class AttachmentInfo implements Parcelable
{
	public String date;
	public String kind;
	public String category;
	public String issuedAt;
	public String attachOne;
	public String attachTwo;
	public String attachThree;
	public String attachFour;
	public String attachFive;
	public String attachSix;
	public String extraOne;
	public String extraTwo;
	public String extraThree;
	public String extraFour;
	public String extraFive;
	public String extraSix;
	public String extraSeven;
	public String extraEight;

	/**
	 * Reading is delegated to a shared ParcelFactory; whatever it reads must follow the exact
	 * eighteen-string order that writeToParcel writes.
	 */
	public static final Parcelable.Creator CREATOR = new ParcelFactory(6);

	public AttachmentInfo()
	{
		date = "";
		kind = "";
		category = "";
		issuedAt = "";
		attachOne = "";
		attachTwo = "";
		attachThree = "";
		attachFour = "";
		attachFive = "";
		attachSix = "";
		extraOne = "";
		extraTwo = "";
		extraThree = "";
		extraFour = "";
		extraFive = "";
		extraSix = "";
		extraSeven = "";
		extraEight = "";
	}

	// 필드를 초기화하지 않는 생성자
	public AttachmentInfo(int i)
	{}

	/**
	 * Returns true only when all six attach slots are empty in that sense; a single real value in
	 * any slot makes it false.
	 */
	public boolean hasNoFirstAttachments()
	{
		return (attachOne == null || attachOne.length() <= 0 || attachOne.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (attachTwo == null || attachTwo.length() <= 0 || attachTwo.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (attachThree == null || attachThree.length() <= 0 || attachThree.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (attachFour == null || attachFour.length() <= 0 || attachFour.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (attachFive == null || attachFive.length() <= 0 || attachFive.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (attachSix == null || attachSix.length() <= 0 || attachSix.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="));
	}

	/**
	 * Checks extraThree through extraEight only, so values in extraOne or extraTwo never affect
	 * the result.
	 */
	public boolean hasNoSecondAttachments()
	{
		return (extraThree == null || extraThree.length() <= 0 || extraThree.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (extraFour == null || extraFour.length() <= 0 || extraFour.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (extraFive == null || extraFive.length() <= 0 || extraFive.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (extraSix == null || extraSix.length() <= 0 || extraSix.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (extraSeven == null || extraSeven.length() <= 0 || extraSeven.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="))
			&& (extraEight == null || extraEight.length() <= 0 || extraEight.equals("http://www.airkorea.or.kr/file/viewImage/?atch_id="));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel p, int flags) {
		// This write order is the parcel layout: adding, removing or reordering a field here needs
		// the same change on the reading side.
		p.writeString(date);
		p.writeString(kind);
		p.writeString(category);
		p.writeString(issuedAt);
		p.writeString(attachOne);
		p.writeString(attachTwo);
		p.writeString(attachThree);
		p.writeString(attachFour);
		p.writeString(this.attachFive);
		p.writeString(attachSix);
		p.writeString(extraOne);
		p.writeString(extraTwo);
		p.writeString(extraThree);
		p.writeString(extraFour);
		p.writeString(extraFive);
		p.writeString(extraSix);
		p.writeString(extraSeven);
		p.writeString(extraEight);
	}
}
