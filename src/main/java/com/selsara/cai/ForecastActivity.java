/*
 * Shows a daily forecast screen. On every resume, loadForecast signs the current time with the
 * stored API key and posts it, the device uuid and the same time to the server's forecast
 * endpoint, with a CallbackDispatcher as listener. Per-day entries are found or created by date in
 * findOrCreateDay. bindDay writes the date, note panels and alerts into the views, and
 * fillForecast colours three rows of grade chips from the PM10, PM2.5 and O3 thresholds.
 * prepareView hides the day panels before tabs are rebuilt. The _loading flag, set by loadForecast
 * and cleared by hideLoading, keeps one request in flight and decides whether onAdCleared closes
 * the screen.
 */
package com.selsara.cai;

import androidx.core.text.HtmlCompat;

import app.loader.ReminderHelper;
import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.CallbackDispatcher;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import checks.KotlinChecks;
import common.LogUtil;

import util.DateUtils;
import util.HttpRequest;

import app.ui.AirQualitySettings;
import app.ui.ResultDispatcher;
import app.ui.AttachmentInfo;
import app.ui.ParcelableConfig;
import app.ui.WidgetUpdater;
import app.ui.BaseActivity;
import app.ui.NetworkStatus;
import app.ui.ClickDispatcher;
import app.ui.ColorTheme;

/**
 * Uses BaseActivity's showProgress, setProgressVisible, showErrorDialog and applyThemeRecursive,
 * and overrides its onAdError, onAdCleared and onAdResult hooks.
 */
public class ForecastActivity extends BaseActivity
{
	public static final int DEFAULT_MODE = 0;

	/**
	 * Created in onCreate and read by almost every method for server URL, uuid, thresholds, labels
	 * and colours, so nothing here may run before onCreate.
	 */
	public AirQualitySettings _cfg;
	public NetworkStatus _LC;

	/**
	 * True from the start of loadForecast until hideLoading runs; while true a second loadForecast
	 * returns at once, and onAdCleared closes the screen.
	 */
	public boolean _loading = false;
    /**
     * These flags, _last and both lists are reset to their start values at the beginning of every
     * load.
     */
    public int state = 0;
    public boolean _paused = false;
    public boolean _refresh = false;
	
	/**
	 * Day entries searched by date in findOrCreateDay; emptied at each load, so entries never
	 * survive a reload.
	 */
	public final ArrayList<AttachmentInfo> _days = new ArrayList<AttachmentInfo>();
	public final ArrayList _pending = new ArrayList();
	
	public String _last = "";

	/**
	 * Number of alert notes bindDay made visible for the current day; the alerts container is
	 * shown only when this is above zero.
	 */
	public int _alert = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, or every lookup returns null.
		setContentView(R.layout.activity_forecast);
		
		this._cfg = new AirQualitySettings(this);
		this._LC = new NetworkStatus(this);

		ViewGroup group = (ViewGroup) findViewById(R.id.forecast_group_main);
		this.applyThemeRecursive(_cfg, group, true, getString(R.string.msg_default_loading));

