/*
 * Robolectric tests that start MMAWebBrowser the way a host app would, with intent extras that set
 * its bars, buttons and start URL, and then check the views and the WebView it builds. Each test
 * calls launch, which stores the activity in a field and returns the root layout. The helpers
 * below then find views by child position. Heights and sizes in the extras are in dp, so under
 * xhdpi every expected pixel value is twice the dp value passed in.
 */
package renmetec.MMAWebBrowser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.transition.Slide;
import android.transition.Transition;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/** Launches the activity as a host app would, at density 2 so that dp and px differ. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class MMAWebBrowserTest
{
	/**
	 * Start URL put in the extras, and the URL the WebView is expected to have loaded last.
	 */
	private static final String URL = "https://example.com/start";

	/**
	 * Set by each call to launch, so a second launch in one test replaces it; tests read it
	 * afterwards for isFinishing and the window transitions.
	 */
	private MMAWebBrowser activity;

	/**
	 * Builds the activity and runs it through setup (create, start, resume), then returns the
	 * first child of the content frame, which is the root layout the activity set as its content
	 * view.
	 */
	private RelativeLayout launch(Bundle extras)
	{
		Intent intent = new Intent();
		// A null bundle leaves the intent with no extras, so the activity has to fall back to its
		// defaults.
		if (extras != null)
			intent.putExtras(extras);
		activity = Robolectric.buildActivity(MMAWebBrowser.class, intent).setup().get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		return (RelativeLayout) content.getChildAt(0);
	}

	private static Bundle withUrl()
	{
		Bundle extras = new Bundle();
		extras.putString(MMAWebBrowser.KEY_WEB_VIEW_URL, URL);
		return extras;
	}

	/**
	 * Root children are the top bar at 0, the bottom bar at 1 and the WebView at 2; if the
	 * activity adds them in another order, these casts fail with ClassCastException.
	 */
	private static RelativeLayout topBar(RelativeLayout root) { return (RelativeLayout) root.getChildAt(0); }

	private static RelativeLayout bottomBar(RelativeLayout root) { return (RelativeLayout) root.getChildAt(1); }

	private static WebView webView(RelativeLayout root) { return (WebView) root.getChildAt(2); }

	/**
	 * Works only while the view's background is a ColorDrawable; an image background makes the
	 * cast throw.
	 */
	private static int backgroundColor(View view) { return ((ColorDrawable) view.getBackground()).getColor(); }

	@Test
	public void opensPageBetweenTheBars()
	{
		Bundle extras = withUrl();
		extras.putInt(MMAWebBrowser.KEY_NAVIGATION_BAR_HEIGHT, 30);
		extras.putInt(MMAWebBrowser.KEY_BOTTOM_NAVIGATION_BAR_HEIGHT, 40);
		WebView webView = webView(launch(extras));

		assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertNotNull(shadowOf(webView).getWebViewClient());
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		// The 30 dp top bar becomes a 60 px top margin, and the 40 dp bottom bar becomes an 80 px
		// bottom margin, so the page sits between the bars.
		assertEquals(60, params.topMargin);
		assertEquals(80, params.bottomMargin);
	}

	@Test
	public void topBarTakesItsExtras()
	{
		Bundle extras = withUrl();
		extras.putString(MMAWebBrowser.KEY_NAVIGATION_BAR_COLOR, "#112233");
		extras.putInt(MMAWebBrowser.KEY_NAVIGATION_BAR_HEIGHT, 44);
		extras.putString(MMAWebBrowser.KEY_NAVIGATION_BAR_TITLE_TEXT, "News");
		extras.putString(MMAWebBrowser.KEY_NAVIGATION_BAR_TITLE_TEXT_COLOR, "#FFFFFF");
		extras.putString(MMAWebBrowser.KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT, "Close");
		extras.putString(MMAWebBrowser.KEY_NAVIGATION_BAR_BACK_BUTTON_TEXT_COLOR, "#FF0000");
		RelativeLayout bar = topBar(launch(extras));

		assertEquals(Color.parseColor("#112233"), backgroundColor(bar));
		// The 44 dp extra gives 88 px.
		assertEquals(88, bar.getLayoutParams().height);
		TextView title = (TextView) bar.getChildAt(1);
		assertEquals("News", title.getText().toString());
		assertEquals(Color.WHITE, title.getCurrentTextColor());
		Button close = (Button) bar.getChildAt(0);
		assertEquals("Close", close.getText().toString());
		assertEquals(Color.RED, close.getCurrentTextColor());
	}

	@Test
	public void topBarDefaultsWithoutExtras()
	{
		RelativeLayout bar = topBar(launch(null));

		assertEquals(Color.parseColor("#D3D3D3"), backgroundColor(bar));
		// With no extras, the expected default height is 100 px at this density.
		assertEquals(100, bar.getLayoutParams().height);
		assertEquals("Back", ((Button) bar.getChildAt(0)).getText().toString());
		assertEquals(Color.BLACK, ((Button) bar.getChildAt(0)).getCurrentTextColor());
	}

	@Test
	public void closeButtonFinishes()
	{
		RelativeLayout root = launch(withUrl());
		assertFalse(activity.isFinishing());

		// Child 0 of the top bar is its back button; clicking it must finish the activity.
		topBar(root).getChildAt(0).performClick();

		assertTrue(activity.isFinishing());
	}

	@Test
	public void webBackOnlyGoesBackWhenItCan()
	{
		RelativeLayout root = launch(withUrl());
		ShadowWebView web = shadowOf(webView(root));
		// The stand-in WebView keeps loads apart from its history, so each visited page is pushed.
		web.pushEntryToHistory(URL);
		Button back = (Button) bottomBar(root).getChildAt(0);

		// With only one history entry there is nothing to go back to, so the click must not call
		// goBack.
		back.performClick();
		assertEquals(0, web.getGoBackInvocations());

		// A second entry makes going back possible, so the next click must call goBack exactly
		// once.
		web.pushEntryToHistory("https://example.com/next");
		back.performClick();
		assertEquals(1, web.getGoBackInvocations());
	}

	@Test
	public void webForwardOnlyGoesForwardWhenItCan()
	{
		RelativeLayout root = launch(withUrl());
		ShadowWebView web = shadowOf(webView(root));
		web.pushEntryToHistory(URL);
		web.pushEntryToHistory("https://example.com/next");
		Button forward = (Button) bottomBar(root).getChildAt(1);

		// The newest entry is current, so nothing lies ahead and forward must not be called.
		forward.performClick();
		assertEquals(0, web.getGoForwardInvocations());

		// Going back one entry with the web back button leaves a page ahead, so the next forward
		// click counts.
		bottomBar(root).getChildAt(0).performClick();
		forward.performClick();
		assertEquals(1, web.getGoForwardInvocations());
	}

	@Test
	public void refreshReloads()
	{
		RelativeLayout root = launch(withUrl());

		// Child 2 of the bottom bar is the refresh button.
		bottomBar(root).getChildAt(2).performClick();

		assertEquals(1, shadowOf(webView(root)).getReloadInvocations());
	}

	@Test
	public void imageNamesMakeTintedSquareButtons()
	{
		Bundle extras = withUrl();
		// Each row holds the image name, image colour and size keys for one button, in the same
		// order as the buttons array below.
		String[][] keys = {
			{MMAWebBrowser.KEY_NAVIGATION_BAR_BACK_BUTTON_IMAGE_NAME, MMAWebBrowser.KEY_NAVIGATION_BAR_BACK_BUTTON_IMAGE_COLOR, MMAWebBrowser.KEY_NAVIGATION_BAR_BACK_BUTTON_SIZE},
			{MMAWebBrowser.KEY_WEB_VIEW_BACK_BUTTON_IMAGE_NAME, MMAWebBrowser.KEY_WEB_VIEW_BACK_BUTTON_IMAGE_COLOR, MMAWebBrowser.KEY_WEB_VIEW_BACK_BUTTON_SIZE},
			{MMAWebBrowser.KEY_WEB_VIEW_FORWARD_BUTTON_IMAGE_NAME, MMAWebBrowser.KEY_WEB_VIEW_FORWARD_BUTTON_IMAGE_COLOR, MMAWebBrowser.KEY_WEB_VIEW_FORWARD_BUTTON_SIZE},
			{MMAWebBrowser.KEY_WEB_VIEW_REFRESH_BUTTON_IMAGE_NAME, MMAWebBrowser.KEY_WEB_VIEW_REFRESH_BUTTON_IMAGE_COLOR, MMAWebBrowser.KEY_WEB_VIEW_REFRESH_BUTTON_SIZE}};
		for (int i = 0; i < keys.length; i++)
		{
			// The name is in package:type/name form and points to a platform drawable, so it
			// resolves without app resources.
			extras.putString(keys[i][0], "android:drawable/ic_media_previous");
			extras.putString(keys[i][1], "#00FF00");
			// Sizes 20 to 23 dp differ for each button, so a key applied to the wrong button shows
			// up as 40 to 46 px in the wrong place.
			extras.putInt(keys[i][2], 20 + i);
		}
		RelativeLayout root = launch(extras);
		Button[] buttons = {(Button) topBar(root).getChildAt(0), (Button) bottomBar(root).getChildAt(0),
			(Button) bottomBar(root).getChildAt(1), (Button) bottomBar(root).getChildAt(2)};

		for (int i = 0; i < buttons.length; i++)
		{
			Drawable image = buttons[i].getBackground();
			// Relies on PorterDuffColorFilter equality comparing colour and mode; green must be
			// applied with SRC_ATOP.
			assertEquals(new PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP), image.getColorFilter());
			// An image button shows no text.
			assertEquals("", buttons[i].getText().toString());
			assertEquals(2 * (20 + i), buttons[i].getLayoutParams().width);
			assertEquals(2 * (20 + i), buttons[i].getLayoutParams().height);
		}
		// No title extra was given, so the title is empty.
		assertEquals("", ((TextView) topBar(root).getChildAt(1)).getText().toString());
	}

	@Test
	public void emptyImageNameKeepsTextButton()
	{
		RelativeLayout bar = bottomBar(launch(withUrl()));
		Button refresh = (Button) bar.getChildAt(2);

		assertEquals("Refresh", refresh.getText().toString());
		// With no image name, the button keeps a plain colour background and wraps its text.
		assertTrue(refresh.getBackground() instanceof ColorDrawable);
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, refresh.getLayoutParams().width);
		// Forward starts its 16 dp padding after the back button, whatever the width of its text.
		assertEquals(bar.getChildAt(0).getRight() + 32, bar.getChildAt(1).getLeft());
	}

	@Test
	public void bottomBarColourAndHeight()
	{
		Bundle extras = withUrl();
		extras.putString(MMAWebBrowser.KEY_BOTTOM_NAVIGATION_BAR_COLOR, "#0000FF");
		extras.putInt(MMAWebBrowser.KEY_BOTTOM_NAVIGATION_BAR_HEIGHT, 40);
		RelativeLayout bar = bottomBar(launch(extras));
		assertEquals(Color.BLUE, backgroundColor(bar));
		assertEquals(80, bar.getLayoutParams().height);

		// Reuses the same bundle with an empty colour string, which must give a transparent bottom
		// bar.
		extras.putString(MMAWebBrowser.KEY_BOTTOM_NAVIGATION_BAR_COLOR, "");
		assertEquals(Color.TRANSPARENT, backgroundColor(bottomBar(launch(extras))));
	}

	@Test
	public void slidesInAndOutFromTheEnd()
	{
		launch(withUrl());

		for (Transition transition : new Transition[] {
			activity.getWindow().getEnterTransition(), activity.getWindow().getExitTransition()})
		{
			// Both transitions are expected to be Slide instances from the end edge, each lasting
			// 400 ms.
			assertEquals(Gravity.END, ((Slide) transition).getSlideEdge());
			assertEquals(400, transition.getDuration());
		}
	}

	@Test
	public void unreadableColourThrowsOutOfOnCreate()
	{
		Bundle extras = withUrl();
		extras.putString(MMAWebBrowser.KEY_WEB_VIEW_BACK_BUTTON_TEXT_COLOR, "not a colour");

		// Color.parseColor throws IllegalArgumentException on an unknown colour string, and launch
		// does not catch it, so the exception passes out of setup.
		assertThrows(IllegalArgumentException.class, () -> launch(extras));
	}
}
