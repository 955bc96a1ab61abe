/*
 * Creates the player service through a Robolectric controller and makes any bind to it return that
 * same instance. It then drives the service as the system would, through headset plug and media
 * button broadcasts, phone call states, voice message broadcasts and Wi-Fi. Each test checks the
 * play state, the player's data source, the current channel and item, and the requests sent to the
 * fixtures. Before each test the two singletons are cleared and each song URL is registered with
 * the media player shadow. Pauses by the user and pauses by an event are tested apart, because
 * only the second kind must resume.
 */
package cn.velnorex.mobile.recreation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.SeekBar;

import cn.velnorex.mobile.recreation.headset.HeadSetHelperMusic;
import cn.velnorex.mobile.recreation.service.MusicPlayService;
import cn.velnorex.mobile.recreation.service.MusicPlayServiceProxy;
import cn.velnorex.mobile.recreation.task.ChannelVoiceManager;
import cn.velnorex.mobile.recreation.utils.UtilPreference;
import cn.velnorex.testing.Harness;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

/**
 * The player as owner's home starts it (MusicPlayServiceProxy) and as the system drives it:
 * headset plug and keys, calls, voice messages, and the mp3 cache on Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {
	/**
	 * SONG_A plays first in both channels used here, and SONG_B follows it in channel 0.
	 */
	private static final String SONG_A = "http://media.example/music/a.mp3";
	private static final String SONG_B = "http://media.example/music/b.mp3";

	@Rule public Harness h = new Harness("server/recreation/player");

	private final Application app = RuntimeEnvironment.getApplication();
	private ServiceController<MusicPlayService> controller;
	private MusicPlayService service;

	@Before public void setUp() throws Exception {
		// the app keeps these as singletons for its one run; each test is a new run
		reset(ChannelVoiceManager.class);
		// Clearing the static instance fields keeps one test's singletons from carrying over into
		// the next.
		reset(MusicPlayServiceProxy.class);
		UtilPreference.saveString(app, "userId", "u1");
		// Each source gets a duration of 60000 ms and no preparation delay; the shadow player
		// rejects any source not registered this way.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG_A), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SONG_B), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// a player used in a wrong state reports an error as a device's does, not a crash
		ShadowMediaPlayer.setCreateListener((player, shadow) ->
				shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		controller = Robolectric.buildService(MusicPlayService.class).create();
		service = controller.get();
		// A bind to MusicPlayService now hands back this service's binder, so the proxy connects
		// to the same instance the tests inspect.
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, MusicPlayService.class), service.onBind(new Intent()));
	}

	@After public void tearDown() {
		// Destroying the controller runs the service's onDestroy after every test.
		controller.destroy();
	}

	private static void reset(Class<?> singleton) throws Exception {
		// The field must be static and named instance, because it is set with a null target.
		Field f = singleton.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	private boolean isSource(String source) {
		// Compares through DataSource, the same form addMediaInfo registers, against what the
		// service's current media player was given.
		return DataSource.toDataSource(source).equals(shadowOf(service.getmMediaPlayer()).getDataSource());
	}

	private boolean playing(String source) {
		return service.isPlay() && isSource(source);
	}

	private void plugHeadset(int state) {
		app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state));
	}

	/** Plugs the headset in: the first channel's first song plays. */
	private void startPlaying() {
		plugHeadset(1);
		assertTrue(Harness.idleUntil(() -> playing(SONG_A)));
	}

	private void press(int keyCode) {
		Intent key = new Intent(Intent.ACTION_MEDIA_BUTTON)
				.setComponent(new ComponentName(app, HeadSetHelperMusic.MediaButtonReceiver.class));
		// Each press is a DOWN key event followed by an UP one, sent directly to the media button
		// receiver; the click counts below rely on one press being one such pair.
		app.sendBroadcast(new Intent(key).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode)));
		app.sendBroadcast(new Intent(key).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode)));
	}

	@Test public void homeBindsThePlayerAndAHeadsetStartsAndStopsIt() {
		MusicPlayServiceProxy.getInstance(app).startAndBindService();
		assertTrue(Harness.idleUntil(() -> MusicPlayServiceProxy.getInstance(app).getmService() != null));
		assertSame(service, MusicPlayServiceProxy.getInstance(app).getmService());

		startPlaying();
		// The play order request sends the userId, and the first channel's list loads with
		// modules_id 11.
		assertEquals("u1", h.request("getPlayOrderList.do").fields.get("userId"));
		assertEquals("11", h.request("loadEnPlayList.do").fields.get("modules_id"));
		assertEquals(0, service.getCurrentChannel());
		assertEquals("早间新闻", service.getSongName());
		assertNull(h.request("/music/a.mp3"));               // off Wi-Fi it only streams

		plugHeadset(0);
		assertTrue(Harness.idleUntil(() -> !service.isPlay()));
	}

	@Test public void headsetKeysPauseAndStepThroughSongsAndChannels() {
		startPlaying();
		press(KeyEvent.KEYCODE_HEADSETHOOK);                 // one click: pause
		assertTrue(Harness.idleUntil(() -> !service.isPlay()));
		press(KeyEvent.KEYCODE_HEADSETHOOK);                 // and play again
		assertTrue(Harness.idleUntil(() -> playing(SONG_A)));
		press(KeyEvent.KEYCODE_HEADSETHOOK);                 // two clicks: next song
		press(KeyEvent.KEYCODE_HEADSETHOOK);
		assertTrue(Harness.idleUntil(() -> playing(SONG_B)));
		press(KeyEvent.KEYCODE_HEADSETHOOK);                 // three clicks: previous song
		press(KeyEvent.KEYCODE_HEADSETHOOK);
		press(KeyEvent.KEYCODE_HEADSETHOOK);
		// Item 0 is SONG_A again, one step back from SONG_B.
		assertTrue(Harness.idleUntil(() -> service.getCurrentListItme() == 0));

		press(KeyEvent.KEYCODE_MEDIA_NEXT);                  // past the last song: the next channel
		press(KeyEvent.KEYCODE_MEDIA_NEXT);
		// From item 0, two presses pass SONG_B and leave channel 0, so channel 1 loads its list
		// with modules_id 12 and starts at its first song, SONG_A.
		assertTrue(Harness.idleUntil(() -> service.getCurrentChannel() == 1 && playing(SONG_A)));
		assertEquals("12", h.request("loadEnPlayList.do").fields.get("modules_id"));
		press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);              // before the first: the previous channel
		assertTrue(Harness.idleUntil(() -> service.getCurrentChannel() == 0));
	}

	@Test public void aCallPausesAndBlocksPlayingUntilItEnds() {
		startPlaying();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertTrue(Harness.idleUntil(() -> !service.isPlay()));
		// During the call a next key must neither start playing nor change the source, which stays
		// SONG_A.
		press(KeyEvent.KEYCODE_MEDIA_NEXT);
		Harness.idle(300);
		assertFalse(service.isPlay());
		assertTrue(isSource(SONG_A));

		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		// When the call ends, the music that the call paused plays again.
		assertTrue(Harness.idleUntil(() -> service.isPlay()));
	}

	/** Music the user paused stays paused after a call rings and ends. */
	@Test public void aCallLeavesMusicPausedByTheUserPaused() {
		startPlaying();
		press(KeyEvent.KEYCODE_HEADSETHOOK);                 // paused by the user
		assertTrue(Harness.idleUntil(() -> !service.isPlay()));
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
		// Ringing and then idle straight away: the user's earlier pause must win over any resume
		// when the call ends.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		Harness.idle(300);
		assertFalse(service.isPlay());
	}

	@Test public void aVoiceMessageResumesOnlyMusicItPaused() {
		startPlaying();
		app.sendBroadcast(new Intent("startPlayVoice"));
		assertTrue(Harness.idleUntil(() -> !service.isPlay()));
		app.sendBroadcast(new Intent("endPlayVoice"));
		assertTrue(Harness.idleUntil(() -> service.isPlay()));

		// pausePlay stands for a pause by the user here, and the voice message that follows must
		// not resume it.
		service.pausePlay();                                 // paused by the user
		app.sendBroadcast(new Intent("startPlayVoice"));
		app.sendBroadcast(new Intent("endPlayVoice"));
		Harness.idle(300);
		assertFalse(service.isPlay());
	}

	@Test public void onWifiASongIsCachedAndThenPlayedFromTheCard() throws Exception {
		// Storage is mounted and Wi-Fi is connected before playing, so the first play of SONG_A is
		// cached while it streams.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		File cached = new File(Environment.getExternalStorageDirectory(), "heiche/mp3/a.mp3");
		// The cached path is registered as well, so the shadow player can play from the card
		// later.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cached.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(60000, 0));

		startPlaying();                                      // streams while it downloads
		assertTrue(Harness.idleUntil(() -> cached.length() > 0));
		// The cached file must hold exactly the bytes that the fixtures serve for the song.
		assertEquals("ID3 stand-in mp3 bytes", new String(Files.readAllBytes(cached.toPath()), "UTF-8"));

		service.playMusic("/music/a.mp3");                   // played again, as the channel list does
		assertTrue(Harness.idleUntil(() -> playing(cached.getAbsolutePath())));
		// A single request for the mp3 means the second play read the copy on the card instead of
		// downloading it again.
		assertEquals(1, h.requests("/music/a.mp3").size());
	}

	@Test public void theSeekBarFollowsPlayingAfterTheChannelsWereEdited() {
		SeekBar bar = new SeekBar(app);                      // the channel page hands over its bar
		bar.setMax(100);
		// The bar, with a max of 100, is handed to the service before anything plays.
		service.setSeekBar(bar);
		startPlaying();
		// After onReset stops playback, a new headset plug starts SONG_A again and the bar must
		// move, so the service still updates the bar it was given before the reset.
		service.onReset();                                   // the channel edit is saved
		assertFalse(service.isPlay());
		startPlaying();
		assertTrue(Harness.idleUntil(() -> bar.getProgress() > 0));
	}
}
