/*
 * Shows the wizard step where the user picks the daily notification period, drawn as a filled
 * 144-slot line chart with two time buttons. onCreate applies the theme, configures the chart,
 * loads the stored start and end times from AppContextHolder and the time format from preferences,
 * then calls refreshChart. refreshChart redraws both buttons and the chart from the four time
 * fields. Picked times arrive through DataEventBus codes 1001 and 1002, whose listener is
 * registered only between onResume and onPause. Confirm passes callType on to
 * WizardFinishActivity.
 */
package com.selsara.cai;

import components.AxisConfig;
import components.XAxisConfig;

import app.chart.ChartData;
import app.chart.ChartDataBase;
import app.chart.ChartDataEntry;
import app.chart.ChartDataSet;
import app.chart.ChartEntry;

import app.dataset.ChartObjectCast;

import app.loader.ReminderHelper;

import app.holders.AppContextHolder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.ui.CallbackDispatcher;
import com.selsara.charting.charts.LineChart;

import events.MeasureListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.DataEventBus;
import android.app.TimePickerDialog;
import androidx.appcompat.app.ActionBar;

import app.ui.AirQualitySettings;
import app.ui.BaseActivity;
import app.ui.TimeClickListener;

public class WizardNotifyTimeActivity extends BaseActivity {
    
    /**
     * Holds -1 from the constructor until onCreate overwrites it with the "call_type" intent
     * extra; onOptionsItemSelected forwards it unchanged.
     */
    public int callType;
    /**
     * updateTimeButton treats hours as 0-23; refreshChart and updateTimeButton read these four
     * fields directly, so they must be set before either is called.
     */
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public LineChart chart;
    public AppContextHolder contextHolder;
    public int timeType;
    public AirQualitySettings prefs;
    /**
     * Both final listeners are created in the constructor, before onCreate runs, so they already
     * exist for bindClickListener and for bus registration in onResume.
     */
    public final MeasureListener eventListener;
    public final transient TimeClickListener clickListener;
    
    @Override
    public final void onCreate(Bundle paramBundle) {
        
        super.onCreate(paramBundle);
        this.setContentView(R.layout.wizard_time);
        // The default 258 applies when the extra is absent.
        callType = this.getIntent().getIntExtra("call_type", 258);
        
        ViewGroup rootView = (ViewGroup) findViewById(R.id.rootView);
        // prefs must exist before applyTheme and before refreshChart, because updateTimeButton
        // calls prefs.resolveTimeType.
        prefs = new AirQualitySettings(this);
        
        applyTheme(prefs, rootView);
        
        ActionBar actionbar = getSupportActionBar();
        actionbar.setTitle(getString(R.string.app_main_reminder_period));
        actionbar.setDisplayHomeAsUpEnabled(true);
        
        
        View v_back = findViewById(R.id.v_back);
        // The back view gets its own TimeClickListener built with 0, separate from clickListener,
        // built with 1, which the two time buttons share.
        v_back.setOnClickListener(new TimeClickListener(this, 0));
        
        View v_bottom = findViewById(R.id.layoutBottomBar);
        v_bottom.setVisibility(View.VISIBLE);
        
        this.contextHolder = new AppContextHolder(this);
        this.chart = (LineChart) this.findViewById(R.id.chart);
        chart.setDescription("");
        int defualt_color = AirQualitySettings.themeColor(this);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(true);
        chart.setBorderColor(defualt_color);
        chart.setNoDataText("");
        
        // Touch, drag and zoom are off, so the chart stays a fixed picture of the period.
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setPinchZoom(false);
        chart.getLegend().enabled = false;
        
        
        
        // Both y axes are hidden; axisMinimum 0 pins value 0 to the bottom, so a slot with value 1
        // shows filled and a slot with 0 shows empty.
        AxisConfig leftAxis = chart.getAxisLeft();
        leftAxis.enabled = false;
        leftAxis.drawLabels = true;
        leftAxis.granularity = 1f;
        leftAxis.drawAxisLine = true;
        leftAxis.axisMinimum = 0f;
        
        AxisConfig rightAxis = chart.getAxisRight();
        rightAxis.enabled = false;
        rightAxis.drawLabels = true;
        rightAxis.granularity = 1f;
        rightAxis.drawAxisLine = true;
        rightAxis.axisMinimum = 0f;
        
        
        
        XAxisConfig xAxis = chart.getXAxis();
        xAxis.drawGridLines = true;
        xAxis.labelCount = 6;
        xAxis.gridColor = Color.WHITE;
        xAxis.setGranularity(7.0f);
        xAxis.drawAxisLine = false;
        
        xAxis.valueFormatter = new CallbackDispatcher(8, this);
        chart.setDrawGridBackground(false);
        // 144 matches the slot count built in refreshChart, so the whole day fits in view at once.
        chart.setVisibleXRangeMaximum(144);
        chart.invalidate();
        
        // Default 0 applies when no format was saved; updateTimeButton resolves it through
        // prefs.resolveTimeType.
        timeType = prefs.preferences.prefs.getInt("etc_timetype", 0);
        startHour = contextHolder.getNotifyStartHour();
        startMinute = contextHolder.getNotifyStartMinute();
        endHour = contextHolder.getNotifyEndHour();
        endMinute = contextHolder.getNotifyEndMinute();
        
        
        bindClickListener(R.id.bt_reminder_push_start_time, clickListener);
        bindClickListener(R.id.bt_reminder_push_end_time, clickListener);
        
        // Called last because it reads prefs, timeType and all four time fields set above.
        refreshChart();
        
    }
    
