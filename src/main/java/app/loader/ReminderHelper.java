/*
 * Static routines for an air-quality and weather app. They store hourly JSON rows in a measurement
 * database and decide from the current Seoul hour whether a grade notification is due. They also
 * clear and re-request push subscriptions for saved locations and home-screen widgets. Alongside
 * these sit abstract host methods for subclasses, a lazily found class loader kept in two static
 * fields, a thread-pool factory, an emoji font provider lookup and a font metadata parser. Most
 * routines open a database, do their work and close it in finally or catch, and buildNameList
 * supplies the station-name strings that the subscription routines compare and send.
 */
package app.loader;

import views.ViewTagIterator;

import app.prefs.PreferenceEditor;

import billing.SequenceBuilder;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.emoji2.text.u_2;

import androidx.core.util.Preconditions;

import com.google.android.gms.internal.ads.Og;
import com.selsara.cai.R;
import com.selsara.cai.gcm.GcmRegistrationWorker;

import fragment.FragmentHost;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.core.provider.FontRequest;

import intrinsics.KotlinChecks;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.DateUtils;

import metadata.MetadataBlock;

import buffers.BufferReader;

import compat.ProviderSelector;

import sequences.TagSequence;

import tags.TagHolder;

import threads.ThreadFactoryImpl;

import widget.WidgetHelper;

import app.ui.MeasureDb;
import app.ui.LocationCacheDb;
import app.ui.WeatherDatabase;
import app.ui.LocationDatabase;
import app.ui.StationQuery;
import app.ui.AirQualitySettings;
import app.ui.WeatherStationQuery;
import app.ui.WidgetDatabase;
import app.ui.SaveLocation;
import app.ui.WidgetUpdater;
import app.ui.SizeSpec;
import app.ui.StationInfo;
import app.ui.AppWidgetUpdater;
import app.ui.WidgetConfig;
import app.ui.LocationPermissionActivity;

/**
 * Subclasses implement the abstract host methods; the non-abstract ones here return false or null
 * or do nothing, so a subclass overrides only what it uses.
 */
public abstract class ReminderHelper
{
	public static final    int NO_FLAGS       = 0;

	public actions.ActionListener createActionListener( FragmentHost param ) {
		return null;
	}

	public abstract void setTitleVisible( boolean flag );

	public abstract void setProgress( int progress );

	public abstract void setCallback( callbacks.ActionCallback cb );

	public abstract void setCheckable( boolean checkable );

	public abstract void setMode( int mode );

	public abstract void setTitle( String title );

	public boolean isEnabled() { return false; }

	public boolean isActive() { return false; }

	public boolean hasRecords() { return false; }

	public abstract void setSubtitle( CharSequence subtitle );

	public abstract void invalidateMenu();

	public abstract void onDestroyView();

	public abstract boolean isShowing();

	public abstract void setVisible( boolean visible );

	public abstract void setScroll( float x, float y, compat.ScrollListener listener );

	public abstract int getPosition();

	public abstract Context getHostContext();

	public void onStart() { }

	public void onStop() { }

	public abstract boolean onKeyDown( int keyCode, KeyEvent event );

	public boolean dispatchKeyEvent( KeyEvent event ) {
		return false;
	}

	public abstract void setHasPending( boolean hasPending );

	public boolean isDestroyed() {
		return false;
	}

	public void onResume() { }

	/**
	 * Set by getDynamiteLoader and read only inside that synchronized method, so the thread search
	 * runs once per process unless it found nothing.
	 */
	public static Thread loaderThread = null;

	/**
	 * Once this is non-null, getDynamiteLoader returns it without touching threads; a null value
	 * makes the next call read the thread's loader again.
	 */
	public static ClassLoader classLoader = null;