		// getSupportActionBar returns null when the theme has no action bar, hence the check
		// before setting title and Up arrow.
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(this.getString(R.string.title_forecast_mode));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		((TabLayout) findViewById(R.id.tab_layout)).addOnTabSelectedListener(new ResultDispatcher(this, 1));
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Reloads each time the screen returns to the foreground, not only on first start; a load
		// still running turns this into a no-op.
		this.loadForecast();
	}

	public final void loadForecast()
	{
		if (this.isFinishing()) {
			return;//畫面就快結束了,不必再動作了
        }
		if (this._loading) {
			return;
		}
		// Set before any later return, so every exit path after this point must call hideLoading
		// or no further load can ever start.
		this._loading = true;
		
        this._days.clear();
        this._pending.clear();
        String enc = "";
        this._last = "";
        this.state = 0; this._paused = false; this._refresh = false;
        this.showProgress(DateUtils.getString(this, R.string.msg_default_loading));
        // The same time string is both signed into enc and sent in clear as currtime, so both must
        // come from this single call.
        String noncestr = KotlinChecks.currentTimeString();
        try {
        	enc = util.DateUtils.encrypt(noncestr, WidgetUpdater.loadApiKey(this.getApplicationContext()));
        } catch (Exception ignored) { }
        if (0 == enc.length()) {
            this.showErrorDialog(4, R.string.msg_default_app_id);
            // Clearing _loading here is what lets a later resume try again after the key error.
            this.hideLoading();
            return;
        }
        var hlis = new CallbackDispatcher(4, this);
        // The endpoint is the configured server URL with the forecast path appended.
        var hobj = new HttpRequest(this.getApplicationContext(), this._cfg.getServerUrl() + "/get104_forecast.php", hlis);
        hobj.addParam("enc", enc);
        hobj.addParam("uuid", this._cfg.getUuid());
        hobj.addParam("currtime", noncestr);
		hobj.delay = 0L;
		hobj.execute(null);
	}

	public final void hideLoading()
	{
		this.setProgressVisible(false);
		this._loading = false;
	}

	/**
	 * Hides the day views before the day tabs are rebuilt; selecting a tab fills them again.
	 */
	public final void prepareView()
	{
		this.findViewById(R.id.forecast_header).setVisibility(View.GONE);
		this.findViewById(R.id.forecast_error).setVisibility(View.GONE);
		this.findViewById(R.id.forecast_error_tag).setVisibility(View.GONE);
	}

	/**
	 * Does nothing for a null config. For each of three value arrays (x from intValues, y from
	 * altIntValues, z from floatValues) the scan looks for any value other than -1; the first such
	 * value fills every chip of that group and shows it, while an array that is empty or all -1
	 * hides the group. Chip idx reads the value at the same idx, so a group with more chips than
	 * values would read past the array end.
	 */
	public static void fillForecast(ForecastActivity instance, ParcelableConfig config)
    {
        if (config != null)
        {
			ArrayList<View> container = new ArrayList<View>();
			ArrayList<TextView> container2 = new ArrayList<TextView>();

            var label = instance._cfg.getCurrentCaiLabels();
            boolean shown = false;
            int[] x_values = config.intValues;
            for (int value : x_values)
            {
                if (-1 != value)
                {
                    // The loop bounds on container's size but reads container2 at the same index,
                    // so both lists must be filled in step.
                    LogUtil.collectViews(instance.findViewById(R.id.group_values_x), container, container2);

                    for (int idx = 0; idx < container.size(); idx = idx + 1)
                    {
                        // The grade index picks both the label text and the chip colour; -1 from
                        // indexForValue means the value fits no grade and the chip shows the
                        // no-data text on the faded colour.
                        int color_idx = AirQualitySettings.indexForValue(instance._cfg.getPm10Thresholds(), x_values[idx]);
                        var ckfile = container2.get(idx);
						var settings_ckfile = ckfile.getBackground();
						// mutate() gives this chip its own drawable state, so recolouring it does
						// not recolour other views sharing the same background resource.
						GradientDrawable ckfile2 = (GradientDrawable)settings_ckfile.mutate();

                        if (-1 == color_idx)
                        {
                            ckfile.setText(DateUtils.getString(instance, R.string.title_nodata));
                            ckfile2.setColor(instance._cfg.getFadedTextColor());
                        }
                        else
                        {
							var s_data = label[color_idx];
                            var s_color = instance._cfg.gradeColor(color_idx);
                            ckfile.setText(s_data);

                            // dark text on light grade colors, white text otherwise
                            if (ColorTheme.isLightColor(s_color)) {
                                ckfile.setTextColor(Color.BLACK);
                            } else {
                                ckfile.setTextColor(Color.WHITE);
                            }

                            ckfile2.setColor(s_color);
                            // Forces the recoloured background to redraw.
                            ckfile2.invalidateSelf();
                        }
                    }
                    instance.findViewById(R.id.forecast_group_x_values).setVisibility(View.VISIBLE);
                    shown = true;
                    // Only one fill per group: the first usable value does the whole group, so the
                    // scan stops here.
                    break;
                }
            }
            // Reached only when no x value differed from -1, including an empty array.
            if (!shown) {
				instance.findViewById(R.id.forecast_group_x_values).setVisibility(View.GONE);
            }

            // Both lists must be emptied before reuse, otherwise the y chips would be appended
            // after the x chips and every index would point at the wrong view.
            container.clear();
            container2.clear();
            shown = false;
			int[] y_values = config.altIntValues;
            for (int value : y_values)
            {
                if (-1 != value)
                {
                    LogUtil.collectViews(instance.findViewById(R.id.group_values_y), container, container2);

                    for (int idx = 0; idx < container.size(); idx = idx + 1)
                    {
                        // Same steps as the x group, with PM2.5 thresholds and altIntValues.
                        int color_idx = AirQualitySettings.indexForValue(instance._cfg.getPm25Thresholds(), y_values[idx]);
                        var ckfile = container2.get(idx);
						var settings_ckfile = ckfile.getBackground();
						GradientDrawable ckfile2 = (GradientDrawable)settings_ckfile.mutate();

                        if (-1 == color_idx)
                        {
                            ckfile.setText(DateUtils.getString(instance, R.string.title_nodata));
                            ckfile2.setColor(instance._cfg.getFadedTextColor());
                        }
                        else
                        {
							var s_data = label[color_idx];
                            var s_color = instance._cfg.gradeColor(color_idx);
                            ckfile.setText(s_data);

                            if (ColorTheme.isLightColor(s_color)) {
                                ckfile.setTextColor(Color.BLACK);
                            } else {
                                ckfile.setTextColor(Color.WHITE);
                            }

                            ckfile2.setColor(s_color);
							ckfile2.invalidateSelf();
                        }
                    }
                    instance.findViewById(R.id.forecast_group_y_values).setVisibility(View.VISIBLE);
                    shown = true;
                    break;
                }
            }
            if (!shown) {
				instance.findViewById(R.id.forecast_group_y_values).setVisibility(View.GONE);
            }

            container.clear();
            container2.clear();
			// Float values use -1f as the missing marker; O3 thresholds grade them.
			float[] z_values = config.floatValues;
            for (float value : z_values)
            {
                if (-1f != value)
                {
                    LogUtil.collectViews(instance.findViewById(R.id.group_values_z), container, container2);

                    for (int idx = 0; idx < container.size(); idx = idx + 1)
                    {
                        int color_idx = AirQualitySettings.indexForValue(instance._cfg.getO3Thresholds(), z_values[idx]);
                        var ckfile = container2.get(idx);
						var settings_ckfile = ckfile.getBackground();
						GradientDrawable ckfile2 = (GradientDrawable)settings_ckfile.mutate();

                        if (-1 == color_idx)
                        {
                            ckfile.setText(DateUtils.getString(instance, R.string.title_nodata));
                            ckfile2.setColor(instance._cfg.getFadedTextColor());
                        }
                        else
                        {
							var s_data = label[color_idx];
                            var s_color = instance._cfg.gradeColor(color_idx);
                            ckfile.setText(s_data);

                            if (ColorTheme.isLightColor(s_color)) {
                                ckfile.setTextColor(Color.BLACK);
                            } else {
                                ckfile.setTextColor(Color.WHITE);
                            }

                            ckfile2.setColor(s_color);
                            ckfile2.invalidateSelf();
                        }
                    }
                    instance.findViewById(R.id.forecast_group_z_values).setVisibility(View.VISIBLE);
                    // Returning instead of breaking skips the hide below, which runs only when no
                    // z value was usable.
                    return;
                }
            }
			instance.findViewById(R.id.forecast_group_z_values).setVisibility(View.GONE);
        }
    }

	@Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int idx = item.getItemId();
        // The Up arrow simply closes the screen.
        if (android.R.id.home == idx)
        {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onAdError(int code, int makerid)
    {
        // Only codes 3 and 4 are handled: sub-code 6002 restarts the load, 6000 and 6001 close the
        // screen, any other is ignored.
        if (3 == code || 4 == code) {
			switch (makerid) {
            case 6002:
				this.loadForecast();
                break;
            case 6001:
            case 6000:
				this.finish();
                break;
            default:
                break;
			}
        }
    }

    @Override
    public final void onAdCleared()
    {
        // Closes the screen only if a load is still marked running; otherwise the call has no
        // effect.
        if (!this._loading) {
            return;
        } else {
            this.hideLoading();
			this.finish();
        }
    }

    @Override
    public final void onAdResult(int some, int result)
    {
        // For code 15 the screen always closes; result 6011 first starts a VIEW intent for this
        // app's package on the market scheme.
        if (15 == some) {
            if (6011 == result) {
                Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("market://details?id=com.selsara.cai"));
				this.startActivity(intent);
            }
			this.finish();
        }
    }

	/**
	 * Linear search of _days for an entry whose date equals config.name, skipping null entries;
	 * any stored non-null entry must have a non-null date. A new entry is returned without being
	 * added to _days, so two calls with an unknown date give two different objects.
	 */
	public static AttachmentInfo findOrCreateDay(final ForecastActivity instance, ParcelableConfig config)
    {
		var entries = config.name;
        AttachmentInfo found = null;
		for (var ea : instance._days)
        {
            if (ea != null && ea.date.equals(entries)) {
				found = ea;
                break;
            }
        }

        if (found == null) {
            found = new AttachmentInfo();
			found.date = entries;
        }

        return found;
    }

	/**
	 * Resets the alert count, then shows the date header when the entry has a date and shows or
	 * hides each note panel. kind, category, extraOne and extraTwo must all be non-null.
	 */
	public static void bindDay(final ForecastActivity instance, AttachmentInfo entry)
    {
        String entries;
        instance._alert = 0;
        if (entry.date != null) {
			((TextView)instance.findViewById(R.id.forecast_label_date)).setText(entry.date);
			instance.findViewById(R.id.forecast_header).setVisibility(View.VISIBLE);
        }

        // Example: kind "A" and category "B" give "A<br>B"; an empty kind gives just "B" with no
        // leading break, and both empty hide the panel.
        if (entry.kind.length() > 0 || entry.category.length() > 0) {
            instance.findViewById(R.id.forecast_error).setVisibility(View.VISIBLE);
            entries = entry.kind;
            entries = (entries.length() > 0 ? (entries + "<br>") : entries);
            entries = ((entries + entry.category));

            // From API level N the HtmlCompat path with flag 0 is used; older levels take the
            // one-argument Html.fromHtml.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				((TextView)instance.findViewById(R.id.label_content_error)).setText(HtmlCompat.fromHtml(entries, 0));
            } else {
				((TextView)instance.findViewById(R.id.label_content_error)).setText(Html.fromHtml(entries));
            }
        } else {
			instance.findViewById(R.id.forecast_error).setVisibility(View.GONE);
        }

        // Same joining rule as above for the second note panel.
        if (entry.extraOne.length() > 0 || entry.extraTwo.length() > 0) {
			instance.findViewById(R.id.forecast_error_tag).setVisibility(View.VISIBLE);
            entries = entry.extraOne;
            entries = (entries.length() > 0 ? (entries + "<br>") : entries);
            entries = ((entries + entry.extraTwo));

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				((TextView)instance.findViewById(R.id.label_content_error_tag)).setText(HtmlCompat.fromHtml(entries, 0));
            } else {
				((TextView)instance.findViewById(R.id.label_content_error_tag)).setText(Html.fromHtml(entries));
            }
        } else {
			instance.findViewById(R.id.forecast_error_tag).setVisibility(View.GONE);
        }

        // The preference defaults to true, so this alert shows until the preference has been
        // stored as false.
        if (instance._LC.prefs.prefs.getBoolean("forcast_dayaftertommrrow_alert", true)) {
			(instance.findViewById(R.id.forecast_alert_daterange_message)).setVisibility(View.VISIBLE);
			(instance.findViewById(R.id.forecast_help_daterange)).setOnClickListener(new ClickDispatcher(1, instance));
            ++instance._alert;
        }

        // The container is shown only if at least one alert above became visible.
        if (instance._alert > 0) {
			(instance.findViewById(R.id.forecast_alerts)).setVisibility(View.VISIBLE);
        } else {
			(instance.findViewById(R.id.forecast_alerts)).setVisibility(View.GONE);
        }
    }
}
