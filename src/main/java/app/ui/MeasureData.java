/*
 * Keeps a name plus three parallel 24-slot arrays, filled either from comma lists or from a Parcel
 * read in the same order that writeToParcel writes them.
 */
package app.ui;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelFactory;

// 이름과 쉼표로 구분된 세 문자열을 파싱하여 24칸 정수 배열 두 개와 실수 배열 하나로 보관하는 Parcelable 데이터이다.
// 실수 값은 입력 정수를 1000으로 나눈 값이며, 빈 값이나 -1은 -1로 둔다.
public final class MeasureData implements Parcelable
{
	public String name;
	public final int[] ids;
	public final int[] colors;
	public final float[] opacities;

	public static final Parcelable.Creator CREATOR = new ParcelFactory(7);

	public MeasureData(String name, String sidoIds, String sidoColors, String opacities)
	{
		this.ids = new int[24];
		this.colors = new int[24];
		this.opacities = new float[24];
		this.name = "";

		// Every slot starts at -1, so a short list leaves the remaining slots at -1; split drops
		// trailing empty fields, which therefore also stay -1.
		for( int i = 0; i < this.ids.length; i++ )
		{
			this.ids[i] = -1;
			this.colors[i] = -1;
			this.opacities[i] = -1.0f;
		}//for

		// A bad number, or a list longer than 24 values, throws inside this try and is ignored.
		// Slots parsed before the failure keep their values, and the lists after it are not
		// parsed.
		try
		{
			this.name = name;
			String[] vals;
			int i;
			if( sidoIds.length() > 0 )
			{
				vals = sidoIds.split(",");
				for( i = 0; i < vals.length; i++ )
				{
					String v = vals[i].trim();
					if( v.length() == 0 )
						this.ids[i] = -1;
					else
						this.ids[i] = Integer.parseInt(v);
				}//for
			}//if
			if( sidoColors.length() > 0 )
			{
				vals = sidoColors.split(",");
				for( i = 0; i < vals.length; i++ )
				{
					String v = vals[i].trim();
					if( v.length() == 0 )
						this.colors[i] = -1;
					else
						this.colors[i] = Integer.parseInt(v);
				}//for
			}//if
			if( opacities.length() > 0 )
			{
				vals = opacities.split(",");
				for( i = 0; i < vals.length; i++ )
				{
					String v = vals[i].trim();
					if( v.length() == 0 )
					{
						this.opacities[i] = -1.0f;
					}
					else
					{
						int iVal = Integer.parseInt(v);
						if( -1 != iVal )
						{
							// For example "750" becomes 0.75f, while "-1" stays the -1 marker
							// instead of becoming -0.001f.
							float fVal = (float)iVal / 1000.0f;
							this.opacities[i] = fVal;
						}
						else
						{
							this.opacities[i] = -1.0f;
						}//if
					}//if
				}//for
			}//if
		} catch( Exception e) {}//try
	}

	public MeasureData(Parcel data)
	{
		this.ids = new int[24];
		this.colors = new int[24];
		this.opacities = new float[24];
		this.name = data.readString();
		// readIntArray and readFloatArray fill existing arrays, so the written arrays must also
		// have 24 entries, which both constructors guarantee.
		data.readIntArray(this.ids);
		data.readIntArray(this.colors);
		data.readFloatArray(this.opacities);
	}

	public int describeContents()
	{ return 0; }

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(this.name);
		dest.writeIntArray(this.ids);
		dest.writeIntArray(this.colors);
		dest.writeFloatArray(this.opacities);
	}

}
