/*
 * Shared base for the app's screens that picks a theme from stored settings and runs one reusable
 * progress dialog which, while shown, swallows all touches. Alert, retry and yes/no dialogs report
 * button presses and cancels through listener objects tagged with a task code and an action
 * number. onCreate reads the theme and the ad order preference. onResume and onPause keep the
 * resumed flag and the banner in step. loadAds requests the consent state, and startAdRotation
 * posts message 0 to refreshHandler, or defers to the next onResume when the screen is paused.
 * applyTheme walks a view tree and recolours each view by its class.
 */
package app.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.adfit.ads.ba.BannerAdView;
import com.selsara.cai.FrameLayoutBox;
import com.selsara.cai.ImageViewStyle;
import com.selsara.cai.ImageViewStyleBg;
import com.selsara.cai.ImageViewStyleInfo;
import com.selsara.cai.ImageViewStyleWarning;
import com.selsara.cai.LinearLayoutBox;
import com.selsara.cai.LinearLayoutDiv;
import com.selsara.cai.MainActivity;
import com.selsara.cai.R;
import com.selsara.cai.TextViewFloatingActionButton;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import androidx.appcompat.app.AppCompatActivity;
import app.runner.ActivityRef;
import handlers.ActivityHandler;
import app.widget.LoadingDialog;
import app.widget.MeasureListener;

public abstract class BaseActivity extends AppCompatActivity {
	public final static int NONE;
	/**
	 * Monitor held only while bindClickListener looks up and binds a view.
	 */
	public final Object lock = new Object();
	/**
	 * Created on first use by updateProgress and reused after that; it stays null until progress
	 * is first shown.
	 */
	public LoadingDialog loadingDialog;
	/**
	 * Read from settings in onCreate; 10, 11, 12 and 20 select their own styles, and any other
	 * value selects the 0 style.
	 */
	public int themeMode;

	/**
	 * The consent information from the most recent loadAds call; its completion callback reads it
	 * again.
	 */
	public ConsentInformation adLoader;
	/**
	 * True from onResume until onPause; startAdRotation defers instead of posting while it is
	 * false.
	 */
	public boolean resumed = false;
	/**
	 * Compared with adOrder's size: at or past the end, the next rotation message waits 3000 ms
	 * instead of 0.
	 */
	public int adIndex = 0;
	/**
	 * Filled in onCreate from the comma-separated ad_order preference; an empty list stops
	 * startAdRotation.
	 */
	public final ArrayList<Integer> adOrder = new ArrayList<Integer>();
	/**
	 * Set when rotation is asked for while paused; onResume clears it and calls loadAds again.
	 */
	public boolean pendingAdRefresh = false;
	public AdViewHolder bannerHolder = null;
	public AdBannerHelper nativeHolder = null;
	/**
	 * getAndSet(true) lets only the first caller that reaches it post the rotation message; later
	 * calls return while it stays true.
	 */
	public final AtomicBoolean adRequested = new AtomicBoolean(false);
	/**
	 * Set when an error or retry dialog is shown; while true, further error and retry dialogs are
	 * dropped.
	 */
	public boolean errorShowing = false;
	/**
	 * While true, notice and custom dialogs are not shown.
	 */
	public boolean dialogBlocked = false;
	public final ActivityHandler uiHandler = new ActivityHandler(this);
	public final ActivityHandler timerHandler = new ActivityHandler(this);
	public final MeasureListener refreshHandler = new MeasureListener(this);

	static {
		NONE = 0;
	}

	/**
	 * A view id not found in the current layout is skipped without error.
	 */
	public final void bindClickListener(int viewId, View.OnClickListener listener) {
		synchronized (lock) {
			View view = findViewById(viewId);
			if (null != view) view.setOnClickListener(listener);
		}
	}

