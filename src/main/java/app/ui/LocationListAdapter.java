/*
 * Binds SaveLocation records to rows of a RecyclerView for SaveLocationActivity2, choosing a
 * title, tinting the text with one color and showing at most one action icon per row. Row taps and
 * the sync icon go through SaveClickListener with the record. The install and download icons go
 * through LocationClickListener2 with the row position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.selsara.cai.ApplicationController;
import com.selsara.cai.R;
import com.selsara.cai.SaveLocationActivity2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;


// 저장된 위치 목록 RecyclerView 어댑터이다.
// 각 항목의 제목/부제/상태에 따라 아이콘 가시성 및 클릭 리스너를 바인딩한다.
public final class LocationListAdapter extends RecyclerView.Adapter
{
	/**
	 * The activity is held weakly, and each use reads it again with get() and casts it to
	 * SaveLocationActivity2.
	 */
	final public WeakReference activityRef;
	/**
	 * Stored as given rather than copied; after changing it the caller must notify this adapter so
	 * that getItemCount and binding stay in step.
	 */
	final public ArrayList locations;

	final public int textColor;
	final public boolean readOnly;

	public LocationListAdapter(SaveLocationActivity2 activity, ArrayList locations, boolean readOnly, final int textColor)
	{
		activityRef = new WeakReference(activity);
		this.locations = locations;
		this.readOnly = readOnly;
		this.textColor = textColor;
	}

	@Override
	public int getItemCount()
	{
		return locations.size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		Context cx = parent.getContext();
		LayoutInflater inflater = LayoutInflater.from(cx);
		View view = inflater.inflate(R.layout.save_location_list_activity_item, parent, false);
		LocationViewHolder viewHolder = new LocationViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
	{
		LocationViewHolder holder = (LocationViewHolder)viewHolder;
		// A null location skips the text binding and shows no action icons.
		SaveLocation location = (SaveLocation)locations.get(position);
		WeakReference activityRef = this.activityRef;

		if( null != location )
		{
			String addrLeft = "";
			int kind = location.getKind();
			// Kind 0 is the current-location record. Its title is the part of the name that
			// WidgetUpdater.takeLastWords returns for the configured word count, followed by a
			// space string and the current-location label, or the label alone when that part is
			// empty.
			if( kind == 0 )
			{
				// Settings are read again on every bind of a current-location row, so a changed
				// word count shows on the next bind.
				AirQualitySettings settings = new AirQualitySettings((Context)activityRef.get());
				String address = location.name;
				final int sidoNum = settings.getSaveLocationAddrNum();
				addrLeft = WidgetUpdater.takeLastWords(sidoNum, address);
				if( addrLeft != null && addrLeft.length() > 0 )
					addrLeft = new StringBuilder(addrLeft).append(((SaveLocationActivity2)activityRef.get()).getString(R.string.wordSpace)).
							append(((SaveLocationActivity2)activityRef.get()).getString(R.string.kr_current_location)).toString();
				else
					addrLeft = ((SaveLocationActivity2)activityRef.get()).getString(R.string.kr_current_location);
			}
			else
			{
				addrLeft = location.address;
			}//if
			holder.titleText.setText(addrLeft);
			String subtitle = location.name;
			holder.subtitleText.setText(subtitle);
			TextView itemView = holder.titleText;
			itemView.setTextColor(textColor);
			itemView = holder.subtitleText;
			itemView.setTextColor(textColor);
		}//if

		// holder.itemView is the row's root view, and a tap on the row always reports mode 0.
		holder.itemView.setOnClickListener(new SaveClickListener(this, location, 0));

		ImageView view;
		ApplicationController ab = (ApplicationController)((SaveLocationActivity2)activityRef.get()).getApplicationContext();
		// Read-only lists and null locations hide every action icon; otherwise exactly one icon is
		// shown, in the same priority order as the menu: sync, install, download.
		if( readOnly || null == location )
		{
			view = holder.firstIcon;
			view.setVisibility(View.GONE);
			view = holder.secondIcon;
			view.setVisibility(View.GONE);
			view = holder.thirdIcon;
			view.setVisibility(View.GONE);
		}
		else if( ab.hasPendingTopic(location.address) )
		{
			holder.firstIcon.setVisibility(View.GONE);
			holder.secondIcon.setVisibility(View.GONE);
			holder.thirdIcon.setVisibility(View.VISIBLE);
			// A pending topic is checked before the fixed state, so a fixed location with a
			// pending topic shows only the sync icon.
			holder.thirdIcon.setOnClickListener(new SaveClickListener(this, location, 1));
		}
		else if( location.isFixed() )
		{
			holder.firstIcon.setVisibility(View.VISIBLE);
			holder.secondIcon.setVisibility(View.GONE);
			holder.thirdIcon.setVisibility(View.GONE);
			// These listeners carry the bound position rather than the record, unlike the
			// SaveClickListener used for sync.
			holder.firstIcon.setOnClickListener(new LocationClickListener2(this, position, 0));
		}
		else
		{
			holder.firstIcon.setVisibility(View.GONE);
			holder.secondIcon.setVisibility(View.VISIBLE);
			holder.thirdIcon.setVisibility(View.GONE);
			holder.secondIcon.setOnClickListener(new LocationClickListener2(this, position, 1));
		}//if

	}

}
