/*
 * Runs a share screen where the player picks a picture for the disc, types a message, and shares
 * the score and song through ShareHelper. onCreate requires the main activity reference;
 * readIntent records the "from" source, registers this as share listener and starts record
 * playback, and bindViews wires the buttons. onShare stamps shareStartTime, and the next onResume
 * uses that stamp to tell native code, on the GL thread, whether a red-packet share succeeded. On
 * a first share, tipHandler shows a tip and PulseEndListener alternates pulses between the gallery
 * and camera buttons until one is tapped. Otherwise the disc spins.
 */
package com.ixvotec.tile2.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvotec.share.EPlatform;
import com.ixvotec.share.ShareConstants;
import com.ixvotec.share.ShareContent;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.share.ShareStatsHelper;
import com.ixvotec.tile2.ui.view.CircularImageView;
import com.ixvotec.tiles2_cn_new.mi.R;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.Logger;
import com.ixvotec.util.SharePhotoPicker;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.Commons;
import com.ixvotec.util.ActivityLogger;
import com.ixvotec.util.RecordManager;
import com.ixvotec.util.PackageUtil;

import java.io.File;
import java.util.Random;

import org.cocos2dx.lib.Cocos2dxHelper;

public class SpringShareActivity extends Activity implements View.OnClickListener, ShareHelper.ShareListener,
		SharePhotoPicker.PictureChangedListener {

	private EditText messageEdit;
	private TextView blessText;
	private ImageView cameraButton;
	private ImageView galleryButton;
	private ImageView closeButton;
	private CircularImageView cdImageView;
	private TextView shareButton;
	private PopupWindow tipPopup = null;
	private SharePhotoPicker pictureHelper = null;
	private boolean pulseEnabled = false;
	private ObjectAnimator spinAnimator = null;
	/**
	 * Set in readIntent when the stored preference and ShareHelper both allow the first-share tip.
	 * Tapping the disc clears it.
	 */
	private boolean firstShare = false;
	private boolean tipShown = false;
	/**
	 * Holds -1 while no share is pending. onShare sets it, and onResume consumes it and resets it
	 * to -1.
	 */
	private long shareStartTime = -1;
	// -1 when no "from" extra was given; otherwise the value passed to invokeActivity
	private int fromSource = -1;

	/**
	 * Message 1 builds, positions and shows the tip popup, then schedules message 3 to close it
	 * 5000 ms later. Below Honeycomb both messages are ignored.
	 */
	private Handler tipHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				return;
			}
			switch (msg.what) {
				case 1:
					View contentView = LayoutInflater.from(SpringShareActivity.this).inflate(
							R.layout.share_tip_window, null);
					String tipString = getString(R.string.share_snap_tip);
					showTip(contentView, tipString);
					pulseView(galleryButton);
					int[] location = new int[2];
					cameraButton.getLocationOnScreen(location);
					tipPopup.getContentView().getMeasuredWidth();
					// The popup goes left of the camera button by the gallery width plus 15 dp,
					// and above it by its height plus 10 dp. For example, with the camera at (300,
					// 800), a 100 px gallery width, and dp2px returning 45 and 30: offX = 300 -
					// 100 - 45 = 155 and offY = 800 - 30 - cameraHeight.
					int offX = location[0] - galleryButton.getWidth() - Commons.dp2px(15);
					int offY = location[1] - Commons.dp2px(10) - cameraButton.getHeight();
					tipPopup.showAtLocation(galleryButton, Gravity.TOP | Gravity.LEFT, offX, offY);
					tipHandler.sendEmptyMessageDelayed(3, 5000);
					tipShown = true;
					break;
				case 3:
					if (tipPopup != null && tipPopup.isShowing()) {
						tipPopup.dismiss();
						tipPopup = null;
					}
					break;
			}
		}
	};

	private void loadBackgroundImage() {
		// Reads share_CD_bg.jpg from the app's private files directory. If it is absent, the disc
		// keeps whatever drawable it already shows.
		File file = getFileStreamPath("share_CD_bg.jpg");
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			cdImageView.setImageDrawable(drawable);
		}
	}

	/**
	 * Called on every resume. onPause removes pending messages, so the tip is rescheduled 1500 ms
	 * after each resume until it has been shown once.
	 */
	private void refreshAnimations() {
		if (firstShare && !tipShown) {
			pulseEnabled = true;
			tipHandler.sendEmptyMessageDelayed(1, 1500);
		} else if (Build.VERSION.SDK_INT > 10) {
			spinView(cdImageView);
		}
	}

	/**
	 * fromSource 1 and 2 select the red-packet and alternate scenes. A value of 0 or less turns
	 * off reportShare.
	 */
	public static void invokeActivity(Context context, int fromSource) {
		Logger.debug("SpringShareActivity", "invokeActivity");
		Intent intent = new Intent(context, SpringShareActivity.class);
		intent.putExtra("from", fromSource);
		context.startActivity(intent);
	}

	@Override
	public void finish() {
		// The native close notification is queued on the GL thread. This also happens for the
		// early finish() calls in onCreate and readIntent.
		com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {

			@Override
			public void run() {
				NativeUtil.onShareH5ViewClosed();
			}
		});
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("SpringShareActivity", "onActivityResult request code is " + requestCode);
		if (pictureHelper != null) {
			pictureHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.gallery_button:
				// Clearing pulseEnabled lets the pulse that is running finish, after which
				// PulseEndListener stops the chain.
				pulseEnabled = false;
				ensurePictureHelper();
				pictureHelper.openGallery();
				break;
			case R.id.camera_button:
				pulseEnabled = false;
				ensurePictureHelper();
				pictureHelper.openCamera();
				break;
			case R.id.cd_image:
				ensurePictureHelper();
				pictureHelper.openGallery();
				// Clearing firstShare here stops onDestroy from writing the first-share
				// preference, and stops onPictureChanged from starting the spin.
				firstShare = false;
				break;
			case R.id.btn_share:
				boolean isWXShare = false;
				boolean hasWX = PackageUtil.isHasPackage(this, EPlatform.WeChat.getPkgName());
				if (ShareHelper.getInstance().isSupportWechat() && hasWX) {
					isWXShare = true;
				}

				// Type 6 is used only when WeChat is both supported by the helper and installed;
				// otherwise type 5. onShare adds an icon for type 6 only.
				int shareType = isWXShare ? 6 : 5;
				ShareHelper.getInstance().setOnShareListener(this);
				String score = NativeUtil.getScore();
				String song = NativeUtil.getSongName();
				ShareHelper.getInstance().socialShare(score, song, null, shareType);
				break;
			case R.id.close:
				reportShare(ShareStatsHelper.getFunction1(), 6355, 2);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without the main activity reference the screen cannot work, so it closes before
		// inflating any views.
		if (AppActivity.getActivityRef() == null) {
			finish();
			return;
		}

		setContentView(R.layout.share_layout);
		readIntent();
		bindViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.debug("SpringShareActivity", "onDestroy");
		// The listener is unregistered so the singleton helper cannot call back into this
		// destroyed activity.
		ShareHelper.getInstance().setOnShareListener(null);
		ShareHelper.getInstance().destory();
		pulseEnabled = false;
		if (spinAnimator != null) {
			spinAnimator.cancel();
			spinAnimator = null;
		}
		// The flag is persisted only while firstShare is still true, which stops later launches
		// from showing the tip again.
		if (firstShare) {
			PreferenceStore.setBoolean("key_is_first_shared", false);
		}
		pictureHelper = null;
	}

	@Override
	protected void onPause() {
		super.onPause();
		hideSystemUi();
		ActivityLogger.log("ShareActivity onPause", this);
		Logger.debug("SpringShareActivity", "onPause");
		// Removing all pending messages cancels a scheduled tip and its 5 s auto-dismiss, and the
		// popup is closed directly.
		tipHandler.removeCallbacksAndMessages(null);
		if (tipPopup != null && tipPopup.isShowing()) {
			tipPopup.dismiss();
		}
		RecordManager.getInstance().stopRecord();
	}

	@Override
	public void onPictureChanged(boolean is_success, String path) {
		if (is_success && !TextUtils.isEmpty(path)) {
			Bitmap bitmap = BitmapFactory.decodeFile(path, null);
			Drawable drawable = new BitmapDrawable(getResources(), bitmap);
			cdImageView.setImageDrawable(drawable);
		}

		// During a first share, refreshAnimations pulsed the buttons instead of spinning the disc,
		// so the spin starts here once the tip has been shown.
		if (firstShare && tipShown && Build.VERSION.SDK_INT > 10) {
			spinView(cdImageView);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A positive stamp means the player is returning from a share started in onShare. For
		// source 1, more than 2000 ms away counts as success: a share at t with a resume at t+2500
		// reports true, while a resume at t+1500 reports false.
		if (shareStartTime > 0) {
			if (fromSource == 1) {
				if (System.currentTimeMillis() - shareStartTime > 2000) {
					Logger.debug("SpringShareActivity", "NativeUtil.notifySendRedPacketSuccess() success");
					com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							NativeUtil.notifySendRedPacketSuccess(true);
						}
					});
				} else {
					com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {

						@Override
						public void run() {
							NativeUtil.notifySendRedPacketSuccess(false);
						}
					});
					Logger.debug("SpringShareActivity", "NativeUtil.notifySendRedPacketSuccess() fail");
				}
			}
			PreferenceStore.setBoolean("key_should_get_spring_red_packet", false);
			shareStartTime = -1;
			// Completes the helper's share flow with request code 1001 and RESULT_OK, because the
			// external app's return arrives here as a resume and not as an activity result.
			ShareHelper.getInstance().onActivityResult(1001, Activity.RESULT_OK, null);
		}
		hideSystemUi();
		loadBackgroundImage();
		refreshAnimations();
		Logger.debug("SpringShareActivity", "onResume");
		ActivityLogger.log("SpringShareActivity onResume ", this);
		RecordManager.getInstance().onResume();
	}

	@Override
	public void onShare(ShareContent shareContent) {
		shareStartTime = System.currentTimeMillis();
		String score = messageEdit.getText().toString();
		// Scene 10 for source 1, 11 for source 2, otherwise 0. The share content keeps its type
		// and only its scene changes.
		int scene = 0;
		if (fromSource == 1) {
			scene = 10;
		} else if (fromSource == 2) {
			scene = 11;
		}
		shareContent.setShareTypeAndScene(shareContent.getShareType(), scene);
		// A non-empty message gets a trailing space before it is formatted: "Hi" becomes "Hi ". An
		// empty message is formatted as "" and sends no report.
		if (!TextUtils.isEmpty(score)) {
			score += " ";
			int type = shareContent.getShareType();
			int areaId = ShareStatsHelper.getArea1BySceneAndType(scene, type);
			reportShare(9001, areaId, 2);
		} else {
			score = "";
		}
		if (fromSource == 1) {
			// This flag stays true until onResume sees the player come back from the share and
			// clears it.
			PreferenceStore.setBoolean("key_should_get_spring_red_packet", true);
		}
		String song = NativeUtil.getSongName();
		String desc = String.format(getString(R.string.share_tips), score, song);
		shareContent.setDesc(desc);
		if (shareContent.getShareType() == 6) {
			Bitmap btIcon = BitmapFactory.decodeResource(getResources(), R.drawable.icon);
			shareContent.setBtIcon(btIcon);
		}
		ShareHelper.getInstance().sharePlatform(this, shareContent);
	}

	private void ensurePictureHelper() {
		if (pictureHelper == null) {
			pictureHelper = new SharePhotoPicker(this);
			pictureHelper.setOnPictureChangedListener(this);
		}
	}

	private void hideSystemUi() {
		// The raw flag values are applied only above API 18. The call is repeated in onPause and
		// onResume because the system can restore its bars between them.
		if (Build.VERSION.SDK_INT > 18) {
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(8);
			decorView.setSystemUiVisibility(5895);
		}
	}

	private void readIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			if (intent.hasExtra("from")) {
				// The -1 default is never used, because hasExtra has already confirmed that the
				// key is present.
				fromSource = intent.getIntExtra("from", -1);
			}
		}
		ShareHelper.getInstance().setOnShareListener(this);

		Activity activity = AppActivity.getActivityRef();
		if (activity != null) {
			// Cocos2dxHelper is initialised with the main activity, not this one, before the
			// recorder loads ShareConstants.sTrackJson and starts playback.
			Cocos2dxHelper.init(activity);
			RecordManager.getInstance().initTrack(ShareConstants.sTrackJson);
			RecordManager.getInstance().playRecord();
		} else {
			finish();
			return;
		}
		// The stored flag defaults to true, so a first install shows the tip whenever the helper
		// reports that it has one.
		if (PreferenceStore.getBoolean("key_is_first_shared", true)
				&& ShareHelper.getInstance().isHaveTipFirstShow()) {
			firstShare = true;
		}

		// Reports the screen opening. reportShare drops the report when fromSource is not
		// positive.
		reportShare(0, 0, 1);
	}

	private void bindViews() {
		cameraButton = (ImageView) findViewById(R.id.camera_button);
		galleryButton = (ImageView) findViewById(R.id.gallery_button);
		cdImageView = (CircularImageView) findViewById(R.id.cd_image);
		closeButton = (ImageView) findViewById(R.id.close);
		shareButton = (TextView) findViewById(R.id.btn_share);
		messageEdit = (EditText) findViewById(R.id.score_input);
		blessText = (TextView) findViewById(R.id.bless_text);
		String[] blessArray = this.getResources().getStringArray(R.array.bless_sentences_array);
		// A random sentence is picked, and its index is published in
		// ShareConstants.BLESS_SENTENCES_INDEX. An empty array makes nextInt throw
		// IllegalArgumentException.
		int index = new Random().nextInt(blessArray.length);
		ShareConstants.BLESS_SENTENCES_INDEX = index;
		String bless = blessArray[index];
		blessText.setText(bless);

		cdImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_cd));
		shareButton.setOnClickListener(this);
		cdImageView.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void pulseView(View v) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		// The set gives each child a 1500 ms duration. Each child also repeats once, so one pulse
		// lasts about 3000 ms: alpha goes 1 to 0.6 to 1 and back in reverse, while scale goes 1 to
		// 1.1 to 1 twice.
		AnimatorSet animatorSet = new AnimatorSet();
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, "alpha", 1, 0.6F, 1);
		alphaAnim.setRepeatCount(1);
		alphaAnim.setRepeatMode(ValueAnimator.REVERSE);
		ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(v, "scaleX", 1, 1.1F, 1);
		scaleXAnim.setRepeatCount(1);
		scaleXAnim.setRepeatMode(ValueAnimator.RESTART);
		ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(v, "scaleY", 1, 1.1F, 1);
		scaleYAnim.setRepeatCount(1);
		scaleYAnim.setRepeatMode(ValueAnimator.RESTART);
		animatorSet.setDuration(1500);
		animatorSet.playTogether(alphaAnim, scaleXAnim, scaleYAnim);
		animatorSet.addListener(new PulseEndListener(v));
		animatorSet.start();
	}

	// Alternates the pulse between the camera and gallery buttons while pulsing is enabled
	@TargetApi(11)
	class PulseEndListener implements Animator.AnimatorListener {

		private View targetView;

		public PulseEndListener(View view) {
			this.targetView = view;
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			if (targetView == null) {
				return;
			}
			switch (targetView.getId()) {
				case R.id.camera_button:
					// pulseEnabled is checked only when a pulse ends, so the next button pulses
					// only if the player has not yet picked a picture.
					if (pulseEnabled) {
						pulseView(galleryButton);
					}
					break;
				case R.id.gallery_button:
					if (pulseEnabled) {
						pulseView(cameraButton);
					}
					break;
			}
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationStart(Animator animation) {
		}
	}

	void reportShare(final int areadId, final int dataThree, final int dataFour) {
		// Nothing is reported for sources 0 or below, including the -1 default. The scene comes
		// from getShareScene.
		if (fromSource > 0) {
			ShareHelper.getInstance().reportShareData(getShareScene(), areadId, dataThree,
					dataFour);
		}
	}

	/**
	 * Maps source 1 to 901 and source 2 to 902. Any other value gives 0.
	 */
	int getShareScene() {
		int scene = 0;
		if (fromSource == 1) {
			scene = 901;
		} else if (fromSource == 2) {
			scene = 902;
		}
		return scene;
	}

	@TargetApi(11)
	private void spinView(View v) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return;
		}
		// One full turn every 15 s at a linear rate, repeating forever. A call while the spin
		// is already running leaves it as it is.
		if (spinAnimator != null && spinAnimator.isStarted()) {
			return;
		}
		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(v, "rotation", 0, 360);
		// Kept in a field so that onDestroy can cancel the endless rotation, and so that repeated
		// calls from onResume and onPictureChanged can detect that it is already running.
		spinAnimator = alphaAnim;
		alphaAnim.setDuration(15000);
		alphaAnim.setRepeatMode(ValueAnimator.RESTART);
		alphaAnim.setRepeatCount(ObjectAnimator.INFINITE);
		alphaAnim.setInterpolator(new LinearInterpolator());
		alphaAnim.start();
	}

	private void showTip(final View contentView, String strTip) {
		// Any earlier popup is dismissed and dropped first, so at most one tip window exists at a
		// time.
		if (tipPopup != null) {
			if (tipPopup.isShowing()) {
				tipPopup.dismiss();
			}
			tipPopup = null;
		}

		int width = LayoutParams.WRAP_CONTENT;
		int height = LayoutParams.WRAP_CONTENT;

		// The popup is only built here. The caller positions and shows it with showAtLocation.
		tipPopup = new PopupWindow(contentView, width, height);
		tipPopup.setAnimationStyle(R.style.popwin_anim_style);

		TextView txtTip = (TextView) contentView.findViewById(R.id.tip_text);
		txtTip.setText(strTip);

	}
}
