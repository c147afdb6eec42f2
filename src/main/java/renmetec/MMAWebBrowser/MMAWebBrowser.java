/*
 * Shows one web page in a full-screen activity framed by a top bar and a bottom bar, each styled
 * from intent extras. onCreate first calls initialize, which reads every extra into fields and
 * turns dp sizes into pixels and color strings into ints. It then builds the view tree from the
 * top down: a root layout, the top bar with a button that finishes the activity and a centered
 * title, the bottom bar with back, forward and refresh buttons, and finally the WebView placed
 * between the bars by margins. The build methods read those fields and add into layouts that
 * earlier build methods created, so their call order in onCreate matters. Button taps go to small
 * action methods that close the activity or drive the WebView's history.
 */
package renmetec.MMAWebBrowser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.transition.Slide;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Fields are written once by initialize and then only read. The layout fields are set by the build
 * methods, and the action handlers use them after onCreate has returned.
 */
public class MMAWebBrowser extends Activity
{
	// Intent Keys
	public static String KEY_NAVIGATION_BAR_COLOR = "KEY_NAVIGATION_BAR_COLOR";
	/**
	 * The caller passes colors as strings that Color.parseColor accepts, heights, paddings and
	 * button sizes as int dp values, and text sizes as float dp values. Bundle getInt and getFloat
	 * return the default when an extra was stored under another type, so an int text size falls
	 * back to 8.
	 */
	public static String KEY_NAVIGATION_BAR_HEIGHT = "KEY_NAVIGATION_BAR_HEIGHT";
	public static String KEY_NAVIGATION_BAR_BACK_BUTTON_LEFT_PADDING = "KEY_NAVIGATION_BAR_BACK_BUTTON_LEFT_PADDING";
	public static String KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT = "KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT";
	public static String KEY_NAVIGATION_BAR_BACK_BUTTON_IMAGE_NAME = "KEY_NAVIGATION_BAR_BACK_BUTTON_IMAGE_NAME";
	public static String KEY_NAVIGATION_BAR_BACK_BUTTON_IMAGE_COLOR = "KEY_NAVIGATION_BAR_BACK_BUTTON_IMAGE_COLOR";
	public static String KEY_NAVIGATION_BAR_BACK_BUTTON_SIZE = "KEY_NAVIGATION_BAR_BACK_BUTTON_SIZE";
	public static String KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT_COLOR = "KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT_COLOR";
	public static String KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT_SIZE = "KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT_SIZE";
	public static String KEY_NAVIGATION_BAR_TITLE_TEXT = "KEY_NAVIGATION_BAR_TITLE_TEXT";
	public static String KEY_NAVIGATION_BAR_TITLE_TEXT_COLOR = "KEY_NAVIGATION_BAR_TITLE_TEXT_COLOR";
	public static String KEY_NAVIGATION_BAR_TITLE_TEXT_SIZE = "KEY_NAVIGATION_BAR_TITLE_TEXT_SIZE";
	public static String KEY_BOTTOM_NAVIGATION_BAR_COLOR = "KEY_BOTTOM_NAVIGATION_BAR_COLOR";
	public static String KEY_BOTTOM_NAVIGATION_BAR_HEIGHT = "KEY_BOTTOM_NAVIGATION_BAR_HEIGHT";
	public static String KEY_WEB_VIEW_BACK_BUTTON_TEXT = "KEY_WEB_VIEW_BACK_BUTTON_TEXT";
	public static String KEY_WEB_VIEW_BACK_BUTTON_LEFT_PADDING = "KEY_WEB_VIEW_BACK_BUTTON_LEFT_PADDING";
	public static String KEY_WEB_VIEW_BACK_BUTTON_IMAGE_NAME = "KEY_WEB_VIEW_BACK_BUTTON_IMAGE_NAME";
	public static String KEY_WEB_VIEW_BACK_BUTTON_IMAGE_COLOR = "KEY_WEB_VIEW_BACK_BUTTON_IMAGE_COLOR";
	public static String KEY_WEB_VIEW_BACK_BUTTON_SIZE = "KEY_WEB_VIEW_BACK_BUTTON_SIZE";
	public static String KEY_WEB_VIEW_BACK_BUTTON_TEXT_COLOR = "KEY_WEB_VIEW_BACK_BUTTON_TEXT_COLOR";
	public static String KEY_WEB_VIEW_BACK_BUTTON_TEXT_SIZE = "KEY_WEB_VIEW_BACK_BUTTON_TEXT_SIZE";
	public static String KEY_WEB_VIEW_FORWARD_BUTTON_TEXT = "KEY_WEB_VIEW_FORWARD_BUTTON_TEXT";
	public static String KEY_WEB_VIEW_FORWARD_BUTTON_LEFT_PADDING = "KEY_WEB_VIEW_FORWARD_BUTTON_LEFT_PADDING";
	public static String KEY_WEB_VIEW_FORWARD_BUTTON_IMAGE_NAME = "KEY_WEB_VIEW_FORWARD_BUTTON_IMAGE_NAME";
	public static String KEY_WEB_VIEW_FORWARD_BUTTON_IMAGE_COLOR = "KEY_WEB_VIEW_FORWARD_BUTTON_IMAGE_COLOR";
	public static String KEY_WEB_VIEW_FORWARD_BUTTON_SIZE = "KEY_WEB_VIEW_FORWARD_BUTTON_SIZE";
	public static String KEY_WEB_VIEW_FORWARD_BUTTON_TEXT_COLOR = "KEY_WEB_VIEW_FORWARD_BUTTON_TEXT_COLOR";
	public static String KEY_WEB_VIEW_FORWARD_BUTTON_TEXT_SIZE = "KEY_WEB_VIEW_FORWARD_BUTTON_TEXT_SIZE";
	public static String KEY_WEB_VIEW_REFRESH_BUTTON_TEXT = "KEY_WEB_VIEW_REFRESH_BUTTON_TEXT";
	public static String KEY_WEB_VIEW_REFRESH_BUTTON_RIGHT_PADDING = "KEY_WEB_VIEW_REFRESH_BUTTON_LEFT_PADDING";
	public static String KEY_WEB_VIEW_REFRESH_BUTTON_IMAGE_NAME = "KEY_WEB_VIEW_REFRESH_BUTTON_IMAGE_NAME";
	public static String KEY_WEB_VIEW_REFRESH_BUTTON_IMAGE_COLOR = "KEY_WEB_VIEW_REFRESH_BUTTON_IMAGE_COLOR";
	public static String KEY_WEB_VIEW_REFRESH_BUTTON_SIZE = "KEY_WEB_VIEW_REFRESH_BUTTON_SIZE";
	public static String KEY_WEB_VIEW_REFRESH_BUTTON_TEXT_COLOR = "KEY_WEB_VIEW_REFRESH_BUTTON_TEXT_COLOR";
	public static String KEY_WEB_VIEW_REFRESH_BUTTON_TEXT_SIZE = "KEY_WEB_VIEW_REFRESH_BUTTON_TEXT_SIZE";
	public static String KEY_WEB_VIEW_URL = "KEY_WEB_VIEW_URL";

