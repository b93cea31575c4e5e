/*
 * Turns a TabLayout tab selection into an update of the activity that created this listener, with
 * kind choosing both the expected activity class and the action. Each tab carries an Integer tag,
 * used as a view id, a list index or a stored value depending on kind. The page-loading kinds
 * reload only when the tag differs from the stored value; the others apply the tag every time and
 * ignore any exception. Unselect and reselect events do nothing.
 */
package app.ui;

import android.view.View;

import com.selsara.cai.FaqHtmlActivity;
import com.selsara.cai.ForecastActivity;
import com.selsara.cai.ForecastModelActivity;
import com.selsara.cai.GuideHtmlActivity;
import com.selsara.cai.InfoHtmlActivity;
import com.selsara.cai.LinkHtmlActivity;
import com.selsara.cai.MeasureMapActivity;
import com.selsara.cai.R;
import com.selsara.cai.SettingsActivity;
import com.selsara.cai.SidoMeasureActivity;
import com.google.android.material.tabs.TabLayout;

/**
 * 선택된 항목의 값(result.getTag())을 종류(kind)에 따라 해당 액티비티에 전달하는 리스너이다.
 */
public final class ResultDispatcher implements TabLayout.OnTabSelectedListener
{
	final public BaseActivity target;

	final public int kind;

	public ResultDispatcher(BaseActivity target, int kind)
	{
		this.kind = kind;
		this.target = target;
	}

	/**
	 * kind picks the owner's concrete activity type, and result.getTag() must be an Integer; a wrong
	 * owner type fails the cast.
	 */
	@Override
	public void onTabSelected(final TabLayout.Tab result)
	{
		final int requestCode = this.kind;
		final BaseActivity owner = this.target;
		switch(requestCode)
		{
			// Hides all five measure-option views and then shows the one whose view id is in
			// result.getTag(); any failure is swallowed.
			case 7:
				try {
					((SettingsActivity)owner).findViewById(R.id.setting_measure_opt1).setVisibility(View.INVISIBLE);
					((SettingsActivity)owner).findViewById(R.id.setting_measure_opt2).setVisibility(View.INVISIBLE);
					((SettingsActivity)owner).findViewById(R.id.setting_measure_opt3).setVisibility(View.INVISIBLE);
					((SettingsActivity)owner).findViewById(R.id.setting_measure_opt4).setVisibility(View.INVISIBLE);
					((SettingsActivity)owner).findViewById(R.id.setting_measure_opt5).setVisibility(View.INVISIBLE);
					((SettingsActivity)owner).findViewById((Integer)result.getTag()).setVisibility(View.VISIBLE);
				} catch( Exception e) {}
				return;
			case 1:
				try
				{
					int index = (Integer)result.getTag();
					// The tag indexes the activity's _pending list, and fillForecast runs before
					// findOrCreateDay and bindDay for the same config; an out-of-range index or a
					// wrong owner type is swallowed.
					final ParcelableConfig config = (ParcelableConfig)((ForecastActivity)owner)._pending.get(index);
					final ForecastActivity activity = (ForecastActivity)owner;
					ForecastActivity.fillForecast(activity, config);
					ForecastActivity.bindDay(activity, ForecastActivity.findOrCreateDay(activity, config));
				} catch(Exception e) {}//try
				return;
			case 0:
				// A null tab or a tab without a tag is ignored, leaving currentTab unchanged.
				if( null != result )
				{
					final Object obj = result.getTag();
					if( null != obj )
					{
						int newValue = (Integer)obj;
						final FaqHtmlActivity activity = (FaqHtmlActivity)owner;
						// The left operand is read before the assignment, so this compares the old
						// tab with the new one and stores the new one. With currentTab 2, tag 2
						// does nothing, and tag 3 stores 3 and reloads.
						if( activity.currentTab != (activity.currentTab = newValue))
						{
							activity.loadFaqPage();
						}//if
					}//if
				}//if
				return;
			case 4:
				if( null != result )
				{
					final Object obj = result.getTag();
					if( null != obj )
					{
						int newValue = (Integer)obj;
						final InfoHtmlActivity activity = (InfoHtmlActivity)owner;
						if( activity.currentMenu != (activity.currentMenu = newValue))
						{
							activity.loadInfoPage();
						}//if
					}//if
				}//if
				return;
			case 2:
				try
				{
					int index = (Integer)result.getTag();
					final ParcelableConfig config = (ParcelableConfig)((ForecastModelActivity)owner)._pending.get(index);
					// A null entry in _pending leaves the current day and labels as they are.
					if( null != config )
					{
						ForecastModelActivity activity = (ForecastModelActivity)owner;
						// The day is stored in _day before updateRadioLabels and bindDay, which
						// receive only the activity.
						activity._day = activity.findOrCreateDay(config);
						ForecastModelActivity.updateRadioLabels(activity);
						ForecastModelActivity.bindDay(activity);
					}//if
				} catch(Exception e) {}//try
				return;
			// Stores the tag as the map type and refreshes; a missing tag fails the unboxing
			// before the assignment and is swallowed, leaving mapType as it was.
			case 6:
				try
				{
					((MeasureMapActivity)owner).mapType = (Integer)result.getTag();
					((MeasureMapActivity)owner).refreshUi();
				} catch(Exception e) {}//try
				return;
			case 5:
				if( null != result )
				{
					final Object obj = result.getTag();
					if( null != obj )
					{
						int newValue = (Integer)obj;
						final LinkHtmlActivity activity = (LinkHtmlActivity)owner;
						if( activity.tabIndex != (activity.tabIndex = newValue))
						{
							activity.loadLinkPage();
						}//if
					}//if
				}//if
				return;
			// Any kind without its own case, for example 8, lands here; case 3 below is still
			// matched because the position of default does not affect matching.
			default:
				try
				{
					((SidoMeasureActivity)owner).pollutantType = (Integer)result.getTag();
					((SidoMeasureActivity)owner).refreshView();
				} catch(Exception e) {}
				return;
			case 3:
				if( null != result )
				{
					final Object obj = result.getTag();
					if( null != obj )
					{
						int newValue = (Integer)obj;
						final GuideHtmlActivity activity = (GuideHtmlActivity)owner;
						if( activity.currentTab != (activity.currentTab = newValue))
						{
							activity.loadGuidePage();
						}//if
					}//if
				}//if
				return;
		}//switch
	}

	@Override
	public void onTabUnselected(final TabLayout.Tab tab)
	{
	}

	@Override
	public void onTabReselected(final TabLayout.Tab tab)
	{
	}

}