	/**
	 * Parses a JSON object whose "m" array holds hourly rows and upserts each row for the given
	 * address. Returns true only after every row is written and the database is closed. Any
	 * exception stops the loop at the failing row and returns false, and finally still closes the
	 * database.
	 */
	public static boolean saveJsonSchedule( Context context, String address, String json ) {
		MeasureDb db      = null;
		boolean   success = false;
		try {
			boolean isToday;
			String  today;
			int     i;
			JSONObject obj   = new JSONObject( json );
			db = new MeasureDb( context );
			// When the database does not open, this returns false, and the finally block still
			// calls close.
			if( !db.open() ) {
				return false;
			}

			JSONArray jsonArray = obj.getJSONArray( "m" );

			Calendar        calendar = Calendar.getInstance( TimeZone.getTimeZone( "Asia/Seoul" ) );
			// Builds year, month, day and hour in Seoul time; Calendar.MONTH is zero-based, hence
			// +1, and month, day and hour are zero-padded to two digits. The result is compared
			// whole against each row's "d" value.
			today = String.format( "%02d-%02d-%02d %02d", calendar.get( Calendar.YEAR ), calendar.get( Calendar.MONTH ) + 1, calendar.get( Calendar.DAY_OF_MONTH ), calendar.get( Calendar.HOUR_OF_DAY ) );
			for( i = 0; i < jsonArray.length(); i++ ) {
				int         flags;

				JSONObject jobj  = jsonArray.getJSONObject( i );
				String     time  = jobj.getString( "d" );
				// Rows with an empty time are skipped and never stored.
				if( 0 == time.length() ) {
					continue;
				}
				flags = jobj.getInt( "f" );
				// Flag 100 on the row for the current Seoul hour is stored as 0. On any other
				// hour, 100 is stored unchanged.
				if( 100 == flags ) {
					isToday = today.equals( time );
					if( isToday ) {
						flags = 0;
					}
				}

				// Appending ":00:00" turns the row's hour into a full on-the-hour timestamp. The
				// "i" field must parse as an integer, or the resulting exception ends the loop.
				db.upsert( Integer.parseInt( jobj.getString( "i" ) ), address, time + ":00:00", flags,
						jobj.getString( "k" ), jobj.getString( "1" ), jobj.getString( "2" ),
						jobj.getString( "s" ), jobj.getString( "c" ),
						jobj.getString( "o" ),
						jobj.getString( "n" )
				);
			}
			db.close();
			success = true;
		} catch( JSONException e ) {
			e.toString();
			json.substring( 0, Math.min( json.length(), 10 ) );
			e.toString();
			json.substring( 0, Math.min( json.length(), 10 ) );
		} catch( Exception e ) {
			e.toString();
			json.substring( 0, Math.min( json.length(), 10 ) );
			e.toString();
			json.substring( 0, Math.min( json.length(), 10 ) );
		} finally {
			if( null != db ) {
				db.close();
			}
		}
		return success;
	}

	/**
	 * Works from the current Seoul hour and calls WidgetHelper.notifyGradeChanges when a daily
	 * hour or the notify window matches. It also keeps the "notify_reset_time" preference that
	 * limits how often location grades are cleared. Every exception is swallowed.
	 */
	public static void notifyIfDue( Context context, String other ) {
		try {
			SaveLocation  saveLoc;
			LocationDatabase  lsdb;
			ArrayList<SaveLocation> locs;

			Calendar        cal = Calendar.getInstance( TimeZone.getTimeZone( "Asia/Seoul" ) );
			boolean isDaily, isInNotifyTime;
			AirQualitySettings settings    = new AirQualitySettings( context );
			PreferenceEditor   preferences = settings.preferences;

			// True when the hour equals any of the three daily-hour preferences. The -1 default
			// never equals an hour from 0 to 23, so unset slots never match.
			isDaily =
					(cal.get( Calendar.HOUR_OF_DAY ) == preferences.prefs.getInt( "notify_daily_1", -1 )) ||
							(cal.get( Calendar.HOUR_OF_DAY ) == preferences.prefs.getInt( "notify_daily_2", -1 )) ||
							(cal.get( Calendar.HOUR_OF_DAY ) == preferences.prefs.getInt( "notify_daily_3", -1 ));
			isInNotifyTime = settings.isInNotifyTimeWindow( cal );

			// In the start or end hour, the first call finds the marker at 0, clears the grades
			// and stores the current time. Later calls in that hour see a non-zero marker and skip
			// the clearing. In every other hour the marker drops back to 0, so the next start or
			// end hour clears once more.
			if( cal.get( Calendar.HOUR_OF_DAY ) == settings.getNotifyTimeStartHour() || cal.get( Calendar.HOUR_OF_DAY ) == preferences.prefs.getInt( "notify_time_ed_hour", 21 ) ) {
				//============================================
				// 현재 시각(시)이 알림 시작시간 또는 종료시간 (기본 21시)과 같을 때만 자료를 새로 초기화한다.
				//============================================
				long lastNotifyMillis = preferences.prefs.getLong( "notify_reset_time", 0L );
				String lastResetTime, currResetTime;
				if( 0L == lastNotifyMillis ) {
					//======================================
					// 최종 자료 초기화 시간이 없는 경우, 전체 지점 자료를 초기화한다.
					//======================================
					lsdb  = new LocationDatabase( context );
					if( lsdb.open() ) {
						locs = new ArrayList<>();
						lsdb.loadLocations( locs, true );
						// The "_current_" location is put first, so it is cleared with the saved
						// ones; every grade field becomes an empty string or -1.
						saveLoc = lsdb.getLocation( "_current_" );
						if( null != saveLoc ) {
							locs.add( 0, saveLoc );
						}
						for( SaveLocation loc : locs ) {
							lsdb.updateGrades( loc.getAddress(), "", -1, -1, -1, -1, -1, "" );
						}
						lsdb.close();
						Calendar now = Calendar.getInstance();
						long currMillis = now.getTimeInMillis();
						// Storing a non-zero time is what stops repeat clearing for the rest of
						// the hour.
						preferences.putLong( "notify_reset_time", currMillis );
						SimpleDateFormat dtformat = new SimpleDateFormat( "yyyy-MM-dd HH:00:00" );
						currResetTime = dtformat.format( currMillis );
					}
				} else {
					SimpleDateFormat dtformat = new SimpleDateFormat( "yyyy-MM-dd HH:00:00" );
					lastResetTime = dtformat.format( lastNotifyMillis );
				}
			} else {
				preferences.putLong( "notify_reset_time", 0L );
			}
			// With neither a daily hour nor the notify window matching, no notification work is
			// started.
			if( (isDaily || isInNotifyTime) ) {
				WidgetHelper.notifyGradeChanges( context, settings, other, isDaily, isInNotifyTime );
			}
		} catch( Exception e ) {
			e.toString();
		}
	}