    public WizardNotifyTimeActivity() {
        this.eventListener = new MeasureListener(this, 0);
        this.callType = -1;
        this.clickListener = new TimeClickListener(this, 1);
    }
    
    public final void refreshChart() {
        updateTimeButton(R.id.bt_reminder_push_start_time, this.startHour, this.startMinute);
        updateTimeButton(R.id.bt_reminder_push_end_time, this.endHour, this.endMinute);
        
        if (chart != null) {
            int start_h = this.startHour;
            int start_m = this.startMinute;
            
            int end_h = this.endHour;
            int end_m = this.endMinute;
            // the day is split into 144 ten-minute slots
            int countStart = (6 * start_h) + (start_m / 10);
            int countEnd = (6 * end_h) + (end_m / 10);
            
            // 1 marks a slot inside the notification period, which may wrap past midnight
            List<ChartEntry> mValues = new ArrayList<ChartEntry>();
            for (int i = 0; i < 144; i++) {
                int value = 0;
                
                // Example without wrap: start 9:00 is slot 54 and end 17:45 is slot 106, so slots
                // 54 through 106 inclusive become 1.
                if (countEnd > countStart) {
                    if (countStart <= i && i <= countEnd) {
                        value = 1;
                    } else {
                        value = 0;
                    }
                } else {
                    // The wrap branch is also taken when start and end share a slot. Example:
                    // start 22:30 is slot 135 and end 6:15 is slot 37, so only slots 38 through
                    // 134 are 0. When the slots are equal, no i lies strictly between them, so all
                    // 144 slots become 1.
                    if (countEnd < i && i < countStart) {
                        value = 0;
                    } else {
                        value = 1;
                    }
                }
                
                mValues.add(new ChartEntry(i, value));
            }

            
            ArrayList<String> mLables = new ArrayList<>();
            
            // One label per slot, the slot index as text, so the label list lines up with the 144
            // entries.
            for(int i=0; i<144; i++) {
                String clock = Integer.toString(i);
                mLables.add(clock);
            }
            
            ChartDataSet set1;
            set1 = new ChartDataSet("", mValues);
            set1.fillAlpha = 255;
            int default_color = AirQualitySettings.themeColor(this);
            int r = Color.red(default_color);
            int g = Color.green(default_color);
            int b = Color.blue(default_color);
            // The line color is the theme color forced fully opaque, while the fill takes the
            // theme color as is, together with fillAlpha 255.
            int color = Color.argb(255, r, g, b);
            set1.colors = new ArrayList<Integer>();
            set1.colors.add(color);
            set1.fillColor = default_color;
            set1.drawValues = false;
            // Values and circles are hidden, so only the line and the fill below it show the
            // period.
            set1.drawCircles = false;
            set1.resetCircleColors();
            set1.drawFilled = true;
            
            
            ArrayList<ChartDataSet> dataSets = new ArrayList<ChartDataSet>();
            dataSets.add(set1);
            ChartDataBase data = new ChartData(mLables, dataSets);
            
            // Each data set is cast to ChartDataEntry to switch off highlighting; a data set of
            // another type would throw ClassCastException here.
            Iterator<ChartObjectCast> mIt = data.dataSets.iterator();
            while(mIt.hasNext()) {
                ChartDataEntry mDataSet = (ChartDataEntry) mIt.next();
                mDataSet.highlightEnabled = false;
            }
            
            // The new data replaces the old on every call, and invalidate requests a redraw.
            chart.setData(data);
            chart.invalidate();
        }
    }
    