	@SuppressWarnings("SameParameterValue")
	public final void updateDialogMessage(final String message) {
		if (isFinishing()) return;
		if (!isProgressShowing()) return;
		((TextView) loadingDialog.findViewById(R.id.progress_message)).setText(message);
		loadingDialog.findViewById(R.id.progress_message).setContentDescription(message);
	}
	@SuppressWarnings("SameParameterValue")
	public final void showErrorDialog(final int taskId, final int messageResId) {
		showAlert(taskId, getString(R.string.dialog_title_error), getString(messageResId));
	}
	public final void showErrorMessage(final int taskId, final String message) {
		showAlert(taskId, getString(R.string.dialog_title_error), message);
	}
	/**
	 * The OK button is tagged action 1 and cancelling is tagged action 2, both carrying taskId.
	 * Setting errorShowing makes a second error in a row a no-op.
	 */
	public final void showAlert(final int taskId, final String title, final String message) {
		if (isFinishing()) return;
		if (errorShowing) return;
		errorShowing = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(getString(R.string.dialog_button_ok), new DialogClickListener(this, taskId, 1));
		builder.setOnCancelListener(new DialogCancelListener(this, taskId, 2));
		builder.show();
	}
	@SuppressWarnings("SameParameterValue")
	public final void showRetryDialog(final int msgReqCode, final int stringResId) {
		if (isFinishing()) return;
		if (errorShowing) return;
		setProgressVisible(false);
		errorShowing = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.dialog_title_error));
		builder.setMessage(getString(stringResId));
		builder.setPositiveButton(getString(R.string.dialog_button_retry), new DialogClickListener(this, msgReqCode, 2));
		builder.setNegativeButton(getString(R.string.dialog_button_ignore), new DialogClickListener(this, msgReqCode, 3));
		builder.setOnCancelListener(new DialogCancelListener(this, msgReqCode, 3));
		try {
			builder.show();
		} catch (WindowManager.BadTokenException ignored) {
		}
	}
	/**
	 * Unlike the error variant, this checks dialogBlocked rather than errorShowing and sets no
	 * flag, so notices can appear one after another. Task id -1: OK is tagged 0 and cancel is
	 * tagged 1.
	 */
	public final void showAlert(final String noticeTitle, final String noticeContent) {
		if (isFinishing()) return;
		if (dialogBlocked) return;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(noticeTitle);
		builder.setMessage(noticeContent);
		builder.setPositiveButton(getString(R.string.dialog_button_ok), new DialogClickListener(this, -1, 0));
		builder.setOnCancelListener(new DialogCancelListener(this, -1, 1));
		builder.show();
	}

	@SuppressWarnings("SameParameterValue")
	public final void showYesNoDialog(final int taskId, final int messageResId) {
		showCustomDialog(taskId, getString(R.string.dialog_title_dialog), getString(messageResId), getString(R.string.dialog_button_yes), getString(R.string.dialog_button_no), null);
	}
	public final void showConfirmDialog(final int taskId, @SuppressWarnings("SameParameterValue") final int titleId, final int messageId) {
		showCustomDialog(taskId, getString(titleId), getString(messageId), getString(R.string.dialog_button_confirm), getString(R.string.dialog_button_cancel), null);
	}
	@SuppressWarnings("SameParameterValue")
	public final void showOptionDialog(final int taskId, final String title, final String message) {
		showCustomDialog(taskId, title, message, getString(R.string.dialog_button_yes), getString(R.string.dialog_button_no), null);
	}
	/**
	 * Positive is tagged 4, negative 5 and the optional neutral 6, which is added only when
	 * otherLabel is non-null; cancelling is tagged 0. An ActivityNotFoundException is printed
	 * rather than thrown.
	 */
	public final void showCustomDialog(final int requestCode, final String title, final String message,
							  final String trueLabel, final String falseLabel,
							  @SuppressWarnings("SameParameterValue") final String otherLabel) {
		try {
			if (isFinishing()) return;
			if (dialogBlocked) return;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setPositiveButton(trueLabel, new DialogClickListener(this, requestCode, 4));
			builder.setNegativeButton(falseLabel, new DialogClickListener(this, requestCode, 5));
			if (null != otherLabel) {
				builder.setNeutralButton(otherLabel, new DialogClickListener(this, requestCode, 6));
			}
			builder.setOnCancelListener(new DialogCancelListener(this, requestCode, 0));
			builder.show();
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final void showProgress(final String message) {
		if (isFinishing()) return;
		updateProgress(message);
	}
	/**
	 * true shows progress with an empty message; false dismisses the dialog only if it is showing.
	 */
	public final void setProgressVisible(final boolean visible) {
		if (isFinishing()) return;
		if (visible) {
			updateProgress("");
		} else {
			if (isFinishing()) return;
			if (isProgressShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
	/**
	 * Three cases: if the dialog is showing, only the text changes; if it does not exist yet, it
	 * is built once; in either of the other cases the text is set, the spinner animation restarts
	 * and the dialog is shown. For example, a first call builds and shows it, and a second call
	 * made while it shows only swaps the text.
	 */
	public final void updateProgress(final String message) {
		if (isFinishing()) return;
		if (isProgressShowing()) {
			((TextView) loadingDialog.findViewById(R.id.progress_message)).setText(message);
			loadingDialog.findViewById(R.id.progress_message).setContentDescription(message);
			return;
		}
		if (null == loadingDialog) {
			loadingDialog = new LoadingDialog(BaseActivity.this, getThemeResId());
			// Not cancelable, so only code dismisses it; key events go to BackKeyListener. The
			// window is made transparent with no dim so the screen behind stays as it was.
			loadingDialog.setCancelable(false);
			loadingDialog.setContentView(R.layout.dialog_progress);
			loadingDialog.setOnKeyListener(new BackKeyListener(this));
			Window window = loadingDialog.getWindow();
			if (null != window) {
				window.setBackgroundDrawableResource(android.R.color.transparent);
				window.setDimAmount(0f);
			}
		}
		((TextView) loadingDialog.findViewById(R.id.progress_message)).setText(message);
		loadingDialog.findViewById(R.id.progress_message).setContentDescription(message);
		Animation animation = AnimationUtils.loadAnimation(this, com.selsara.cai.R.anim.progressbar_anim);
		loadingDialog.findViewById(R.id.progress_animprogress).startAnimation(animation);
		loadingDialog.show();
	}

	@Override
	public final boolean dispatchTouchEvent(MotionEvent ev) {
		if (isProgressShowing()) return true;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			finishAfterTransition();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final AirQualitySettings settings = new AirQualitySettings(this);
		themeMode = settings.getThemeType();
		if (getClass().getSimpleName().equals("MainActivity")) {
			setTheme(getThemeResId());
		} else {
			setTheme((10 == themeMode) ?
					R.style.DialogTheme10 : (11 == themeMode) ?
					R.style.DialogTheme11 : (12 == themeMode) ?
					R.style.DialogTheme12 : (20 == themeMode) ?
					R.style.DialogTheme20 : R.style.DialogTheme0);
		}
		try {
			// The default "2,1" gives [2, 1]. A non-numeric entry ends parsing but keeps the
			// entries already added, so "2,x,1" gives [2].
			final String adOrderPref = settings.preferences.prefs.getString("ad_order", "2,1");
			final String[] adOrderArray = adOrderPref.split(",");
			for (String adOrderItem : adOrderArray) {
				adOrder.add(Integer.parseInt(adOrderItem));
			}
		} catch (Exception ignored) {
		}
		try {
			// keep the font scale within 1.0 .. 1.4
			Configuration configuration = getResources().getConfiguration();
			final float fontScale = configuration.fontScale;
			final float maxScale = 1.4f;
			final float minScale = 1.0f;
			boolean adjust = true;
			if (maxScale < fontScale) {
				configuration.fontScale = maxScale;
			} else {
				if (minScale > fontScale) {
					configuration.fontScale = minScale;
				} else {
					adjust = false;
				}
			}
			if (adjust) {
				Context context = getBaseContext();
				context.createConfigurationContext(configuration);
			}
		} catch (Exception ignored) {
		}
	}

	@Override
	public void onDestroy() {
		if (isProgressShowing()) {
			loadingDialog.dismiss();
		}
		releaseAds();
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		resumed = false;
		if (null != bannerHolder) {
			final BannerAdView bannerView = bannerHolder.bannerView;
			if (null != bannerView) bannerView.pause();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		resumed = true;
		if (pendingAdRefresh) {
			pendingAdRefresh = false;
			loadAds();
		}
		if (null != bannerHolder) {
			final BannerAdView bannerView = bannerHolder.bannerView;
			if (null != bannerView) bannerView.resume();
		}
	}

	@Override
	public final void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * Hooks for ad events; empty here so that subclasses override only the ones they need.
	 */
	public void onAdResult(int resultType, int resultCount) {
	}
	public void onAdError(int adType, int errorCode) {
	}
	public void onAdCleared() {
	}

	/**
	 * Each holder is torn down in the same order: pause (banner only), remove its view from the ad
	 * section of the referenced activity if that activity is still alive, destroy the view, then
	 * clear the references. Both holders end as null, so a second call does nothing.
	 */
	public final void releaseAds() {
		if (null != bannerHolder) {
			final BannerAdView bannerView = bannerHolder.bannerView;
			if (null != bannerView) bannerView.pause();
			if (null != bannerHolder.bannerView) {
				final Reference<Activity> activityRef = bannerHolder.activityRef;
				if (null != activityRef) {
					final Activity activity = activityRef.get();
					if (null != activity) {
						final LinearLayout layoutAD = activity.findViewById(R.id.layout_section_banner_ad);
						layoutAD.removeView(bannerHolder.bannerView);
					}
				}
				bannerHolder.bannerView.destroy();
				bannerHolder.bannerView = null;
			}
			if (null != bannerHolder.activityRef) {
				bannerHolder.activityRef.clear();
				bannerHolder.activityRef = null;
			}
			if (null != bannerHolder.activityHolder) {
				bannerHolder.activityHolder = null;
			}
			bannerHolder = null;
		}
		if (null != nativeHolder) {
			if (null != nativeHolder.bannerView) {
				final Reference<Activity> activityRef = nativeHolder.activityRef;
				if (null != activityRef) {
					final Activity activity = activityRef.get();
					if (null != activity) {
						final LinearLayout layoutAD = activity.findViewById(R.id.layout_section_banner_ad);
						layoutAD.removeView(nativeHolder.bannerView);
					}
				}
				nativeHolder.bannerView.destroy();
				nativeHolder.bannerView = null;
			}
			if (null != nativeHolder.activityRef) {
				nativeHolder.activityRef.clear();
				nativeHolder.activityRef = null;
			}
			nativeHolder = null;
		}
	}

	/**
	 * Rotation may be asked for twice, once at once when cached consent already allows ads and
	 * again in the update callback; adRequested lets only one of them post. A failed consent
	 * update is ignored.
	 */
	public final void loadAds() {
		if (isFinishing()) return;
		final ConsentRequestParameters params = new ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build();
		// The consent state is asked for again; once it allows ads, the rotation starts.
		final ConsentInformation loader = UserMessagingPlatform.getConsentInformation(this);
		adLoader = loader;
		loader.requestConsentInfoUpdate(this, params, () -> {
			if (adLoader.canRequestAds()) startAdRotation();
		}, error -> {
		});
		if (adLoader.canRequestAds()) {
			startAdRotation();
		}
	}

	/**
	 * The first message's delay comes from adIndex: with adOrder [2, 1], adIndex 0 gives 0 ms and
	 * adIndex 2 gives 3000 ms.
	 */
	public final void startAdRotation() {
		if (isFinishing()) return;
		if (adOrder.size() == 0) return;
		if (!resumed) {
			pendingAdRefresh = true;
			return;
		}
		if (adRequested.getAndSet(true)) return;
		final long nextDelay = (adIndex >= adOrder.size()) ? 3000L : 0L;
		adOrder.size();
		refreshHandler.sendEmptyMessageDelayed(0, nextDelay);
	}

	// recursively apply
	public final void applyTheme(final AirQualitySettings settings, final ViewGroup parent) {
		applyThemeRecursive(settings, parent, true, "");
	}

	/**
	 * At the top level the root gets the primary colour, progress is shown and an ActivityRef
	 * carrying the title and 25 is posted to run after layout. Colours are read from settings at
	 * each level of the walk, and colorOnBackground from the current theme is used for
	 * floating-button text.
	 */
	public final void applyThemeRecursive(final AirQualitySettings settings, final ViewGroup parent, final boolean topLevel, final String title) {
		if (null == parent) return;
		if (topLevel) {
			parent.setBackgroundColor(settings.getThemeColorPrimary());
			setProgressVisible(true);
			parent.post(new ActivityRef(this, title, 25));
		}
		final int defaultTextColor = settings.getDefaultTextColor();
		final int fadedTextColor = settings.getFadedTextColor();
		final int themeColorPrimary = settings.getThemeColorPrimary();
		final int themeColorSecondary = settings.getThemeColorSecondary();
		final int gradeColorInfo = settings.adjustedGradeColor(1);
		final int gradeColorWarning = settings.adjustedGradeColor(2);
		TypedValue typedValue = new TypedValue();
		Resources.Theme theme = this.getTheme();
		theme.resolveAttribute(com.google.android.material.R.attr.colorOnBackground, typedValue, true);
		final int fabTextColor = typedValue.data;

		for (int idx = 0; idx < parent.getChildCount(); idx++) {
			final View child = parent.getChildAt(idx);
			Drawable background;
			// The box checks are a separate if, so the same child then also goes through the type
			// chain below.
			if (child instanceof LinearLayoutBox) {
				background = ((LinearLayoutBox) child).getBackground();
				if (background instanceof GradientDrawable) {
					((GradientDrawable) background).setColor(themeColorSecondary);
				}
			} else if (child instanceof FrameLayoutBox) {
				background = ((FrameLayoutBox) child).getBackground();
				if (background instanceof GradientDrawable) {
					((GradientDrawable) background).setColor(themeColorSecondary);
				}
			}
			// The type chain checks TextView first, so a TextView subclass never reaches the image
			// or group branches.
			if (child instanceof TextView) {
				final TextView textView = (TextView) child;
				if (child instanceof TextViewFloatingActionButton) {
					textView.setTextColor(fabTextColor);
					background = textView.getBackground();
					if (background instanceof GradientDrawable) {
						((GradientDrawable) background).setColor(defaultTextColor);
					}
				} else {
					// The measure button keeps its own text colour; every other plain TextView
					// gets the default colour.
					if (R.id.button_maininfo_measure != textView.getId()) {
						textView.setTextColor(defaultTextColor);
					}
				}
			} else if (child instanceof LinearLayoutDiv) {
				((LinearLayoutDiv) child).setBackgroundColor(fadedTextColor);
			} else if (child instanceof ImageViewStyle) {
				((ImageViewStyle) child).setColorFilter(defaultTextColor);
			} else if (child instanceof ImageViewStyleBg) {
				((ImageViewStyleBg) child).setColorFilter(themeColorPrimary);
			} else if (child instanceof ImageViewStyleInfo) {
				((ImageViewStyleInfo) child).setColorFilter(gradeColorInfo);
			} else if (child instanceof ImageViewStyleWarning) {
				((ImageViewStyleWarning) child).setColorFilter(gradeColorWarning);
			} else if (child instanceof ViewGroup) {
				final ViewGroup group = (ViewGroup) child;
				final int id = group.getId();
				// ad containers are left untouched
				final boolean childAd = (R.id.admob == id || R.id.adkakao == id || R.id.admads == id);
				if (!childAd) {
					applyThemeRecursive(settings, group, false, "");
				}
			}
		}
	}

	/**
	 * The same walk without the top-level background, progress dialog or posted ActivityRef.
	 */
	public final void applyStyle(final AirQualitySettings settings, final ViewGroup parent) {
		applyThemeRecursive(settings, parent, false,"");
	}

	public final int getThemeResId() {
		return (10 == themeMode) ? R.style.AppTheme10 : (11 == themeMode) ? R.style.AppTheme11 : (12 == themeMode) ? R.style.AppTheme12 : (20 == themeMode) ? R.style.AppTheme20 : R.style.AppTheme0;
	}

	public final boolean isProgressShowing() {
		// False before the dialog is first created.
		return (null != loadingDialog) && loadingDialog.isShowing();
	}

	/** Hides the soft keyboard shown for view's window; a null view (nothing focused) is ignored. */
	public final void hideKeyboard(final View view) {
		if (null == view) return;
		final android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (null != imm) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	public final void showToast(final int resId, final int duration) {
		Toast.makeText(this, resId, duration).show();
	}
	public final void showMessage(final int duration, final String message) {
		Toast.makeText(this, message, duration).show();
	}
	/** Called both ways: (task code, message id) shows the error dialog, (message id, toast length) a toast. */
	public final void showMessage(final int code, final int resId) {
		// Android app resource ids carry 0x7f in their top byte; for example, 0x7f0a0001 >>> 24 is
		// 0x7f, which selects the toast path.
		if ((code >>> 24) == 0x7f) showToast(code, resId); else showErrorDialog(code, resId);
	}
	public final void showToast(final int duration, final String message) {
		Toast.makeText(this, message, duration).show();
	}
	public final String formatCount(final int resId, final int count) {
		return getString(resId, count);
	}
	/**
	 * With topLevel true this also colours the root, shows progress and posts the title.
	 */
	public final void initBaseLayout(final AirQualitySettings settings, final ViewGroup parent, final boolean topLevel, final String title) {
		applyThemeRecursive(settings, parent, topLevel, title);
	}
	public final String getFormattedString(final int resId, final Object arg) {
		return getString(resId, arg);
	}
	/** A screen opened on top of another one closes at once; the task's root screen asks first. */
	public final boolean shouldFinishOnBack() {
		return !isTaskRoot();
	}
}
