/*
 * Shows forecast model images for one day at a time. loadForecastModel posts a signed time, the
 * device uuid and the same time to the server's forecastmodel endpoint with a CallbackDispatcher
 * listener, and the day picked by tab is kept in _day. updateRadioLabels sets the three time-slot
 * radio labels and the image level from the gap between the day's issue date and forecast date,
 * then checks a radio or reloads the remembered one. loadImageForRadio maps _mode, _level and the
 * slot radio to one of the day's image URLs and shows it from the _descriptions cache or starts an
 * ImageLoadTask stamped with _wait. _loading blocks overlapping loads and decides whether
 * onAdCleared closes the screen.
 */
package com.selsara.cai;

import app.loader.ReminderHelper;
import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.ui.CallbackDispatcher;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import checks.KotlinChecks;

import util.DateUtils;
import util.HttpRequest;

import app.ui.AirQualitySettings;
import app.ui.ResultDispatcher;
import app.ui.AttachmentInfo;
import app.ui.RadioCheckListener;
import app.ui.ImageLoadTask;
import app.ui.ParcelableConfig;
import app.ui.WidgetUpdater;
import app.ui.BaseActivity;
import app.ui.NetworkStatus;
import app.ui.ClickDispatcher;

public class ForecastModelActivity extends BaseActivity
{
	public static final int DEFAULT_MODE = 0;

	public AirQualitySettings _cfg;
	public NetworkStatus _LC;

	/**
	 * Day currently shown; null after prepareView, and updateRadioLabels and loadImageForRadio
	 * return at once while it is null.
	 */
	public AttachmentInfo _day;

	/**
	 * True from the start of loadForecastModel until hideLoading; while true further loads return
	 * at once and onAdCleared closes the screen.
	 */
	public boolean _loading = false;
    public int state = 0;
    public boolean _paused = false;
    public boolean _refresh = false;
	
	/**
	 * Day entries searched by date in findOrCreateDay; emptied at each load.
	 */
	public final ArrayList<AttachmentInfo> _days = new ArrayList<AttachmentInfo>();
	public final ArrayList _pending = new ArrayList();
	
	public String _last = "";

	/**
	 * Chooses the URL set in loadImageForRadio: 0 and 6 pick attach fields, 1 picks extra fields
	 * by _level, any other value leaves the URL empty. updateRadioLabels also treats 0 and 6
	 * alike.
	 */
	public int _mode = 0;
	/**
	 * Set by updateRadioLabels for modes other than 0 and 6; in mode 1 a value of 0 selects
	 * extraThree to extraFive, any other selects extraSix to extraEight.
	 */
	public int _level = 0;

	/**
	 * Stamp of the latest image request, passed to each ImageLoadTask; renewed on every request
	 * and zeroed by onAdCleared when no load runs.
	 */
	public long _wait = 0L;
	/**
	 * URL of the last download started, reused when onAdResult restarts the download.
	 */
	public String _url = "";

	// downloaded images by url
	public final HashMap<String, Bitmap> _descriptions = new HashMap<String, Bitmap>();