	/**
	 * Looks under the main thread's group for a "dynamiteLoader" group and a "GmsDynamite" thread,
	 * and creates either one when it is missing. It then caches that thread's context class
	 * loader. A thread created here starts with a null context loader, so the cached value stays
	 * null and is read again on each call until that loader becomes non-null.
	 */
	public static synchronized ClassLoader getDynamiteLoader() {
		if( null == classLoader ) {
			Thread thread = loaderThread;
			if( null == thread ) {
				ThreadGroup threadGroup;
				threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
				if( null != threadGroup ) {
					// Locking on Void.class serializes the group and thread search with any other
					// code that takes the same lock.
					synchronized( Void.class ) {
						try {
							// The array is sized from activeGroupCount, and enumerate copies at
							// most that many groups, nested groups included.
							int parentThreadGroupCount = threadGroup.activeGroupCount();
							ThreadGroup[] threadListA = new ThreadGroup[parentThreadGroupCount];
							threadGroup.enumerate( threadListA );
							ThreadGroup dynamiteThreadGroup = null;
							for( ThreadGroup tg : threadListA ) {
								if( "dynamiteLoader".equals( tg.getName() ) ) {
									dynamiteThreadGroup = tg;
									break;
								}
							}
							if( null == dynamiteThreadGroup ) {
								dynamiteThreadGroup = new ThreadGroup( threadGroup, "dynamiteLoader" );
							}
							int childrenCount = dynamiteThreadGroup.activeCount();
							Thread[] tArray = new Thread[childrenCount];
							dynamiteThreadGroup.enumerate( tArray );
							for( Thread t : tArray ) {
								if( "GmsDynamite".equals( t.getName() ) ) {
									thread = t;
									break;
								}
							}
							if( null == thread ) {
								// A missing thread is created inside the group, given a null
								// context class loader and started before its loader is read
								// below.
								thread = new DynamiteThreadGroup( dynamiteThreadGroup, "GmsDynamite" );
								thread.setContextClassLoader( null );
								thread.start();
							}
						} catch( SecurityException e ) {
							e.getMessage();
						}
					}
				}

				// The thread is kept whether it was found or created, so later calls skip the
				// search; a null here leaves the search to run again.
				loaderThread = thread;
			}
			if( null != thread ) {
				synchronized( thread ) {
					try {
						classLoader = loaderThread.getContextClassLoader();
					} catch( SecurityException ex ) {
						ex.getMessage();
					}
				}
			} else {
				classLoader = null;
			}
		}

		return classLoader;
	}

