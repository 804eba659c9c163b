/*
 * Runs a practice screen with two separate looping players, one for a rhythm loop and one for a
 * tanpura drone. Each player has its own start and stop buttons and volume bar, and a tempo bar
 * changes the rhythm player's speed. Category buttons open a list dialog built from a name array.
 * Tapping one of the first three entries copies the matching resource id from a parallel int array
 * into the current selection, and restarts the loop only if that player is already running. Later
 * entries open a paid-version alert instead. Selection, play flags and SoundPool state are static,
 * so every instance of the activity shares them, and onDestroy clears the flags so a new instance
 * can start playback again.
 */
package com.valratix.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.revmob.ads.fullscreen.RevMobFullscreen;

/**
 * Holds at most one rhythm player and one tanpura player at a time, because every path that
 * creates a LoopMediaPlayer first stops and nulls the one already in the same field.
 */
public class MainActivity extends Activity {

	private static final String TAG = "Chartboost";
	private TextView btnDadra;
	private TextView btnGedha;
	private TextView btnMogholi;
	private TextView btnQataghani;
	private TextView btnMix;
	private TextView btnTanpura;
	private TextView btnStart;
	private TextView btnStop;
	private TextView btnOff;
	private TextView btnOn;
	private TextView txtMusicSelected;
	private TextView txtseekValue;
	private SeekBar volumeSeekBar = null;
	private AudioManager audioManager = null;
	private Context context;
	private static String musicSelected;
	private static String tanpuraMusicSelected;
	private SeekBar tempoSeekBar;
	/**
	 * Created once in initControls and reused, so the tempo listener only changes its speed before
	 * handing it to the rhythm player.
	 */
	PlaybackParams playbackParams;
	PlaybackParams playbackTanParams;
	LoopMediaPlayer loopMediaPlayer;
	LoopMediaPlayer loopTanMediaPlayer;
	float speed = 0.75f;
	/**
	 * Volume steps run from 0 to 10, matching setMax(10) on both volume bars. 10 is where each bar
	 * starts and the value a new player is created with until the bar moves.
	 */
	protected int tanpuraVolume = 10;
	protected int volume = 10;
	/**
	 * Rhythm speed factor, set to progress/10 by the tempo bar, so 1.0 corresponds to progress 10.
	 * The tanpura player is also created with this value, but the tempo bar only retunes the
	 * rhythm player.
	 */
	float tempoTabla = 1.0f;

	private Dialog alertDialog;
	private Dialog tanpuraAlertDialog;
	private AudioTrack audio;
	private AudioTrack tanpuraAudio;
	private RevMobFullscreen fullscreen;
	private AudioManager tanpuraAudioManager = null;
	private SeekBar tanpuraVolumeSeekBar = null;

	/**
	 * Display names per category. The tapped list position indexes both this array and the
	 * matching sounds array, so names and ids must stay in the same order for every entry that can
	 * be chosen.
	 */
	String[] musicMogholi = { "mogholi_dol_120", "mogholi_dol_128",
			"mogholi_dol_138", "mogholi_dol_140", "mogholi_dol_141",
			"mogholi_jazz_100", "mogholi_jazz_115", "mogholi_jazz_135",
			"mogholi_jazz_140", "mogholi_nemat_138", "mogholi_nemat_139",
			"mogholi_pashto_01", "mogholi_tabla_80", "mogholi_tabla_115",
			"mogholi_tabla_116", "mogholi_tabla_125", "mogholi_tabla_126",
			"mogholi_tabla_127", "mogholi_tabla_130", "mogholi_tabla_138",
			"mogholi_tabla_128", "mogholi_zerbaghali00",
			"mogholi_zerbaghali01", "mogholi_zerbaghali02" };
	String[] musicQataghani = { "bhangra01", "bhangra02", "bhangra03",
			"bhangra04", "geda_sheshkababi", "gedah_mast", "qataghani_115",
			"qataghani_chord", "qataghani_dol", "qataghani_dol_02",
			"qataghani_dol_slow", "qataghani_maida", "qataghani_mast",
			"qataghani_parde_awal", "qataghani_tabla_01", "qataghani_tabla_02" };
	String[] musicTanpura = { "a_or_da_01", "b_or_ni_03", "bb_or_ni_02",
			"c_or_re_05", "c_or_sa_04", "d_or_re_06", "e_or_ga_08",
			"eb_or_ga_07", "f_or_ma_10", "f_or_ma_09", "g_or_da_12",
			"g_or_pa_11" };
	String[] musicDadra = { "dadra_abshari01", "dadra_abshari02",
			"dadra_ahmadzahir01", "dadra_ahmadzahir02", "dadra_daira",
			"dadra_dol_01", "dadra_dol_02", "dadra_herati", "dadra_jazz",
			"dadra_jazz_02", "dadra_jazz_03", "dadra_jazz_04", "dadra_laili",
			"dadra_mast", "dadra_pashto_01", "dadra_pashto_02",
			"dadra_pashto_03", "dadra_pashto_04", "dadra_pashto_05",
			"dadra_qarsak", "dadra_tabla_90", "dadra_tabla_95",
			"dadra_tabla_100", "dadra_tabla_125", "dadra_tabla_126",
			"dadra_tabla_140_1", "dadra_tabla_140_2", "dadra_tabla_140_03",
			"dadra_vilampath01", "dadra_zerbaghali01", "dadra_zerbaghali02" };

