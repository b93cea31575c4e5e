/*
 * One item-click listener shared by three list screens and chosen by mode: 0 walks an address
 * hierarchy in AddrActivity, 1 runs the MainActivity navigation drawer, and any other value
 * returns a chosen station from StationActivity. The owner is cast to the class its mode needs, so
 * pairing a mode with the wrong activity throws ClassCastException. An address click either opens
 * the next level through the activity's result launcher or hands the item back with RESULT_OK and
 * finishes, and a station click always hands back. A drawer click maps the item's value to a page
 * switch, a dialog, an in-app screen or an outside link, then closes the drawer.
 */
package app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import androidx.activity.result.ActivityResultLauncher;

import com.selsara.cai.AboutActivity;
import com.selsara.cai.AddrActivity;
import com.selsara.cai.FaqHtmlActivity;
import com.selsara.cai.ForecastActivity;
import com.selsara.cai.ForecastModelActivity;
import com.selsara.cai.GuideHtmlActivity;
import com.selsara.cai.InfoHtmlActivity;
import com.selsara.cai.LinkHtmlActivity;
import com.selsara.cai.MainActivity;
import com.selsara.cai.MeasureMapActivity;
import com.selsara.cai.OpinionActivity;
import com.selsara.cai.SettingsActivity;
import com.selsara.cai.SidoMeasureActivity;
import com.selsara.cai.StationActivity;
import com.selsara.cai.WizardModeActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemClickHandler implements AdapterView.OnItemClickListener {
    /**
     * Selects the branch onItemClick takes and the activity type that owner is cast to.
     */
    public int mode;

    public final BaseActivity owner;

    /**
     * Drawer use: mode 1 with the main activity as owner.
     */
    public ItemClickHandler(MainActivity mainActivity) {
        this(mainActivity, 1);
    }

    public ItemClickHandler(BaseActivity baseActivity, int mode) {
        this.mode = mode;
        this.owner = baseActivity;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Modes 0 and 1 have their own cases; every other value falls to the station branch.
        switch (this.mode) {
            case 0: {
                AddrActivity addrActivity = (AddrActivity) this.owner;
                // pendingRefresh stops a second click from opening another screen while the first
                // is under way; it is set before launching and cleared here only when the item is
                // null.
                if (addrActivity.pendingRefresh) {
                    int state = AddrActivity.RESERVED;
                } else {
                    addrActivity.pendingRefresh = true;
                    // The item is read by position from the adapter's items list, so position must
                    // be a valid index there.
                    AddressItem addressItem = (AddressItem) addrActivity.adapter.items.get(position);
                    if (addressItem == null) {
                        int state = AddrActivity.RESERVED;
                        addrActivity.pendingRefresh = false;
                    } else {
                        // The next level decides the target: levels up to 3 open another
                        // AddrActivity one step deeper, level 4 opens StationActivity, and
                        // anything beyond returns the item. For example, addrDepth 2 gives 3 and a
                        // deeper address list, while addrDepth 3 gives 4 and the station list.
                        int depth = addrActivity.addrDepth + 1;
                        ActivityResultLauncher<Intent> resultLauncher = addrActivity.resultLauncher;
                        if (3 >= depth) {
                            Intent addrIntent = new Intent(addrActivity, (Class<?>) AddrActivity.class);
                            addrIntent.putExtra("extra_addrinfo", addressItem);
                            addrIntent.putExtra("extra_addrdepth", depth);
                            // The init flag and the calling class are passed down unchanged, so
                            // every level carries them.
                            addrIntent.putExtra("extra_addrinit", addrActivity.initRequested);
                            addrIntent.putExtra("extra_callclass", addrActivity.callClass);
                            // Launched through the result launcher, so the deeper screen's answer
                            // comes back to this activity.
                            resultLauncher.launch(addrIntent);
                        } else if (4 == depth) {
                            Intent stationIntent = new Intent(addrActivity, (Class<?>) StationActivity.class);
                            stationIntent.putExtra("extra_addrinfo", addressItem);
                            stationIntent.putExtra("extra_addrinit", addrActivity.initRequested);
                            stationIntent.putExtra("extra_callclass", addrActivity.callClass);
                            // The station screen receives no depth extra.
                            resultLauncher.launch(stationIntent);
                        } else {
                            int state = AddrActivity.RESERVED;
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("extra_addrinfo", addressItem);
                            // -1 is Activity.RESULT_OK; the picked address goes back to whichever
                            // screen launched this one.
                            addrActivity.setResult(-1, resultIntent);
                            addrActivity.finish();
                        }
                    }
                }
                return;
            }
            case 1:
                // A negative position is ignored and the drawer is left as it is.
                if (position >= 0) {
                    MainActivity mainActivity = (MainActivity) this.owner;
                    OptionItem item = (OptionItem) mainActivity.menuItems.get(position);
                    menu:
                    {
                        // A null item skips every action but still unchecks the row and closes the
                        // drawer.
                        if (item != null) {
                            int value = item.value;
                            // Values 1002 to 1022 stand for saved locations in load order: value
                            // 1004 picks index 2 of the freshly loaded list. The list must hold
                            // that many entries, or get throws IndexOutOfBoundsException.
                            if (1002 <= value && value <= 1022) {
                                ArrayList arrayList = new ArrayList();
                                LocationDatabase mainDatabase = mainActivity.locationHelper;
                                // Without a location database, an error dialog is shown and the
                                // method returns before the drawer is closed.
                                if (mainDatabase == null) {
                                    mainActivity.showErrorDialog(-1, 2131755116);
                                    return;
                                }
                                mainDatabase.loadLocations(arrayList, true);
                                SaveLocation location = (SaveLocation) arrayList.get(value - 1002);
                                if (location != null) {
                                    MainPagerAdapter mainPagerAdapter = mainActivity.pagerAdapter;
                                    String address = location.address;
                                    // A linear search finds the first tab with the same address;
                                    // tabIndex becomes -1 when none matches, and the page is then
                                    // left unchanged.
                                    Iterator it = mainPagerAdapter.tabs.iterator();
                                    int tabIndex = 0;
                                    while (true) {
                                        if (!it.hasNext()) {
                                            tabIndex = -1;
                                            break;
                                        }
                                        if (((SaveLocation) it.next()).address.equals(address)) {
                                            break;
                                        }
                                        tabIndex++;
                                    }
                                    if (-1 != tabIndex) {
                                        mainPagerAdapter.showPage(tabIndex);
                                    }
                                }
                            } else if (1001 == value) {
                                mainActivity.refreshToCurrentLocation();
                            } else if (2020 == value) {
                                String message = mainActivity.getString(2131755604)
                                        + "\n\nhttps://play.google.com/store/apps/details?id=com.selsara.cai";
                                mainActivity.showCustomDialog(-1, mainActivity.getString(2131755171), message,
                                        mainActivity.getString(2131755603), null, null);
                            } else if (2022 == value) {
                                // The feedback screen gets the selected page's station as the
                                // measure extra when one is loaded. It is launched through
                                // gpsSettingsLauncher, so its result returns to MainActivity.
                                UpdateState weatherData = mainActivity.getWeatherData(mainActivity.selectedPosition);
                                Intent opinionIntent = new Intent(mainActivity, (Class<?>) OpinionActivity.class);
                                if (weatherData != null) {
                                    ForecastSettings station = weatherData.station;
                                    if (station != null) {
                                        opinionIntent.putExtra("measure", station);
                                    }
                                }
                                mainActivity.gpsSettingsLauncher.launch(opinionIntent);
                            } else {
                                Intent intent;
                                String link;
                                Intent launchIntent;
                                ActivityResultLauncher<Intent> activityResultLauncher;
                                // Cases that only build an intent break out of this switch to the
                                // shared startActivity call below. Cases that act on their own use
                                // break menu, which skips startActivity but still reaches the
                                // drawer close.
                                switch (value) {
                                    case 2000: {
                                        intent = new Intent(mainActivity, (Class<?>) LinkHtmlActivity.class);
                                        UpdateState weatherData = mainActivity.getWeatherData(mainActivity.selectedPosition);
                                        if (weatherData != null) {
                                            ForecastSettings station = weatherData.station;
                                            // Coordinates are added only for an active station:
                                            // scaleX goes out as lat and scaleY as lng, both as
                                            // strings.
                                            if (station != null && station.isActive()) {
                                                intent.putExtra("lat", Float.toString(station.scaleX));
                                                intent.putExtra("lng", Float.toString(station.scaleY));
                                            }
                                        }
                                        break;
                                    }
                                    case 2001:
                                        // Sharing needs no intent here, so break menu skips the
                                        // shared startActivity.
                                        mainActivity.shareWeatherInfo();
                                        break menu;
                                    case 2002:
                                        intent = new Intent(mainActivity, (Class<?>) ForecastActivity.class);
                                        break;
                                    case 2003:
                                        intent = new Intent(mainActivity, (Class<?>) ForecastModelActivity.class);
                                        break;
                                    case 2004:
                                        intent = new Intent(mainActivity, (Class<?>) SidoMeasureActivity.class);
                                        break;
                                    case 2005:
                                        // The map screen and the settings screen go through result
                                        // launchers, so their results reach MainActivity; the
                                        // other screens are started without a result.
                                        launchIntent = new Intent(mainActivity, (Class<?>) MeasureMapActivity.class);
                                        activityResultLauncher = mainActivity.helpLauncher;
                                        activityResultLauncher.launch(launchIntent);
                                        break menu;
                                    case 2006: {
                                        intent = new Intent("android.intent.action.VIEW");
                                        // Each outside link is read from preferences under its own
                                        // key, with the hard-coded value as the fallback when the
                                        // key is unset.
                                        link = mainActivity.settings.preferences.prefs.getString("link_airkorea",
                                                "http://www.airkorea.or.kr");
                                        // Uri.parse does not validate its input, so a malformed
                                        // preference value reaches startActivity as it is.
                                        intent.setData(Uri.parse(link));
                                        break;
                                    }
                                    case 2007: {
                                        intent = new Intent("android.intent.action.VIEW");
                                        link = mainActivity.settings.preferences.prefs.getString("link_kaq",
                                                "http://kaq.or.kr/m.html");
                                        intent.setData(Uri.parse(link));
                                        break;
                                    }
                                    case 2008: {
                                        intent = new Intent("android.intent.action.VIEW");
                                        link = mainActivity.settings.preferences.prefs.getString("link_tenki",
                                                "http://www.tenki.jp/particulate_matter/");
                                        intent.setData(Uri.parse(link));
                                        break;
                                    }
                                    case 2009: {
                                        intent = new Intent("android.intent.action.VIEW");
                                        link = mainActivity.settings.preferences.prefs.getString("link_aqi",
                                                "http://aqicn.org/here/kr/");
                                        intent.setData(Uri.parse(link));
                                        break;
                                    }
                                    case 2010: {
                                        intent = new Intent("android.intent.action.VIEW");
                                        UpdateState weatherData = mainActivity.getWeatherData(mainActivity.selectedPosition);
                                        if (weatherData != null) {
                                            ForecastSettings station = weatherData.station;
                                            // With an active station, a /loc= suffix is appended
                                            // in scaleY,scaleX order, the reverse of the lat/lng
                                            // pair in case 2000; the break leaves the switch
                                            // before the plain link below is set.
                                            if (station != null && station.isActive()) {
                                                link = mainActivity.settings.preferences.prefs.getString("link_earth",
                                                        "https://earth.nullschool.net/ko/#current/particulates/surface/level/overlay=pm10/orthographic=-233.30,38.21,1281")
                                                        + "/loc=" + station.scaleY + "," + station.scaleX;
                                                intent.setData(Uri.parse(link));
                                                break;
                                            }
                                        }
                                        // Without an active station, the preference link is used
                                        // unchanged.
                                        link = mainActivity.settings.preferences.prefs.getString("link_earth",
                                                "https://earth.nullschool.net/ko/#current/particulates/surface/level/overlay=pm10/orthographic=-233.30,38.21,1281");
                                        intent.setData(Uri.parse(link));
                                        break;
                                    }
                                    case 2011: {
                                        intent = new Intent("android.intent.action.VIEW");
                                        link = mainActivity.settings.preferences.prefs.getString("link_airvisual",
                                                "https://www.airvisual.com/ko/south-korea");
                                        intent.setData(Uri.parse(link));
                                        break;
                                    }
                                    case 2012:
                                        launchIntent = new Intent(mainActivity, (Class<?>) SettingsActivity.class);
                                        activityResultLauncher = mainActivity.settingsLauncher;
                                        activityResultLauncher.launch(launchIntent);
                                        break menu;
                                    case 2013:
                                        intent = new Intent(mainActivity, (Class<?>) WizardModeActivity.class);
                                        break;
                                    case 2014:
                                        intent = new Intent(mainActivity, (Class<?>) AboutActivity.class);
                                        break;
                                    case 2015: {
                                        intent = new Intent("android.intent.action.VIEW");
                                        // A fixed market URI that is not read from preferences.
                                        link = "market://details?id=com.selsara.gs";
                                        intent.setData(Uri.parse(link));
                                        break;
                                    }
                                    default:
                                        // The five-digit values 20016 to 20018 are matched in a
                                        // nested switch; a value that neither switch matches
                                        // starts nothing.
                                        switch (value) {
                                            case 20016:
                                                intent = new Intent(mainActivity, (Class<?>) GuideHtmlActivity.class);
                                                break;
                                            case 20017:
                                                intent = new Intent(mainActivity, (Class<?>) InfoHtmlActivity.class);
                                                break;
                                            case 20018:
                                                intent = new Intent(mainActivity, (Class<?>) FaqHtmlActivity.class);
                                                break;
                                            default:
                                                break menu;
                                        }
                                        break;
                                }
                                // intent is set on every path that reaches here, since unmatched
                                // values leave through break menu.
                                mainActivity.startActivity(intent);
                            }
                        }
                    }
                    // Every drawer path except the missing-database return ends here: the row is
                    // unchecked and the drawer closed.
                    mainActivity.drawerList.setItemChecked(position, false);
                    mainActivity.drawerLayout.closeDrawer(mainActivity.drawerList);
                }
                return;
            default: {
                StationActivity stationActivity = (StationActivity) this.owner;
                // A null station leaves the screen open; otherwise the station is returned with
                // RESULT_OK and the screen finishes.
                StationInfo stationInfo = (StationInfo) stationActivity.adapter.items.get(position);
                if (stationInfo == null) {
                } else {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("extra_stationinfo", stationInfo);
                    stationActivity.setResult(-1, resultIntent);
                    stationActivity.finish();
                }
                return;
            }
        }
    }
}