	// NavigationBar
	private int navigationBarColor;
	/**
	 * Height in pixels. buildWebView also uses it as the WebView's top margin so the page starts
	 * below the bar.
	 */
	private int navigationBarHeight;
	private int navigationBarBackButtonLeftPadding;
	private String navigationBarBackButtonImageName;
	private int navigationBarBackButtonImageColor;
	private int navigationBarBackButtonSize;
	private String navigationBarBackButtonText;
	private int navigationBarBackButtonTextColor;
	private int navigationBarBackButtonTextSize;
	private String navigationBarTitleText;
	private int navigationBarTitleTextColor;
	private int navigationBarTitleTextSize;

	// Bottom Navigation Bar
	private int bottomNavigationBarColor;
	private int bottomNavigationBarHeight;
	/**
	 * Each padding, size and text size in this group holds pixels, already converted by dpToPx in
	 * initialize.
	 */
	private int webViewBackButtonLeftPadding;
	private String webViewBackButtonImageName;
	private int webViewBackButtonImageColor;
	private int webViewBackButtonSize;
	private String webViewBackButtonText;
	private int webViewBackButtonTextColor;
	private int webViewBackButtonTextSize;
	private int webViewForwardButtonLeftPadding;
	private String webViewForwardButtonImageName;
	private int webViewForwardButtonImageColor;
	private int webViewForwardButtonSize;
	private String webViewForwardButtonText;
	private int webViewForwardButtonTextColor;
	private int webViewForwardButtonTextSize;
	private int webViewRefreshButtonRightPadding;
	private String webViewRefreshButtonImageName;
	private int webViewRefreshButtonImageColor;
	private int webViewRefreshButtonSize;
	private String webViewRefreshButtonText;
	private int webViewRefreshButtonTextColor;
	private int webViewRefreshButtonTextSize;