	String[] musicGedha = { "geda_ahmad_zahir", "geda_daira_95",
			"geda_daira_100", "geda_dol_90", "geda_dol_94", "geda_dol_95",
			"geda_dol_96", "geda_dol_105", "geda_dol_110", "geda_dol_115",
			"geda_jazz", "geda_jazz_01", "geda_jazz_02", "geda_jazz_03",
			"geda_jazz_04", "geda_jazz_05", "geda_tabla_72", "geda_tabla_73",
			"geda_tabla_74", "geda_tabla_75", "geda_tabla_77", "geda_tabla_79",
			"geda_tabla_80", "geda_tabla_81", "geda_tabla_82", "geda_tabla_84",
			"geda_tabla_90", "geda_tabla_92", "geda_tabla_94", "geda_tabla_98",
			"geda_tabla_100" };

	String[] musicMix = { "attan01", "attan02", "attan03", "deepchandi",
			"deepchandi01", "kerwa_75", "kerwa_80", "kerwa_84", "kerwa_85",
			"kerwa_88", "kerwa_89", "kerwa_90", "kerwa_92", "waltz01",
			"waltz02" };

	/**
	 * Raw resource ids parallel to the name arrays above. One tapped position picks both the id
	 * handed to the player and the name shown in the label.
	 */
	private int[] soundsMix = { R.raw.attan01, R.raw.attan02, R.raw.attan03,
			R.raw.deepchandi, R.raw.deepchandi01, R.raw.kerwa_75,
			R.raw.kerwa_80, R.raw.kerwa_84, R.raw.kerwa_85, R.raw.kerwa_88,
			R.raw.kerwa_89, R.raw.kerwa_90, R.raw.kerwa_92, R.raw.waltz01,
			R.raw.waltz02, };
	int[] soundsGedha = { R.raw.geda_ahmad_zahir, R.raw.geda_daira_95,
			R.raw.geda_daira_100, R.raw.geda_dol_90, R.raw.geda_dol_94,
			R.raw.geda_dol_95, R.raw.geda_dol_96, R.raw.geda_dol_105,
			R.raw.geda_dol_110, R.raw.geda_dol_115, R.raw.geda_jazz,
			R.raw.geda_jazz_01, R.raw.geda_jazz_02, R.raw.geda_jazz_03,
			R.raw.geda_jazz_04, R.raw.geda_jazz_05, R.raw.geda_tabla_72,
			R.raw.geda_tabla_73, R.raw.geda_tabla_74, R.raw.geda_tabla_75,
			R.raw.geda_tabla_77, R.raw.geda_tabla_79, R.raw.geda_tabla_80,
			R.raw.geda_tabla_81, R.raw.geda_tabla_82, R.raw.geda_tabla_84,
			R.raw.geda_tabla_90, R.raw.geda_tabla_92, R.raw.geda_tabla_94,
			R.raw.geda_tabla_98, R.raw.geda_tabla_100 };

	private int[] soundsTanpura = { R.raw.a_or_da_01, R.raw.b_or_ni_03,
			R.raw.bb_or_ni_02, R.raw.c_or_re_05, R.raw.c_or_sa_04,
			R.raw.d_or_re_06, R.raw.e_or_ga_08, R.raw.eb_or_ga_07,
			R.raw.f_or_ma_10, R.raw.f_or_ma_09, R.raw.g_or_da_12,
			R.raw.g_or_pa_11, };