	/**
	 * Pool size is available processors minus one, capped at 4 and floored at 2. For example, 1
	 * core gives 2 threads, 4 cores give 3 and 8 cores give 4. The flag goes to ThreadFactoryImpl.
	 */
	public static final ExecutorService createThreadPool(boolean z) {
		ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), new ThreadFactoryImpl(z));
		KotlinChecks.checkNotNullExpressionValue("newFixedThreadPool(\n    \u2026)),\n        factory\n    )", newFixedThreadPool);
		return newFixedThreadPool;
	}

	/**
	 * Walks the views produced from a ViewTagIterator rooted at the given view. Each view that has
	 * no TagHolder under R.id.tag_holder_key gets a new empty one attached; views that already
	 * have one reuse it.
	 */
	public static final void resetViewTags(View view) {
		TagHolder tagHolder;
		KotlinChecks.checkNotNullParameter("<this>", view);
		ViewTagIterator block = new ViewTagIterator(view, null);
		TagSequence sequenceScope = new TagSequence();
		// hasNext and next on sequenceScope drive the walk, and the method returns once hasNext
		// reports no more views.
		sequenceScope.nextStep = SequenceBuilder.create(sequenceScope, sequenceScope, block);
		while (true) {
			if ( sequenceScope.hasNext() ) {
				View view2 = (View) sequenceScope.next();
				Object tag = view2.getTag(R.id.tag_holder_key);
				if (tag == null) {
					TagHolder tagHolder2 = new TagHolder();
					view2.setTag(R.id.tag_holder_key, tagHolder2);
					tagHolder = tagHolder2;
				} else {
					tagHolder = (TagHolder) tag;
				}
				ArrayList arrayList = tagHolder.items;
				// Holder items are visited from the last index down to 0, and an empty list skips
				// the loop.
				for (int i = KotlinChecks.lastIndex(arrayList); -1 < i; i--) {
					Og.x(arrayList.get(i));
					throw null;
				}
			} else {
				return;
			}
		}
	}

	/**
	 * Returns "sd" only when "md" is not "d" and validateTimeString confirms that sd names the
	 * current Seoul date and hour. Every other case returns an empty string, including malformed
	 * JSON and missing keys.
	 */
	public static String parseValidDate( String json ) {
		JSONObject jObject;
		String     setDate;
		String     result = "";
		try {
			jObject = new JSONObject( json );
			if( jObject.getString( "md" ).equals( "d" ) ) {
				result = "";
			} else {
				setDate = jObject.getString( "sd" );
				Calendar calendar = Calendar.getInstance( TimeZone.getTimeZone( "Asia/Seoul" ) );
				if( 0 == validateTimeString( calendar, setDate ) ) {
					result = setDate;
				}
			}
		} catch( JSONException e ) {
			e.toString();
			result = "";
		} catch( Exception e ) {
			e.toString();
			result = "";
		}
		return result;
	}

	/**
	 * Test current hour value whether it equals hour value of time, or not.
	 * and return 0 if it equals.
	 *
	 * @return int  0: equals current hour
	 * 1: incorrect time string
	 * 2: date not match
	 * 3: hour not match
	 */
	public static int validateTimeString( Calendar cal, String time ) {
		if( null == time ) {
			return 1;
		}
		// Only 13-character strings pass: a 10-character date, a space and a two-digit hour, as
		// the comparison string below is built.
		if( 13 != time.length() ) {
			return 1;
		}
		String date = time.substring( 0, 10 );
		if( !DateUtils.isSameDay( cal, date ) ) {
			return 2;
		}
		DecimalFormat df = new DecimalFormat( "00" );
		// Rebuilds a timestamp from the same date and the calendar's hour, zero-padded, and
		// compares it with the given time. For example, a time ending " 07" checked at hour 7
		// yields "07:00:00" on both sides, so the difference is 0.
		long diff = DateUtils.difference( DateUtils.parseDate( time.concat( ":00:00" ) ), DateUtils.parseDate( date + " " + df.format( cal.get( Calendar.HOUR_OF_DAY ) ) + ":00:00" ) );
		if( 0 != diff ) {
			int ss = cal.get( Calendar.HOUR_OF_DAY );
			return 3;
		}
		return 0;
	}

	/**
	 * Creates Emoji Compatibility configuration.
	 */
	public static u_2 createEmojiConfig(Context context) {
		ProviderInfo providerInfo;
		ProviderSelector providerSelector;
		// API 28 and later use one selector type and older releases another; either one supplies
		// the signatures read below.
		if (Build.VERSION.SDK_INT >= 28) {
			providerSelector = new androidx.emoji2.text.d_2(5);
		} else {
			providerSelector = new androidx.emoji2.text.c_2(5);
		}
		PackageManager packageManager = context.getPackageManager();
		Preconditions.checkNotNull(packageManager,
				"Package manager required to locate emoji font provider");
		Intent intent = new Intent("androidx.content.action.LOAD_EMOJI_FONT");
		// Asks the package manager for content providers that answer the LOAD_EMOJI_FONT action.
		List<ResolveInfo> queryIntentContentProviders = packageManager.queryIntentContentProviders(intent, 0);
		Iterator<ResolveInfo> it = queryIntentContentProviders.iterator();

		while( true ) {
			if( !it.hasNext() ) {
				providerInfo = null;
				break;
			}
			providerInfo = it.next().providerInfo;
			if( null == providerInfo ) {
				continue;
			}
			ApplicationInfo applicationInfo = providerInfo.applicationInfo;
			// Bit 1 is ApplicationInfo.FLAG_SYSTEM, so only a provider from a system app is
			// accepted. Other entries are skipped, and an exhausted list leaves providerInfo null.
			if( null != applicationInfo && (applicationInfo.flags & 1) == 1 ) {
				break;
			}
		}
		FontRequest fontRequest = null;
		if(null != providerInfo) {
			String authority = providerInfo.authority;
			String packageName = providerInfo.packageName;
			try {
				Signature[] signatures = providerSelector.getSignatures(packageManager, packageName);
				ArrayList arrayList = new ArrayList();
				for (Signature signature : signatures) {
					arrayList.add(signature.toByteArray());
				}
				// All signing certificates go into one list, which becomes the single entry of the
				// outer certificate list.
				fontRequest = new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
			} catch (PackageManager.NameNotFoundException e) {
				// A package that cannot be found is logged, fontRequest stays null and the method
				// returns null.
				Log.wtf("emoji2.text.DefaultEmojiConfig", e);
			}
		}
		return null != fontRequest ? new u_2(new androidx.emoji2.text.t_2(context, fontRequest)) : null;
	}

	/**
	 * Runs four steps in order. It deletes stored measurement and weather data, then passes the
	 * stored push topics to resetAllTopics and clears them. Next it re-enqueues requests for fixed
	 * saved locations and configured widgets, and last it subscribes the device token. A failure
	 * or an unopened database in the topic, location or widget step returns early and skips the
	 * remaining steps, while a failure in the first step does not.
	 */
	public static void resetGcmState( Context context ) {
		int     i;
		MeasureDb  sdb = null;
		WeatherDatabase wdb = null;
		LocationCacheDb feeds = null;

		AirQualitySettings settings = new AirQualitySettings( context );

		try {
			sdb = new MeasureDb( context );
			if( sdb.open() ) {
				sdb.deleteAll();
				sdb.close();
				sdb = null;
			}

			wdb = new WeatherDatabase( context );
			if( wdb.open() ) {
				wdb.deleteAll();
				wdb.close();
				wdb = null;
			}
		} catch( Exception e ) {
			e.getMessage();
			e.getMessage();
		} finally {
			if( null != sdb ) {
				sdb.close();
			}
			if( null != wdb ) {
				wdb.close();
			}
		}

		try {
			// 기존에 구독하고 있던 FCM 예보토픽 목록을 읽어서 초기화한다.
			feeds   = new LocationCacheDb( context );
			if( !feeds.open() ) {
				feeds.close();
				return;
			}
			boolean isTopic;
			StringBuilder mlist = new StringBuilder();
			StringBuilder wlist = new StringBuilder();
			ArrayList<SizeSpec> topics = new ArrayList<>();
			// Topics are read before the table is cleared, so their old values can still be handed
			// on below.
			feeds.loadTopics( topics );
			feeds.clear();
			feeds.close();
			feeds = null;

			// Values of "/topics/measure" and "/topics/weather" topics are collected into two
			// comma-separated lists, so measure values a and b give "a,b". Other topics are
			// ignored.
			for( SizeSpec t : topics ) {

				isTopic = t.topic.equals( "/topics/measure" );
				if( isTopic ) {
					if( mlist.length() > 0 ) {
						mlist.append( "," );
					}
					mlist.append( t.value );
					continue;
				}

				isTopic = t.topic.equals( "/topics/weather" );
				if( isTopic ) {
					if( wlist.length() > 0 ) {
						wlist.append( "," );
					}
					wlist.append( t.value );
				}
			}

			GcmRegistrationWorker.resetAllTopics( context, mlist.toString(), wlist.toString() );
		} catch( Exception e ) {
			e.getMessage();
			e.getMessage();
			if( null != feeds ) {
				feeds.close();
			}
			return;
		}

		//============================================
		// 저장된 지점들의 FCM 구독을 다시 신청한다.
		//============================================
		String  key;
		String  sidoKey;
		LocationDatabase locationDatabase = null;
		WeatherStationQuery     measureStationDatabase = null;
		try {
			measureStationDatabase = new WeatherStationQuery( context );
			if( !measureStationDatabase.open() ) {
				measureStationDatabase.close();
				return;
			}
			locationDatabase = new LocationDatabase( context );
			if( !locationDatabase.open() ) {
				measureStationDatabase.close();
				measureStationDatabase.close();
				locationDatabase.close();
				return;
			}
			boolean success;
			ArrayList<SaveLocation> saveLocations = new ArrayList();
			int          stationId;
			locationDatabase.loadLocations( saveLocations, false );
			for( SaveLocation loc : saveLocations ) {
				if( null == loc ) {
					continue;
				}
				// Only fixed locations are re-requested. Kind 1 looks up station names and the
				// nearest weather id, while any other kind sends an empty list and id 0.
				if( !loc.isFixed() ) {
					continue;
				}
				stationId = 0;
				if( 1 != loc.getKind() ) {
					sidoKey = "";
				} else {
					sidoKey   = buildNameList( context, settings, loc.lat, loc.lng );
					stationId = measureStationDatabase.findNearestWeatherId( loc.lat, loc.lng );
				}
				success = GcmRegistrationWorker.enqueueRequest( 1, stationId, context, "gcmResetAll", loc.getAddress(), sidoKey, true, true ) == 0;
				key     = success ? loc.getAddress() : loc.getAddress();
				if( key.equals( "_current_" ) ) {
				}
			}

			measureStationDatabase.close();
			measureStationDatabase = null;
			locationDatabase.close();
			locationDatabase = null;
		} catch( Exception e ) {
			e.getMessage();
			e.getMessage();
			if( null != measureStationDatabase ) {
				measureStationDatabase.close();
			}
			if( null != locationDatabase ) {
				locationDatabase.close();
			}
			return;
		}

		WidgetDatabase widgetDB = null;
		try {
			widgetDB  = new WidgetDatabase( context );
			if( !widgetDB.open() ) {
				widgetDB.close();
				return;
			}
			int[] widgetTypeList = WidgetUpdater.allWidgetTypes();
			// Covers 18 widget types, so allWidgetTypes must return at least 18 entries.
			for( i = 0; i < 18; i++ ) {
				int[]        widgetIDs;
				int          widgetID;
				WidgetConfig conf;

				widgetIDs = WidgetUpdater.getWidgetIds( context, widgetTypeList[i] );

				for( int j = 0; j < widgetIDs.length; j++ ) {
					widgetID = widgetIDs[j];
					conf = widgetDB.getWidget( widgetID );
					if( null == conf ) {
						continue;
					}
					key     = "WIDGET" + conf.appWidgetId;
					// The widget's textSize and textLeading are passed as the latitude and
					// longitude for the name list.
					sidoKey = buildNameList( context, settings, conf.textSize, conf.textLeading );
					// The old layoutId is kept in slotIndex before layoutId is set to -1. The
					// request below therefore carries -1 as its layout and the previous value as
					// its slot.
					conf.slotIndex = conf.layoutId;
					//================================
					// 레이아웃 설정값 재설정
					//================================
					conf.layoutId = -1;
					conf.createdTime = 0L;

					conf.textSpacing = conf.textSize;
					conf.textAlpha = conf.textLeading;
					conf.label = conf.getName();
					conf.sourceUrl = sidoKey;
					conf.categories = "";
					widgetDB.updateWidget( conf );
					// FCM 재구독 신청.
					GcmRegistrationWorker.enqueueWidgetRequest(context, "gcmResetAll",
							3, key,
							true, sidoKey, conf.layoutId,
							conf.slotIndex, conf.widgetType,
							conf.appWidgetId,
							true
					);
				}
			}
			widgetDB.close();
		} catch( Exception e ) {
			e.getMessage();
			e.getMessage();
			if( null != widgetDB ) {
				widgetDB.close();
			}
			return;
		}
		//=======================================
		// 장치 토큰을 FCM 토픽에 등록한다.
		//=======================================
		GcmRegistrationWorker.subscribeToken( context, true );
	}

	/**
	 * Re-enqueues requests for fixed kind-1 locations whose station names or nearest weather id
	 * differ from the stored ones, or for all of them when force is set. It then refreshes widgets
	 * with layoutId 1 whose names changed. taskAt picks the "subscribeforce" request label and is
	 * passed on to widget updates.
	 */
	public static int updateAllSchedules(Context context, boolean force, boolean taskAt) {
		int             i = 0;
		int         nRet = 1;
		LocationDatabase lsdb = null;
		WeatherStationQuery stationdb = null;

		AirQualitySettings settings = new AirQualitySettings(context);
		try {
			stationdb = new WeatherStationQuery(context);
			// A database that does not open is set to null, so finally skips it and the location
			// step is skipped, yet nRet still becomes 0.
			if (!stationdb.open()) {
				stationdb = null;
			}
			lsdb = new LocationDatabase(context);
			if (!lsdb.open()) {
				lsdb = null;
			}
			if (null != stationdb && null != lsdb) {
				ArrayList<SaveLocation> arrayList = new ArrayList<>();
				lsdb.loadLocations(arrayList, false);
				Iterator<SaveLocation> it = arrayList.iterator();
				while (true) {
					if (!it.hasNext()) {
						break;
					}
					SaveLocation saveLocation = it.next();
					if (saveLocation != null && saveLocation.isFixed() && 1 == saveLocation.getKind()) {
						String names = buildNameList(context, settings, saveLocation.lat, saveLocation.lng);
						int b = stationdb.findNearestWeatherId(saveLocation.lat, saveLocation.lng);

						boolean equals = names.equals(saveLocation.getStationList());
						// When both the names and the weather id match the stored values, the
						// location is skipped unless force is set.
						if (equals && b == saveLocation.edgeType) {
							if (!force) {
								saveLocation.getStationList();
								continue;
							}
							saveLocation.getStationList();
						}
						String location = taskAt ? "gcmUpdateAll_subscribeforce" : "gcmUpdateAll";
						int response = GcmRegistrationWorker.enqueueWithCode(context, location, 1, saveLocation.getAddress(), saveLocation.getStationList(), saveLocation.edgeType, names, b, new int[0], new int[0], new int[0], new int[0], false, true);
						// A non-zero response counts as one location failure in i.
						if (0 == response) {
							saveLocation.getStationList();
						} else {
							saveLocation.getStationList();
							i++;
						}
					}
				}
			}
			nRet = 0;
		} catch (Exception e) {
			e.getMessage();
			e.getMessage();
			nRet = 1;
		} finally {
			if (null != stationdb) {
				stationdb.close();
			}
			if (null != lsdb) {
				lsdb.close();
			}
		}

		int nSucWidget = 0;
		int nRWidget   = 0;
		WidgetDatabase widgetdb = null;
		try {
			widgetdb = new WidgetDatabase(context);
			if (widgetdb.open()) {
				int[] widgetTypes = WidgetUpdater.allWidgetTypes();
				for (int i2 = 0; i2 < 18; i2++) {
					int[] widgetIds = WidgetUpdater.getWidgetIds(context, widgetTypes[i2]);
					for (int i3 : widgetIds) {
						WidgetConfig config = widgetdb.getWidget(i3);
						if (config != null && 1 == config.layoutId) {
							String widgetNames = buildNameList(context, settings, config.textSize, config.textLeading);
							boolean sameNames = widgetNames.equals(config.categories);
							// A widget is updated when its names differ or force is set, and only
							// when hasWidgetId returns false.
							if ((!sameNames || force) && !config.hasWidgetId()) {
								config.slotIndex = 1;
								config.stampCurrentTime();
								config.textSpacing = config.textSize;
								config.textAlpha = config.textLeading;
								config.label = config.getName();
								config.sourceUrl = widgetNames;
								boolean saved = widgetdb.updateWidget(config);
								// A failed save and a failed updateWidgetFrom each add one widget
								// failure.
								if (!saved) {
									nRWidget++;
								} else if (!WidgetHelper.updateWidgetFrom(context, config, taskAt)) {
									nRWidget++;
								}
							}
						}
					}
				}
			}
		} catch (Exception e2) {
			e2.getMessage();
			e2.getMessage();
			// Marks the whole widget step as failed with an exception.
			nSucWidget = 1;
		} finally {
			if (null != widgetdb) {
				widgetdb.close();
			}
		}
		// Return codes: 0 means no exception and no failures. 1 means both steps threw, 2 only the
		// location step, 3 only the widget step. 4 means both counted failures, and 5 means only
		// one of them did. For example, i = 2 with nRWidget = 0 returns 5.
		if (nRet == 0 && nSucWidget == 0 && i == 0 && nRWidget == 0) {
			return 0;
		}
		if (nRet != 0 && nSucWidget != 0) {
			return 1;
		}
		if (nRet != 0) {
			return 2;
		}
		if (nSucWidget != 0) {
			return 3;
		}
		return (i <= 0 || nRWidget <= 0) ? 5 : 4;
	}

	/**
	 * Opens a StationQuery, joins the nearby station types for the coordinates and closes it. A
	 * query that does not open yields an empty string.
	 */
	public static String buildNameList( Context context, AirQualitySettings settings, double lat, double lng ) {
		StationQuery      locationDatabase;

		locationDatabase = new StationQuery( context );
		if( !locationDatabase.open() ) {
			return "";
		}

		String address = joinNames( context, settings, locationDatabase, lat, lng );

		locationDatabase.close();
		return address;
	}

	/**
	 * Joins the type field of each StationInfo that searchNearby returns, in order, with commas.
	 * Types x and y give "x,y", and no results give an empty string.
	 */
	public static String joinNames( Context context, AirQualitySettings settings, StationQuery query, double lat, double lon ) {
		ArrayList<StationInfo> names = new ArrayList<>();
		query.searchNearby( context, settings, names, lat, lon, true );

		StringBuilder sb = new StringBuilder();
		for( StationInfo in : names ) {
			if( sb.length() > 0 ) {
				sb.append( "," );
			}
			sb.append( in.type );
		}
		return sb.toString();
	}

	/**
	 * Checks location requirements with mode 2 when widgetType or appWidgetId is -1, and with mode
	 * 3 otherwise. If they are not met, an intent with type 1 and the permission error text goes
	 * to handleWidgetBatch. The check result is returned.
	 */
	public static boolean checkWidgetPermission( Context context, WidgetConfig config, int[] array, int[] widgetIds ) {
		boolean isValid       = true;
		boolean isWidgetValid = -1 != config.widgetType && -1 != config.appWidgetId;
		if( !isWidgetValid ) {
			isValid = LocationPermissionActivity.checkRequirements( context, 2, true );
		} else {
			isValid = LocationPermissionActivity.checkRequirements( context, 3, true );
		}
		Arrays.toString( widgetIds );

		if( !isValid ) {
			Intent result = new Intent();
			result.putExtra( "intent_type", 1 );
			result.putExtra( "intent_error_message", context.getString( R.string.req_permission_loc_error ) );

			AppWidgetUpdater.handleWidgetBatch( context, config.widgetType, config.appWidgetId, array, widgetIds, result );
		}

		return isValid;
	}

	/**
	 * Parses a duplicate of the buffer, so the caller's position is untouched. Finds a table by
	 * tag, then a group inside it with either of two tags, and reads a MetadataBlock there. Throws
	 * IOException when any lookup fails.
	 */
	public static MetadataBlock readEmojiMetadata( MappedByteBuffer mappedByteBuffer ) throws IOException {
		ByteBuffer duplicate = mappedByteBuffer.duplicate();
		BufferReader bufferReader = new BufferReader( duplicate );
		// Skips 4 bytes to the 16-bit table count, read unsigned; more than 100 tables is
		// rejected.
		bufferReader.skip( 4 );
		int tableCount = ((ByteBuffer) bufferReader.buffer).getShort() & 0xffff;
		if( tableCount > 100 ) {
			throw new IOException( "Cannot read metadata." );
		}
		// After 6 more bytes, each 16-byte table record holds a tag, 4 skipped bytes, a 32-bit
		// offset and 4 more skipped bytes.
		bufferReader.skip( 6 );
		long metaOffset = -1;
		int i = 0;
		while( true ) {
			if( i >= tableCount ) {
				break;
			}
			int tag = ((ByteBuffer) bufferReader.buffer).getInt();
			bufferReader.skip( 4 );
			long tableOffset = bufferReader.readUint32();
			bufferReader.skip( 4 );
			// Stops at the first matching record. With no match, metaOffset stays -1 and the
			// IOException below is thrown.
			if( 1835365473 == tag ) {
				metaOffset = tableOffset;
				break;
			}
			i++;
		}
		if( metaOffset != -1 ) {
			// Moves forward from the current position to the table's absolute offset, then skips
			// 12 bytes to the group count.
			bufferReader.skip( (int) ( metaOffset - ((ByteBuffer) bufferReader.buffer).position() ) );
			bufferReader.skip( 12 );
			long groupCount = bufferReader.readUint32();
			// Each group record is 12 bytes: a tag, an offset relative to the table and a value
			// that is read and discarded.
			for( int i2 = 0; i2 < groupCount; i2++ ) {
				int groupTag = ((ByteBuffer) bufferReader.buffer).getInt();
				long groupOffset = bufferReader.readUint32();
				bufferReader.readUint32();
				if( 1164798569 == groupTag || 1701669481 == groupTag ) {
					// Group offsets are relative to the table start, so the absolute position is
					// their sum; a table at 100 with a group at 20 gives 120.
					duplicate.position( (int) ( groupOffset + metaOffset ) );
					MetadataBlock metadata = new MetadataBlock();
					// The block is little-endian, and its first int is a further offset from this
					// position to where MetadataBlock.read starts.
					duplicate.order( ByteOrder.LITTLE_ENDIAN );
					int i4 = duplicate.getInt( duplicate.position() );
					metadata.read( duplicate.position() + i4, duplicate );
					return metadata;
				}
			}
		}
		throw new IOException( "Cannot read metadata." );
	}
}
