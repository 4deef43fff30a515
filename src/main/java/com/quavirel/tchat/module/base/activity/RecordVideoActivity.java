/*
 * Records a short camera clip and lets the user review it before returning the file path. The
 * surface callback opens the default camera for preview. Start reopens the selected camera, binds
 * it to a MediaRecorder writing an MP4 to external storage, and starts a one-second timer. Stop
 * releases recorder and camera, then replays the file on the same surface through a MediaPlayer.
 * Camera, recorder and player are shared fields that every cleanup path releases and nulls.
 * lastActionTime gates stop taps and key presses until one second after start.
 */
package com.quavirel.tchat.module.base.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;
import com.quavirel.tchat.ui.widget.ConfirmDialog;
import lib.widget.CouponReceiveClickListener;
import common.util.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordVideoActivity extends BaseActivity implements
		SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnBufferingUpdateListener {
	
	
	Button 				cancelButton;
	TextView 			tipView;
	LinearLayout 		timeLayout;
	TextView 			timeView;
	Button 				confirmButton;
	Button 				doneButton;
	Button 				playButton;
	Button 				refreshButton;
	Button 				startButton;
	Button 				stopButton;
	Button 				switchButton;
	
	private SurfaceView previewView;
	int 				status = 0;
	public boolean		active = true;
	SurfaceHolder 		previewHolder;
	Camera 				camera;
	MediaRecorder 		recorder;
	MediaPlayer 		player;
	RelativeLayout 		playLayout;
	ConfirmDialog 		confirmDialog;
	
	Timer 				timer;
	TimerTask 			timerTask;
	
	/**
	 * 0 opens camera index 1 with a 270° orientation hint. Any other value opens the default
	 * camera with 90°. Starts at 1, and done adds rotation extras only for 0.
	 */
	int 				cameraId=1;
	/**
	 * Set when stop succeeds, and confirm does nothing until it is true.
	 */
	Boolean 			recorded = false;
	/**
	 * Reset to 0 on each start and shown in timeView.
	 */
	int 				elapsedSeconds = 0;
	/**
	 * Time of the latest start action. Stop taps and key presses within 1000 ms of it are ignored.
	 */
	long 				lastActionTime = 0;
	/**
	 * Path of the current clip, built in prepareRecorder. Confirm and done require it to be
	 * non-null.
	 */
	String 				videoPath;
	
	Handler 	handler = new RecordVideoHandler(this);
	private int videoWidth;
	private int videoHeight;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_verify_video);
		initViews();
	}
	
	private void initViews(){
		
		cancelButton = (Button)findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new RecordCancelClickListener(this));
		
		tipView = (TextView)findViewById(R.id.tv_tip);
		tipView.setText(R.string.prompt_record);
		
		timeLayout = (LinearLayout)findViewById(R.id.ll_time);
		timeView = (TextView)findViewById(R.id.tv_time);
		
		confirmButton = (Button)findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(new RecordVideoClickListener());
		
		doneButton = (Button)findViewById(R.id.btn_done);
		doneButton.setOnClickListener(new RecordVideoClickListener());
		doneButton.setVisibility(View.GONE);
		
		confirmButton.setVisibility(View.GONE);
		
		playLayout = (RelativeLayout)findViewById(R.id.relativeLayout);
		// Square playback area: its height equals the screen width, so a 1080 px wide screen gives
		// a 1080 px tall layout.
		playLayout.getLayoutParams().height = getWindowManager().getDefaultDisplay().getWidth();
		
		startButton = (Button)findViewById(R.id.btn_start);
		refreshButton = (Button)findViewById(R.id.btn_refresh);
		// Start and stop both go through RecordVideoClickListener, which branches on the clicked
		// view's id.
		startButton.setOnClickListener(new CouponReceiveClickListener(new RecordVideoClickListener(), 1000));
		
		stopButton = (Button)findViewById(R.id.btn_stop);
		stopButton.setVisibility(View.GONE);
		switchButton = (Button)findViewById(R.id.btn_switch);
		
		playButton = (Button)findViewById(R.id.btn_play);
		stopButton.setOnClickListener(new CouponReceiveClickListener(new RecordVideoClickListener(), 1000));
		
		previewView = (SurfaceView)findViewById(R.id.capture_preview_view);
		// 3:4 portrait preview computed with integer division. A width of 1080 gives 360 * 4 =
		// 1440, and 1081 also gives 1440.
		previewView.getLayoutParams().height = (getWindowManager().getDefaultDisplay()
				.getWidth() / 3) * 4;
		previewHolder = previewView.getHolder();
		previewHolder.addCallback(this);
		// Surface buffer fixed at 640x480, the same size used for the camera preview and the
		// recorder.
		previewHolder.setFixedSize(640, 480);
		previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		
	    refreshButton.setOnClickListener(new RecordRefreshClickListener(this));;
		switchButton.setOnClickListener(new CameraSwitchClickListener(this));;
		
	}
	
	/**
	 * Only RESULT_OK results are handled. For request 1121 the returned data becomes this
	 * activity's own result and the activity finishes.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case RESULT_OK:
			break;
		default:
			return;
		}
		if (requestCode == 1121) {
			Logger.debug("1121:", "1121:");
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	/**
	 * Any key pressed within 1000 ms of the last start action is consumed with no effect. Later
	 * keys go to the base handling.
	 */
	@Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (System.currentTimeMillis() - lastActionTime > 1000) {
            return super.handleKeyDown(keyCode, event);
        } else {
            return true;
        }
    }
	
	/**
	 * One listener type serves start, stop, confirm, done, play and the playback layout. onClick
	 * compares the view id against each, so a click matches at most one branch.
	 */
	class RecordVideoClickListener implements View.OnClickListener {
		RecordVideoActivity owner() {
			return RecordVideoActivity.this;
		}

		public void onClick(View v) {
			if(v.getId() == R.id.btn_start){
				// Set before preparing too, so the key gate already applies while the recorder is
				// being set up.
				lastActionTime = System.currentTimeMillis();
				tipView.setText(R.string.prompt_recording);
				stopButton.setVisibility(View.VISIBLE);
				startButton.setVisibility(View.GONE);
				refreshButton.setVisibility(View.GONE);
				elapsedSeconds = 0;
				timeLayout.setVisibility(View.VISIBLE);
				timeView.setText("" + elapsedSeconds);
				// prepareRecorder releases the preview camera and opens the selected one, then
				// prepare and start must run in that order. Any failure goes to
				// onRecordStartFailed, which restores the idle buttons.
				try { 
					prepareRecorder();
					recorder.prepare();
					recorder.start();
					// Set again after start, so the one-second stop gate counts from when
					// recording actually began.
					lastActionTime = System.currentTimeMillis();
    				switchButton.setVisibility(View.GONE);
    				cancelButton.setVisibility(View.GONE);
    				previewHolder.addCallback(RecordVideoActivity.this);
    				timerTask = new RecordTimerTask(this);
    				timer = new Timer();
    				// First tick after 1 s, then one every second, and RecordTimerTask receives
    				// this listener.
    				timer.schedule(timerTask, 1000, 1000);
				} catch (IllegalStateException e) {
					onRecordStartFailed(e);
				} catch (IOException e) {
					onRecordStartFailed(e);
				} catch (RuntimeException e){
					onRecordStartFailed(e);
				}
			}
			
			if (v.getId() == R.id.btn_stop) {
				// Stop taps within 1000 ms of start are ignored; for example, a tap 600 ms after
				// start does nothing.
				if(System.currentTimeMillis() - lastActionTime > 1000){
					tipView.setText(R.string.prompt_reshot);
					recorded = true;
					stopButton.setVisibility(View.GONE);
					doneButton.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.VISIBLE);
					cancelButton.setVisibility(View.VISIBLE);
					// The timer and its task are cancelled before the recorder stops.
					if (timerTask != null) {
						timerTask.cancel();
						timerTask = null;
					}
					if (timer != null) {
						timer.cancel();
					}
					if (recorder != null) {
						// stop and release are wrapped separately, so a failing stop still lets
						// release run and the field be cleared.
						try {
							recorder.stop();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
						try {
							recorder.release();
						} catch (Exception e) {
							e.printStackTrace();
						}
						recorder = null;
					}
					// The camera is released after the recorder. Then a new MediaPlayer replays
					// the clip on the same surface for review.
					if (camera != null) {
						camera.stopPreview();
						camera.release();
						camera = null;
					}
					player = new MediaPlayer();
					preparePlayback();
				}
			} 
			
			if(v.getId() == R.id.btn_confirm) {
				// Confirm needs both a path and a completed stop; the dialog's listener handles
				// what follows.
				if (videoPath != null && recorded) {
					confirmDialog = new ConfirmDialog(
							RecordVideoActivity.this,
							R.style.loading_dialog);
					confirmDialog
							.setListener(new RecordConfirmDialogListener(this));
					confirmDialog.show();
				}
			}
			
			if(v.getId() == R.id.btn_done) {
				if (videoPath != null) {
					Intent intent = new Intent();
					// For cameraId 0 the result also carries rotate -90 and cutposition TOP_RIGHT.
					if (cameraId == 0) {
						intent.putExtra("rotate", Double.valueOf(-90));
						intent.putExtra("cutposition", "TOP_RIGHT");
					}
					intent.putExtra("path", videoPath + "");
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			
			// Tapping the playback area or the play button toggles between paused (button shown)
			// and playing (button hidden).
			if(v.getId() == R.id.relativeLayout){ 
				if (player.isPlaying()) {
					player.pause();
					playButton.setVisibility(View.VISIBLE);
				} else {
					playButton.setVisibility(View.GONE);
					player.start();
				}
			}
			if(v.getId() == R.id.btn_play) {
				if (player.isPlaying()) {
					player.pause();
					playButton.setVisibility(View.VISIBLE);
				} else {
					playButton.setVisibility(View.GONE);
					player.start();
				}
			}
		}
	}
	
	/**
	 * Releases whatever start had acquired and nulls those fields so later cleanup skips them.
	 * Then it returns the tip, start and refresh buttons to the idle state and shows the camera
	 * error toast.
	 */
	private void onRecordStartFailed(Exception e) {
		e.printStackTrace();
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
		tipView.setText(R.string.prompt_record);
		stopButton.setVisibility(View.GONE);
		startButton.setVisibility(View.VISIBLE);
		refreshButton.setVisibility(View.VISIBLE);
		showToast(getString(R.string.error_startup_camera));
	}

	public void onBufferingUpdate(MediaPlayer paramMediaPlayer,
			int paramInt) { 

	}

	/**
	 * Releases and nulls the player once playback finishes.
	 */
	public void onCompletion(MediaPlayer paramMediaPlayer) {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	/**
	 * Only the camera is released here. Recorder cleanup happens in surfaceDestroyed and in the
	 * stop branch.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	/**
	 * Builds a MediaRecorder bound to a freshly opened camera. The preview camera is released
	 * first because a camera can be opened by only one client at a time, and Camera.open throws
	 * RuntimeException otherwise.
	 */
	private void prepareRecorder() throws RuntimeException {
		if (camera != null)
			camera.release();
		recorder = new MediaRecorder();
		if(cameraId == 0){
			camera = Camera.open(1);
			setCameraParams(camera);
			recorder.setOrientationHint(270);
			recorder.setCamera(camera);
		}else{
			camera = Camera.open();
			setCameraParams(camera);
			recorder.setOrientationHint(90);
			recorder.setCamera(camera);
		}
		// unlock lets MediaRecorder take over the camera, so it must come before the source
		// settings.
		camera.unlock();
		// MediaRecorder requires sources before the output format, and the format before encoders,
		// size and output file. Changing this order makes the calls throw IllegalStateException.
		recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		recorder.setVideoFrameRate(30);
		
		// Each start writes a new file, named by the current milliseconds, inside an sp directory
		// on external storage.
		videoPath = (Environment.getExternalStorageDirectory()
				+ File.separator + "sp" + File.separator
				+ System.currentTimeMillis() + ".mp4");
		File file = new File(videoPath);
    	file.getParentFile().mkdirs();
    	//去媒体库
    	File f = new File(file.getParent(),".nomedia");
        if (!f.exists())
            try{
                f.createNewFile();
            } catch (IOException e){
                e.printStackTrace();
            }
		recorder.setOutputFile(file.getPath());
		recorder.setVideoSize(640, 480);
		// 2 * 1024 * 1024 = 2,097,152 bits per second.
		recorder.setVideoEncodingBitRate(2 * 1024 * 1024);

		// surfaceDestroyed nulls previewHolder, so it is fetched and configured again before the
		// recorder needs its surface.
		if (previewHolder == null) {
			previewHolder = previewView.getHolder();
			previewHolder.addCallback(this);
			previewHolder.setFixedSize(640, 480);
			previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}

		recorder.setPreviewDisplay(previewHolder.getSurface());
		// Recording is capped at 10,000 ms. RecordInfoListener receives the recorder's info
		// events, including the one sent when that limit is reached.
		recorder.setMaxDuration(1000 * 10);
		recorder.setOnInfoListener(new RecordInfoListener(this));

	}

	/**
	 * Sizes the surface to the video and starts playback only when both dimensions are known. A
	 * width or height of 0 leaves the player idle.
	 */
	public void onPrepared(MediaPlayer paramMediaPlayer) {
		this.videoWidth = this.player.getVideoWidth();
		this.videoHeight = this.player.getVideoHeight();
		if ((this.videoWidth != 0) && (this.videoHeight != 0)) {
			this.previewHolder.setFixedSize(this.videoWidth, this.videoHeight);
			this.player.start();
		}
	}

	/**
	 * Resets the player, points it at videoPath and the preview surface, and prepares
	 * synchronously. seekTo(1) leaves it at 1 ms until the user taps play. Nothing happens when
	 * videoPath is null, and any exception finishes the activity.
	 */
	void preparePlayback() {
		try {
			if (videoPath != null) {
				playButton.setOnClickListener(new RecordVideoClickListener());
				playLayout.setOnClickListener(new RecordVideoClickListener());
				playButton.setVisibility(View.VISIBLE);
				player.reset();
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.setDataSource(videoPath + "");
				player.setDisplay(previewHolder);
				player.prepare();
				player.setOnCompletionListener(new PlaybackCompletionListener(this));
				player.seekTo(1);
			}
		} catch (Exception e) {
			finish();
		}
	}

	/**
	 * Fixed portrait setup: display rotated 90°, capture rotation 90, picture and preview at
	 * 640x480. setParameters throws RuntimeException if the camera rejects them.
	 */
	private void setCameraParams(Camera c) throws RuntimeException {
		
		Camera.Parameters params = c.getParameters();
		
		c.setDisplayOrientation(90);
		
		params.setRotation(90);
		params.setPictureSize(640, 480);
		params.setPreviewSize(640, 480);
		c.setParameters(params);
		
	}

	public void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1,
			int paramInt2, int paramInt3) {
		
	}

	/**
	 * Opens the default camera for preview as soon as the surface exists. A RuntimeException
	 * (camera unavailable or parameters rejected) shows an error and finishes. Other exceptions,
	 * such as an IOException from setPreviewDisplay, are only logged.
	 */
	public void surfaceCreated(SurfaceHolder paramSurfaceHolder) {
		try {
			camera = Camera.open();
			setCameraParams(camera);
			camera.setPreviewDisplay(paramSurfaceHolder);
			camera.startPreview();
		} catch (RuntimeException e) {
			showToast(getString(R.string.error_startup_camera));
			finish();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Clears the holder and stops and releases any active recorder and the camera, with stop and
	 * release guarded separately. prepareRecorder rebuilds the holder if a later start needs it.
	 */
	public void surfaceDestroyed(SurfaceHolder paramSurfaceHolder) {
		if (previewHolder != null) {
			previewHolder = null;
		}
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			try {
				recorder.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recorder = null;
		}
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

}