	// WebView
	private String webViewURL;

	// Widgets
	private RelativeLayout view;
	private RelativeLayout navigationBarView;
	private RelativeLayout bottomNavigationBarView;
	/**
	 * The action handlers dereference this field. Taps can only arrive after onCreate finishes,
	 * and by then buildWebView has assigned it.
	 */
	private WebView webView;

    @Override
	protected void onCreate(Bundle savedInstanceState)
    {
    	// On API 21 and later, content transitions have to be requested before super.onCreate and
    	// setContentView add content. The same slide is used for entering and exiting: it comes
    	// from the end edge, lasts 400 ms and eases in and out.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
			Slide slide = new Slide();
			slide.setSlideEdge(Gravity.END);
			slide.setDuration(400);
			slide.setInterpolator(new AccelerateDecelerateInterpolator());
			getWindow().setExitTransition(slide);
			getWindow().setEnterTransition(slide);
		}

        super.onCreate(savedInstanceState);

        // Must run before any build method, because those methods read only the fields it fills.
        initialize();

		// requestWindowFeature has to come before setContentView, which buildView calls. Android
		// throws if a feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

        buildView();

		// Each bar is built before its children, since the child builders add views into
		// navigationBarView and bottomNavigationBarView.
		buildNavigationBarView();
		buildNavigationBarBackButton();
		buildNavigationBarTitle();

		buildBottomNavigationBarView();
		// The back button must be the first child of the bottom bar, because
		// buildWebViewForwardButton anchors to getChildAt(0).
		buildWebViewBackButton();
		buildWebViewForwardButton();
		buildWebViewRefreshButton();

