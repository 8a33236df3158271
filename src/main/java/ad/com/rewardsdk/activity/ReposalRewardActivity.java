/*
 * Plays a rewarded video ad fullscreen, then shows an end-card image, and reports start, end and
 * errors to a static AdPlayListener. onCreate reads the RewardInfo and id from the intent and
 * builds a RelativeLayout holding the video, a hidden cover image, a bottom progress bar, mute and
 * close icons and a centred spinner; it then starts playback. onPrepared captures the MediaPlayer
 * that the mute, progress and dialog logic share, fires the tracking URLs and starts a 100 ms
 * progress loop. rewardEarned is set on completion, on a playback error or on a jump callback, and
 * it decides whether back or close finishes at once or asks for confirmation first. touched
 * records a tap on the video.
 */
package ad.com.rewardsdk.activity;

import ad.com.rewardsdk.cache.ModelCache;
import ad.com.rewardsdk.image.view.FullscreenImageView;
import ad.com.rewardsdk.jump.JumpListener;
import ad.com.rewardsdk.jump.MarketJumper;
import ad.com.rewardsdk.listener.ActionCallback;
import ad.com.rewardsdk.listener.AdPlayListener;
import ad.com.rewardsdk.model.RewardInfo;
import ad.com.rewardsdk.net.task.ClickTrackTask;
import ad.com.rewardsdk.image.BitmapDecoder;
import ad.com.rewardsdk.image.BitmapDecoder.Icon;
import ad.com.rewardsdk.image.DeviceUtil;
import ad.com.rewardsdk.image.LogCategory;
import ad.com.rewardsdk.image.Logger;
import ad.com.rewardsdk.image.StringUtil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