    public final void updateTimeButton(int id, int mHour, int mMinute) {
        String timeString;
        int stringId;
        
        TextView tvAmPm = (TextView) findViewById(R.id.tvAmPm);
        
        // A resolved type of 2 selects 24-hour text such as "13:05", where %2d pads a single-digit
        // hour with a space; any other value takes the 12-hour branch.
        if (2 == prefs.resolveTimeType(timeType)) {
            timeString = String.format("%2d:%02d", mHour, mMinute);
            stringId = R.string.str_hour24;
            
        } else {
            stringId = R.string.str_hour12;
            // 12-hour examples: hour 0 gives AM 12, hour 11 gives AM 11, hour 12 gives PM 12 and
            // hour 13 gives PM 1.
            if (mHour >= 12) {
                // PM
                if (mHour == 12) {
                    timeString = String.format("%s %2d:%02d", getString(R.string.str_pm), mHour, mMinute);
                } else {
                    timeString = String.format("%s %2d:%02d", getString(R.string.str_pm), (mHour - 12), mMinute);
                }
            } else {
                if (mHour == 0) {
                    timeString = String.format("%s %2d:%02d", getString(R.string.str_am), 12, mMinute);
                } else {
                    timeString = String.format("%s %2d:%02d", getString(R.string.str_am), mHour, mMinute);
                }
            }
        }
        // tvAmPm shows the format label, not a per-button AM or PM, so both calls from
        // refreshChart write the same text there.
        tvAmPm.setText(getString(stringId));
        ((Button) findViewById(id)).setText(timeString);
    }
    
    
    /** The picked time comes back through DataEventBus under the request code (1001 start, 1002 end). */
    public final void setAlarm(final int requestCode, int hour, int minute, boolean is24Hour) {
        // The dialog does not touch the time fields; it only posts the picked hour and minute,
        // which reach eventListener only while the activity is resumed.
        new TimePickerDialog(this, (picker, h, m) -> DataEventBus.INSTANCE.post(requestCode, h, m), hour, minute, is24Hour).show();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Paired with the registration in onResume, this stops the bus from delivering picks to a
        // paused activity.
        DataEventBus.INSTANCE.unregister(1001, this.eventListener);
        DataEventBus.INSTANCE.unregister(1002, this.eventListener);
    }
    
    
    @Override
    public final void onResume() {
        super.onResume();
        DataEventBus.INSTANCE.register(1001, this.eventListener);
        DataEventBus.INSTANCE.register(1002, this.eventListener);
    }
    
    
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.update_time,menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Up navigation just closes this step without opening the finish step.
        if (android.R.id.home == itemId) {
            finish();
            return true;
        }
        
        // Confirm closes this step and goes on to the finish step, which stores the choices.
        if (R.id.menu_confirm == item.getItemId()) {
            finish();
            
            Intent s = new Intent(this, WizardFinishActivity.class);
            // CLEAR_TOP with SINGLE_TOP reuses a WizardFinishActivity already in the task and
            // clears the activities above it, instead of stacking a new copy.
            s.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            s.putExtra("call_type", callType);
            startActivity(s);
            
            return true;
        }
        
        return super.onOptionsItemSelected(item);
    }

}
