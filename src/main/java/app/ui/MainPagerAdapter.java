/*
 * ViewPager2 adapter that gives MainActivity one AlertFragment page per location tab and keeps the
 * TabLayout titles in step. loadTabs fills tabs from the location database, putting the
 * "_current_" entry first when it exists and then appending MainActivity.savedLocations; that
 * order defines every page position. After a reload, populatePages is called with the tab count
 * and the tabs are recreated, with selectedPosition held at -1 while tabs are added and restored
 * afterwards. rebuildTabs also drops cached weather and status entries whose address no longer has
 * a tab.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import android.os.Bundle;

import com.google.android.material.tabs.TabLayout;
import com.selsara.cai.MainActivity;
import com.selsara.cai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MainPagerAdapter extends FragmentStateAdapter {

    public final MainActivity activity;

    /**
     * Page fragments keyed by Integer position and read by refreshPage; a position with no entry
     * is skipped.
     */
    public final HashMap fragments = new HashMap();

    /**
     * SaveLocation entries in page order, rebuilt by loadTabs.
     */
    public final ArrayList tabs = new ArrayList();

    public MainPagerAdapter(MainActivity mainActivity, FragmentActivity host) {
        super(host);
        this.activity = mainActivity;
        loadTabs();
        MainActivity.populatePages(mainActivity, this.tabs.size());
        int savedPosition = mainActivity.selectedPosition;
        // Held at -1 while tabs are re-added, so code that reads the selection during addTab sees
        // none; it is restored below.
        mainActivity.selectedPosition = -1;
        TabLayout tabLayout = (TabLayout) mainActivity.findViewById(R.id.mainTabLayout);
        tabLayout.removeAllTabs();
        for (int index = 0; index < this.tabs.size(); index++) {
            String title = getTabTitle(index);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
        }
        mainActivity.selectedPosition = savedPosition;
    }

    @Override
    public final int getItemCount() {
        return this.tabs.size();
    }

    /**
     * One page fragment per tab, told its position through the "position" argument.
     */
    @Override
    public final Fragment createFragment(int position) {
        AlertFragment fragment = new AlertFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    public final void addLocation(String address) {
        loadTabs();
        ArrayList arrayList = this.tabs;
        int size = arrayList.size();
        MainActivity mainActivity = this.activity;
        MainActivity.populatePages(mainActivity, size);
        // The current location is loaded first, so it becomes page 0; any other address is taken
        // to be the last tab, so 4 tabs give selectedPosition 3.
        if ("_current_".equals(address)) {
            mainActivity.selectedPosition = 0;
        } else {
            mainActivity.selectedPosition = arrayList.size() - 1;
        }
        int lastIndex = arrayList.size() - 1;
        notifyItemInserted(lastIndex);
    }

    public final int indexOfAddress(String address) {
        int index = 0;
        for (SaveLocation saveLocation : (ArrayList<SaveLocation>) this.tabs) {
            if (address.equals(saveLocation.address)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    public final String getTabTitle(int position) {
        String title;
        ArrayList arrayList = this.tabs;
        // An empty list, an out-of-range position or a null entry all give an empty title.
        if (arrayList.size() == 0) {
            return "";
        }
        if (position < 0 || position >= arrayList.size()) {
            return "";
        }
        SaveLocation saveLocation = (SaveLocation) arrayList.get(position);
        if (saveLocation == null) {
            return "";
        }
        // Kind 0 entries are titled by the last words of their name, with the word count taken
        // from settings, followed by "-" and a string resource; an empty short name leaves only
        // the resource string. Other kinds show their address.
        if (saveLocation.getKind() == 0) {
            String name = saveLocation.name;
            MainActivity mainActivity = this.activity;
            String shortName = WidgetUpdater.takeLastWords(mainActivity.settings.getSaveLocationAddrNum(), name);
            if (shortName == null || shortName.length() <= 0) {
                title = "";
            } else {
                StringBuilder sb = new StringBuilder(shortName);
                sb.append("-");
                title = sb.toString();
            }
            title = title + mainActivity.getString(2131755057);
        } else {
            title = saveLocation.address;
        }
        return title;
    }

    /**
     * Returns the address that identifies the tab, or "" when there is none.
     */
    public final String getTabKey(int position) {
        ArrayList arrayList = this.tabs;
        if (arrayList.size() == 0) {
            return "";
        }
        if (position >= 0 && position < arrayList.size()) {
            SaveLocation saveLocation = (SaveLocation) arrayList.get(position);
            if (saveLocation == null) {
                return "";
            }
            return saveLocation.address;
        }
        return "";
    }

    public final void refreshPage(int position) {
        HashMap map = this.fragments;
        AlertFragment weatherDetailFragment = (AlertFragment) map.get(Integer.valueOf(position));
        if (weatherDetailFragment == null) {
            return;
        }
        weatherDetailFragment.refreshContent();
    }

    public final void rebuildTabs() {
        loadTabs();
        ArrayList arrayList = this.tabs;
        MainActivity mainActivity = this.activity;
        // Stale addresses are collected first and removed in a second pass, since removing keys
        // from the map while iterating its key set could throw ConcurrentModificationException.
        Iterator it = mainActivity.weatherCache.keySet().iterator();
        ArrayList staleAddresses = new ArrayList();
        while (it.hasNext()) {
            String address = (String) it.next();
            Iterator tabIterator = arrayList.iterator();
            boolean found = false;
            while (true) {
                if (!tabIterator.hasNext()) {
                    break;
                }
                String tabAddress = ((SaveLocation) tabIterator.next()).address;
                if (address.equals(tabAddress)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                staleAddresses.add(address);
            }
        }
        Iterator staleIterator = staleAddresses.iterator();
        while (staleIterator.hasNext()) {
            String staleAddress = (String) staleIterator.next();
            // The same address is dropped from lastStatusByName, so both caches keep only current
            // tabs.
            mainActivity.weatherCache.remove(staleAddress);
            mainActivity.lastStatusByName.remove(staleAddress);
        }
        MainActivity.populatePages(mainActivity, arrayList.size());
        int savedPosition = mainActivity.selectedPosition;
        mainActivity.selectedPosition = -1;
        TabLayout tabLayout = (TabLayout) mainActivity.findViewById(R.id.mainTabLayout);
        tabLayout.removeAllTabs();
        for (int index = 0; index < arrayList.size(); index++) {
            String title = getTabTitle(index);
            TabLayout.Tab tab = tabLayout.newTab();
            tab.setText(title);
            tabLayout.addTab(tab);
        }
        mainActivity.selectedPosition = savedPosition;
        // With no tabs left, the selection resets to 0, saveCurrentLocationInfo is called with 0
        // and "", and the empty state is shown.
        if (arrayList.size() == 0) {
            mainActivity.selectedPosition = 0;
            mainActivity.settings.saveCurrentLocationInfo(0, "");
            mainActivity.setEmptyState(true);
        } else {
            // Otherwise the selection is clamped to the last index: with 3 tabs, a saved position
            // of 5 becomes 2.
            if (mainActivity.selectedPosition >= arrayList.size() - 1) {
                mainActivity.selectedPosition = arrayList.size() - 1;
            }
        }
    }

    public final void loadTabs() {
        ArrayList arrayList = this.tabs;
        // Cleared first so that repeated calls do not duplicate entries.
        arrayList.clear();
        MainActivity mainActivity = this.activity;
        mainActivity.locationHelper.loadLocations(arrayList, true);
        SaveLocation currentLocation = mainActivity.locationHelper.getLocation("_current_");
        if (currentLocation != null) {
            arrayList.add(0, currentLocation);
        }
        // savedLocations always come after the database entries.
        arrayList.addAll(mainActivity.savedLocations);
    }

    public final void showPage(int position) {
        MainActivity mainActivity = this.activity;
        // A negative position changes nothing.
        if (position < 0) {
            int previousPosition = mainActivity.selectedPosition;
        } else {
            int previousPosition = mainActivity.selectedPosition;
            mainActivity.selectedPosition = position;
            int currentItem = mainActivity.pager.getCurrentItem();
            int selected = mainActivity.selectedPosition;
            // The pager is moved only when it is not already on the page.
            if (selected != currentItem) {
                mainActivity.pager.setCurrentItem(selected);
            }
        }
    }
}
