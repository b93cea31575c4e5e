/*
 * A feedback screen where the user writes an opinion, which is sent to the server along with a
 * measurement summary and device details. onCreate fills two read-only text views with those
 * summaries. The send menu item checks that text was entered and opens a confirmation dialog,
 * whose answer arrives in onAdResult and either composes an email or calls sendOpinion.
 * sendOpinion posts the form through HttpRequest with a CallbackDispatcher for the response, and
 * finishSending clears the in-progress state. onAdError finishes the screen or retries the send,
 * depending on the result code.
 */
package com.selsara.cai;

import app.chart.IntentExtras;

import app.loader.ReminderHelper;
import androidx.appcompat.app.ActionBar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.CallbackDispatcher;

import java.lang.ref.WeakReference;

import checks.KotlinChecks;

import util.DateUtils;
import util.HttpRequest;

import app.ui.AirQualitySettings;
import app.ui.BaseLocationActivity;
import app.ui.ForecastSettings;
import app.ui.WidgetUpdater;

public class OpinionActivity
  extends BaseLocationActivity
{
  public static final int defaultState = 0;
  public boolean isDirty = false;
  /**
   * Guards sendOpinion against re-entry. It is set before the request starts and cleared by
   * finishSending or when the token check fails.
   */
  public boolean isSending = false;
  public boolean isSubmitted = false;
  public int retryCount = 0;

  public final void sendOpinion()
  {
    // Nothing is sent once the activity is finishing.
    if (isFinishing()) {
      return;
    }
    if (isSending) {
      return;
    }
    isSending = true;
    isSubmitted = false; isDirty = false;

    showProgress(getString(2131755601));

    // The time string is encrypted with the stored API key and also sent in plain form as
    // currtime. Any exception during encryption becomes an empty token.
    String textTime = KotlinChecks.currentTimeString();
    String info = "";
    try {
      info = DateUtils.encrypt(textTime, WidgetUpdater.loadApiKey(getApplicationContext()));
    } catch (Exception e) {
      info = "";
    }

    // An empty token stops the send with an error dialog and releases the isSending guard so a
    // later attempt can run.
    if (info.length() == 0)
    {
      showErrorDialog(4, 2131755328);
      isSending = false;
      return;
    }

    AirQualitySettings settings = new AirQualitySettings(this);
    // The response is routed to a CallbackDispatcher created with code 6 and this activity.
    HttpRequest httpRequest = new HttpRequest(getApplicationContext(), settings.getServerUrl() + "/opinion_write2.php", new CallbackDispatcher(6, this));

    // The user's text is sent with the two summaries built in onCreate, read back from their
    // views.
    String textContents = ((EditText)findViewById(2131231514)).getText().toString();

    String measureInfo = ((TextView)findViewById(2131231281)).getText().toString();
    String systemInfo = ((TextView)findViewById(2131231186)).getText().toString();

    String userUuid = settings.getUuid();

    httpRequest.addParam("enc", info);
    httpRequest.addParam("uuid", userUuid);
    httpRequest.addParam("currtime", textTime);
    httpRequest.addParam("opinion", textContents);
    httpRequest.addParam("measure", measureInfo);
    httpRequest.addParam("info", systemInfo);

    // The request runs with no delay.
    httpRequest.delay = 0L;
    httpRequest.execute(null);
  }

  /**
   * Hides the progress indicator and releases the isSending guard set by sendOpinion.
   */
  public final void finishSending()
  {
    setProgressVisible(false);
    isSending = false;
  }


  /**
   * The location, error and place callbacks from the base activity are not used on this screen.
   */
  @Override
  public final void onLocationResult(Location location, long l, boolean f) {}

  @Override
  public final void onError(int nErrorNo) {}

  @Override
  public final void onPlaceAdded(String str, boolean z) {}

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(2131427390);
    ViewGroup settingsLoadingView = (ViewGroup)findViewById(2131231517);
    AirQualitySettings settings = new AirQualitySettings(this);

    applyTheme(settings,settingsLoadingView);

    ActionBar helper = getSupportActionBar();
    if (helper != null)
    {
      helper.setTitle(2131755170);
      helper.setDisplayHomeAsUpEnabled(true);
    }

    Intent intent = getIntent();
    // On API levels above 33 the extra is read through IntentExtras; lower levels use
    // getParcelableExtra with the "measure" key. A null or inactive record leaves the measurement
    // text empty.
    ForecastSettings forecastSettings = (ForecastSettings)(Build.VERSION.SDK_INT > 33 ? IntentExtras.getMeasureInfo(intent) : intent.getParcelableExtra("measure"));

    ((TextView)findViewById(2131231516)).setMovementMethod(LinkMovementMethod.getInstance());

    StringBuilder stringBuilder = new StringBuilder();
    if ((forecastSettings != null) && (forecastSettings.isActive()))
    {
      WeakReference myPreferencesRef = new WeakReference(this);
      // wizard_mode defaults to 1, and only 0 selects the first of the two mode labels.
      SharedPreferences sp = getSharedPreferences("cai_wizardpref", 0);
      Context context = (Context)myPreferencesRef.get();

      // Each pollutant label is followed by one field and then a second field in parentheses, for
      // example "CAI:" then rainChance and "(dateFormat)". These come after the formatted time,
      // summary, mode label and grade preset, separated by commas.
      stringBuilder
              .append(settings.formatMeasureTime(0, forecastSettings.summary, true, true, true))
              .append("(").append(forecastSettings.summary).append("), ")
              .append(getString(sp.getInt("wizard_mode", 1) == 0 ? 2131756081 : 2131756078))
              .append(", ")
              .append(settings.getGradeRangePresetLabel(settings.getGradeRangePreset()))
              .append(", CAI:")
              .append(forecastSettings.rainChance).append("(").append(forecastSettings.dateFormat)
              .append("), Pm10:")
              .append(forecastSettings.visibility).append("(").append(forecastSettings.visibilityUnit)
              .append("), Pm25:")
              .append(forecastSettings.uvIndex).append("(").append(forecastSettings.speedUnit)
              .append("), O3:")
              .append(forecastSettings.pressure).append("(").append(forecastSettings.temperatureUnit)
              .append("), SO2:")
              .append(forecastSettings.tempHigh).append("(").append(forecastSettings.windUnit)
              .append("), CO:")
              .append(forecastSettings.windSpeed).append("(").append(forecastSettings.pressureUnit)
              .append("), NO2:")
              .append(forecastSettings.humidity).append("(").append(forecastSettings.precipUnit)
              .append(") ");
    }
    ((TextView)findViewById(2131231281)).setText(stringBuilder.toString());

    DisplayMetrics dm = getResources().getDisplayMetrics();
    // The builder is reused for device details, giving text such as the maker and model, the SDK
    // level, "1080x2400 420dpi(2.625)" and then the app version.
    stringBuilder.setLength(0);
    stringBuilder.append(Build.MANUFACTURER).append(" ")
            .append(Build.MODEL).append(", ")
            .append(Build.VERSION.SDK_INT).append(", ")
            .append(dm.widthPixels).append("x").append(dm.heightPixels).append(" ") .append(dm.densityDpi)
            .append("dpi").append("(").append(dm.density).append(")").append(", ver ")
            .append("7.6.2");
    ((TextView)findViewById(2131231186)).setText(stringBuilder.toString());
  }

  @Override
  public final boolean onCreateOptionsMenu(Menu menu)
  {
    getMenuInflater().inflate(2131558404, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item)
  {
    if (16908332 == item.getItemId())
    {
      finish();
      return true;
    }
    if (2131230804 == item.getItemId())
    {
      // An empty opinion shows a toast and moves focus back to the input instead of opening the
      // confirmation dialog.
      if (((EditText)findViewById(2131231514)).getText().toString().length() == 0)
      {
        showToast(2131755580, 0);
        findViewById(2131231514).requestFocus();
      }
      else
      {
        // The answer to dialog type 16 is handled in onAdResult.
        showOptionDialog(16, getString(2131755089), getString(2131755579));
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onAdResult(int type, int data)
  {
    if (16 == type)
    {
      // Result 6011 sends the content by email instead of posting it; any other result for type 16
      // posts it through sendOpinion.
      if (6011 == data)
      {
        Intent intent = new Intent("android.intent.action.SENDTO");
        intent.setData(Uri.parse("mailto:"));

        intent.putExtra("android.intent.extra.EMAIL", new String[] { "feedback@support.example" });
        intent.putExtra("android.intent.extra.SUBJECT", getString(2131755188));
        // The body joins the opinion, a dashed separator, the measurement summary and the device
        // details.
        intent.putExtra("android.intent.extra.TEXT",
                ((EditText)findViewById(2131231514)).getText().toString() + "\n\n------------------------------------\n" +
                        ((TextView)findViewById(2131231281)).getText().toString() + "\n\n" +
                        ((TextView)findViewById(2131231186)).getText().toString());
        // With no app to handle the mailto intent, an error dialog is shown and the activity stays
        // open.
        if (intent.resolveActivity(getPackageManager()) != null)
        {
          startActivity(intent);
          finish();
        }
        else
        {
          showErrorDialog(-1, 2131755573);
        }
      }
      else
      {
        sendOpinion();
      }
    }
  }

  @Override
  public final void onAdError(int type, int data)
  {
    if ((3 == type) ||
            (4 == type))
    {
      // For types 3 and 4, codes 6000 and 6001 close the screen; 6002 falls out of the switch and
      // retries sendOpinion; any other code does nothing.
      switch (data)
      {
        default:
          return;
        case 6001:
        case 6000:
          finish();
          return;
        case 6002:
      }
      sendOpinion();
    }
  }

  @Override
  public final void onBackPressed()
  {
    // Back is ignored while the progress indicator is showing, so a send in flight cannot be left
    // this way.
    if (isProgressShowing()) {
      return;
    }
    super.onBackPressed();
  }
}
