package com.quarifen.buttonMovieRingtone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 and 4: a row's ringtone and notification buttons, through the Confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class SetRingtoneTest {
	private static final String NAME = "I ll Be Back";
	/**
	 * The path where the copy is expected, built from the quote's name.
	 */
	private static final File COPY = new File("/sdcard/media/audio/ringtones/" + NAME + ".mp3");
	private ButtonMovieRingtone app;

	@Before
	public void launch() throws Exception {
		app = (ButtonMovieRingtone) Start.launch().get();
	}

	@After
	public void removeTheCopy() {
		// Deletes the copy and then each parent folder up to the root; delete does nothing on a
		// folder that still has files, so only folders left empty go.
		for (File f = COPY; f != null; f = f.getParentFile()) {
			f.delete();
		}
	}

	@Test
	public void yesOnTheRingtoneButtonMakesTheClipTheRingtone() throws Exception {
		AlertDialog dialog = confirm(R.id.iconoTelefono);
		assertEquals("Do you want to add " + NAME + " as Ringtone?", shadowOf(dialog).getMessage());
		press(dialog, AlertDialog.BUTTON_POSITIVE);
		// Pressing Yes a second time for the same clip must still leave exactly one entry, as
		// entry() asserts, and the same bytes on the card.
		press(confirm(R.id.iconoTelefono), AlertDialog.BUTTON_POSITIVE);

		try (InputStream clip = app.getAssets().open(NAME + ".mp3")) {
			assertArrayEquals(clip.readAllBytes(), Files.readAllBytes(COPY.toPath()));
		}
		// The setting must hold the uri of the flagged entry.
		assertEquals(entry("is_ringtone"), Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		assertEquals("Ringtone Added " + NAME, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void yesOnTheNotificationButtonMakesTheClipTheNotificationSound() {
		AlertDialog dialog = confirm(R.id.iconoNotificaciones);
		assertEquals("Do you want to add " + NAME + " as Notification sound?", shadowOf(dialog).getMessage());
		press(dialog, AlertDialog.BUTTON_POSITIVE);

		assertEquals(entry("is_notification"), Settings.System.getString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND));
		assertEquals("Notification Added " + NAME, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noChangesNothing() {
		press(confirm(R.id.iconoTelefono), AlertDialog.BUTTON_NEGATIVE);
		assertNothingSet();
	}

	@Test
	public void aCopyThatCantBeWrittenIsToastedAndNotRegistered() throws Exception {
		// The ringtones folder is taken by a file, so the clip can't be written into it.
		COPY.getParentFile().getParentFile().mkdirs();
		COPY.getParentFile().createNewFile();
		press(confirm(R.id.iconoTelefono), AlertDialog.BUTTON_POSITIVE);
		assertEquals("Could not save resource on SD card", ShadowToast.getTextOfLatestToast());
		assertNothingSet();
	}

	private void assertNothingSet() {
		assertFalse(COPY.exists());
		assertNull(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		// No entry at all may have been added to the internal audio table.
		try (Cursor entries = app.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, null, null, null, null)) {
			assertEquals(0, entries.getCount());
		}
	}

	/** Taps the button of the quote's row and gives the dialog that it opens. */
	private AlertDialog confirm(int button) {
		// Row 0 holds NAME, so its button opens the dialog for this quote.
		app.getListView().getChildAt(0).findViewById(button).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the work that the click posted to the main looper before the test checks its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The uri of the one media store entry of the quote, which has the flag set. */
	private String entry(String flag) {
		// Columns are read by position: 0 is _id, 1 is the flag, 2 is mime_type.
		try (Cursor entries = app.getContentResolver().query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
				new String[] { "_id", flag, "mime_type" }, "title = ?", new String[] { NAME }, null)) {
			assertEquals(1, entries.getCount());
			entries.moveToFirst();
			assertEquals(1, entries.getInt(1));
			assertEquals("audio/mpeg", entries.getString(2));
			// Appends the entry's _id to the internal audio uri, the form the setting must hold.
			return ContentUris.withAppendedId(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, entries.getLong(0)).toString();
		}
	}
}