public class ReposalRewardActivity extends Activity implements JumpListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Created while the activity is constructed on the main thread, so the progress runnable
     * posted here runs on the UI thread.
     */
    private Handler handler = new Handler();
    private AlertDialog confirmDialog;
    /**
     * Set when the confirmation dialog opens while the video is not playing. onPrepared reads it
     * to pause again right after starting, so a player that becomes ready behind the dialog stays
     * paused. Both dialog buttons clear it.
     */
    private boolean pausedForDialog;
    /**
     * Position in milliseconds, captured when the dialog opens. onPrepared seeks to it, so 0 means
     * start from the beginning.
     */
    private int savedPosition = 0;

    private ImageView soundToggle;

    /**
     * Taken from the intent's video info. If either stays 0, applyOrientation leaves the
     * orientation alone.
     */
    private int videoHeight;
    private int videoWidth;

    private VideoView videoView;
    private RewardInfo rewardInfo;
    /**
     * Static, so it can be set through setPlayListener before the activity starts. It stays set
     * until replaced and is shared by every instance.
     */
    private static AdPlayListener playListener;
    /**
     * Null until onPrepared. setVolume, the progress loop, the mute toggle and the dialog all
     * check it before use.
     */
    private MediaPlayer mediaPlayer;

    private String unitId;
    private FullscreenImageView coverView;

    private ImageView closeButton;

    /**
     * Once true, back and close finish directly and report the reward to the listener instead of
     * asking for confirmation.
     */
    private boolean rewardEarned;

    private ProgressBar progressBar;

    private Runnable progressRunnable;

    private ProgressBar jumpProgress;

    private boolean muted = false;


    /**
     * Calls made before the player is ready are ignored. A player in a state that rejects volume
     * changes is logged rather than allowed to crash the activity.
     */
    private void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(leftVolume, rightVolume);
            } catch (IllegalStateException e) {
                Logger.logReposalInfo("Exception:" + e);
            }
        }
    }


    public static void setPlayListener(AdPlayListener listener) {
        playListener = listener;
    }

    /**
     * Playback starts only when a video URL exists. Otherwise the screen shows no video and
     * nothing is reported to the listener.
     */
    private void playRewardVideo(RewardInfo rewardInfo) {
        Logger.logDebug(LogCategory.REWARD, " playRewardVideo ");
        if (rewardInfo == null) {
            return;
        }
        if (rewardInfo.video == null) {
            return;
        }
        if (StringUtil.isEmpty(rewardInfo.video.url)) {
            return;
        }

        playVideo(Uri.parse(rewardInfo.video.url), false);


    }


    /**
     * Added after the video view, so it draws on top of it once it is made visible on completion.
     * A tap opens the end card's click URL.
     */
    private void addCoverView(ViewGroup root) {
        coverView = new FullscreenImageView(this);

        RelativeLayout.LayoutParams coverViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        coverViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        coverView.setLayoutParams(coverViewParams);
        root.addView(coverView, coverViewParams);

        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        coverView.setVisibility(View.GONE);

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logDebug(LogCategory.REWARD, " vFull View onClick ");
                if (rewardInfo == null) {
                    return;
                }
                if (rewardInfo.endCard == null) {
                    return;
                }
                if (StringUtil.isEmpty(rewardInfo.endCard.clickUrl)) {
                    return;
                }
                jumpToMarket(rewardInfo.endCard.clickUrl);
            }
        });
    }


    /**
     * An empty URL does nothing. With a non-empty jumpUrl, MarketJumper.start runs and this
     * activity receives its onJumpPending, onJumpSuccess and onJumpFailed callbacks. Otherwise the
     * URL goes straight to openUri with the application context.
     */
    private void jumpToMarket(String url) {
        if (StringUtil.isEmpty(url)) {
            return;
        }
        MarketJumper jumper = new MarketJumper(this, this, "jump_to_market", url, "", "", "unknown", "", rewardInfo.jumpUrl);
        if (rewardInfo != null && !StringUtil.isEmpty(rewardInfo.jumpUrl)) {
            jumper.start();
        } else {
            jumper.openUri(getApplicationContext(), url);
        }
    }


    private void addVideoView(ViewGroup root) {
        videoView = new VideoView(this);
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(videoParams);
        root.addView(videoView, videoParams);

    }

    /**
     * Missing extras leave rewardInfo null, which makes loadResource do nothing. The width and
     * height then stay 0, which skips the orientation lock.
     */
    private void readIntent() {
        Intent intent = getIntent();
        rewardInfo = (RewardInfo) intent.getSerializableExtra("reward_info");
        unitId = intent.getStringExtra("unity_id");

        if (rewardInfo != null) {
            if (rewardInfo.video != null) {
                videoHeight = rewardInfo.video.height;
                videoWidth = rewardInfo.video.width;
            }
        }

    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }


    /**
     * The order matters. buildLayout calls applyOrientation, which needs the dimensions from
     * readIntent. loadResource uses the views that buildLayout creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        buildLayout();
        loadResource();

    }

    private void buildLayout() {
        // Window features must be requested before setContentView, which runs at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        applyOrientation();

        Resources res = getResources();
        RelativeLayout rootLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        rootLayout.setLayoutParams(rootLayoutParams);

        addVideoView(rootLayout);
        addCoverView(rootLayout);


        // The maximum is 100, so the progress loop sets a percentage.
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);

        int progressBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, res.getDisplayMetrics());
        RelativeLayout.LayoutParams progressBarParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, progressBarHeight);
        progressBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        progressBar.setLayoutParams(progressBarParams);
        progressBar.setMax(100);
        progressBar.setIndeterminate(false);
        progressBar.setVisibility(View.VISIBLE);
        rootLayout.addView(progressBar);

        //Volume button layout setup
        int buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, res.getDisplayMetrics());
        // No alignment rule is added, so the mute icon sits at the top-left corner, opposite the
        // close icon.
        RelativeLayout.LayoutParams soundToggleParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, res.getDisplayMetrics());
        soundToggleParams.setMargins(margin, margin, margin, margin);

        soundToggle = new ImageView(this);
        soundToggle.setImageBitmap(BitmapDecoder.decodeIcon(Icon.mute, this));
        soundToggle.setLayoutParams(soundToggleParams);
        soundToggle.setVisibility(View.VISIBLE);
        rootLayout.addView(soundToggle);

        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(buttonSize, buttonSize);
        buttonParams.setMargins(margin, margin, margin, margin);
        closeButton = new ImageView(this);
        closeButton.setImageBitmap(BitmapDecoder.decodeIcon(Icon.close, this));
        // Places the close icon at the top-right corner.
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeButton.setLayoutParams(buttonParams);
        closeButton.setVisibility(View.VISIBLE);
        rootLayout.addView(closeButton);


        // A centred spinner, hidden until onJumpPending and hidden again when the jump succeeds or
        // fails.
        jumpProgress = new ProgressBar(this, null, android.R.attr.progressBarStyleSmallInverse);

        int progressSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, res.getDisplayMetrics());
        int progressHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, res.getDisplayMetrics());
        RelativeLayout.LayoutParams jumpProgressParams = new RelativeLayout.LayoutParams(progressSize, progressHeight);
        jumpProgressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        jumpProgress.setLayoutParams(jumpProgressParams);
        jumpProgress.setVisibility(View.INVISIBLE);

        rootLayout.addView(jumpProgress);
        setContentView(rootLayout,rootLayoutParams);
    }

    /**
     * Video playback starts before the end-card check. The end-card image is handed to the
     * still-hidden cover view now, and only when a URL is present.
     */
    private void loadResource() {
        Logger.logDebug(LogCategory.REWARD, " loadResource ");
        if (rewardInfo == null) {
            return;
        }
        playRewardVideo(rewardInfo);
        if (rewardInfo.endCard == null) {
            return;
        }
        if (StringUtil.isEmpty(rewardInfo.endCard.imageUrl)) {
            return;
        }
        coverView.showImage(rewardInfo.endCard.imageUrl);
    }


    /**
     * Portrait is chosen only when height exceeds width. For example, 1080x1920 locks portrait,
     * while 1920x1080 or a square 720x720 locks landscape.
     */
    private void applyOrientation() {
        if (videoHeight == 0 || videoWidth == 0) {
            return;
        }

        Logger.logDebug(LogCategory.REWARD, " mVideoHight: " + videoHeight + "mVideoWidth: " + videoWidth);

        if (videoHeight > videoWidth) {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }


    /**
     * Progress bar related methods.
     */
    private void startProgressUpdates() {
        // Reschedules itself every 100 ms. It stops when the player is null or throws
        // IllegalStateException, because neither path reposts, or when completion removes it.
        progressRunnable = new Runnable() {
            // -2 means the duration has not been read yet, so getDuration is called only on the
            // first tick. The value is a float so the division keeps its fraction: 15000 ms of
            // 30000 ms gives 0.5, which becomes 50.
            float duration = -2;

            @Override
            public void run() {
                if (mediaPlayer != null) {
                    try {
                        int currentPosition = mediaPlayer.getCurrentPosition();
                        if (duration == -2) {
                            duration = mediaPlayer.getDuration();
                        }
                        int fraction = (int) ((currentPosition / duration) * 100);
                        progressBar.setProgress(fraction);
                        handler.postDelayed(this, 100);
                    } catch (java.lang.IllegalStateException e) {
                        Logger.logDebug(LogCategory.REWARD, "IllegalStateException  SIGKILL.");
                    }
                }
            }
        };
        handler.post(progressRunnable);
    }

    @Override
    public void onJumpPending() {
        Logger.logDebug(LogCategory.REWARD, "onJump Start");
        jumpProgress.setVisibility(View.VISIBLE);
    }

    public void setOrientation(int requestedOrientation) {
        Logger.logDebug(LogCategory.REWARD, " requested orientation " + requestedOrientation);
        setRequestedOrientation(requestedOrientation);

    }

    @Override
    public void onJumpFailed(int action, String message, int requestCode) {
        Logger.logDebug(LogCategory.REWARD, "onJump Fail");
        jumpProgress.setVisibility(View.INVISIBLE);
        rewardEarned = true;
        onBackPressed();
    }

    /**
     * Macros are substituted only when a RewardInfo is passed and the URL contains ${AUCTION_ID}.
     * Callers that pass null send the URL as is. The request runs through ClickTrackTask.
     */
    public void trackUrl(RewardInfo rewardInfo, String actionUrl) {
        if (StringUtil.isEmpty(actionUrl)) {
            Logger.logDebug(LogCategory.REWARD, "actionUrl is empty:");
            return;
        }
        if (rewardInfo != null) {
            if (actionUrl.contains("${AUCTION_ID}")) {
                actionUrl = StringUtil.replaceAuctionMacros(actionUrl, rewardInfo.bidId, rewardInfo.price);
            }
        }
        Logger.logDebug(LogCategory.REWARD, "URL:" + actionUrl);
        new ClickTrackTask(actionUrl).execute();
    }


    /**
     * Removes the cached model for unitId before playing. startMuted sets the starting mute
     * state and the mute icon.
     */
    public void playVideo(Uri uri, boolean startMuted) {
        ModelCache.remove(unitId);
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnErrorListener(this);

        boolean isDownload = DeviceUtil.isVideoDownloaded(unitId, StringUtil.getFileName(rewardInfo.video.url));
        if (isDownload) {
            Logger.logDebug(LogCategory.REWARD, "play from file");
            videoView.setVideoURI(Uri.parse(DeviceUtil.buildVideoPath(unitId, StringUtil.getFileName(rewardInfo.video.url))));
        } else {
            Logger.logDebug(LogCategory.REWARD, "play from url");
            videoView.setVideoURI(uri);
        }

        videoView.setOnPreparedListener(this);


        // Playback is requested before preparation ends. onPrepared then seeks to savedPosition
        // and starts the player again.
        videoView.start();
        muted = startMuted;
        if (playListener != null) {
            playListener.onAdStart(unitId);
        }

        // Both icons are decoded once here and reused on every toggle.
        final Bitmap unmute = BitmapDecoder.decodeIcon(Icon.unMute, this);
        final Bitmap mute = BitmapDecoder.decodeIcon(Icon.mute, this);
        soundToggle.setImageBitmap(this.muted ? mute : unmute);

        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        soundToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling is ignored until onPrepared has stored the player.
                if (mediaPlayer != null) {
                    if (muted) {
                        // Unmuting applies the music stream's current level as the player volume.
                        // For example, level 6 of a maximum 15 gives 0.4 on both channels.
                        float streamVolumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                        float streamVolumeMax = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                        float volume = streamVolumeCurrent / streamVolumeMax;
                        setVolume(volume, volume);
                        muted = false;
                    } else {
                        setVolume(0.0f, 0.0f);  // mute
                        muted = true;
                    }
                    soundToggle.setImageBitmap(muted ? mute : unmute);
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logDebug(LogCategory.REWARD, "setOnClickListener");
                onBackPressed();
            }
        });
        // Every ACTION_DOWN marks touched, fires the video click URL without macro substitution
        // and starts a jump. Returning false leaves the event unconsumed.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.logDebug(LogCategory.REWARD, "MotionEvent:" + event.getAction());
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    touched = true;
                    String clickUrl = rewardInfo.video.clickUrl;
                    trackUrl(null, clickUrl);
                    jumpToMarket(clickUrl);
                }
                return false;
            }
        });

    }

    @Override
    public void onJumpSuccess(String uri, int requestCode) {
        Logger.logDebug(LogCategory.REWARD, "onJump Success");
        jumpProgress.setVisibility(View.INVISIBLE);
        rewardEarned = true;
        onBackPressed();
    }

    private boolean touched;

    /**
     * Cannot be cancelled, so only the two buttons close it. Opening it pauses the video and
     * records the position. If the video is not playing or the player is not ready yet,
     * pausedForDialog is set so onPrepared pauses again. Both buttons dismiss through the
     * confirmDialog field.
     */
    public void showConfirmDialog(String alertTitle, String alertMessage, String positiveButtonText, String negativeButtonText, final ActionCallback callback) {
        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(new ContextThemeWrapper(this, this.getApplicationInfo().theme));
        if (!TextUtils.isEmpty(alertTitle)) {
            builder.setTitle(alertTitle);
        }
        if (!TextUtils.isEmpty(alertMessage)) {
            builder.setMessage(alertMessage);
        }
        builder.setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pausedForDialog = false;
                confirmDialog.dismiss();
                if (callback != null) {
                    callback.onReady();
                }
            }
        });
        builder.setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                pausedForDialog = false;
                confirmDialog.dismiss();
                if (null != callback) {
                    callback.onFailed();
                }
            }
        });
        builder.setCancelable(false);
        confirmDialog = builder.create();
        if (videoView.isPlaying() && mediaPlayer != null) {
            videoView.pause();
        } else {
            pausedForDialog = true;
        }
        videoView.pause();
        savedPosition = videoView.getCurrentPosition();
        confirmDialog.show();
    }

    /**
     * Reports rewardEarned and touched to the listener first, then stops playback on the UI thread
     * and finishes the activity.
     */
    public void finishWithReward() {
        if (playListener != null) {
            playListener.onAdEnd(unitId, rewardEarned, touched);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.stopPlayback();
                    }
                }
            }
        });
        finish();
    }

    @Override
    public void onBackPressed() {
        if (rewardEarned) {
            finishWithReward();
        } else {
            showConfirmDialog("WARN", "ARE YOU SURE ?", "NO", "YES", new ActionCallback() {
                @Override
                public void onFailed() {
                    finishWithReward();
                }

                @Override
                public void onReady() {
                    videoView.start();
                }
            });
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onPrepared(final MediaPlayer mp) {
        progressBar.setVisibility(View.VISIBLE);
        trackUrl(rewardInfo, rewardInfo.impressionOtherUrl);
        trackUrl(rewardInfo, rewardInfo.impressionOwnUrl);
        // Stored before anything else uses it, so setVolume, the mute toggle, the progress loop
        // and the dialog check can now reach the player.
        mediaPlayer = mp;
        soundToggle.setVisibility(View.VISIBLE);
        // Applies a mute chosen before the player was ready, for example through startMuted.
        if (muted) {
            setVolume(0.0f, 0.0f);
        }
        // Resumes from the position recorded when the dialog opened, or from 0 if it never opened.
        mp.seekTo(savedPosition);
        mp.start();
        // On completion: stops the progress loop, marks the reward as earned, fires the finish
        // URL, shows the end card over the video, disables the mute icon and stops playback.
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                Log.d("VungleActivity", "mediaplayer onCompletion");
                if (progressRunnable != null) {
                    handler.removeCallbacks(progressRunnable);
                }
               rewardEarned = true;
                trackUrl(null, rewardInfo.video.completeUrl);
                progressBar.setVisibility(View.INVISIBLE);
                if (rewardInfo.endCard != null) {
                    coverView.loadImage(rewardInfo.endCard.imageUrl);
                }
                coverView.setVisibility(View.VISIBLE);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        soundToggle.setEnabled(false);
                        videoView.stopPlayback();
                    }
                });

            }
        });

        // Replaces the error handling on the player itself. An error counts as earned, so the user
        // can leave without the dialog. Returning true marks the error as handled.
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
               rewardEarned = true;
                if (null != playListener) {
                    playListener.onError(unitId, new Exception("media player error " + what));
                }
                return true;
            }
        });
        startProgressUpdates();
        // If the dialog is open, or opened before the player was ready, the video is paused again
        // after the start above, so nothing plays behind the dialog.
        if (pausedForDialog || (confirmDialog != null && confirmDialog.isShowing())) {
            pausedForDialog = false;
            videoView.pause();
        }
    }
}