	private int[] soundsDadra = { R.raw.dadra_abshari01,
			R.raw.dadra_abshari02, R.raw.dadra_ahmadzahir01,
			R.raw.dadra_ahmadzahir02, R.raw.dadra_daira, R.raw.dadra_dol_01,
			R.raw.dadra_dol_02, R.raw.dadra_herati, R.raw.dadra_jazz,
			R.raw.dadra_jazz_02, R.raw.dadra_jazz_03, R.raw.dadra_jazz_04,
			R.raw.dadra_laili, R.raw.dadra_mast, R.raw.dadra_pashto_01,
			R.raw.dadra_pashto_02, R.raw.dadra_pashto_03,
			R.raw.dadra_pashto_04, R.raw.dadra_pashto_05, R.raw.dadra_qarsak,
			R.raw.dadra_tabla_90, R.raw.dadra_tabla_95, R.raw.dadra_tabla_100,
			R.raw.dadra_tabla_125, R.raw.dadra_tabla_126,
			R.raw.dadra_tabla_140_1, R.raw.dadra_tabla_140_2,
			R.raw.dadra_tabla_140_03, R.raw.dadra_vilampath01,
			R.raw.dadra_zerbaghali01, R.raw.dadra_zerbaghali02 };

	int[] soundsMogholi = { R.raw.mogholi_dol_120, R.raw.mogholi_dol_128,
			R.raw.mogholi_dol_138, R.raw.mogholi_dol_140,
			R.raw.mogholi_dol_141, R.raw.mogholi_jazz_100,
			R.raw.mogholi_jazz_115, R.raw.mogholi_jazz_135,
			R.raw.mogholi_jazz_140, R.raw.mogholi_nemat_138,
			R.raw.mogholi_nemat_139, R.raw.mogholi_pashto_01,
			R.raw.mogholi_tabla_80, R.raw.mogholi_tabla_115,
			R.raw.mogholi_tabla_116, R.raw.mogholi_tabla_125,
			R.raw.mogholi_tabla_126, R.raw.mogholi_tabla_128,
			R.raw.mogholi_tabla_130, R.raw.mogholi_tabla_138,
			R.raw.mogholi_zerbaghali00, R.raw.mogholi_zerbaghali01,
			R.raw.mogholi_zerbaghali02 };

