package com.quarifen.buttonMovieRingtone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileDescriptor;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ButtonMovieRingtoneTest {
	private ActivityController<? extends Activity> controller;
	private ButtonMovieRingtone app;
	private FileDescriptor given;

	@Before
	public void launch() throws Exception {
		// An asset's data source is known by its offset in the packaged file.
		DataSource.setFileDescriptorTransform((fd, offset) -> {
			// Keeps the last descriptor handed to a player so that a test can check afterwards
			// that it has been closed.
			given = fd;
			// Every asset comes from the same packaged file and differs only by its offset, so two
			// data sources compare equal only when they point at the same clip.
			return "asset@" + offset;
		});
		controller = Start.launch();
		app = (ButtonMovieRingtone) controller.get();
	}

	@Test
	public void opensOnTheQuotesWithTheirButtons() {
		ListAdapter rows = app.getListAdapter();
		// Thirty quotes, one row each; each row's title must match the name at the same index of
		// nombres.
		assertEquals(30, rows.getCount());
		ListView list = app.getListView();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			assertEquals(app.nombres[i], ((TextView) row.findViewById(R.id.titulo)).getText().toString());
			assertNotNull(row.findViewById(R.id.iconoNotificaciones));
			assertNotNull(row.findViewById(R.id.iconoTelefono));
		}
		// An item of the adapter is the quote's name string itself, which Start also prints.
		assertEquals("I ll Be Back", rows.getItem(0));
		assertEquals("Free Your Mind Matrix", rows.getItem(29));
		assertNotNull(app.findViewById(R.id.ad));
		assertTrue(ShadowLog.getLogsForTag("GAV2").stream().anyMatch(log -> log.msg.endsWith("appview /Botonera")));
	}

	@Test
	public void menuItemsLeaveForTheirPages() {
		assertView(R.id.menu_star, "https://play.google.com/store/apps/details?id=com.quarifen.buttonMovieRingtone");
		assertView(R.id.menu_search, "https://play.google.com/store/apps/developer?id=Example+Studio");
		assertView(R.id.menu_ideas, "https://docs.google.com/forms/d/FORM_ID/viewform");

		assertTrue(shadowOf(app).clickMenuItem(R.id.menu_share));
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Download Best Movie Ringtone Quotes for FREE !!!"));

		// An item id that the activity has no branch for must return false and start nothing.
		assertFalse(app.onOptionsItemSelected(new RoboMenuItem(android.R.id.copy)));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private void assertView(int item, String url) {
		assertTrue(shadowOf(app).clickMenuItem(item));
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void aTapPlaysTheRowsClipAndStopsTheOneBefore() throws IOException {
		tap(3);
		MediaPlayer first = app.player;
		assertTrue(first.isPlaying());
		// The app has already closed the asset's descriptor once the player has taken it.
		assertFalse(given.valid());
		assertEquals(clip("Run Forrest Run.mp3"), shadowOf(first).getDataSource());
		assertEquals("Run Forrest Run", ShadowToast.getTextOfLatestToast());

		tap(5);
		// Starting a second clip must release the first player, which then reaches END.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(app.player.isPlaying());
		assertEquals(clip("My Name Is James Bond.mp3"), shadowOf(app.player).getDataSource());
	}

	@Test
	public void aMissingClipIsToastedAndThePlayingOneGoesOn() {
		tap(0);
		MediaPlayer playing = app.player;
		// Renaming row 1 gives it a quote with no asset; the message of the real openFd failure is
		// kept so that the toast can be checked against it.
		app.nombres[1] = "No Such Quote";
		String error = null;
		try {
			app.getAssets().openFd("No Such Quote.mp3");
		} catch (IOException e) {
			error = e.getMessage();
		}
		tap(1);
		assertTrue(ShadowToast.showedToast(error));
		assertEquals("No Such Quote", ShadowToast.getTextOfLatestToast());
		// A failed load keeps the same player object, still playing.
		assertEquals(playing, app.player);
		assertTrue(playing.isPlaying());
	}

	@Test
	public void leavingTheScreenStopsAndReleasesTheClip() {
		tap(0);
		MediaPlayer playing = app.player;
		// Pause then stop, in the order the lifecycle needs; the player must be released and its
		// field cleared.
		controller.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
		assertNull(app.player);
	}

	private void tap(int position) {
		ListView list = app.getListView();
		// The row's view, its position and an id equal to the position are passed, as a real tap
		// would pass them.
		list.performItemClick(list.getChildAt(position), position, position);
	}

	private DataSource clip(String name) throws IOException {
		AssetFileDescriptor afd = app.getAssets().openFd(name);
		return DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
	}
}
