/*
 * Builds one set of shared helper objects and exposes them as public final fields. The constructor
 * first creates every object in a local variable, then assigns all fields in one block. Most
 * objects come from plain constructors with fixed numeric arguments. The cache helper is chosen by
 * the running SDK level, and the settings, consent and config holders get explicit starting
 * values. The static INSTANCE is built eagerly when the class is initialized.
 */
package app.webview;

import nativead.NativeAdHolder;

import database.WidgetDatabase;

import android.os.Build;

import com.google.android.gms.internal.ads.Ae;
import com.google.android.gms.internal.ads.Bf;
import com.google.android.gms.internal.ads.Mc;
import com.google.android.gms.internal.ads.Pa;
import com.google.android.gms.internal.ads.at;
import com.google.android.gms.internal.ads.he;
import com.google.android.gms.internal.ads.rk;
import com.google.android.gms.internal.ads.x_2;
import com.google.android.gms.internal.ads.zs;

import billing.BillingSettings;
import billing.ConsentState;

import provider.ProviderSelector;

import locale.LocaleProvider;

import helper.BaseHelper;

import menu.ButtonMenuListener;

import storage.KeyValueStore;

import platform.Api24Helper;
import platform.Api26Helper;
import platform.Api28Helper;
import platform.Api30Helper;
import platform.ConfigHolder;
import platform.ScheduleDatabase;
import platform.ShareUtil;

public final class DependencyContainer {

  /**
   * Built once during class initialization. Because the constructor is public, any instance made
   * with new holds its own separate set of objects.
   */
  public static final DependencyContainer INSTANCE = new DependencyContainer();

  /**
   * Each field is assigned exactly once in the constructor. Fields that share a type, such as the
   * four Pa fields and the three BaseHelper fields, still hold distinct instances.
   */
  public final BaseHelper adapterFactory;
  public final BaseHelper stateStore;
  public final ShareUtil requestBuilder;
  public final Pa clock;
  public final BaseHelper cacheFactory;
  public final WidgetDatabase networkClient;
  public final Ae sessionHolder;
  public final ConfigHolder configHolder;
  public final at eventBus;
  public final LocaleProvider localeProvider;
  public final KeyValueStore keyValueStore;
  public final x_2 errorReporter;
  public final BillingSettings settingsHolder;
  public final zs pendingQueue;
  public final Pa timerFactory;
  public final Mc logSink;
  public final ConsentState consentHolder;
  public final NativeAdHolder connectivityMonitor;
  public final ProviderSelector threadPool;
  public final Pa fileStore;
  public final ButtonMenuListener clickTracker;
  public final rk viewFactory;
  public final he dispatcher;
  public final ScheduleDatabase tokenProvider;
  public final Bf signalSource;
  public final Pa scheduler;
  /**
   * Initialized inline, so it is set before the constructor body runs. This is share.ShareUtil, a
   * different class from the platform.ShareUtil held in requestBuilder, which is why it needs the
   * qualified name.
   */
  public final share.ShareUtil shareUtil = new share.ShareUtil();

  public DependencyContainer() {
    BaseHelper adapterFactory = new BaseHelper(26);
    BaseHelper stateStore = new BaseHelper(27);
    ShareUtil requestBuilder = new ShareUtil();
    Pa clock = new Pa();
    // The concrete class depends on Build.VERSION.SDK_INT, so it can differ from one device to
    // another.
    BaseHelper cacheFactory = buildCacheFactory();
    WidgetDatabase networkClient = new WidgetDatabase(1);
    Ae sessionHolder = new Ae();
    ConfigHolder configHolder = buildConfigHolder();
    at eventBus = new at();
    // Unlike the other fields, this one reuses an existing singleton instead of creating a new
    // object.
    LocaleProvider localeProvider = LocaleProvider.INSTANCE;
    KeyValueStore keyValueStore = new KeyValueStore(2);
    x_2 errorReporter = new x_2(27);
    BillingSettings settingsHolder = new BillingSettings();
    // Every settings field is set right after construction: a fresh lock object, empty strings for
    // name, value and label, and both flags false.
    settingsHolder.lock = new Object();
    settingsHolder.name = "";
    settingsHolder.value = "";
    settingsHolder.enabled = false;
    settingsHolder.loaded = false;
    settingsHolder.label = "";
    zs pendingQueue = new zs(6);
    Pa timerFactory = new Pa();
    Mc logSink = new Mc(7);
    ConsentState consentHolder = new ConsentState();
    // The consent holder starts with no callback, request, listener or response, and with consent
    // not granted.
    consentHolder.callback = null;
    consentHolder.granted = false;
    consentHolder.request = null;
    consentHolder.listener = null;
    consentHolder.response = null;
    NativeAdHolder connectivityMonitor = new NativeAdHolder();
    ProviderSelector threadPool = new ProviderSelector(27);
    Pa fileStore = new Pa();
    ButtonMenuListener clickTracker = new ButtonMenuListener(9, null);
    rk viewFactory = new rk(7);
    he dispatcher = new he();
    ScheduleDatabase tokenProvider = new ScheduleDatabase();
    Bf signalSource = new Bf();
    Pa scheduler = new Pa();
    this.adapterFactory = adapterFactory;
    this.stateStore = stateStore;
    this.requestBuilder = requestBuilder;
    this.clock = clock;
    this.cacheFactory = cacheFactory;
    this.networkClient = networkClient;
    this.sessionHolder = sessionHolder;
    this.configHolder = configHolder;
    this.eventBus = eventBus;
    this.localeProvider = localeProvider;
    this.keyValueStore = keyValueStore;
    this.errorReporter = errorReporter;
    this.settingsHolder = settingsHolder;
    this.pendingQueue = pendingQueue;
    this.timerFactory = timerFactory;
    this.logSink = logSink;
    this.consentHolder = consentHolder;
    this.connectivityMonitor = connectivityMonitor;
    this.threadPool = threadPool;
    this.fileStore = fileStore;
    this.clickTracker = clickTracker;
    this.viewFactory = viewFactory;
    this.dispatcher = dispatcher;
    this.tokenProvider = tokenProvider;
    this.signalSource = signalSource;
    this.scheduler = scheduler;
  }

  /**
   * Returns a config that is disabled and has a ratio of 1.0.
   */
  private static ConfigHolder buildConfigHolder() {
    ConfigHolder c = new ConfigHolder();
    c.enabled = false;
    c.ratio = 1.0f;
    return c;
  }

  /**
   * The checks run from the highest level down, and the first match wins. For example, SDK 29
   * fails the 30 check, passes the 28 check and gets Api28Helper. Any level below 24 gets a plain
   * BaseHelper. All four Api helpers are returned as BaseHelper, so each must be a subtype of it.
   */
  private static BaseHelper buildCacheFactory() {
    int sdk = Build.VERSION.SDK_INT;
    if (sdk >= 30) return new Api30Helper();
    if (sdk >= 28) return new Api28Helper();
    if (sdk >= 26) return new Api26Helper();
    if (sdk >= 24) return new Api24Helper();
    return new BaseHelper();
  }
}