	/**
	 * Id of a slot radio, or 0; when set and still checked, updateRadioLabels reloads its image
	 * instead of checking the first slot.
	 */
	public int _region = 0;
	public int _alert = 0;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forecastmodel);
		
		this._cfg = new AirQualitySettings(this);
		this._LC = new NetworkStatus(this);

		ViewGroup group = (ViewGroup) findViewById(R.id.forecastmodel_group_main);
		this.applyThemeRecursive(_cfg, group, true, getString(R.string.msg_default_loading));

		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(this.getString(R.string.title_forecastmodel));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}
		
		((TabLayout) findViewById(R.id.tab_layout)).addOnTabSelectedListener(new ResultDispatcher(this, 2));
		
		var ckfile = (RadioGroup) this.findViewById(R.id.group_forecastmodel_days);
        // The default is checked before the listener is attached, so this initial check does not
        // reach RadioCheckListener.
        ckfile.check(R.id.rbtn_forecastmodel_type_b);
        ckfile.setOnCheckedChangeListener(new RadioCheckListener(this, 0));
		var ckfile2 = (RadioGroup) this.findViewById(R.id.group_forecaseasontype);
        // The second group's listener is built with index 1, the days group's with 0.
        ckfile2.setOnCheckedChangeListener(new RadioCheckListener(this, 1));
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// Reloads each time the screen returns to the foreground; a load still running makes this
		// a no-op.
		this.loadForecastModel();
	}

	public final void loadForecastModel()
	{
		if (this.isFinishing()) {
			return;//畫面就快結束了,不必再動作了
        }
		if (this._loading) {
			return;
		}
		// Set before any later return, so each exit path below must call hideLoading or loading
		// stays blocked.
		this._loading = true;
		
        this._days.clear();
        this._pending.clear();
        String enc = "";
        this._last = "";
        this.state = 0; this._paused = false; this._refresh = false;
        this.showProgress(this.getString(R.string.msg_default_loading));
        String noncestr = KotlinChecks.currentTimeString();
        try {
        	enc = util.DateUtils.encrypt(noncestr, WidgetUpdater.loadApiKey(this.getApplicationContext()));
        } catch (Exception ignored) { }
        if (0 == enc.length()) {
            this.showErrorDialog(4, R.string.msg_default_app_id);
            // Clearing _loading here lets a later resume try again.
            this.hideLoading();
            return;
        }
        var hlis = new CallbackDispatcher(5, this);
        var hobj = new HttpRequest(this.getApplicationContext(), this._cfg.getServerUrl() + "/get104_forecastmodel.php", hlis);
        hobj.addParam("enc", enc);
        hobj.addParam("uuid", this._cfg.getUuid());
        hobj.addParam("currtime", noncestr);
		hobj.delay = 0L;
		hobj.execute(null);
	}

	public final void hideLoading()
	{
		this.setProgressVisible(false);
		// Clearing the flag re-enables loadForecastModel and stops onAdCleared from closing the
		// screen.
		this._loading = false;
	}

	/**
	 * Forgets the shown day and its image before the day tabs are rebuilt; selecting a tab binds a
	 * day again.
	 */
	public final void prepareView()
	{
		// With _day null the slot and image methods ignore radio changes until a tab binds a day
		// again.
		this._day = null;
		this.findViewById(R.id.forecastmodel_desc_header).setVisibility(View.GONE);
		((ImageView)this.findViewById(R.id.forecastmodel_image)).setImageBitmap(null);
	}

    @Override
    public final void onAdError(int code, int makerid)
    {
        // Only codes 3 and 4 are handled: 6002 restarts the load, 6000 and 6001 close the screen,
        // others are ignored.
        if (3 == code || 4 == code) {
			switch (makerid) {
            case 6002:
				this.loadForecastModel();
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
        // While a load runs the screen closes; otherwise only the image stamp is cleared.
        if (this._loading) {
			this.hideLoading();
			this.finish();
        } else {
            if (0 != this._wait) {
				this._wait = 0;
            }
        }
    }

    @Override
    public final void onAdResult(int some, int result)
    {
        // Code 15 always closes the screen, first opening this app's market details view for
        // result 6011.
        if (15 == some) {
            if (6011 == result) {
                Intent intent = new Intent("android.intent.action.VIEW");
				intent.setData(Uri.parse("market://details?id=com.selsara.cai"));
				this.startActivity(intent);
            }
			this.finish();
        } else {
            // Code 16 with 6011 restarts the download of _url under a fresh stamp, with progress
            // shown.
            if (16 == some) {
                if (6011 == result) {
					this.setProgressVisible(true);
					this._wait = System.currentTimeMillis();
					new ImageLoadTask(this, (ImageView)this.findViewById(R.id.forecastmodel_image), this._wait).start(this._url);
                }
            }
        }
    }

	/**
	 * Same search as in the daily screen: matches config.name against each non-null entry's date,
	 * and a new entry is returned without being stored in _days.
	 */
	public final AttachmentInfo findOrCreateDay(ParcelableConfig config)
    {
		var entries = config.name;
        AttachmentInfo found = null;
		for (var ea : this._days)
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
	 * Resets the alert count, shows the date header and main panel only when _day and its date are
	 * set, and shows the grade-range alert when its preference is absent or true. For a null _day
	 * only the alerts container changes, falling back to hidden because the count stays 0.
	 */
	public static void bindDay(final ForecastModelActivity instance)
    {
        instance._alert = 0;

        if (instance._day != null) {
            if (instance._day.date != null) {
                ((TextView)instance.findViewById(R.id.forecastmodel_desc_date)).setText(instance._day.date);
                instance.findViewById(R.id.forecastmodel_desc_header).setVisibility(View.VISIBLE);
                instance.findViewById(R.id.forecastmodel_desc_main).setVisibility(View.VISIBLE);
            }
            if (instance._LC.prefs.prefs.getBoolean("forcast_graderangepreset_alert", true)) {
                instance.findViewById(R.id.forecastmodel_alert).setVisibility(View.VISIBLE);
                instance.findViewById(R.id.forecastmodel_help).setOnClickListener(new ClickDispatcher(2, instance));
                ++instance._alert;
            }
        }
        if (instance._alert > 0) {
            (instance.findViewById(R.id.forecastmodel_alerts)).setVisibility(View.VISIBLE);
        } else {
			(instance.findViewById(R.id.forecastmodel_alerts)).setVisibility(View.GONE);
        }
    }

	/**
	 * Returns early when there is no day or its issuedAt is null or empty; otherwise issuedAt must
	 * hold at least ten characters, whose first ten are parsed as a '-'-separated date and
	 * compared with the day's date. If issuedAt holds several hour markers, the last matching
	 * branch wins.
	 */
	public static void updateRadioLabels(ForecastModelActivity __this)
    {
        if (null == __this._day) {
            return;
        }
        if (null == __this._day.issuedAt) {
            return;
        }
        var all_days = (__this._day.issuedAt.length() == 0);

        if (all_days) {
            return;
        }
        var to_day = __this._day.issuedAt.substring(0, 10);

        // days between the issue date and the forecast date
        long _next = DateUtils.daysBetween(
                DateUtils.parseDate(to_day, "-"), DateUtils.parseDate(__this._day.date, "-"));

        // Modes 0 and 6: a gap of 1 or 2 days gives slots 6, 12 and 18; a gap of 0 takes the slots
        // from the issue hour, e.g. text containing "11시" gives 12, 18 and 0; any other gap leaves
        // the labels as they were.
        switch (__this._mode) {
            case 0:
            case 6:
                if (1L != _next && 2L != _next) {
                    if (0L == _next) {
                        if (__this._day.issuedAt.contains("05시")) {
                            ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_0d)).setText(__this._cfg.formatHour(9));
                            ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_4d)).setText(__this._cfg.formatHour(15));
                            ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_6d)).setText(__this._cfg.formatHour(21));
                        }
                        if (__this._day.issuedAt.contains("11시")) {
                            ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_0d)).setText(__this._cfg.formatHour(12));
                            ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_4d)).setText(__this._cfg.formatHour(18));
                            ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_6d)).setText(__this._cfg.formatHour(0));
                        }
                        if (__this._day.issuedAt.contains("17시") || __this._day.issuedAt.contains("23시")) {
                            ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_0d)).setText(__this._cfg.formatHour(6));
                            ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_4d)).setText(__this._cfg.formatHour(12));
                            ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_6d)).setText(__this._cfg.formatHour(18));
                        }
                    }
                }
                else {
                    ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_0d)).setText(__this._cfg.formatHour(6));
                    ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_4d)).setText(__this._cfg.formatHour(12));
                    ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_6d)).setText(__this._cfg.formatHour(18));
                }
                break;
            default:
                ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_0d)).setText(__this._cfg.formatHour(12));
                ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_4d)).setText(__this._cfg.formatHour(15));
                ((RadioButton)__this.findViewById(R.id.rbtn_forecastmodel_6d)).setText(__this._cfg.formatHour(18));
                
				// Other modes always use 12, 15 and 18 and only adjust _level. Example: gap 1 with
				// "17시" sets level 0, gap 2 with "23시" sets level 1; combinations not listed keep
				// the previous _level.
				if (1L == _next) {
                    if (__this._day.issuedAt.contains("05시") || __this._day.issuedAt.contains("11시")) {
                        __this._level = 1;
                    }
                    if (__this._day.issuedAt.contains("17시") || __this._day.issuedAt.contains("23시")) {
                        __this._level = 0;
                    }
                } else {
                    if (2L == _next) {
                        if (__this._day.issuedAt.contains("17시") || __this._day.issuedAt.contains("23시")) {
                            __this._level = 1;
                        }
                    } else {
                        if (0L == _next) {
                            if (__this._day.issuedAt.contains("05시") || __this._day.issuedAt.contains("11시")) {
                                __this._level = 0;
                            }
                        }
                    }
                }
                break;
        }
        // Missing first attachments hide type_b and type_c; missing second attachments hide
        // type_a.
        var experr = __this._day.hasNoFirstAttachments();
        var expdesc = __this._day.hasNoSecondAttachments();

        __this.findViewById(R.id.rbtn_forecastmodel_type_b).setVisibility(experr ? View.GONE : View.VISIBLE);
        __this.findViewById(R.id.rbtn_forecastmodel_type_c).setVisibility(experr ? View.GONE : View.VISIBLE);
        __this.findViewById(R.id.rbtn_forecastmodel_type_a).setVisibility(expdesc ? View.GONE : View.VISIBLE);

        int checkedId;
        // A mode whose images are missing falls back to the other type radio; otherwise the
        // remembered slot is reloaded directly or the first slot is checked. setChecked notifies
        // the group's listener only if the button was not already checked.
        if ((0 == __this._mode || 6 == __this._mode) && experr) {
            checkedId = R.id.rbtn_forecastmodel_type_a;
        } else if (1 == __this._mode && expdesc) {
            checkedId = R.id.rbtn_forecastmodel_type_b;
        } else {
            // _region is checked for 0 first because 0 is not a view id and findViewById would
            // return null.
            if (__this._region != 0 && ((RadioButton) __this.findViewById(__this._region)).isChecked()) {
                __this.loadImageForRadio(__this._region);
                return;
            }
            checkedId = R.id.rbtn_forecastmodel_0d;
        }
        ((RadioButton) __this.findViewById(checkedId)).setChecked(true);
	}
	
	@Override
    public final boolean onOptionsItemSelected(MenuItem item)
    {
        int idx = item.getItemId();
        if (android.R.id.home == idx)
        {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

	@Override
    public final void onDestroy()
    {
        // Recycles every cached bitmap and empties the cache, so none of them may be drawn after
        // this point.
        super.onDestroy();
        var ckfile = this._descriptions;
        for (var search : ckfile.keySet())
        {
            ckfile.get(search).recycle();
        }
        ckfile.clear();
    }

	/**
	 * Maps the slot radio to a URL, e.g. mode 1 with _level 1 and the 4d radio gives extraSeven.
	 * An unknown mode or a radio that is not a slot leaves the URL empty and shows the no-data
	 * dialog. Every URL field read here must be non-null.
	 */
	public final void loadImageForRadio(int sources)
    {
        if (null == this._day) {
            return;
        }
        String url = "";
        switch (this._mode) {
            case 0:
                switch (sources) {
                    case R.id.rbtn_forecastmodel_0d:
                        url = this._day.attachOne;
                        break;
                    case R.id.rbtn_forecastmodel_4d:
                        url = this._day.attachTwo;
                        break;
                    case R.id.rbtn_forecastmodel_6d:
                        url = this._day.attachThree;
                        break;
                    default:
                        break;
                }
                break;
            case 6:
                switch (sources) {
                    case R.id.rbtn_forecastmodel_0d:
                        url = this._day.attachFour;
                        break;
                    case R.id.rbtn_forecastmodel_4d:
                        url = this._day.attachFive;
                        break;
                    case R.id.rbtn_forecastmodel_6d:
                        url = this._day.attachSix;
                        break;
                    default:
                        break;
                }
                break;
            case 1:
                if (0 == this._level) {
                    switch (sources) {
                        case R.id.rbtn_forecastmodel_0d:
                            url = this._day.extraThree;
                            break;
                        case R.id.rbtn_forecastmodel_4d:
                            url = this._day.extraFour;
                            break;
                        case R.id.rbtn_forecastmodel_6d:
                            url = this._day.extraFive;
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (sources) {
                        case R.id.rbtn_forecastmodel_0d:
                            url = this._day.extraSix;
                            break;
                        case R.id.rbtn_forecastmodel_4d:
                            url = this._day.extraSeven;
                            break;
                        case R.id.rbtn_forecastmodel_6d:
                            url = this._day.extraEight;
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }

        if (0 == url.length()) {
            this.showErrorDialog(-1, R.string.msg_forecastmodel_nodata);
        } else {
            // A cached bitmap is shown at once and any progress view is closed. The timestamp is
            // renewed so any earlier download no longer matches.
            Bitmap cached = this._descriptions.get(url);
            if (cached != null) {
				this._wait = System.currentTimeMillis();
				this.setProgressVisible(false);
				((ImageView)this.findViewById(R.id.forecastmodel_image)).setImageBitmap(cached);
            } else {
				this._wait = System.currentTimeMillis();
				// Kept so a code-16 result in onAdResult can restart this same download.
				this._url = url;
				((ImageView)this.findViewById(R.id.forecastmodel_image)).setImageBitmap(null);
				this.showProgress(this.getString(R.string.msg_default_loading));
				new ImageLoadTask(this, (ImageView)this.findViewById(R.id.forecastmodel_image), this._wait).start(url);
			}
        }
    }
}
