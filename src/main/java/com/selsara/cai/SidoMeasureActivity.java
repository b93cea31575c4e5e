package com.selsara.cai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import app.ui.AirQualitySettings;
import app.ui.ApiResponseTask;
import app.ui.BaseActivity;
import app.ui.MeasureRecord;
import app.ui.ResultDispatcher;
import app.ui.SidoMeasureAdapter;
import app.ui.WidgetUpdater;
import util.HttpRequest;

/**
 * Province table: one row per province with the hour mean, day mean, maximum and minimum of the
 * pollutant of the selected tab (tab tag = pollutant type, 7 = yellow dust stations), from the
 * server's province reply (parsed by ApiResponseTask kind 2, shown by UiTask kind 11).
 */
public class SidoMeasureActivity extends BaseActivity {
    public static int defaultIndex = 0;

    public AirQualitySettings prefs;
    public boolean loading = false;
    public int pendingCount = 0;
    /**
     * Rows of every pollutant. refreshView counts those whose kind matches pollutantType.
     */
    public final ArrayList<MeasureRecord> measures = new ArrayList<>();
    /** Date labels: the measurement time of the pollutant rows, then the yellow dust time. */
    public final ArrayList<String> codes = new ArrayList<>();
    public boolean hasPendingRequest = false;
    public boolean isDetached = false;
    /** 1 shows the rows of one pollutant from the top (first load), 2 keeps the list position. */
    public int mode = 1;
    public int pollutantType = 0;
    public SidoMeasureAdapter adapter;
    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sidomeasure);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.sidomeasure_title);
        }
        applyThemeRecursive(prefs = new AirQualitySettings(this), (ViewGroup) findViewById(R.id.sido_root), true, getString(R.string.sidomeasure_title));

        TabLayout layout = (TabLayout) findViewById(R.id.tab_layout);
        // Tab tags hold pollutant types in the order of the measurement map's tabs.
        int[] types = {0, 6, 1, 2, 3, 4, 5, 7};
        for (int type : types) {
            TabLayout.Tab tab = layout.newTab();
            tab.setText(WidgetUpdater.labelsA[type]);
            tab.setTag(type);
            layout.addTab(tab);
        }
        layout.addOnTabSelectedListener(new ResultDispatcher(this, 8));

        listView = (ListView) findViewById(R.id.sido_list);
        adapter = new SidoMeasureAdapter(this);
        listView.setAdapter(adapter);
        loadMeasurements();
    }

    /**
     * One request at a time: the lists are emptied, the progress dialog shown and the reply parsed
     * on a worker thread.
     */
    public final void loadMeasurements() {
        // The loading flag allows one request at a time. It is cleared by cancelLoad or on the
        // error path below.
        if (isFinishing() || loading) {
            return;
        }
        loading = true;
        // Emptied first so rows from an earlier reply never mix with the new ones.
        measures.clear();
        codes.clear();
        hasPendingRequest = false;
        isDetached = false;
        showProgress(getString(R.string.sidomeasure_title));
        // The same string is encrypted and sent as "currtime", so both must come from this one
        // call.
        String currentTimeString = checks.KotlinChecks.currentTimeString();
        String encodedKey;
        try {
            // An exception here gives an empty key, which ends the load below.
            encodedKey = util.DateUtils.encrypt(currentTimeString, WidgetUpdater.loadApiKey(getApplicationContext()));
        } catch (Exception e) {
            encodedKey = "";
        }
        if (encodedKey.length() == 0) {
            showErrorDialog(4, 2131755328);
            // Resets loading and hides the progress, so a later load can still run.
            loading = false;
            setProgressVisible(false);
            return;
        }
        HttpRequest request = new HttpRequest(getApplicationContext(), prefs.getServerUrl() + "/get104_sidomeasure.php", (code, body) -> {
            // A reply arriving after the screen closes is dropped.
            if (isFinishing()) {
                return;
            }
            // Transport failures (codes 10 to 13) end the load with a message.
            if (code != 0) {
                cancelLoad();
                showErrorDialog(4, R.string.msg_error_cannot_connect_server);
                return;
            }
            // Parses only if the load was not cancelled meanwhile. The parsing runs on a worker
            // thread, off the UI thread.
            if (loading) {
                new Thread(new ApiResponseTask(this, 2, body)).start();
            }
        });
        request.addParam("enc", encodedKey);
        request.addParam("uuid", prefs.getUuid());
        request.addParam("currtime", currentTimeString);
        request.execute(null);
    }

    public final void cancelLoad() {
        setProgressVisible(false);
        loading = false;
    }

    /** Shows the list once a reply is in. */
    public final void prepareView() {
        listView.setVisibility(View.VISIBLE);
    }

    public final void updateDetailView() {
        refreshView();
        // Scrolls to the top once, then mode 2 keeps the list position on later refreshes.
        listView.setSelection(0);
        mode = 2;
    }

    public final void updatePollutantView() {
        refreshView();
    }

    /** The time of the shown rows: the yellow dust time for tab 7, else the measurement time. */
    public final void updateCommon() {
        TextView dateView = (TextView) findViewById(R.id.sido_date);
        String date = "";
        if (codes.size() > 0) {
            // The first entry is the measurement time and the last the yellow dust time. With one
            // entry both tabs show it.
            date = 7 == pollutantType ? codes.get(codes.size() - 1) : codes.get(0);
        }
        dateView.setText(date);
        // INVISIBLE hides the header but keeps its space, so the list does not shift.
        findViewById(R.id.sido_header).setVisibility(7 == pollutantType ? View.INVISIBLE : View.VISIBLE);
    }

    /** Puts the rows of the selected pollutant in the list. */
    public final void refreshView() {
        adapter.selectedGroup = pollutantType;
        int count = 0;
        for (MeasureRecord record : measures) {
            if (record.kind == pollutantType) {
                count++;
            }
        }
        // The adapter shows this many rows, those of the selected pollutant only.
        adapter.count = count;
        adapter.notifyDataSetChanged();
        updateCommon();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onAdResult(int adId, int code) {
        // The base handling runs first, then the dialog 15 case below.
        super.onAdResult(adId, code);
        // Dialog 15 (a newer version is needed) opens the store page on 6011, then closes.
        if (15 == adId) {
            if (6011 == code) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.selsara.cai"));
                startActivity(intent);
            }
            finish();
        }
    }
}
