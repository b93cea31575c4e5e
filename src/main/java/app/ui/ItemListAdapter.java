/*
 * Builds each row of the main menu list from the activity's OptionItem list, reusing one layout
 * for every row type and toggling which parts are visible. Type 1 rows are section titles, type 2
 * rows are icon entries with per-location action icons, type 3 is a divider and type 4 a spacer.
 * For location entries the adapter opens LocationDatabase, reads the saved record, and asks
 * ApplicationController whether a topic is pending. It then wires click listeners that are given
 * this adapter.
 */
package app.ui;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selsara.cai.ApplicationController;
import com.selsara.cai.MainActivity;
import com.selsara.cai.R;

/**
 * 메뉴 각 항목(OptionItem)의 뷰를 만들어 주는 어댑터이다.
 *
 * 타입에 따라 일반 항목, 라벨, 구분선, spacer로 분기하며,
 * 일반 항목에서는 아이콘 클릭 리스너를 바인딩한다.
 */
public final class ItemListAdapter extends ArrayAdapter
{
	/**
	 * Owns menuItems, which backs this adapter through the super constructor and is also read by
	 * position in isEnabled and getView, so both see the same list.
	 */
	public final MainActivity activity;
	public final LayoutInflater inflater;
	public final int itemLayoutId;

	public ItemListAdapter(MainActivity activity)
	{
		super(activity, R.layout.listview_item_option2, activity.menuItems);
		this.activity = activity;
		this.inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.itemLayoutId = R.layout.listview_item_option2;
	}

