/*
 * Exercises MusicListActivity, the song list a shelf category opens, against Robolectric's media
 * player, connectivity and external storage shadows. Each test reaches the screen as a user would,
 * by clicking the first shelf row and building the activity from the intent MainMenu started.
 * Loading and downloading run on worker threads that report through a main-looper handler, so the
 * waitFor helpers sleep and idle the looper until the progress dialog closes or a file changes.
 * Download tests need an HTTP server on loopback at the port the song links name.
 */
package com.calvemex.child.music2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calvemex.child.music2.extra.SDCardHelper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import stubs.SongServer;

@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {
	/**
	 * Set by openFirstCategory, which each test calls before using them; opening the screen again
	 * replaces all three.
	 */
	ActivityController<MusicListActivity> controller;
	MusicListActivity activity;
	ListView songs;

	@Before
	public void mountSdCard() {
		// @Before runs ahead of every test, so storage already reads as mounted when the screen
		// starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Taps the first category (儿歌50首, 1.xml) on the shelf and opens the screen it starts. */
	void openFirstCategory() {
		MainMenu shelf = Robolectric.setupActivity(MainMenu.class);
		((ListView) shelf.findViewById(R.id.bookshelflist)).performItemClick(null, 0, 0);
		controller = Robolectric.buildActivity(MusicListActivity.class, shadowOf(shelf).getNextStartedActivity()).setup();
		activity = controller.get();
		songs = activity.findViewById(R.id.lv_music);
		for (Map<String, String> song : activity.list) {
			// Each song gets 2000 ms of duration and no preparation delay for both its link and
			// its local path, since ShadowMediaPlayer rejects a data source it has no info for.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.get("link")), new ShadowMediaPlayer.MediaInfo(2000, 0));
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(local(song.get("link"))), new ShadowMediaPlayer.MediaInfo(2000, 0));
		}
	}

	/** Where the screen looks for a song's local copy. */
	static String local(String link) {
		// Keeps the link's last path segment, slash included, after the music directory: a link
		// ending in /baluobo.wav maps to that directory's baluobo.wav.
		return SDCardHelper.getMusicDirInSDCard() + link.substring(link.lastIndexOf("/"));
	}

	static void network(boolean up) {
		ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		// A null active network reads as offline; up gives a connected Wi-Fi network.
		shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	/** Lets the worker threads report through the handler until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		waitFor(done, true);
	}

	/** Waits up to ten seconds for done; with idle, the handler takes the workers' messages meanwhile. */
	static void waitFor(BooleanSupplier done, boolean idle) throws InterruptedException {
		// 1000 rounds of 10 ms cap the wait near ten seconds; the final assert turns a timeout
		// into a failure instead of letting the test go on.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			if (idle) {
				// The test thread is the main thread, so the handler's queued reports run only
				// when the looper is idled here.
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
		assertTrue(done.getAsBoolean());
	}

	void click(int id) throws InterruptedException {
		activity.findViewById(id).performClick();
		// Waits for the screen's progress dialog to close, which is when the load the click
		// started has been reported.
		waitFor(() -> !activity.m_pDialog.isShowing());
	}

	void tap(int row) throws InterruptedException {
		songs.performItemClick(songs.getChildAt(row), row, row);
		waitFor(() -> !activity.m_pDialog.isShowing());
	}

	void assertPlaying(String source) {
		// A successful load shows in three places at once: the player's source, playback, and the
		// play button switched to its pause image.
		assertEquals(DataSource.toDataSource(source), shadowOf(activity.mediaPlayer).getDataSource());
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.btn_pause, resId(activity.ibPlay.getBackground()));
	}

	static int resId(Drawable drawable) {
		// The resource id the drawable was made from, which tells btn_play from btn_pause and
		// download from has_download.
		return shadowOf(drawable).getCreatedFromResId();
	}

	ImageView mark(int row) {
		return songs.getChildAt(row).findViewById(R.id.iv_download);
	}

	@Test
	public void showsTheCategorysSongs() throws IOException {
		// Created before the screen opens, so only the fourth row, whose link ends in baluobo.wav,
		// shows as downloaded.
		new File(SDCardHelper.getMusicDirInSDCard(), "baluobo.wav").createNewFile();
		openFirstCategory();
		assertEquals("儿童音乐台-儿歌50首", activity.getTitle().toString());
		assertEquals("儿歌50首", ((TextView) activity.findViewById(R.id.tv_app_title)).getText().toString());
		String[][] rows = {{"小星星", "01:52"}, {"两只老虎", "01:25"}, {"找朋友", "01:40"}, {"拔萝卜", "02:31"}};
		assertEquals(rows.length, songs.getChildCount());
		for (int i = 0; i < rows.length; i++) {
			View row = songs.getChildAt(i);
			assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.tv_music_name)).getText().toString());
			assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
			assertEquals(i == 3 ? R.drawable.has_download : R.drawable.download, resId(mark(i).getDrawable()));
		}
	}

	@Test
	public void tappingASongPlaysTheLocalCopyFirstElseStreams() throws Exception {
		// Offline from the start: the first song has a local copy and plays from the SD card,
		// while the second has none.
		network(false);
		openFirstCategory();
		new File(local(activity.list.get(0).get("link"))).createNewFile();
		tap(0);
		assertPlaying(local(activity.list.get(0).get("link")));
		// The row now playing is drawn in this highlight colour.
		assertEquals(Color.rgb(219, 112, 147), ((ColorDrawable) songs.getChildAt(0).getBackground()).getColor());

		tap(1);
		AlertDialog noNetwork = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络不可用，是否现在设置网络？", shadowOf(noNetwork).getMessage().toString());
		// Confirming the no-network dialog opens the system wireless settings.
		noNetwork.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

		network(true);
		// Once online, a song with no local copy streams from its link.
		tap(1);
		assertPlaying(activity.list.get(1).get("link"));

		// An IOException registered for row 2's link makes its load fail, and the screen reports
		// that with a toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource(activity.list.get(2).get("link")), new IOException("unreachable"));
		tap(2);
		assertEquals("歌曲加载失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSecondChoiceWaitsForTheFirstToLoad() throws Exception {
		network(true);
		openFirstCategory();
		String first = activity.list.get(0).get("link");
		String second = activity.list.get(1).get("link");
		CountDownLatch loading = new CountDownLatch(1);
		CountDownLatch loaded = new CountDownLatch(1);
		Thread[] firstLoader = new Thread[1];
		// The first song's loader is held in setDataSource until the second song has been chosen.
		ShadowMediaPlayer.resetStaticState();
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			if (source.equals(DataSource.toDataSource(first))) {
				// The loader thread is kept so the test can join it; loading tells the test that
				// setDataSource for the first song has begun.
				firstLoader[0] = Thread.currentThread();
				loading.countDown();
				try {
					loaded.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			return new ShadowMediaPlayer.MediaInfo(2000, 0);
		});
		songs.performItemClick(songs.getChildAt(0), 0, 0);
		// The second song is chosen only once the first load is held inside setDataSource.
		loading.await(10, TimeUnit.SECONDS);
		songs.performItemClick(songs.getChildAt(1), 1, 1);
		// Gives the second choice time to reach the screen before the first load is released.
		Thread.sleep(200);
		loaded.countDown();
		// After the first loader returns, the player must still end on the second song, not on the
		// first, whose load finished later.
		firstLoader[0].join();
		waitFor(() -> activity.mediaPlayer.isPlaying()
				&& DataSource.toDataSource(second).equals(shadowOf(activity.mediaPlayer).getDataSource()));
		waitFor(() -> !activity.m_pDialog.isShowing());
		assertPlaying(second);
	}

	@Test
	public void playButtonPausesAndResumes() throws Exception {
		openFirstCategory();
		// Before any song is chosen, the play button leaves the player stopped and shows the play
		// image.
		activity.ibPlay.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.btn_play, resId(activity.ibPlay.getBackground()));

		network(true);
		tap(0);
		// The button toggles: one click pauses, the next resumes the same source.
		activity.ibPlay.performClick();
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.btn_play, resId(activity.ibPlay.getBackground()));
		activity.ibPlay.performClick();
		assertPlaying(activity.list.get(0).get("link"));
	}

	@Test
	public void nextAndPreviousWrapAndAFinishedSongGoesOn() throws Exception {
		openFirstCategory();
		network(true);
		// With four songs, next from row 3 wraps to row 0 and previous from row 0 wraps back to
		// row 3.
		tap(3);
		click(R.id.btnNext);
		assertPlaying(activity.list.get(0).get("link"));
		click(R.id.btnPrev);
		assertPlaying(activity.list.get(3).get("link"));

		// Advancing 2000 ms runs out the 2000 ms duration registered for each song, so completion
		// moves on from row 3 and wraps to row 0 again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
		waitFor(() -> !activity.m_pDialog.isShowing());
		assertPlaying(activity.list.get(0).get("link"));
	}

	@Test
	public void backStopsAndReleasesThePlayer() throws Exception {
		network(true);
		openFirstCategory();
		tap(0);
		activity.findViewById(R.id.btn_back).performClick();
		// END is the state after release, so the back button must both stop and free the player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
		assertTrue(activity.isFinishing());

		// The previous activity has finished, so the screen is opened afresh for each way out.
		openFirstCategory();
		tap(0);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
		assertTrue(activity.isFinishing());

		openFirstCategory();
		tap(0);
		// Driving the lifecycle through destroy must release the player as well.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(activity.mediaPlayer).getState());
	}

	@Test
	public void downloadMarkSavesTheSongToTheSdCard() throws Exception {
		// Serves the tone at every link the data files name, so the download has real bytes to
		// fetch.
		HttpServer server = SongServer.start();
		try {
			openFirstCategory();
			String link = activity.list.get(0).get("link");
			File song = new File(local(link));
			mark(0).performClick();
			// The handler's report is taken only once the worker has put the file in place.
			waitFor(song::exists, false);
			waitFor(() -> !activity.m_pDialog.isShowing());
			// Progress reaches 100 only when the whole Content-Length has been counted.
			assertEquals(100, activity.m_pDialog.getProgress());
			// The saved file must match, byte for byte, what the server sends for the link.
			try (InputStream served = new URL(link).openStream()) {
				assertArrayEquals(served.readAllBytes(), Files.readAllBytes(song.toPath()));
			}
			assertEquals(R.drawable.has_download, resId(mark(0).getDrawable()));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void aDownloadClosesItsDialogWhenTheFileIsSavedOrFails() throws Exception {
		openFirstCategory();
		String link = activity.list.get(0).get("link");
		// 1000 bytes come in one read, so the progress never counts up to 100.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(link).getPort()), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 1000);
			exchange.getResponseBody().write(new byte[1000]);
			exchange.close();
		});
		server.start();
		try {
			mark(0).performClick();
			waitFor(() -> !activity.m_pDialog.isShowing());
			assertEquals(1000, new File(local(link)).length());
			// A successful download shows no toast.
			assertNull(ShadowToast.getLatestToast());
		} finally {
			server.stop(0);
		}
		// With the server stopped, row 1's download cannot connect and ends with a failure toast.
		mark(1).performClick();
		waitFor(() -> !activity.m_pDialog.isShowing());
		assertEquals("歌曲下载失败！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSongAlreadyDownloadedIsNotFetchedAgain() throws Exception {
		openFirstCategory();
		File song = new File(local(activity.list.get(0).get("link")));
		song.createNewFile();
		ProgressDialog before = activity.m_pDialog;
		mark(0).performClick();
		assertEquals("歌曲已经下载！", ShadowToast.getTextOfLatestToast());
		// The same dialog object means no new download started, and the empty file stays empty.
		assertSame(before, activity.m_pDialog);
		assertEquals(0, song.length());
	}

	@Test
	public void cancellingTheDownloadLeavesNoFile() throws Exception {
		openFirstCategory();
		String link = activity.list.get(0).get("link");
		CountDownLatch cancelled = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), URI.create(link).getPort()), 0);
		server.createContext("/", exchange -> {
			// Announces 131072 bytes but sends only the first 65536, then holds the rest until the
			// test has cancelled.
			exchange.sendResponseHeaders(200, 2 * 65536);
			exchange.getResponseBody().write(new byte[65536]);
			exchange.getResponseBody().flush();
			try {
				cancelled.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			exchange.getResponseBody().write(new byte[65536]);
			exchange.close();
		});
		server.start();
		try {
			File song = new File(local(link));
			// Downloads are written to a .dl file beside the song first.
			File part = new File(song.getPath() + ".dl");
			mark(0).performClick();
			// Waits without idling, so the cancel comes while the worker is still mid-transfer.
			waitFor(() -> part.length() > 0, false);
			activity.m_pDialog.cancel();
			shadowOf(Looper.getMainLooper()).idle();
			// Releasing the rest lets the worker's read go on; afterwards the part file must be
			// gone and no song saved.
			cancelled.countDown();
			waitFor(() -> !part.exists(), true);
			assertFalse(song.exists());
		} finally {
			server.stop(0);
		}
	}
}
