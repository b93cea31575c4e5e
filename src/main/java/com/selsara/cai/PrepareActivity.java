/*
 * A transitional screen that reads call parameters from its intent, shows a progress message and
 * hands further work to an ActivityHandler on the main looper by posting message 12091 after 200
 * ms. What is done with the stored parameters is up to that handler. The activity itself finishes
 * when onAdCleared is called or the first checked menu id is selected.
 */
package com.selsara.cai;

import handlers.ActivityHandler;

import app.loader.ReminderHelper;
import androidx.appcompat.app.ActionBar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MenuItem;

import app.ui.AirQualitySettings;
import app.ui.BaseActivity;

public class PrepareActivity extends BaseActivity
{
    public static final int defaultCallType = 0;
    /**
     * Created in the constructor, bound to the main looper, so it already exists when onCreate
     * posts to it.
     */
    public final ActivityHandler handler;
    /**
     * These -1 and empty defaults match the fallbacks used when the intent lacks the matching
     * extra.
     */
    public int callType = -1;
    public String address = "";
    public float latitude = -1.0f;
    public float longitude = -1.0f;
    /**
     * These string extras have no default and stay null when absent.
     */
    public String datatime;
    public String area;
    public String title;
    public String text;
    public int widgetId;
    public int callMode = -1;

    public PrepareActivity()
    {
        super();
        this.handler = new ActivityHandler(this, Looper.getMainLooper(), 5);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);

        this.setContentView(R.layout.activity_prepare);

        new AirQualitySettings(this);

        ActionBar helper = this.getSupportActionBar();
        if (helper != null)
            helper.setTitle(this.getString(R.string.prepare_title_text));

        Intent intent = this.getIntent();
        this.callType = intent.getIntExtra("call_type", -1);
        this.callMode = intent.getIntExtra("call_mode", -1);
        this.address = intent.getStringExtra("call_addr");
        // A missing address is turned into an empty string, so the field is non-null after
        // onCreate.
        if (this.address == null)
            this.address = "";
        this.latitude = intent.getFloatExtra("call_lat", -1.0f);
        this.longitude = intent.getFloatExtra("call_lng", -1.0f);
        this.datatime = intent.getStringExtra("call_yellowdustwatch_datatime");
        this.area = intent.getStringExtra("call_yellowdustwatch_area");
        this.title = intent.getStringExtra("call_title");
        this.text = intent.getStringExtra("call_text");
        this.widgetId = intent.getIntExtra("call_widgetid", -1);
        intent.getBooleanExtra("call_from_prepareactivity", false);
        this.showProgress(this.getString(R.string.message_01));
        // Message 12091 reaches the handler 200 ms later, after the progress message has been
        // shown.
        this.handler.sendEmptyMessageDelayed(12091, 200L);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem)
    {
        if (16908332 == menuItem.getItemId())
        {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Closes the screen when the base class reports onAdCleared.
     */
    @Override
    public final void onAdCleared()
    {
        this.finish();
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
    }
}
