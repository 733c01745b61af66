package com.zentano.sdk.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zentano.sdk.R;
import com.zentano.sdk.core.ui.BaseActivity2;
import com.zentano.sdk.ui.custom.DebouncedClickListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Static helpers for views, display metrics, intents and small conversions; it holds no
 * per-instance state.
 */
public class ViewUtils {
	public static final int apiLevel;

	static {
		int value = Build.VERSION.SDK_INT;

		// pre-release builds of O still report API level 25
		if (value == 25 && Build.VERSION.CODENAME.charAt(0) == 'O')
			value = 26;

		// Set once at class load. It differs from SDK_INT only when a build reports 25 with a
		// codename starting with 'O'.
		apiLevel = value;
	}

	/**
	 * Replacement for setOnClickListener() that wraps the listener into a DebouncedClickListener.
	 */
	public static void setSafeClickListener(View view, final View.OnClickListener listener) {
		// A null view is a no-op. A null listener clears any existing listener instead of wrapping
		// null.
		if (view == null) {
			return;
		}
		if (listener == null) {
			view.setOnClickListener(null);
			return;
		}

		// Every click is routed through DebouncedClickListener, so the listener runs only when
		// onDebouncedClick is called.
		view.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onDebouncedClick(View v) {
				listener.onClick(v);
			}
		});
	}

	/**
	 * Find the activity from which passed context called.
	 *
	 * @param context Context from activity.
	 * @return Activity or null.
	 */
	public static AppCompatActivity findActivity(Context context) {
		if (context == null)
			return null;

		// Walks the getBaseContext chain until an AppCompatActivity turns up. A plain Activity, an
		// application context or a non-wrapper context ends in null.
		if (context instanceof ContextWrapper) {
			if (context instanceof AppCompatActivity) {
				return (AppCompatActivity) context;
			} else {
				return findActivity(((ContextWrapper) context).getBaseContext());
			}
		}

		return null;
	}

	public static int getNavigationBarHeight(Context context) {
		Resources resources = context.getResources();
		// Reads the platform dimen by name. This is a resource value, not a measurement of the
		// current window. getIdentifier gives 0 when the name is absent, and then the result is 0.
		int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	public static Point getRealScreenSize(Context context) {
		// The context must resolve to an AppCompatActivity. The result is the full display size,
		// including system decorations.
		Display disp = findActivity(context).getWindowManager().getDefaultDisplay();
		int widthPixels, heightPixels;
		if (Build.VERSION.SDK_INT >= 17) {
			DisplayMetrics realMetrics = new DisplayMetrics();
			disp.getRealMetrics(realMetrics);
			widthPixels = realMetrics.widthPixels;
			heightPixels = realMetrics.heightPixels;
		} else {
			try {
				// Below API 17 the raw size comes from Display methods found by reflection. Any
				// failure falls back to getWidth/getHeight, which may exclude decorations.
				Method mGetRawH = Display.class.getMethod("getRawHeight");
				Method mGetRawW = Display.class.getMethod("getRawWidth");
				widthPixels = (Integer) mGetRawW.invoke(disp);
				heightPixels = (Integer) mGetRawH.invoke(disp);
			} catch (Exception e) {
				widthPixels = disp.getWidth();
				heightPixels = disp.getHeight();
			}
		}

		return new Point(widthPixels, heightPixels);
	}

	/**
	 * Get the display size reported by the window manager.
	 */
	public static Point getScreenSize(Context context) {
		// Gives the size reported by the window manager, which can be smaller than
		// getRealScreenSize. Returns null when there is no window service.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null) {
			Display disp = wm.getDefaultDisplay();
			Point size = new Point();
			disp.getSize(size);
			return size;
		}
		return null;
	}

	public static int getStatusBarHeight(Context context) {
		Resources resources = context.getResources();
		int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return resources.getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	/**
	 * Gets an intent for the activity of this app that handles the support action.
	 *
	 * @return support intent or null if no such activity is found
	 */
	public static Intent getSupportIntent(Context context) {
		Intent intent = new Intent();
		intent.setAction("com.zentano.sdk.support");
		// Only activities in this app's own package are accepted. The match is turned into an
		// explicit intent by class name.
		List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo current : activities) {
			if (current.activityInfo.packageName.equals(context.getPackageName())) {
				try {
					Class<?> intentClass = Class.forName(current.activityInfo.name);
					return new Intent(context, intentClass);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	public static boolean hideKeyboard(Context context) {
		Activity activity = findActivity(context);
		if (activity != null && !activity.isFinishing()) {
			// A destroyed BaseActivity2 is skipped. This check runs only on API 18+ and only for
			// that type.
			if(activity instanceof BaseActivity2 && Build.VERSION.SDK_INT >= 18 && activity.isDestroyed()) {
				return false;
			}
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			// Hiding needs a focused view with a window token. Without one the result is false.
			if (imm != null && activity.getCurrentFocus() != null && activity.getCurrentFocus().getWindowToken() != null) {
				return imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			}
		}

		return false;
	}

	public static boolean hasSupportActivity(Context context) {
		return getSupportIntent(context) != null;
	}

	public static void openAppStore(Context context) {
		String packageName = context.getPackageName();
		try {
			// Tries the market: scheme first and falls back to the web URL when nothing handles
			// it.
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
					+ packageName)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
					+ packageName)));
		}
	}

	public static boolean hasPermission(Context context, String permission) {
		return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Convert sp to px value
	 */
	public static int spToPx(Context context, float sp) {
		// Truncates toward zero. For example, 14sp at scaledDensity 2.625 is 36.75, which gives
		// 36.
		return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * Convert dp to px value
	 */
	public static int dpToPx(Context context, float dp) {
		// Truncates toward zero. For example, 10dp at density 2.625 is 26.25, which gives 26.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static boolean isRtl() {
		// Uses the default locale, not the resolved layout direction of any view.
		return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
				== ViewCompat.LAYOUT_DIRECTION_RTL;
	}

	public static boolean isAppVersionAtLeast(Context context, String packageName, int validVersionCode) {
		try {
			// Any exception, including a package that is not installed, results in false.
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			return pinfo.versionCode >= validVersionCode;
		} catch (Exception ignored) {
		}
		return false;
	}

	/**
	 * Scrolls the scrollable parents of the given view after a short delay so that the view
	 * becomes visible.
	 *
	 * @param view the view to be scrolled into view
	 */
	public static void scrollViewIntoView(final View view) {
		// Handler() binds to the calling thread's Looper, so this must be called on a Looper
		// thread. The offsets are measured 20 ms later, not at call time.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollParentsToView(view);
			}
		}, 20);
	}

	/**
	 * Scroll a view group inside of another view group to make it visible.
	 *
	 * @param container the view that is being scrolled
	 * @param view      the view to be scrolled into view
	 */
	private static void scrollGroupToView(View view, ViewGroup container) {
		if (container == null) {
			return;
		}

		int offset = calculateScrollOffset(view, container);
		Logger.debug("", "scroll offset = " + offset);
		container.scrollBy(0, offset);
	}

	/**
	 * Scroll a scroll view inside of another view group to make the view visible.
	 *
	 * @param container the view that is being scrolled
	 * @param view      the view to be scrolled into view
	 */
	private static void smoothScrollToView(View view, NestedScrollView container) {
		if (container == null) {
			return;
		}

		int offset = calculateScrollOffset(view, (ViewGroup) container);
		Logger.debug("", "scroll offset = " + offset);
		container.smoothScrollBy(0, offset);
	}

	/**
	 * Copies by a Java serialization round trip, so the whole object graph must be Serializable.
	 * Any failure returns null.
	 */
	public static <T extends Serializable> T deepCopy(T value) {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			oos.writeObject(value);
			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			return (T) ois.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean isEmulator() {
		// Heuristic only: true as soon as any Build string matches one of these patterns.
		return Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")
				|| Build.MANUFACTURER.contains("Genymotion")
				|| (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
				|| "google_sdk".equals(Build.PRODUCT);
	}

	/**
	 * Find a ViewGroup instance located above of the given view.
	 *
	 * @param child  the view
	 * @param aClass type of the ViewGroup instance
	 * @return a found instance or null if it doesn't exist
	 */
	private static <T extends ViewGroup> T findParentOfType(View child, Class<T> aClass) {
		// The search starts at the direct parent, so the view itself never matches. The nearest
		// matching ancestor wins.
		ViewParent parent = child.getParent();
		while (parent != null) {
			if (aClass.isInstance(parent)) {
				break;
			}
			parent = parent.getParent();
		}

		if (parent == null) {
			return null;
		}

		return (T) parent;
	}

	/**
	 * Scrolls the nearest ScrollView and NestedScrollView parents so that the given view
	 * becomes visible.
	 *
	 * @param view the view to be scrolled into view
	 */
	private static void scrollParentsToView(View view) {
		// The two lookups are independent. A view nested in both kinds is scrolled twice,
		// instantly in the ScrollView and smoothly in the NestedScrollView.
		ScrollView scrollView = findParentOfType(view, ScrollView.class);
		NestedScrollView nestedScrollView = findParentOfType(view, NestedScrollView.class);
		if (scrollView != null) {
			scrollGroupToView(view, scrollView);
		}
		if (nestedScrollView != null) {
			smoothScrollToView(view, nestedScrollView);
		}
	}

	public static int getActionBarHeight(Context context) {
		if (context == null) {
			return 0;
		}
		AppCompatActivity activity = ViewUtils.findActivity(context);
		// Returns 0 without a support action bar. getHeight is also 0 before the bar has been laid
		// out.
		if (activity != null && activity.getSupportActionBar() != null) {
			return activity.getSupportActionBar().getHeight();
		} else {
			return 0;
		}
	}

	public static int getContentHeight(Activity activity) {
		if (activity == null || activity.getWindow() == null) {
			return 0;
		}
		int actionBarHeight = getActionBarHeight((Context) activity);
		int statusBarHeight = getStatusBarHeight(activity);
		int windowSize = activity.getWindow().getDecorView().getHeight();
		int navigationBarHeight = getNavigationBarHeight(activity);
		// For example, a decor of 2340 with bars of 84, 147 and 126 gives 2340 - 84 - 147 - 126 =
		// 1983.
		return windowSize - statusBarHeight - actionBarHeight - navigationBarHeight;
	}

	public static void setSearchCloseIcon(SearchView searchView, int resId) {
		Field searchClose;
		try {
			// Reaches the SearchView's private mCloseButton field by reflection, so it depends on
			// that field name. A missing field is only logged.
			searchClose = SearchView.class.getDeclaredField("mCloseButton");
			searchClose.setAccessible(true);
			ImageView closeIcon = (ImageView) searchClose.get(searchView);
			closeIcon.setImageResource(resId);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Run the given runnable on the MAIN UI thread.
	 *
	 * @param r runnable to run
	 */
	public static void runOnMainThread(Runnable r) {
		// Always posts, even from the main thread, so r never runs inline.
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * Gets the stack trace of the given throwable as a string.
	 */
	public static String stackTraceToString(Throwable e) {
		// A null throwable gives null rather than an empty string.
		if (e == null || e.getStackTrace() == null) {
			return null;
		}
		final Writer result = new StringWriter();
		final PrintWriter printWriter = new PrintWriter(result);
		e.printStackTrace(printWriter);
		return result.toString();
	}

	/**
	 * Gets a string representation of the given object's public fields.
	 */
	public static String dumpFields(Object object) {
		final List<String> result = new ArrayList<>();
		// getFields returns only public fields, inherited ones included. Each becomes a "name =
		// value;" line after the class's simple name.
		Field[] fields = object.getClass().getFields();
		for (Field field : fields) {
			field.setAccessible(true);
			try {
				result.add(field.getName() + " = " + field.get(object));
			} catch (IllegalAccessException e) {
				result.add(field.getName() + " > " + e.getClass().getSimpleName());
			}
		}
		final String[] resultArray = result.toArray(new String[result.size()]);

		final StringBuilder builder = new StringBuilder(object.getClass().getSimpleName());
		builder.append('\n');
		for (String item : resultArray) {
			builder.append(item);
			builder.append(";");
			builder.append('\n');
		}
		// Drops the trailing ";" and newline of the last entry.
		if (resultArray.length > 0) {
			builder.delete(builder.length() - 2, builder.length());
		}
		return builder.toString();
	}

	private static int calculateScrollOffset(View view, ViewGroup container) {
		final Rect descendantRect = new Rect();

		view.getDrawingRect(descendantRect);
		container.offsetDescendantRectToMyCoords(view, descendantRect);

		// Aligns the view's bottom with the container's visible bottom. For example, a bottom of
		// 1500 with height 1000 and scrollY 200 gives +300, which scrolls down. A view whose
		// bottom is already above the visible bottom gives a negative value, which scrolls up.
		return descendantRect.bottom - container.getHeight() - container.getScrollY();
	}

	/**
	 * Tint a drawable object with a given color resource id.
	 *
	 * @param context    Context instance.
	 * @param drawable   The drawable object.
	 * @param colorResId Color resource id.
	 */
	public static void tintDrawable(Context context,
	                                Drawable drawable,
	                                @ColorRes int colorResId) {
		// A color id of 0 means no tint, and the drawable is left unchanged.
		if (colorResId == 0) {
			return;
		}

		// SRC_IN replaces the color but keeps the drawable's alpha.
		drawable.setColorFilter(ContextCompat.getColor(context, colorResId),
				PorterDuff.Mode.SRC_IN);
	}

	/**
	 * Checks if the given string is a valid JSON object.
	 *
	 * @param json json string to check
	 * @return true if it is valid false otherwise
	 */
	public static boolean isValidJson(String json) {
		try {
			// Only JsonSyntaxException yields false, and the parsed value is discarded. Gson
			// returns null for null or empty input without throwing, so those inputs report true.
			new Gson().fromJson(json, JSONObject.class);
		} catch (JsonSyntaxException e) {
			return false;
		}
		return true;
	}

	/**
	 * Applies system UI visibility flags to the given window.
	 *
	 * @param window               The Window object.
	 * @param isFullscreen         If true then the layout fullscreen flag is set.
	 * @param showNavigation       If false then the navigation is hidden in sticky immersive mode.
	 * @param shouldClearStatusBar If true then the translucent status flag is cleared and a
	 *                             semi-transparent status bar color is set.
	 */
	@SuppressLint("NewApi")
	public static void applyImmersiveFlags(Window window,
	                                       boolean isFullscreen,
	                                       boolean showNavigation,
	                                       boolean shouldClearStatusBar) {
		// The result replaces the decor view's whole system UI visibility, so flags set elsewhere
		// are cleared. Hiding navigation and clearing the status bar apply only on Lollipop+.
		int result = 0;
		if (isFullscreen) {
			result |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			if (!showNavigation) {
				result |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}
			if (shouldClearStatusBar) {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// Semi-transparent black, with alpha 0x80.
				window.setStatusBarColor(Color.parseColor("#80000000"));
			}
		}
		window.getDecorView().setSystemUiVisibility(result);
	}

	/**
	 * Makes the support link inside the given text view clickable.
	 *
	 * @param textView Target object where the link should be used.
	 */
	public static void setSupportLink(@ColorInt int defaultTextColor, TextView textView) {
		CharSequence supportTitle = new ResourceTextFormatter(textView.getContext())
				.format(R.string.zn__support_link);

		CharSequence supportText = new ResourceTextFormatter(textView.getContext())
				.format(R.string.zn__feedback_support_text, supportTitle.toString());

		// The link range is the first occurrence of the title text within the formatted message.
		int startIndex = supportText.toString().indexOf(supportTitle.toString());
		int endIndex = startIndex + supportTitle.length();

		SpannableString ss = new SpannableString(supportText);

		ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = ViewUtils.getSupportIntent(textView.getContext());
				if (intent != null) {
					textView.getContext().startActivity(intent);
				}
			}
		};

		ss.setSpan(clickableSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(ss);
	}

	public static void sendInterruptBroadcast(Context context, @Nullable Bundle bundle) {
		// Delivered through LocalBroadcastManager, so only receivers registered with it in this
		// process get it. Bundle extras are copied in when present.
		Intent intent = new Intent("com.zentano.interrupt");
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
}