	@Override
	public boolean isEnabled(int position)
	{
		try {
			OptionItem item = (OptionItem)activity.menuItems.get(position);
			// Titles, dividers and spacers cannot be clicked; every other type, including unknown
			// ones, stays enabled.
			if( 1 == item.type || 3 == item.type || 4 == item.type ) return false;
		} catch (ArrayIndexOutOfBoundsException e) {
		}//try
		return true;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent)
	{
		final MainActivity activity = this.activity;
		final AirQualitySettings settings = activity.settings;
		final ApplicationController ab = (ApplicationController)activity.getApplicationContext();
		View rowView = convertView;

		// A null convertView means no recycled row is available, so the layout is inflated without
		// attaching it to the parent.
		if( null == rowView )
			rowView = inflater.inflate(itemLayoutId, parent, false);
		final OptionItem item = (OptionItem)activity.menuItems.get(index);
		// 각 항목 뷰 참조: 아이템 레이아웃, 제목 레이아웃, 구분선, spacer, 아이콘 레이아웃과 아이콘들
		LinearLayout itemlayout = (LinearLayout)rowView.findViewById(R.id.listview_item_layout);
		LinearLayout titlelayout = (LinearLayout)rowView.findViewById(R.id.listview_item_option_title);
		LinearLayout divider = (LinearLayout)rowView.findViewById(R.id.listview_menu_divider);
		LinearLayout spacer = (LinearLayout)rowView.findViewById(R.id.listview_menu_spacer);
		LinearLayout iconlayout = (LinearLayout)rowView.findViewById(R.id.listview_item_option_icon);
		ImageView imageMapSet = (ImageView)rowView.findViewById(R.id.ImageMapSet);
		ImageView imageMapSync = (ImageView)rowView.findViewById(R.id.ImageMapSync);
		ImageView imageMapIntall = (ImageView)rowView.findViewById(R.id.ImageMapInstall);
		ImageView imageMapDown = (ImageView)rowView.findViewById(R.id.ImageMapDown);
		ImageView imageMapRemove = (ImageView)rowView.findViewById(R.id.ImageMapRemove);
		ImageView imageWeatherSet = (ImageView)rowView.findViewById(R.id.ImageWeatherSet);
		// Recycled rows keep the visibility, listeners and tints of their previous item, which is
		// why every background is reset and all six action icons are hidden before the type branch
		// runs.
		int color = ContextCompat.getColor(activity.getApplicationContext(), R.color.bkgLightBack);
		itemlayout.setBackgroundColor(color);
		iconlayout.setBackgroundColor(color);
		titlelayout.setBackgroundColor(color);
		divider.setBackgroundColor(color);
		spacer.setBackgroundColor(color);
		imageMapSet.setVisibility(View.GONE);
		imageMapSync.setVisibility(View.GONE);
		imageMapIntall.setVisibility(View.GONE);
		imageMapDown.setVisibility(View.GONE);
		imageMapRemove.setVisibility(View.GONE);
		imageWeatherSet.setVisibility(View.GONE);
		final int type = item.type;
		final String addr = item.label;
		final int value = item.value;

		if( 1 == type )
		{
			iconlayout.setVisibility(View.GONE);
			titlelayout.setVisibility(View.VISIBLE);
			divider.setVisibility(View.GONE);
			spacer.setVisibility(View.GONE);
			TextView tvTitle = (TextView)rowView.findViewById(R.id.listview_item_option_title_text);
			tvTitle.setText(addr);
			LinearLayout layoutMapNew = (LinearLayout)rowView.findViewById(R.id.ListViewItemOptionTitleMapNew);
			LinearLayout layoutMyMenuInit = (LinearLayout)rowView.findViewById(R.id.ListViewItemOptionTitleMyMenuReset);
			// Value 1000 marks the title that carries the new-map and reset actions, mapped to
			// menu actions 0 and 1; other titles hide both.
			if( 1000 == value )
			{
				layoutMapNew.setVisibility(View.VISIBLE);
				layoutMapNew.setOnClickListener(new MenuClickListener(this, 0));
				layoutMyMenuInit.setVisibility(View.VISIBLE);
				layoutMyMenuInit.setOnClickListener(new MenuClickListener(this, 1));
			}
			else
			{
				layoutMapNew.setVisibility(View.GONE);
				layoutMyMenuInit.setVisibility(View.GONE);
			}//if
		}
		else if( 2 == type )
		{
			iconlayout.setVisibility(View.VISIBLE);
			titlelayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			spacer.setVisibility(View.GONE);
			ImageView icon = (ImageView)rowView.findViewById(R.id.listview_item_option_icon_image);
			TextView tvTitle = (TextView)rowView.findViewById(R.id.listview_item_option_icon_title);
			icon.setImageResource(item.iconRes);
			tvTitle.setText(addr);
			// 현재 위치 항목에서 install 아이콘이 보이는지 여부
			boolean bMapInstallItem = false;
			boolean bMapSetItem = false;

			// Every entry below 1002, including the current-location entry 1001, gets the set icon
			// with menu action 2.
			if( 1002 > value )
			{
				imageMapSet.setOnClickListener(new MenuClickListener(this, 2));
				imageMapSet.setVisibility(View.VISIBLE);
			}//if

			if( 1001 == value )
			{
				// The current-location entry is keyed by the literal name _current_ both in
				// preferences and in the database; it counts as selected when the stored selection
				// equals that key.
				bMapSetItem = settings.preferences.prefs.getString("current_savelocationinfo_name", "").equals("_current_");
				LocationDatabase db = new LocationDatabase(activity);
				if( db.open() )
				{
					String info = "_current_";
					SaveLocation loc = db.getLocation(info);
					// Only one of sync, install or download is shown, checked in that order: a
					// pending topic wins over a fixed location, and a missing record falls through
					// to download.
					if( null != loc && ab.hasPendingTopic(loc.address) )
					{
						imageMapSync.setOnClickListener(new LocationClickListener(this, loc, 1));
						imageMapSync.setVisibility(View.VISIBLE);
					}
					else if( null != loc && loc.isFixed() )
					{
						imageMapIntall.setOnClickListener(new MenuClickListener(this, 3));
						imageMapIntall.setVisibility(View.VISIBLE);
						bMapInstallItem = true;
					}
					else
					{
						imageMapDown.setOnClickListener(new MenuClickListener(this, 4));
						imageMapDown.setVisibility(View.VISIBLE);
					}//if
					db.close();
				}//if
			}
			else if( 1002 <= value && value <= 1022 )
			{
				// Values 1002 to 1022 are saved locations looked up by the row label; the database
				// is closed right after the lookup because only the returned record is used
				// afterwards.
				LocationDatabase db = new LocationDatabase(activity);
				if( db.open() )
				{
					final SaveLocation loc = db.getLocation(addr);
					db.close();
					if( null != loc )
					{
						if( ab.hasPendingTopic(loc.address) )
						{
							imageMapSync.setOnClickListener(new LocationClickListener(this,	loc, 2));
							imageMapSync.setVisibility(View.VISIBLE);
						}
						else if( loc.isFixed() )
						{
							imageMapIntall.setOnClickListener(new LocationClickListener(this, loc, 3));
							imageMapIntall.setVisibility(View.VISIBLE);
						}
						else
						{
							imageMapDown.setOnClickListener(new LocationClickListener(this, loc, 4));
							imageMapDown.setVisibility(View.VISIBLE);
						}//if
						if( settings.preferences.prefs.getString("current_savelocationinfo_name", "").equals(loc.address) )
							bMapSetItem = true;
					}//if
					// When loc is null, the label has no saved record, so only the remove icon
					// is shown.
					if( null != loc && ab.hasPendingTopic(loc.address) )
					{
						imageWeatherSet.setOnClickListener(new LocationClickListener(this, loc, 0));
						imageWeatherSet.setVisibility(View.VISIBLE);
					}
					else
					{
						// The remove listener receives the OptionItem itself rather than the
						// record, so it is wired even when loc is null.
						imageMapRemove.setOnClickListener(new PlaceRemoveClickListener(this, 4, item));
						imageMapRemove.setVisibility(View.VISIBLE);
					}//if
				}//if
			}//if

			// The theme attribute is resolved to a plain color so that selected rows tint their
			// icons with the theme's font color, while the others use the translucent resource
			// color.
			Context cx = getContext();
			int resid = R.attr.default_font_color;
			TypedValue tValue = new TypedValue();
			cx.getTheme().resolveAttribute(resid, tValue, true);
			int defColor = tValue.data;
			if( bMapSetItem )
			{
				icon.setColorFilter(defColor);
				imageMapSet.setColorFilter(defColor);
				imageMapRemove.setColorFilter(defColor);
				color = ContextCompat.getColor(activity, R.color.my_map_0_Back);
				itemlayout.setBackgroundColor(color);
			}
			else
			{
				icon.setColorFilter(ContextCompat.getColor(activity, R.color.default_font_color_translucent));
				imageMapSet.setColorFilter(ContextCompat.getColor(activity, R.color.default_font_color_translucent));
				imageMapRemove.setColorFilter(defColor);
				color = ContextCompat.getColor(activity.getApplicationContext(), R.color.bkgLightBack);
				itemlayout.setBackgroundColor(color);
				// For the unselected current-location entry the install icon gets full color only
				// when it is the visible action. The method then returns early so the two tint
				// lines after this block do not overwrite those tints.
				if( 1001 == value )
				{
					if( bMapInstallItem )
						imageMapIntall.setColorFilter(defColor);
					else
						imageMapIntall.setColorFilter(ContextCompat.getColor(activity,	R.color.default_font_color_translucent));
					imageMapDown.setColorFilter(ContextCompat.getColor(activity, R.color.default_font_color_translucent));
					return rowView;
				}
			}//if
			// Reached by selected rows and by unselected saved locations; for example, an
			// unselected value 1005 ends here with install and download tinted in the theme color.
			imageMapIntall.setColorFilter(defColor);
			imageMapDown.setColorFilter(defColor);
		}
		else if( 3 == type )
		{
			iconlayout.setVisibility(View.GONE);
			titlelayout.setVisibility(View.GONE);
			divider.setVisibility(View.VISIBLE);
			spacer.setVisibility(View.GONE);
		}
		else if( 4 == type )
		{
			iconlayout.setVisibility(View.GONE);
			titlelayout.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			spacer.setVisibility(View.VISIBLE);
		}//if

		return rowView;
	}

}
