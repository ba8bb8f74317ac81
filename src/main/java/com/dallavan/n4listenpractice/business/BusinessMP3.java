package com.dallavan.n4listenpractice.business;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.dallavan.n4listenpractice.R;
import com.dallavan.n4listenpractice.entity.EntityMyMp3;

import java.io.IOException;

/**
 * Plays one lesson's audio using the views of the activity passed in as context. isPlayingMp3 and
 * playPausePosition hold the play/pause toggle state between calls.
 */
public class BusinessMP3 extends Activity implements SeekBar.OnSeekBarChangeListener {
	EntityMyMp3 objSelectedMP3;
	MediaPlayer mediaPlayer = null;
	Utilities util = new Utilities();
	Handler handler = new Handler();
	// Handler to update UI timer, progress bar etc.,
	
	boolean isPlayingMp3 = false;
	String strAudioUrl;

	@SuppressLint("NewApi")
	public BusinessMP3(Context context, EntityMyMp3 objMp3, TabHost tabHost) {
		this.context = context;
		objSelectedMp3 = objMp3;
		// The context must be an Activity whose layout holds seekbarPlayAudio, txtCurrentTime and
		// txtTotalTime. Any other context fails the cast.
		actionBar = ((Activity) context).getActionBar();
		seekBarPlayAudio = (SeekBar) ((Activity) (context))
				.findViewById(R.id.seekbarPlayAudio);
		txtCurrentTime = (TextView) ((Activity) (context))
				.findViewById(R.id.txtCurrentTime);
		txtTotalTime = (TextView) ((Activity) (context))
				.findViewById(R.id.txtTotalTime);
		// This object takes the seek bar's drag events, so seeking is handled by
		// onStopTrackingTouch below.
		seekBarPlayAudio.setOnSeekBarChangeListener(this);
		this.tabHost = tabHost;
	}