		// Built last because its margins come from both bar heights.
		buildWebView();
    }
    
	/**
	 * Every field gets a default, and all defaults apply when the intent carries no extras bundle
	 * at all. Bundle getters return the default only when a key is absent or maps to null, so an
	 * extra sent as an empty string arrives as "". The top bar color is parsed without the empty
	 * check the other colors get, so its extra must be a string Color.parseColor accepts.
	 */
	private void initialize()
	{
		// Extras
		Bundle extras = getIntent().getExtras();

		// NavigationBar
		this.navigationBarColor = Color.parseColor(extras != null ? extras.getString(KEY_NAVIGATION_BAR_COLOR, "#D3D3D3") : "#D3D3D3");
		// An int dp value is widened to float for dpToPx. For example, 50 dp at density 3 becomes
		// 150 px.
		this.navigationBarHeight = dpToPx(extras != null ? extras.getInt(KEY_NAVIGATION_BAR_HEIGHT, 50) : 50);
		this.navigationBarBackButtonLeftPadding = dpToPx(extras != null ? extras.getInt(KEY_NAVIGATION_BAR_BACK_BUTTON_LEFT_PADDING, 16) : 16);
		this.navigationBarBackButtonImageName = extras != null ? extras.getString(KEY_NAVIGATION_BAR_BACK_BUTTON_IMAGE_NAME, "") : "";
		String navigationBarBackButtonImageColorText = extras != null ? extras.getString(KEY_NAVIGATION_BAR_BACK_BUTTON_IMAGE_COLOR, "") : "";
		// An empty color string leaves the field at its int default of 0, which is fully
		// transparent. An image tinted with 0 by SRC_ATOP keeps its own colors, but text in 0 is
		// invisible, so a missing text color defaults to black. A non-empty string that
		// Color.parseColor cannot read throws and aborts onCreate.
		if (!navigationBarBackButtonImageColorText.equals(""))
			this.navigationBarBackButtonImageColor = Color.parseColor(navigationBarBackButtonImageColorText);
		// This size only takes effect when an image name is given. Text buttons wrap their text
		// instead.
		this.navigationBarBackButtonSize = dpToPx(extras != null ? extras.getInt(KEY_NAVIGATION_BAR_BACK_BUTTON_SIZE, 30) : 30);
		this.navigationBarBackButtonText = extras != null ? extras.getString(KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT, "Back") : "Back";
		String navigationBarBackButtonTextColorText = extras != null ? extras.getString(KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT_COLOR, "#000000") : "#000000";
		if (!navigationBarBackButtonTextColorText.equals(""))
			navigationBarBackButtonTextColor = Color.parseColor(navigationBarBackButtonTextColorText);
		// A text size is read as a float in dp and converted to whole pixels, which the build
		// methods pass to setTextSize as pixels. For example, 8 at density 2 becomes 16 px.
		this.navigationBarBackButtonTextSize = dpToPx(extras != null ? extras.getFloat(KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT_SIZE, 8) : 8);
		// With no title extra the TextView is built with empty text and shows nothing.
		this.navigationBarTitleText = extras != null ? extras.getString(KEY_NAVIGATION_BAR_TITLE_TEXT, "") : "";
		String navigationBarTitleTextColorText = extras != null ? extras.getString(KEY_NAVIGATION_BAR_TITLE_TEXT_COLOR, "#000000") : "#000000";
		if (!navigationBarTitleTextColorText.equals(""))
			this.navigationBarTitleTextColor = Color.parseColor(navigationBarTitleTextColorText);
		this.navigationBarTitleTextSize = dpToPx(extras != null ? extras.getFloat(KEY_NAVIGATION_BAR_TITLE_TEXT_SIZE, 8) : 8);

		// Bottom NavigationBar
		String bottomNavigationBarColorText = extras != null ? extras.getString(KEY_BOTTOM_NAVIGATION_BAR_COLOR, "#D3D3D3") : "#D3D3D3";
		// An empty string here leaves the bottom bar's background transparent instead of the light
		// gray default.
		if (!bottomNavigationBarColorText.equals(""))
			this.bottomNavigationBarColor = Color.parseColor(bottomNavigationBarColorText);
		this.bottomNavigationBarHeight = dpToPx(extras != null ? extras.getInt(KEY_BOTTOM_NAVIGATION_BAR_HEIGHT, 50) : 50);
		this.webViewBackButtonLeftPadding = dpToPx(extras != null ? extras.getInt(KEY_WEB_VIEW_BACK_BUTTON_LEFT_PADDING, 16) : 16);
		this.webViewBackButtonImageName = extras != null ? extras.getString(KEY_WEB_VIEW_BACK_BUTTON_IMAGE_NAME, "") : "";
		String webViewBackButtonImageColorText = extras != null ? extras.getString(KEY_WEB_VIEW_BACK_BUTTON_IMAGE_COLOR, "") : "";
		if (!webViewBackButtonImageColorText.equals(""))
			this.webViewBackButtonImageColor = Color.parseColor(webViewBackButtonImageColorText);
		this.webViewBackButtonSize = dpToPx(extras != null ? extras.getInt(KEY_WEB_VIEW_BACK_BUTTON_SIZE, 30) : 30);
		this.webViewBackButtonText = extras != null ? extras.getString(KEY_WEB_VIEW_BACK_BUTTON_TEXT, "Back") : "Back";
		String webViewBackButtonTextColorText = extras != null ? extras.getString(KEY_WEB_VIEW_BACK_BUTTON_TEXT_COLOR, "#000000") : "#000000";
		if (!webViewBackButtonTextColorText.equals(""))
			this.webViewBackButtonTextColor = Color.parseColor(webViewBackButtonTextColorText);
		this.webViewBackButtonTextSize = dpToPx(extras != null ? extras.getFloat(KEY_WEB_VIEW_BACK_BUTTON_TEXT_SIZE, 8) : 8);
		this.webViewForwardButtonLeftPadding = dpToPx(extras != null ? extras.getInt(KEY_WEB_VIEW_FORWARD_BUTTON_LEFT_PADDING, 16) : 16);
		this.webViewForwardButtonImageName = extras != null ? extras.getString(KEY_WEB_VIEW_FORWARD_BUTTON_IMAGE_NAME, "") : "";
		String webViewForwardButtonImageColorText = extras != null ? extras.getString(KEY_WEB_VIEW_FORWARD_BUTTON_IMAGE_COLOR, "") : "";
		if (!webViewForwardButtonImageColorText.equals(""))
			this.webViewForwardButtonImageColor = Color.parseColor(webViewForwardButtonImageColorText);
		this.webViewForwardButtonSize = dpToPx(extras != null ? extras.getInt(KEY_WEB_VIEW_FORWARD_BUTTON_SIZE, 30) : 30);
		this.webViewForwardButtonText = extras != null ? extras.getString(KEY_WEB_VIEW_FORWARD_BUTTON_TEXT, "Forward") : "Forward";
		String webViewForwardButtonTextColorText = extras != null ? extras.getString(KEY_WEB_VIEW_FORWARD_BUTTON_TEXT_COLOR, "#000000") : "#000000";
		if (!webViewForwardButtonTextColorText.equals(""))
			this.webViewForwardButtonTextColor = Color.parseColor(webViewForwardButtonTextColorText);
		this.webViewForwardButtonTextSize = dpToPx(extras != null ? extras.getFloat(KEY_WEB_VIEW_FORWARD_BUTTON_TEXT_SIZE, 8) : 8);
		// This margin is measured from the bar's right edge, because the refresh button is aligned
		// to the right of its parent.
		this.webViewRefreshButtonRightPadding = dpToPx(extras != null ? extras.getInt(KEY_WEB_VIEW_REFRESH_BUTTON_RIGHT_PADDING, 16) : 16);
		this.webViewRefreshButtonImageName = extras != null ? extras.getString(KEY_WEB_VIEW_REFRESH_BUTTON_IMAGE_NAME, "") : "";
		String webViewRefreshButtonImageColorText = extras != null ? extras.getString(KEY_WEB_VIEW_REFRESH_BUTTON_IMAGE_COLOR, "") : "";
		if (!webViewRefreshButtonImageColorText.equals(""))
			this.webViewRefreshButtonImageColor = Color.parseColor(webViewRefreshButtonImageColorText);
		this.webViewRefreshButtonSize = dpToPx(extras != null ? extras.getInt(KEY_WEB_VIEW_REFRESH_BUTTON_SIZE, 30) : 30);
		this.webViewRefreshButtonText = extras != null ? extras.getString(KEY_WEB_VIEW_REFRESH_BUTTON_TEXT, "Refresh") : "Refresh";
		String webViewRefreshButtonTextColorText = extras != null ? extras.getString(KEY_WEB_VIEW_REFRESH_BUTTON_TEXT_COLOR, "#000000") : "#000000";
		if (!webViewRefreshButtonTextColorText.equals(""))
			this.webViewRefreshButtonTextColor = Color.parseColor(webViewRefreshButtonTextColorText);
		this.webViewRefreshButtonTextSize = dpToPx(extras != null ? extras.getFloat(KEY_WEB_VIEW_REFRESH_BUTTON_TEXT_SIZE, 8) : 8);

		// WebView
		this.webViewURL = extras != null ? extras.getString(KEY_WEB_VIEW_URL, "") : "";
	}

	// Build Views

	private void buildView()
	{
		// The root fills the window. Both bars and the WebView are direct children of this layout
		// and are positioned by rules and margins inside it.
		view = new RelativeLayout(this);

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

		setContentView(view, params);
	}

	private void buildNavigationBarView()
	{
		navigationBarView = new RelativeLayout(this);
		navigationBarView.setId(RelativeLayout.generateViewId());
		navigationBarView.setBackgroundColor(navigationBarColor);

		// The bar has no alignment rule, so RelativeLayout places it at the top left. Its width
		// matches the parent and its height is fixed in pixels.
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, navigationBarHeight);

		navigationBarView.setLayoutParams(params);

		view.addView(navigationBarView);
	}

	private void buildNavigationBarBackButton()
	{
		Button button = new Button(this);
		// A transparent background lets a text button show the bar's color. The image branch below
		// replaces this background with the drawable.
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onNavigationBarBackButtonTapped();
			}
		});

		// Image
		if (!navigationBarBackButtonImageName.equals(""))
		{
			String packageName = getApplication().getPackageName();
			// Looks up a drawable by name in the app's own package. If no drawable has that name,
			// the id is 0 and getDrawable throws Resources.NotFoundException, which aborts
			// onCreate.
			int imageResId = getApplication().getResources().getIdentifier(navigationBarBackButtonImageName, "drawable", packageName);
			// mutate gives this drawable its own state, so the color filter does not alter other
			// drawables loaded from the same resource.
			Drawable image = getResources().getDrawable(imageResId).mutate();
			// SRC_ATOP paints the color only over the image's visible pixels and keeps its
			// transparent areas. For example, a black arrow tinted with #FFFFFF draws as a white
			// arrow.
			image.setColorFilter(navigationBarBackButtonImageColor, PorterDuff.Mode.SRC_ATOP);
			button.setBackground(image);
		}
		// Text
		else
		{
			button.setText(navigationBarBackButtonText);
			button.setTextColor(navigationBarBackButtonTextColor);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, navigationBarBackButtonTextSize);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = navigationBarBackButtonLeftPadding;
		// Image buttons are forced into a square of the configured size. Text buttons keep
		// WRAP_CONTENT and size themselves to their text.
		if (!navigationBarBackButtonImageName.equals(""))
			params.height = params.width = navigationBarBackButtonSize;
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		button.setLayoutParams(params);

		navigationBarView.addView(button);
	}

	private void buildNavigationBarTitle()
	{
		TextView textView = new TextView(this);
		textView.setText(navigationBarTitleText);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, navigationBarTitleTextSize);
		textView.setTypeface(Typeface.SANS_SERIF);
		textView.setTextColor(navigationBarTitleTextColor);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The title is centered in the whole bar, independently of where the back button sits.
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		textView.setLayoutParams(params);

		navigationBarView.addView(textView);
	}

	private void buildBottomNavigationBarView()
	{
		bottomNavigationBarView = new RelativeLayout(this);
		bottomNavigationBarView.setId(RelativeLayout.generateViewId());
		bottomNavigationBarView.setBackgroundColor(bottomNavigationBarColor);

		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomNavigationBarHeight);
		// Pins the bottom bar to the bottom edge of the root layout.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		bottomNavigationBarView.setLayoutParams(params);

		view.addView(bottomNavigationBarView);
	}

	private void buildWebViewBackButton()
	{
		Button button = new Button(this);
		// This is the only button given an id, because the forward button's RIGHT_OF rule needs
		// one to refer to.
		button.setId(Button.generateViewId());
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onWebViewBackButtonTapped();
			}
		});

		// Image
		if (!webViewBackButtonImageName.equals(""))
		{
			String packageName = getApplication().getPackageName();
			int imageResId = getApplication().getResources().getIdentifier(webViewBackButtonImageName, "drawable", packageName);
			Drawable image = getResources().getDrawable(imageResId).mutate();
			image.setColorFilter(webViewBackButtonImageColor, PorterDuff.Mode.SRC_ATOP);
			button.setBackground(image);
		}
		// Text
		else
		{
			button.setText(webViewBackButtonText);
			button.setTextColor(webViewBackButtonTextColor);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, webViewBackButtonTextSize);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = webViewBackButtonLeftPadding;
		if (!webViewBackButtonImageName.equals(""))
			params.height = params.width = webViewBackButtonSize;
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		button.setLayoutParams(params);

		bottomNavigationBarView.addView(button);
	}

	private void buildWebViewForwardButton()
	{
		Button button = new Button(this);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onWebViewForwardButtonTapped();
			}
		});

		// Image
		if (!webViewForwardButtonImageName.equals(""))
		{
			String packageName = getApplication().getPackageName();
			int imageResId = getApplication().getResources().getIdentifier(webViewForwardButtonImageName, "drawable", packageName);
			Drawable image = getResources().getDrawable(imageResId).mutate();
			image.setColorFilter(webViewForwardButtonImageColor, PorterDuff.Mode.SRC_ATOP);
			button.setBackground(image);
		}
		// Text
		else
		{
			button.setText(webViewForwardButtonText);
			button.setTextColor(webViewForwardButtonTextColor);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, webViewForwardButtonTextSize);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The forward button starts its left padding after the back button, whose width is its
		// image size or, for text, the width of its text.
		params.leftMargin = webViewForwardButtonLeftPadding;
		// getChildAt(0) returns the back button only because buildWebViewBackButton adds it before
		// this method runs.
		params.addRule(RelativeLayout.RIGHT_OF, bottomNavigationBarView.getChildAt(0).getId());
		if (!webViewForwardButtonImageName.equals(""))
			params.height = params.width = webViewForwardButtonSize;
		params.addRule(RelativeLayout.CENTER_VERTICAL);

		button.setLayoutParams(params);

		bottomNavigationBarView.addView(button);
	}

	private void buildWebViewRefreshButton()
	{
		Button button = new Button(this);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onWebViewRefreshButtonTapped();
			}
		});

		// Image
		if (!webViewRefreshButtonImageName.equals(""))
		{
			String packageName = getApplication().getPackageName();
			int imageResId = getApplication().getResources().getIdentifier(webViewRefreshButtonImageName, "drawable", packageName);
			Drawable image = getResources().getDrawable(imageResId).mutate();
			image.setColorFilter(webViewRefreshButtonImageColor, PorterDuff.Mode.SRC_ATOP);
			button.setBackground(image);
		}
		// Text
		else
		{
			button.setText(webViewRefreshButtonText);
			button.setTextColor(webViewRefreshButtonTextColor);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, webViewRefreshButtonTextSize);
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The margin keeps the button off the right edge. ALIGN_PARENT_RIGHT below is what
		// attaches it to that edge.
		params.rightMargin = webViewRefreshButtonRightPadding;
		if (!webViewRefreshButtonImageName.equals(""))
			params.height = params.width = webViewRefreshButtonSize;
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		button.setLayoutParams(params);

		bottomNavigationBarView.addView(button);
	}

	private void buildWebView()
	{
		webView = new WebView(this);
		webView.setId(WebView.generateViewId());
		// Pages that depend on JavaScript would not run their scripts without this setting.
		webView.getSettings().setJavaScriptEnabled(true);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing the
		// URL to another app. Each override only delegates to super, so together they add no
		// behavior.
		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request)
			{
				return super.shouldOverrideUrlLoading(view, request);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
			}
		});
		webView.loadUrl(webViewURL);
		webView.setBackgroundColor(Color.WHITE);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// The WebView matches the parent, and these margins equal to the bar heights keep it
		// between the two bars. For example, 50 dp bars at density 2 give 100 px margins at the
		// top and the bottom.
		params.topMargin = navigationBarHeight;
		params.bottomMargin = bottomNavigationBarHeight;

		webView.setLayoutParams(params);

		view.addView(webView);
	}

	// Actions

	private void onNavigationBarBackButtonTapped()
	{
		// Closes this activity and returns to the one that started it.
		finish();
	}

	private void onWebViewBackButtonTapped()
	{
		// A tap does nothing when the WebView has no earlier page in its history.
		if (webView.canGoBack())
			webView.goBack();
	}

	private void onWebViewForwardButtonTapped()
	{
		// A tap does nothing when the WebView has no later page in its history.
		if (webView.canGoForward())
			webView.goForward();
	}

	private void onWebViewRefreshButtonTapped()
	{
		// Reloads the page currently shown, including pages reached by links after the first load.
		webView.reload();
	}

	// Utils

	private int dpToPx(float dp)
	{
		// density is the number of pixels per dp, and Math.round picks the nearest whole pixel.
		// For example, 16 dp at density 2.625 gives 42 px, and 30 dp at 1.5 gives 45 px.
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		float px = dp * displayMetrics.density;

		return Math.round(px);
	}
}
