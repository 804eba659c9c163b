/*
 * Robolectric tests drive MainActivity through its buttons, seek bars and picker dialogs, then
 * inspect the MediaPlayer inside each of its two LoopMediaPlayer fields: loopMediaPlayer holds the
 * tabla and loopTanMediaPlayer the tanpura. Before each test, launch() resets MainActivity's
 * static state by reflection and builds a fresh activity. The click, open and tap helpers act on
 * the current activity and idle the main looper, so dialogs and item clicks settle before anything
 * is asserted. SpeedShadow replaces the stock MediaPlayer shadow in every test, so a speed sent to
 * a player can be read back afterwards.
 */
package com.valratix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.SpeedShadow.class)
public class MainActivityTest {

	/** ShadowMediaPlayer drops playback params; this one keeps the last that reached the player. */
	@Implements(MediaPlayer.class)
	public static class SpeedShadow extends ShadowMediaPlayer {
		/**
		 * Null until the player's first setPlaybackParams call; LoopMediaPlayer.create makes that
		 * call before start, so any running loop has a value here.
		 */
		PlaybackParams params;

		@Implementation
		protected void setPlaybackParams(PlaybackParams params) {
			this.params = params;
		}
	}

	/**
	 * Kept so recreate() can rebuild the activity for the rotation check.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		// MainActivity keeps its choices and play state in static fields: start as a new process.
		for (String name : new String[] { "musicSelected", "tanpuraMusicSelected" }) {
			// Fields are found by name, so renaming any of these in MainActivity fails every test
			// in setup.
			setStatic(name, null);
		}
		for (String name : new String[] { "plays", "tanpuraPlays" }) {
			setStatic(name, false);
		}
		// The device's part: every raw sound opens and lasts one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// setup() takes the activity through create, start and resume, so its views exist when the
		// tests run.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void launchShowsDefaults() {
		assertEquals(activity.getString(R.string.light_version) + "1.0", text(R.id.txtversion));
		assertEquals("geda_ahmad_zahir", text(R.id.txtMusicSelected));
		assertEquals("10", text(R.id.txtseekValue));
		assertBar(R.id.seekVolume, 10, 10);
		assertBar(R.id.seekTanpuraSB, 10, 10);
		// The tempo bar runs from 0 to 15; tempoBarSetsTablaSpeedOnly shows progress mapping to
		// speed as progress / 10, so 13 becomes 1.3.
		assertBar(R.id.seekTempoSB, 10, 15);
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
	}

	@Test
	public void tablaStartsOnceStopsAndStartsAgain() {
		click(R.id.btnStart);
		MediaPlayer first = tabla();
		assertPlaying(first, R.raw.geda_ahmad_zahir);
		click(R.id.btnStart);
		assertSame(first, tabla());

		click(R.id.btnStop);
		assertNull(activity.loopMediaPlayer);
		assertEquals(State.END, shadow(first).getState());

		click(R.id.btnStart);
		assertPlaying(tabla(), R.raw.geda_ahmad_zahir);

		// Rotation: the old screen's loops are released, and Start and On work on the new one.
		click(R.id.btnOn);
		MediaPlayer beat = tabla(), drone = tanpura();
		// The helpers read the activity field, so it must point at the new instance before
		// anything else is clicked.
		activity = controller.recreate().get();
		assertEquals(State.END, shadow(beat).getState());
		assertEquals(State.END, shadow(drone).getState());
		click(R.id.btnStart);
		click(R.id.btnOn);
		assertPlaying(tabla(), R.raw.geda_ahmad_zahir);
		assertPlaying(tanpura(), R.raw.a_or_da_01);
	}

	@Test
	public void loopKeepsPlayingPastTheSoundsEnd() {
		click(R.id.btnStart);
		// Five seconds is five times the 1000 ms duration set in launch(), so only a looping
		// player is still playing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertTrue(tabla().isPlaying());
	}

	@Test
	public void pickersSelectFreeEntriesAndRestartOnlyAPlayingLoop() {
		((SeekBar) activity.findViewById(R.id.seekTempoSB)).setProgress(13);
		ListView list = open(R.id.Button1);
		assertEquals(31, list.getCount());
		assertEquals("dadra_abshari01", list.getItemAtPosition(0));
		tap(list, 2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("dadra_ahmadzahir01", text(R.id.txtMusicSelected));
		assertEquals("10", text(R.id.txtseekValue));
		assertBar(R.id.seekTempoSB, 10, 15);
		// Nothing was playing, so a pick changes only the selection and starts no loop.
		assertNull(activity.loopMediaPlayer);

		click(R.id.btnStart);
		MediaPlayer before = tabla();
		// While a loop plays, a pick ends the old player and starts a new one on the chosen sound.
		tap(open(R.id.Button5), 1);
		assertEquals("attan02", text(R.id.txtMusicSelected));
		assertEquals(State.END, shadow(before).getState());
		assertPlaying(tabla(), R.raw.attan02);

		click(R.id.btnOn);
		list = open(R.id.ButtonTanpura);
		assertEquals(12, list.getCount());
		tap(list, 2);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertPlaying(tanpura(), R.raw.bb_or_ni_02);
	}

	@Test
	public void lockedEntriesAskForThePaidVersion() {
		click(R.id.btnOn);
		MediaPlayer drone = tanpura();
		for (int picker : new int[] { R.id.Button2, R.id.ButtonTanpura }) {
			Dialog popup = openDialog(picker);
			// Position 3 is locked in both lists; tapping it closes the picker and opens an alert
			// instead.
			tap((ListView) popup.findViewById(R.id.musicList), 3);
			assertFalse(popup.isShowing());
			assertEquals("Please download paid version to unlock this .",
					shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
		}
		assertEquals("geda_ahmad_zahir", text(R.id.txtMusicSelected));
		// The locked pick left the running tanpura player untouched.
		assertSame(drone, tanpura());
		assertPlaying(drone, R.raw.a_or_da_01);
	}

	@Test
	public void tanpuraPlaysAndStopsBesideTheTabla() {
		click(R.id.btnStart);
		click(R.id.btnOn);
		MediaPlayer drone = tanpura();
		assertNotSame(tabla(), drone);
		assertPlaying(drone, R.raw.a_or_da_01);

		click(R.id.btnOff);
		assertNull(activity.loopTanMediaPlayer);
		assertEquals(State.END, shadow(drone).getState());
		assertPlaying(tabla(), R.raw.geda_ahmad_zahir);
	}

	@Test
	public void volumeBarsSetTheirOwnLoop() {
		click(R.id.btnStart);
		click(R.id.btnOn);
		((SeekBar) activity.findViewById(R.id.seekVolume)).setProgress(5);
		// Bar progress 5 becomes 5 / 10f = 0.5 on the tabla only; the tanpura keeps 1.0.
		assertEquals(0.5f, shadow(tabla()).getLeftVolume(), 0.001f);
		assertEquals(1f, shadow(tanpura()).getLeftVolume(), 0.001f);
		((SeekBar) activity.findViewById(R.id.seekTanpuraSB)).setProgress(3);
		assertEquals(0.3f, shadow(tanpura()).getRightVolume(), 0.001f);

		click(R.id.btnStop);
		click(R.id.btnStart);
		// The new player starts at 0.5, so the activity remembers the bar value across Stop and
		// Start.
		assertEquals(0.5f, shadow(tabla()).getRightVolume(), 0.001f);
	}

	@Test
	public void tempoBarSetsTablaSpeedOnly() {
		click(R.id.btnStart);
		click(R.id.btnOn);
		((SeekBar) activity.findViewById(R.id.seekTempoSB)).setProgress(13);
		assertEquals("13", text(R.id.txtseekValue));
		PlaybackParams params = shadow(tabla()).params;
		assertEquals(1.3f, params.getSpeed(), 0.001f);
		// Only the speed changes; pitch stays at 1.
		assertEquals(1f, params.getPitch(), 0.001f);
		assertEquals(1f, shadow(tanpura()).params.getSpeed(), 0.001f);
	}

	/**
	 * Passing null to Field.set works because the fields are static.
	 */
	private static void setStatic(String name, Object value) throws Exception {
		Field field = MainActivity.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	private void assertPlaying(MediaPlayer player, int resId) {
		// Robolectric records a player made from a raw resource with an android.resource URI built
		// from the package and resource id.
		assertEquals(DataSource.toDataSource("android.resource://com.valratix.app/" + resId),
				shadow(player).getDataSource());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// Full volume means the loop was created at bar value 10.
		assertEquals(1f, shadow(player).getLeftVolume(), 0.001f);
	}

	private void assertBar(int id, int progress, int max) {
		SeekBar bar = activity.findViewById(id);
		assertEquals(progress, bar.getProgress());
		assertEquals(max, bar.getMax());
	}

	private MediaPlayer tabla() {
		return activity.loopMediaPlayer.mediaPlayer;
	}

	private MediaPlayer tanpura() {
		return activity.loopTanMediaPlayer.mediaPlayer;
	}

	private static SpeedShadow shadow(MediaPlayer player) {
		return Shadow.extract(player);
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private Dialog openDialog(int picker) {
		click(picker);
		// Runs posted main-thread work so the picker dialog exists before getLatestDialog reads
		// it.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowDialog.getLatestDialog();
	}

	private ListView open(int picker) {
		return openDialog(picker).findViewById(R.id.musicList);
	}

	private static void tap(ListView list, int position) {
		// Fires the list's item-click listener; idling afterwards lets any dismissal or follow-up
		// alert take effect.
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