	/**
	 * Toggles playback. When stopped it starts or resumes, and when playing it pauses and keeps
	 * the position. Without a connection it only shows a toast and changes no state. If the stream
	 * cannot be loaded or started, it says so and drops the player, so the next call loads it again.
	 */
	public void playMp3(String mp3link) {
		BusinessNetWork objBuzNetWork = new BusinessNetWork(context);
		if (objBuzNetWork.isConnected()) {
			if (!isPlayingMp3) {
				try {
					if (mediaPlayer == null) {
						mediaPlayer = new MediaPlayer();
						mediaPlayer.reset();
						mediaPlayer.setDataSource(mp3link);
						// prepare() is synchronous, so this call blocks until the stream is ready
						// to play.
						mediaPlayer.prepare();
						mediaPlayer.start();
						seekBarPlayAudio.setProgress(0);
						// Max 100 matches the whole-percent value from getProgressPercentage.
						seekBarPlayAudio.setMax(100);
						updateProgressBar();
						isPlayingMp3 = true;
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer mp) {
								resetMediaplay();
							}
						});
					} else {
						// Resuming reuses the existing player from the saved position and does not
						// read mp3link.
						mediaPlayer.seekTo(playPausePosition);
						mediaPlayer.start();
						isPlayingMp3 = true;
						// Only playback that was resumed here also switches back to the first tab
						// when it finishes.
						mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							
							@Override
							public void onCompletion(MediaPlayer mp) {
								resetMediaplay();
								tabHost.setCurrentTab(0);
							}
						});
					}
				} catch (IllegalArgumentException ex) {
					ex.printStackTrace();
				} catch (SecurityException ex) {
					ex.printStackTrace();
				} catch (IllegalStateException ex) {
					ex.printStackTrace();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				dropPlayerIfNotPlaying();
			} else {
				if (mediaPlayer != null && mediaPlayer.isPlaying()) {
					// Saved so the resume branch can seek back to the same spot.
					playPausePosition = mediaPlayer.getCurrentPosition();
					mediaPlayer.pause();
					isPlayingMp3 = false;
				}
			}
		} else {
			Toast.makeText(context, "Cannot connect", Toast.LENGTH_LONG).show();
		}
	}
	
	public boolean isPlayMp3()
	{
		return isPlayingMp3;
	}
	
	/**
	 * Update timer on seekbar
	 * */
	private void updateProgressBar() {
		// The first refresh runs after 100 ms. The task then re-posts itself every 100 ms, and
		// only the seek-bar touch handlers and killMediaplayer remove it.
		handler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Runnable that refreshes the timers and the seek bar
	 * */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			// Reads mediaPlayer directly, so it must only be posted once a player exists.
			long totalDuration = mediaPlayer.getDuration();
			long currentDuration = mediaPlayer.getCurrentPosition();

			// Displaying Total Duration time
			txtTotalTime.setText(""
					+ util.milliSecondsToTimer(totalDuration));
			// Displaying time completed playing
			txtCurrentTime.setText(""
					+ util.milliSecondsToTimer(currentDuration));

			// Updating progress bar
			int progress = util.getProgressPercentage(
					currentDuration, totalDuration);
			seekBarPlayAudio.setProgress(progress);

			// Running again after 100 milliseconds
			handler.postDelayed(this, 100);
		}
	};

	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromTouch) {

	}

	/**
	 * Stops the periodic refresh so it does not move the thumb while the user drags it.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {
		// remove message Handler from updating progress bar
		handler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * Rewinds to the start and shows the play button again
	 */
	private void resetMediaplay() {
		// Rewinds to 0 and clears the saved position, so the next playMp3 resumes from the start.
		mediaPlayer.seekTo(0);
		playPausePosition = 0;
		isPlayingMp3 = false;
		((ImageButton)((Activity)context).findViewById(R.id.btnPlay)).setImageResource(R.drawable.btn_play);
		updateProgressBar();

	}

	/**
	 * Stops the refresh and a player that is playing, then releases the player, so the next playMp3
	 * starts afresh.
	 */
	public void killMediaplayer() {
		handler.removeCallbacks(mUpdateTimeTask);
		if (mediaPlayer != null && mediaPlayer.isPlaying()) {
			mediaPlayer.stop();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlayingMp3 = false;
	}

	/**
	 * Always starts the given link, whatever the connection or toggle state. Any previous player
	 * is stopped and released first. If the link cannot be loaded, it says so and drops the player.
	 */
	public void playNextBackMp3(String audioLink) {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
			}
			mediaPlayer.release();
		}
		isPlayingMp3 = false;
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.reset();
			mediaPlayer.setDataSource(audioLink);
			mediaPlayer.prepare();
			mediaPlayer.start();
			seekBarPlayAudio.setProgress(0);
			seekBarPlayAudio.setMax(100);
			updateProgressBar();
			isPlayingMp3 = true;
			
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				
				@Override
				public void onCompletion(MediaPlayer mp) {
					resetMediaplay();
				}
			});
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (IllegalStateException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		dropPlayerIfNotPlaying();
	}

	/**
	 * After a load that did not start playing: says so and drops the player, so the next playMp3
	 * loads the stream again.
	 */
	private void dropPlayerIfNotPlaying() {
		if (!isPlayingMp3) {
			killMediaplayer();
			Toast.makeText(context, "Cannot connect", Toast.LENGTH_LONG).show();
		}
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		handler.removeCallbacks(mUpdateTimeTask);
		// nothing to seek before playback has started
		if (mediaPlayer == null) {
			return;
		}
		// Turns the 0..100 thumb position back into milliseconds before seeking.
		int totalDuration = mediaPlayer.getDuration();
		int currentPosition = util.progressToTimer(seekBar.getProgress(),
				totalDuration);

		// forward or backward to certain seconds
		mediaPlayer.seekTo(currentPosition);

		// update timer progress again
		updateProgressBar();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Toast.makeText(getApplicationContext(), "Test", Toast.LENGTH_SHORT)
				.show();
		return super.onKeyDown(keyCode, event);
	}

	int playPausePosition = 0;
	TabHost tabHost = null;

	ActionBar actionBar;
	Context context;
	EntityMyMp3 objSelectedMp3;
	TextView txtCurrentTime;
	TextView txtTotalTime;
	SeekBar seekBarPlayAudio;
}