	private int[] soundsQataghani = { R.raw.bhangra01, R.raw.bhangra02,
			R.raw.bhangra03, R.raw.bhangra04, R.raw.geda_sheshkababi,
			R.raw.gedah_mast, R.raw.qataghani_115, R.raw.qataghani_chord,
			R.raw.qataghani_dol, R.raw.qataghani_dol_02, R.raw.qataghani_dol_slow,
			R.raw.qataghani_maida, R.raw.qataghani_mast, R.raw.qataghani_parde_awal,
			R.raw.qataghani_tabla_01, R.raw.qataghani_tabla_02, };
	private TextView txtVersion;
	private static int eventLabel = 1;
	private static int level_no = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_music);

		context = this;

		btnDadra = findViewById(R.id.Button1);
		btnGedha = findViewById(R.id.Button2);
		btnMogholi = findViewById(R.id.Button3);
		btnQataghani = findViewById(R.id.Button4);
		btnMix = findViewById(R.id.Button5);
		btnTanpura = findViewById(R.id.ButtonTanpura);

		btnStart = findViewById(R.id.btnStart);

		btnStop = findViewById(R.id.btnStop);

		btnOff = findViewById(R.id.btnOff);

		btnOn = findViewById(R.id.btnOn);
		txtMusicSelected = findViewById(R.id.txtMusicSelected);
		txtseekValue = findViewById(R.id.txtseekValue);

		volumeSeekBar = findViewById(R.id.seekVolume);
		tanpuraVolumeSeekBar = findViewById(R.id.seekTanpuraSB);
		tempoSeekBar = findViewById(R.id.seekTempoSB);
		txtVersion = findViewById(R.id.txtversion);
		// Makes the hardware volume keys adjust the music stream while this screen is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// The version label is a string resource followed by the package's versionName.
		try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					getPackageName(), 0);
			txtVersion.setText(getString(R.string.light_version) + pInfo.versionName);

		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, only the version text is lost and the rest of setup
			// continues.
			e.printStackTrace();
		}

		// Both control setups run before the button listeners are attached, so the bars already
		// show the volume and tempo that new players will be created with.
		initControls();
		tanpuraInitControls();

		// These fields are static, so they survive recreation of the activity. The defaults, the
		// first Gedha rhythm and the first tanpura entry, are seeded only once per process; later
		// instances keep the last choice, and the label shows it.
		if (musicSelected == null) {
			soundID = soundsGedha[0];
			musicSelected = musicGedha[0];

		}
		txtMusicSelected.setText(musicSelected);
		if (tanpuraMusicSelected == null) {
			tanpuraSoundID = soundsTanpura[0];
			tanpuraMusicSelected = musicTanpura[0];

		}

		// Clearing plays lets Start create a new player and also stops the list dialog from
		// restarting playback after a new pick.
		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (loopMediaPlayer != null) {
					loopMediaPlayer.stop();
					loopMediaPlayer = null;
				}

				plays = false;

			}
		});
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The plays guard makes repeated taps harmless: while a loop runs, Start does
				// nothing. The stop below only matters for a player left over while plays was
				// false.
				if (!plays) {
					if (loopMediaPlayer != null) {
						loopMediaPlayer.stop();
						loopMediaPlayer = null;
					}

					plays = true;
					// The new player takes the current selection, volume and tempo, so a rhythm
					// chosen while stopped begins sounding here.
					loopMediaPlayer = LoopMediaPlayer.create(
							MainActivity.this, soundID, volume, tempoTabla);
				}
			}
		});

		// Mirrors Stop for the tanpura player and its own flag.
		btnOff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (loopTanMediaPlayer != null) {
					loopTanMediaPlayer.stop();
					loopTanMediaPlayer = null;
				}
				tanpuraPlays = false;

			}
		});
		btnOn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same guard as Start, so repeated taps on On never stack tanpura players.
				if (!tanpuraPlays) {
					if (loopTanMediaPlayer != null) {
						loopTanMediaPlayer.stop();
						loopTanMediaPlayer = null;
					}

					tanpuraPlays = true;

					// Passes the tanpura's own volume but the shared tempoTabla, the same factor
					// the rhythm player gets.
					loopTanMediaPlayer = LoopMediaPlayer.create(
							MainActivity.this, tanpuraSoundID, tanpuraVolume,
							tempoTabla);

				}
			}
		});

		// Each category button passes a number that picks the name and resource arrays: 1 Dadra, 2
		// Gedha, 3 Mogholi, 4 Qataghani, 5 Mix.
		btnDadra.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog(1);

			}
		});

		btnGedha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog(2);

			}
		});

		btnMogholi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog(3);

			}
		});
		btnQataghani.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog(4);

			}
		});
		btnMix.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialog(5);

			}
		});

		// Opens the tanpura list, which has its own dialog field and selection fields.
		btnTanpura.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAlertDialogTanpura(6);

			}
		});

	}

	@Override
	protected void onDestroy() {
		// The players belong to this instance, so they are released with it. The play flags are
		// static and would outlive it, so they are cleared for Start and On on the next instance.
		if (loopMediaPlayer != null) {
			loopMediaPlayer.stop();
			loopMediaPlayer = null;
		}
		if (loopTanMediaPlayer != null) {
			loopTanMediaPlayer.stop();
			loopTanMediaPlayer = null;
		}
		plays = false;
		tanpuraPlays = false;
		super.onDestroy();
	}

	/**
	 * Static, so these are shared by every instance of the activity and kept across recreation.
	 * Start, On and the list dialogs all check plays and tanpuraPlays before creating or
	 * restarting a loop.
	 */
	private static SoundPool soundPool;
	private static SoundPool tanpuraSoundPool;
	private static int soundID;
	private static int tanpuraSoundID;
	private static int stremeId;
	private static int tanpuraStremeId;
	private static boolean plays = false, tanpuraPlays = false;
	protected static boolean loaded = false, tanpuraLoaded = false;
	private static MediaPlayer mp;

	private static int soundPoolSongId;
	private static int tanpuraSoundPoolSongId;
	private static int counter = 1;
	private static int tanpuraCounter = 1;

	@SuppressWarnings("deprecation")
	private void createSoundPoolAndAddListeners() {
		// Deprecated constructor: at most one stream plays at a time, on the music stream, with
		// sample-rate quality 0.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool sPool, int sampleId,
							int status) {
						Log.d("Load Status", "status is " + status);
						// A nonzero status means the sample did not load. The current stream is
						// stopped and the same resource is loaded again, which calls this listener
						// once more, so a failed load is retried on each callback.
						if (status != 0) {
							sPool.stop(stremeId);

							counter = counter++;

							soundPoolSongId = sPool.load(context, soundID,
									counter);
						} else {
							// On success the pool is marked loaded, and the loop starts only if
							// plays is set; otherwise the sample waits for a later start.
							MainActivity.loaded = true;
							if (plays) {
								startSoundPool();
							}
						}
					}
				});
	}

	@SuppressWarnings("deprecation")
	private void createTanpuraSoundPoolAndAddListeners() {
		// Same setup as the rhythm pool, but with its own pool, stream id, counter and flags so
		// the two loads stay separate.
		tanpuraSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		tanpuraSoundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool sPool, int sampleId,
							int status) {
						Log.d("Load Status", "status is " + status);
						if (status != 0) {
							sPool.stop(tanpuraStremeId);

							tanpuraCounter = tanpuraCounter++;

							tanpuraSoundPoolSongId = sPool
									.load(context, tanpuraSoundID,
											tanpuraCounter);
						} else {
							MainActivity.tanpuraLoaded = true;
							if (tanpuraPlays) {
								startTanpuraSoundPool();
							}

						}
					}
				});
	}

	/**
	 * soundPool is null until createSoundPoolAndAddListeners has run, so that must come first.
	 * Loop -1 repeats the sample until stopped, at rate 1f and priority 1, with volume on both
	 * channels.
	 */
	protected void startSoundPool() {
		stremeId = soundPool.play(soundPoolSongId, volume, volume, 1, -1, 1f);

		Log.d("Load Status", "start status of sound pool " + stremeId);
		// SoundPool.play returns 0 when no stream starts. The sample is then reloaded, and its
		// load callback calls this method again if plays is still set.
		if (stremeId == 0) {
			soundPool.stop(stremeId);

			counter = counter++;

			soundPoolSongId = soundPool.load(context, soundID, counter);
		}

	}

	/**
	 * Mirrors startSoundPool with the tanpura pool, stream id and volume.
	 */
	protected void startTanpuraSoundPool() {
		tanpuraStremeId = tanpuraSoundPool.play(tanpuraSoundPoolSongId,
				tanpuraVolume, tanpuraVolume, 1, -1, 1f);
		Log.d("Load Status", "start status of sound pool " + tanpuraStremeId);
		if (tanpuraStremeId == 0) {
			tanpuraSoundPool.stop(tanpuraStremeId);

			tanpuraCounter = tanpuraCounter++;

			tanpuraSoundPoolSongId = tanpuraSoundPool.load(context,
					tanpuraSoundID, tanpuraCounter);
		}
	}

	/**
	 * Builds a new list dialog on every call and replaces alertDialog, so the item listener always
	 * dismisses the dialog it belongs to. Any exception during setup is printed, and no dialog is
	 * shown.
	 */
	public void showAlertDialog(final int picker) {
		try {
			alertDialog = new Dialog(context);

			// As with the activity, the window feature must precede setContentView;
			// otherwise the exception lands in the catch below and no dialog appears.
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			alertDialog.setContentView(R.layout.popupwindow);
			alertDialog.setCancelable(true);

			final ListView lv = alertDialog
					.findViewById(R.id.musicList);

			ArrayAdapter<String> adapter = null;
			// Only values 1 to 5 set an adapter; any other value leaves it null.
			switch (picker) {
			case 1:
				adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, musicDadra);
				break;
			case 2:
				adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, musicGedha);
				break;
			case 3:
				adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, musicMogholi);
				break;
			case 4:
				adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, musicQataghani);
				break;
			case 5:
				adapter = new ArrayAdapter<String>(context,
						android.R.layout.simple_list_item_1, musicMix);
				break;

			default:
				break;
			}
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Only the first three entries of each list are free
					switch (picker) {
					// Every case follows these steps. Tempo is reset to 1.0 and the bar to 10
					// before the player is recreated. setProgress can fire the tempo listener,
					// which computes 10/10f = 1.0 and applies it to the old player just before
					// that player is stopped. For example, tapping position 1 stores
					// soundsDadra[1] and shows dadra_abshari02; if plays is false, nothing sounds
					// until Start.
					case 1:
						// Positions 3 and up open the paid-version alert and leave the selection,
						// tempo and player as they were. The list dialog closes either way.
						if (position > 2) {
							buyFullVersionDialog();
						} else {

							tempoTabla = 1.0f;
							txtseekValue.setText("10");
							tempoSeekBar.setProgress(10);

							soundID = soundsDadra[position];
							musicSelected = musicDadra[position];
							txtMusicSelected.setText(musicSelected);
							// Only a running loop is swapped. The old player is stopped and
							// released before the new one is created, so two rhythms never
							// overlap.
							if (plays) {
								if (loopMediaPlayer != null) {
									loopMediaPlayer.stop();
									loopMediaPlayer = null;
								}

								loopMediaPlayer = LoopMediaPlayer.create(
										MainActivity.this, soundID, volume,
										tempoTabla);
							}
						}

						alertDialog.dismiss();
						break;
					// Same steps with the Gedha arrays; position 0 here is the default seeded in
					// onCreate.
					case 2:
						if (position > 2) {
							buyFullVersionDialog();
						} else {

							tempoTabla = 1.0f;
							txtseekValue.setText("10");
							tempoSeekBar.setProgress(10);

							soundID = soundsGedha[position];
							musicSelected = musicGedha[position];
							txtMusicSelected.setText(musicSelected);
							if (plays) {
								if (loopMediaPlayer != null) {
									loopMediaPlayer.stop();
									loopMediaPlayer = null;
								}

								loopMediaPlayer = LoopMediaPlayer.create(
										MainActivity.this, soundID, volume,
										tempoTabla);
							}

						}

						alertDialog.dismiss();
						break;
					// Same steps with the Mogholi arrays at positions 0 to 2.
					case 3:
						if (position > 2) {
							buyFullVersionDialog();
						} else {
							tempoTabla = 1.0f;
							txtseekValue.setText("10");
							tempoSeekBar.setProgress(10);
							soundID = soundsMogholi[position];
							musicSelected = musicMogholi[position];
							txtMusicSelected.setText(musicSelected);

							if (plays) {
								if (loopMediaPlayer != null) {
									loopMediaPlayer.stop();
									loopMediaPlayer = null;
								}

								loopMediaPlayer = LoopMediaPlayer.create(
										MainActivity.this, soundID, volume,
										tempoTabla);
							}
						}
						alertDialog.dismiss();
						break;
					// Same steps with the Qataghani arrays.
					case 4:
						if (position > 2) {
							buyFullVersionDialog();
						} else {
							tempoTabla = 1.0f;
							txtseekValue.setText("10");
							tempoSeekBar.setProgress(10);
							soundID = soundsQataghani[position];
							musicSelected = musicQataghani[position];
							txtMusicSelected.setText(musicSelected);
							if (plays) {
								if (loopMediaPlayer != null) {
									loopMediaPlayer.stop();
									loopMediaPlayer = null;
								}

								loopMediaPlayer = LoopMediaPlayer.create(
										MainActivity.this, soundID, volume,
										tempoTabla);
							}

						}
						alertDialog.dismiss();
						break;
					// Same steps with the Mix arrays.
					case 5:
						if (position > 2) {
							buyFullVersionDialog();
						} else {
							tempoTabla = 1.0f;
							txtseekValue.setText("10");
							tempoSeekBar.setProgress(10);
							soundID = soundsMix[position];
							musicSelected = musicMix[position];
							txtMusicSelected.setText(musicSelected);
							if (plays) {
								if (loopMediaPlayer != null) {
									loopMediaPlayer.stop();
									loopMediaPlayer = null;
								}

								loopMediaPlayer = LoopMediaPlayer.create(
										MainActivity.this, soundID, volume,
										tempoTabla);
							}

						}
						alertDialog.dismiss();
						break;

					default:
						break;
					}

				}
			});

			// The window wraps the list and sits in the middle of the screen.
			alertDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			alertDialog.getWindow().setGravity(Gravity.CENTER);
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same dialog construction as showAlertDialog, always filled with the tanpura names, and
	 * stored in its own field so it never replaces the rhythm dialog.
	 */
	public void showAlertDialogTanpura(final int picker) {
		try {
			tanpuraAlertDialog = new Dialog(context);

			tanpuraAlertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			tanpuraAlertDialog.getWindow().setBackgroundDrawable(
					new ColorDrawable(Color.TRANSPARENT));
			tanpuraAlertDialog.setContentView(R.layout.popupwindow);
			tanpuraAlertDialog.setCancelable(true);
			final ListView lv = tanpuraAlertDialog
					.findViewById(R.id.musicList);

			ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
					android.R.layout.simple_list_item_1, musicTanpura);

			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Same free limit as the rhythm lists: positions 0 to 2 change the drone, and
					// larger ones open the paid-version alert. No label shows the tanpura choice;
					// only the static fields record it.
					if (position > 2) {
						buyFullVersionDialog();
					} else {
						tanpuraSoundID = soundsTanpura[position];
						tanpuraMusicSelected = musicTanpura[position];
						// The drone is recreated only while it plays; otherwise the new id waits
						// for the next On.
						if (tanpuraPlays) {
							if (loopTanMediaPlayer != null) {
								loopTanMediaPlayer.stop();
								loopTanMediaPlayer = null;
							}

							loopTanMediaPlayer = LoopMediaPlayer.create(
									MainActivity.this, tanpuraSoundID,
									tanpuraVolume, tempoTabla);
						}

					}
					tanpuraAlertDialog.dismiss();
				}
			});

			tanpuraAlertDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			tanpuraAlertDialog.getWindow().setGravity(Gravity.CENTER);
			tanpuraAlertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initControls() {
		try {

			// The bar's 0 to 10 range is the range of volume, so progress is stored unchanged.
			volumeSeekBar.setMax(10);
			volumeSeekBar.setProgress(volume);
			volumeSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {
							// The value is stored even with no player, so the next Start uses it;
							// a running player is updated at once.
							volume = progress;

							if (loopMediaPlayer != null) {
								loopMediaPlayer.setVolume(volume);
							}
						}
					});

			
			// Range 0 to 15 maps through progress/10 to speeds 0.0 to 1.5. Progress is set here
			// before the listener is attached, so setup does not fire it.
			tempoSeekBar.setMax(15);
			tempoSeekBar.setProgress(10);
			txtseekValue.setText("10");

			playbackParams = new PlaybackParams();
			playbackParams.setSpeed(tempoTabla);
			// tempoTabla is 1.0 on a new instance, so the starting pitch is 1.0.
			playbackParams.setPitch(tempoTabla);
			playbackParams.setAudioFallbackMode(PlaybackParams.AUDIO_FALLBACK_MODE_DEFAULT);
			
			
			tempoSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean isUser) {
							Log.e("progress", "" + progress);

							txtseekValue.setText(String.valueOf(progress));
							// Dividing by 10f keeps the division in floating point: progress 7
							// gives 0.7 rather than 0, and 13 gives 1.3.
							tempoTabla = progress / 10f;

							playbackParams.setSpeed(tempoTabla);
							// Pitch is held at 1 while speed changes, so a faster or slower tempo
							// does not shift the key.
							playbackParams.setPitch(1);
							Log.e("tempo", "" + tempoTabla);
							// Only an existing rhythm player follows the bar; a player created
							// later gets tempoTabla through create instead.
							if (loopMediaPlayer != null) {
								loopMediaPlayer.setPlaybackParams(playbackParams);

							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void tanpuraInitControls() {
		try {
			// Same 0 to 10 mapping as the rhythm volume bar, stored in tanpuraVolume and applied
			// to a running drone at once.
			tanpuraVolumeSeekBar.setMax(10);
			tanpuraVolumeSeekBar.setProgress(tanpuraVolume);
			tanpuraVolumeSeekBar
					.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
						}

						@Override
						public void onProgressChanged(SeekBar seekBar, int progress,
								boolean fromUser) {
							tanpuraVolume = progress;

							if (loopTanMediaPlayer != null) {
								loopTanMediaPlayer.setVolume(tanpuraVolume);
							}
						}
					});

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Shown by both list dialogs for entries past position 2. The positive button's listener is
	 * empty, so tapping it just closes the alert, and the selection stays as it was.
	 */
	public void buyFullVersionDialog() {
		new AlertDialog.Builder(this)
				.setTitle("Alert")
				.setMessage(
						"Please download paid version to unlock this .")
				.setPositiveButton(android.R.string.yes,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).setIcon(android.R.drawable.ic_dialog_alert).show();
	}

}
