/*
 * Looks up the title, subtitle and three action icons of one saved-location row once, when the
 * holder is created, so that each bind reuses these references.
 */
package app.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selsara.cai.R;

// 저장된 위치 목록의 각 항목 뷰를 보관하는 홀더이다.
public final class LocationViewHolder extends RecyclerView.ViewHolder
{
	final public TextView titleText;
	final public TextView subtitleText;
	final public ImageView firstIcon;
	final public ImageView secondIcon;
	final public ImageView thirdIcon;

	public LocationViewHolder(View view)
	{
		super(view);

		titleText = (TextView)view.findViewById(R.id.save_location_item_title);
		subtitleText = (TextView)view.findViewById(R.id.save_location_item_sub_title);
		// LocationListAdapter shows at most one icon: first for fixed records, second for other
		// records, third for a pending topic.
		firstIcon = (ImageView)view.findViewById(R.id.save_location_item_icon_first);
		secondIcon = (ImageView)view.findViewById(R.id.save_location_item_icon_second);
		thirdIcon = (ImageView)view.findViewById(R.id.save_location_item_icon_third);
	}

}
