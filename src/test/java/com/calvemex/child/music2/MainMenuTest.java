/*
 * Drives the MainMenu shelf under Robolectric, with a new activity built for each test: it checks
 * the rows the shelf draws from its assets, the about and exit menu entries, the exit confirmation
 * on both the menu and the back key, and the intent each row starts. Row order matters, since
 * tests index NAMES and FILES by list position.
 */
package com.calvemex.child.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainMenuTest {
	/**
	 * Expected titles in shelf order; FILES[i] is the data file row i must pass on, so both arrays
	 * stay the same length and aligned.
	 */
	static final String[] NAMES = {"儿歌50首", "英文儿歌", "粤语儿歌", "圣诞歌曲", "胎教音乐", "唐诗宋词", "童话寓言", "启蒙国学", "西游记"};
	static final String[] FILES = {"1.xml", "8.xml", "9.xml", "3.xml", "4.xml", "5.xml", "6.xml", "2.xml", "7.xml"};

	/**
	 * The h1000dp qualifier makes the screen tall enough for all nine rows to exist as list
	 * children, which getChildAt depends on.
	 */
	private final MainMenu activity = Robolectric.setupActivity(MainMenu.class);

	@Test
	public void shelfShowsTheCategoriesFromAssets() {
		ListView list = activity.findViewById(R.id.bookshelflist);
		// Only the first animation recorded on the list is checked, and only for its type.
		assertTrue(shadowOf(list).getAnimations().get(0) instanceof TranslateAnimation);
		assertEquals(NAMES.length, list.getChildCount());
		for (int i = 0; i < NAMES.length; i++) {
			View row = list.getChildAt(i);
			assertEquals(NAMES[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
			assertNotNull(((BitmapDrawable) row.findViewById(R.id.img).getBackground()).getBitmap());
		}
		String longInfo = ((TextView) list.getChildAt(0).findViewById(R.id.info)).getText().toString();
		// 55 characters are 52 kept plus "...", the same cut TextUtil.getStrOfNum makes in
		// ToolTest; row 1's short text comes through whole.
		assertEquals(55, longInfo.length());
		assertTrue(longInfo.startsWith("五十首孩子们") && longInfo.endsWith("..."));
		assertEquals("简单好听的英文儿歌，从小培养英语语感。",
				((TextView) list.getChildAt(1).findViewById(R.id.info)).getText().toString());
	}

	@Test
	public void aboutShowsTheInfoText() {
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals("帮助/关于", menu.findItem(R.id.about).getTitle().toString());
		assertEquals("退出", menu.findItem(R.id.exit).getTitle().toString());
		menu.performIdentifierAction(R.id.about, 0);
		ShadowAlertDialog about = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("帮助/关于", about.getTitle().toString());
		assertEquals(activity.getString(R.string.info), about.getMessage().toString());
	}

	@Test
	public void exitAndBackAskBeforeClosing() {
		// Cancelling must leave the activity running; the back key then raises the same dialog,
		// and only confirming finishes it.
		shadowOf(activity).getOptionsMenu().performIdentifierAction(R.id.exit, 0);
		clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	private void clickLatestDialog(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出程序", shadowOf(dialog).getTitle().toString());
		dialog.getButton(button).performClick();
		// AlertDialog hands button clicks to its listener through a handler message, so the looper
		// is idled before the result is checked.
		shadowOf(activity.getMainLooper()).idle();
	}

	@Test
	public void tappingACategoryOpensItsSongs() {
		ListView list = activity.findViewById(R.id.bookshelflist);
		for (int i = 0; i < NAMES.length; i++) {
			// Each click queues one started intent and getNextStartedActivity pops it, so every
			// round checks the intent of exactly that row.
			list.performItemClick(list.getChildAt(i), i, i);
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(MusicListActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(NAMES[i], intent.getStringExtra("name"));
			assertEquals(FILES[i], intent.getStringExtra("file"));
		}
	}
}
