/*
 * Runs the post-game share screen: a spinning circular photo, the song title and score, a rank
 * card, and camera, gallery and share buttons. onCreate inflates the layout, reads song, score,
 * track and diamond data from ShareConstants static fields, wires the click listeners and starts
 * record playback. Share-target clicks go through ShareHelper.socialShare with a per-button type
 * and a minimum click gap, while photo clicks go through a lazily created SharePhotoPicker whose
 * callback swaps the picture. One Handler, built in the constructor, drives the tip popups, the
 * icon animations and the floating dialog by message code. onPause empties its queue, and
 * onDestroy updates the first-share preference and resets the static diamond flag.
 */
package com.ixvotec.tile2.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotec.share.ShareConstants;
import com.ixvotec.share.ShareContent;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.share.ShareStatsHelper;
import com.ixvotec.tile2.ui.view.CircularImageView;
import com.ixvotec.tile2.ui.view.ScoreRankView;
import com.ixvotec.tile2.ui.view.ShareDialog;
import com.ixvotec.util.ActivityLogger;
import com.ixvotec.util.Commons;
import com.ixvotec.util.BottomMarginAnimator;
import com.ixvotec.util.ChannelFlavor;
import com.ixvotec.util.IoUtils;
import com.ixvotec.util.Logger;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.RecordManager;
import com.ixvotec.util.SharePhotoPicker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxHelper;

public class ShareActivity extends Activity implements View.OnClickListener, ShareHelper.ShareListener, SharePhotoPicker.PictureChangedListener
{
	/**
	 * Minimum gap in milliseconds between two accepted share clicks; a click that comes 800 ms or
	 * less after the last accepted one is dropped.
	 */
	private static int minClickInterval = 800;
	private String songName;
	private PopupWindow tipPopup;
	private Handler handler;
	private SharePhotoPicker pictureHelper;
	private CircularImageView pictureView;
	private ImageView cameraButton;
	private ImageView galleryButton;
	private ImageView shareButton;
	private ScoreRankView rankView;
	/**
	 * True only when the first-share preference is still unset and ShareHelper has a first tip.
	 * While true, a picture change schedules tip 2, and onDestroy writes the preference as false.
	 */
	private boolean showFirstShareTip;
	private boolean tipShowing;
	/**
	 * Copied from ShareHelper in onCreate. While true, the photo, camera, gallery and share-button
	 * clicks return at once and the camera and gallery buttons are invisible. The dialog's dismiss
	 * listener clears it.
	 */
	private boolean floatDialogShowing;
	private ShareDialog floatDialog;
	/**
	 * Gates the chained bounce in BounceAnimatorListener; choosing camera or gallery turns it off,
	 * so the chain stops once the running bounce ends.
	 */
	private boolean bounceEnabled;
	private TextView shareTitleView;
	private Typeface typeface = null;
	private boolean holidayTheme = false;
	private TextView scoreView;
    private TextView titleView;
	/**
	 * Time of the last accepted share click. Starting at 0 lets the first click always pass the
	 * interval check.
	 */
	private long lastClickTime = 0l;
	private ObjectAnimator rotationAnimator;

	/**
	 * If the app-private file share_CD_bg.jpg exists, it is decoded and shown in the circle view;
	 * otherwise the image set by initViews stays. Because onResume calls this, the file overrides
	 * the default picture on every resume.
	 */
	private void loadCachedPicture()
	{
		File picPath = getFileStreamPath("share_CD_bg.jpg");
		final String path = picPath.getAbsolutePath();
		if (picPath.exists())
		{
			Bitmap bmpCD = BitmapFactory.decodeFile(path, null);
			Drawable drawableCD = new BitmapDrawable(getResources(), bmpCD);
			pictureView.setImageDrawable(drawableCD);
		}
	}

	/**
	 * invoke this activity
	 */
	public static void invokeActivity(Context context)
	{
		Logger.debug("ShareActivity", "invokeActivity");
		// The intent carries no extras; the screen takes all its data from ShareConstants static
		// fields.
		Intent intent = new Intent(context, ShareActivity.class);
		context.startActivity(intent);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// ShareHelper sees every result first; the picker sees results only after a photo click
		// has created it.
		ShareHelper.getInstance().onActivityResult(requestCode, resultCode, data);

		if (pictureHelper != null)
		{
			pictureHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onClick(View viewWrapper)
	{
		int id = viewWrapper.getId();
		// share type passed to socialShare; -1 means no share
		int activity = 5;
		// The three raw numeric ids pick share types 8, 6 and 7, and the title and more button
		// keep the default 5. Photo actions and the share button set -1 so that no share is
		// started.
		switch (id)
		{
			case 2131230976:
				activity = 8;
				break;
			case 2131230978:
				activity = 6;
				break;
			case 2131230979:
				activity = 7;
				break;
			case R.id.share_title:
			case R.id.share_more_button:
				break;
			case R.id.share_camera_button:
			{
				// While the floating dialog is up, photo actions end here, before the click
				// throttle is checked or updated.
				if (floatDialogShowing)
				{
					return;
				}
				// Stops the alternating bounce hint once the user has picked a photo action.
				bounceEnabled = false;
				initPictureHelper();
				pictureHelper.openCamera();
				activity = -1;
				break;
			}
			case R.id.share_photo_change_button:
			{

				if (floatDialogShowing)
				{
					return;
				}
				bounceEnabled = false;
				initPictureHelper();
				pictureHelper.openGallery();
				activity = -1;
				break;
			}
			case R.id.share_photo:
			{
				if (floatDialogShowing)
				{
					return;
				}
				initPictureHelper();
				pictureHelper.openGallery();
				// Tapping the photo itself cancels the first-share tip flow: onPictureChanged
				// won't schedule tip 2, and onDestroy won't write the preference.
				showFirstShareTip = false;
				activity = -1;
				break;
			}
			case R.id.shareBtnId:
			{
				if (floatDialogShowing)
				{
					return;
				}
				int sceneId = ShareConstants.getSceneTypeOfResultPage();
				int tab = ShareStatsHelper.getTabByScene(sceneId);
				int function1 = ShareStatsHelper.getFunction1();
				// Reports the share-button stats using the tab for the result-page scene, then
				// closes the screen instead of sharing.
				ShareHelper.getInstance().reportShareData(tab, function1, 6355, 2);
				finish();
				activity = -1;
				break;
			}
			default:
				activity = -1;
				break;
		}
		// Worked example: if lastClickTime is 10,000 and a click comes at 10,500, the gap is 500,
		// which is not over 800, so the click is ignored. A click at 10,900 gives a gap of 900, so
		// it is accepted and becomes the new lastClickTime.
		long clickTime = System.currentTimeMillis();
		if (activity > 0 && clickTime - lastClickTime > minClickInterval)
		{
			lastClickTime = clickTime;

			// Registers again before each share so that ShareHelper can call back onShare on this
			// activity.
			ShareHelper.getInstance().setOnShareListener(this);
			final String score = NativeUtil.getScore();
			ShareHelper.getInstance().socialShare(score, songName, null, activity);

			Log.d("ShareDebug", "socialShare:" +  ShareConstants.sShareAddDiamond);
			// The diamond reward is posted right after socialShare is called, whatever the share's
			// outcome. Calls into native code are made through runOnGLThread here and in finish.
			if(ShareConstants.sShareAddDiamond){
				com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Log.d("ShareDebug", "ShareSuccessAddDiamondByChallengeMusic");
						NativeUtil.ShareSuccessAddDiamondByChallengeMusic();
					}
				});
			}

		}
	}

	/**
	 * Any call to finish, including the early exit in onCreate and the share button, also posts
	 * onShareH5ViewClosed to the GL thread.
	 */
	public void finish()
	{
		super.finish();
		com.ixvotec.util.ShareHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				NativeUtil.onShareH5ViewClosed();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Cocos2dxHelper is initialised with the main game activity below. Without that reference
		// the screen closes before any view is inflated.
		Activity activity = AppActivity.getActivityRef();
		if (activity == null)
		{
			finish();
			return;
		}
		View shareView = LayoutInflater.from(this).inflate(R.layout.share_page, null);
		setContentView(shareView);
		holidayTheme = false;
		if (ChannelFlavor.isTencentFlavor())
		{
			holidayTheme = false;
		}
		songName = ShareConstants.sSongName;
		 showFirstShareTip = PreferenceStore.getBoolean("key_is_first_shared", true) && ShareHelper.getInstance().isHaveTipFirstShow();
		// Must be read before initViews, which hides the camera and gallery buttons when it is
		// set.
		floatDialogShowing = isFloatDialogShown();
		initViews();
		ShareHelper.getInstance().setOnShareListener(this);
		// Cocos2dxHelper is initialised before RecordManager loads and plays the track. onPause
		// stops the track and onResume calls RecordManager.onResume.
		Cocos2dxHelper.init(activity);
		RecordManager.getInstance().initTrack(ShareConstants.sTrackJson);
		RecordManager.getInstance().playRecord();
		// The background is a cropped region of a bundled asset; see loadShareBackground.
		BitmapDrawable backgroundDrawable = new BitmapDrawable(getResources(), loadShareBackground());
		shareView.setBackgroundDrawable(backgroundDrawable);

	}

	protected void onDestroy()
	{
		super.onDestroy();
		Logger.debug("ShareActivity", "onDestroy");

		// Clears the listener so that ShareHelper no longer calls back into this activity.
		ShareHelper.getInstance().setOnShareListener(null);
		ShareHelper.getInstance().destory();
		// The preference is written only if the tip was eligible and not cancelled by a photo tap,
		// so later screens skip the first-share tip.
		if (showFirstShareTip)
		{
			PreferenceStore.setBoolean("key_is_first_shared", false);
		}
		floatDialogShowing = false;
		pictureHelper = null;
		// Resets the static flag so that the next screen shows the default picture and posts no
		// diamond reward unless the flag is set again.
		ShareConstants.sShareAddDiamond = false;
		Log.d("ShareDebug", "onDestroy sShareAddDiamond" + ShareConstants.sShareAddDiamond);
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	protected void onPause()
	{
		super.onPause();
		setImmersiveMode();
		ActivityLogger.log("ShareActivity onPause", this);
		// Drops queued tip, hide and dialog messages so that none runs while paused. onResume
		// queues a new dialog message if the dialog is still pending.
		handler.removeCallbacksAndMessages(null);
		if (tipPopup != null && tipPopup.isShowing())
		{
			tipPopup.dismiss();
		}
		if (rotationAnimator != null)
		{
			rotationAnimator.cancel();
		}
		RecordManager.getInstance().stopRecord();
	}

	/**
	 * SharePhotoPicker callback: a new non-empty path is decoded into the circle view. If the
	 * first tip is active and tip 1 has been shown, tip 2 follows after 500 ms and the rotation
	 * restarts from 0 degrees.
	 */
	public void onPictureChanged(boolean changed, final String path)
	{
		if (changed)
		{
			if (!TextUtils.isEmpty(path))
			{
				Bitmap bmpCD = BitmapFactory.decodeFile(path, null);
				Drawable drawableCD = new BitmapDrawable(getResources(), bmpCD);
				pictureView.setImageDrawable(drawableCD);
			}
		}
		if (showFirstShareTip)
		{
			if (tipShowing)
			{
				handler.sendEmptyMessageDelayed(2, 500);
				if (Build.VERSION.SDK_INT > 10)
				{
					startRotation(pictureView);
				}
			}
		}

	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onResume()
	{
		super.onResume();
		// API 19 and up is where the immersive sticky flag used by setImmersiveMode exists.
		if (Build.VERSION.SDK_INT > 18)
		{
			 setImmersiveMode();
		}
		showPictureView();
		loadCachedPicture();
		Logger.debug("ShareActivity", "onResume");
		ActivityLogger.log("ShareActivity onResume ", this);
		// ObjectAnimator needs API 11. The rotation is restarted on every resume because onPause
		// cancels it.
		if (Build.VERSION.SDK_INT > 10)
		{
			startRotation(pictureView); 
		}
		if (floatDialogShowing)
		{
			// A pending floating dialog shows a toast first; showDelayedToast replaces it with the
			// dialog after 2 s.
			showDelayedToast();
		}
		
		RecordManager.getInstance().onResume();


	}

	public void onShare(ShareContent content)
	{
		// Receives the content built by ShareHelper and hands it back with this activity as the
		// host.
		ShareHelper.getInstance().sharePlatform(this, content);
	}

	protected void onStop()
	{
		super.onStop();
		Logger.debug("ShareActivity", "onStop");
	}

	/**
	 * Decodes only a region of the asset with BitmapRegionDecoder, so the full image is never
	 * decoded. For the star asset at 1000x1500, w = 800 and h = 1200, giving the rect (0, 0, 800,
	 * 1200). On IOException it returns null, and the stream is closed in finally either way.
	 */
	private Bitmap loadShareBackground()
	{
		Bitmap bitmap = null;
		InputStream inputStream = null;
		try
		{
			BitmapRegionDecoder decoder = null;
			Rect rect;
			if (holidayTheme)
			{
				inputStream = getAssets().open("res/UI/UIHoliday/bg_share_xmas.png");
				decoder = BitmapRegionDecoder.newInstance(inputStream, false);
				int w = decoder.getWidth() * 38 / 40;
				int h = decoder.getHeight() * 32 / 40;
				rect = new Rect(50, 0, w, h);
			}
			else
			{
				inputStream = getAssets().open("res/UI/UIPlist/bg_share_star.png");
				decoder = BitmapRegionDecoder.newInstance(inputStream, false);
				int w = decoder.getWidth() * 4 / 5;
				int h = decoder.getHeight() * 4 / 5;
				rect = new Rect(0, 0, w, h);
			}
			bitmap = decoder.decodeRegion(rect, new BitmapFactory.Options());
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			IoUtils.close(inputStream);
		}
		return bitmap;
	}

	private void showDelayedToast()
	{
		// The toast travels as the message object so that message 5 can cancel it before showing
		// the dialog.
		final Toast toast = Toast.makeText(this, getString(R.string.txt_share_toast), Toast.LENGTH_LONG);
		toast.show();
		Message message = Message.obtain();
		message.what = 5;
		message.obj = toast;
		handler.sendMessageDelayed(message, 2000);
	}

	private ImageView[] getShareIcons()
	{
		ShareHelper.getInstance().isSupportWechat();
		List<ImageView> buttonList = new ArrayList<ImageView>();

		ImageView[] shareButtons = new ImageView[buttonList.size()];
		for (int i = 0; i < buttonList.size(); i++)
		{
			shareButtons[i] = buttonList.get(i);
		}
		return shareButtons;
	}

	/**
	 * Uses the util ShareHelper, a different class from the imported share ShareHelper.
	 */
	private int getScoreRank()
	{
		return com.ixvotec.util.ShareHelper.getScoreLevel();
	}

	private void setImmersiveMode()
	{
		if (Build.VERSION.SDK_INT > 18)
		{
			View decorView = getWindow().getDecorView();
			decorView.setSystemUiVisibility(View.GONE);
			// Sticky immersive mode hides the status and navigation bars and lays the content out
			// as if they were hidden, so the layout doesn't shift when a swipe brings them back.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}
	}

	private void initViews()
	{
		// Requires that setContentView(share_page) has already run; the texts come from
		// ShareConstants and NativeUtil.
		scoreView = (TextView) findViewById(R.id.share_score);
		titleView = (TextView) findViewById(R.id.share_song_name);
		titleView.setText(songName);
		applyTypeface(titleView);
		applyTypeface(scoreView);
		scoreView.setText(ShareConstants.sScore);
		shareTitleView = (TextView) findViewById(R.id.share_title);
		shareTitleView.setVisibility(View.VISIBLE);
		shareTitleView.setText(NativeUtil.getLanguageTextByKey("share_title"));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareTitleView.getLayoutParams();
		if (!holidayTheme)
		{
			shareTitleView.setBackgroundResource(R.drawable.txt_button_text);
			shareTitleView.setTextColor(getResources().getColor(R.color.criterion_0));
			layoutParams.bottomMargin = Commons.dp2px(50);
			shareTitleView.setLayoutParams(layoutParams);
		}
		else
		{
			shareTitleView.setBackgroundResource(2131165293);
			shareTitleView.setTextColor(getResources().getColor(R.color.criterion_12));
			layoutParams.bottomMargin = Commons.dp2px(30);
			shareTitleView.setLayoutParams(layoutParams);
		}

		cameraButton = (ImageView) findViewById(R.id.share_camera_button);
		galleryButton = (ImageView) findViewById(R.id.share_photo_change_button);
		pictureView = (CircularImageView) findViewById(R.id.share_photo);
		shareButton = (ImageView) findViewById(R.id.shareBtnId);

		Log.d("ShareDebug", "sShareAddDiamond:" + ShareConstants.sShareAddDiamond);
		// Picture order: the diamond picture if the static flag is set, otherwise the theme
		// default. loadCachedPicture in onResume may replace either.
		if(ShareConstants.sShareAddDiamond){
			pictureView.setImageDrawable(getResources().getDrawable(R.drawable.share_add_diamond_head));
		}else if (!holidayTheme)
		{
			pictureView.setImageDrawable(getResources().getDrawable(R.drawable.pic_share_default));
		}
		else
		{
			pictureView.setImageDrawable(getResources().getDrawable(R.drawable.profile_pic_default));
		}

		rankView = (ScoreRankView) findViewById(R.id.score_ranking);
		// Levels below 4 use the ongoing card with the level unchanged, so 2 gives 2. Levels of 4
		// and up use the ranking card with 3 subtracted, so 5 gives 2.
		int score = getScoreRank();
		boolean ongoing = score < 4;
		if (ongoing)
		{
			score %= 4;
		}
		else
		{
			score -= 3;
		}
		int rankResId = !ongoing ? R.drawable.achievement_ranking_card : R.drawable.achievement_ranking_ongoing_card;
		rankView.setRankResource(rankResId, score);

		shareTitleView.setOnClickListener(this);
		pictureView.setOnClickListener(this);
		galleryButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		// Hidden rather than gone, so the layout keeps its space; the dialog's dismiss listener
		// makes them visible again.
		if (floatDialogShowing)
		{
			cameraButton.setVisibility(View.INVISIBLE);
			galleryButton.setVisibility(View.INVISIBLE);
		}
		
	}

	private boolean isFloatDialogShown()
	{
		return ShareHelper.getInstance().ismIsShowFloatBottomDialog();
	}
	
	private void showPictureView(){
		pictureView.setVisibility(View.VISIBLE);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startBounce(View view)
	{
		if (Build.VERSION.SDK_INT < 11)
		{
			return;
		}
		AnimatorSet animatorSet = new AnimatorSet();
		int totalDuration = 1500;
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.6f, 1.0f);
		alphaAnimator.setRepeatCount(1);
		alphaAnimator.setRepeatMode(ObjectAnimator.REVERSE);

		ObjectAnimator xScaleAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f, 1.0f);
		xScaleAnimator.setRepeatCount(1);
		xScaleAnimator.setRepeatMode(ObjectAnimator.RESTART);

		ObjectAnimator yScaleAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f, 1.0f);
		yScaleAnimator.setRepeatCount(1);
		yScaleAnimator.setRepeatMode(ObjectAnimator.RESTART);

		animatorSet.setDuration(totalDuration);
		animatorSet.playTogether(alphaAnimator, xScaleAnimator, yScaleAnimator);
		animatorSet.addListener(new BounceAnimatorListener(view));

		animatorSet.start();
	}
	
	/**
	 * Loads the font once and caches it in typeface. If loading throws, the view keeps its font
	 * and the field stays null, so the next call tries again.
	 */
	private void applyTypeface(TextView textView) {
		if (typeface == null) {
			try {
				typeface = Typeface.createFromAsset(getAssets(), "fonts/Futura condensed.ttf");
			} catch (RuntimeException e) {
				Logger.error("ShareActivity", e.getMessage());
				typeface = null;
			}
		}
		if (typeface != null) {
			textView.setTypeface(typeface);
		}
	}

	/**
	 * Created on first use and registered so that picks reach onPictureChanged; onDestroy drops
	 * the reference.
	 */
	private void initPictureHelper()
	{
		if (pictureHelper == null)
		{
			pictureHelper = new SharePhotoPicker(this);
			pictureHelper.setOnPictureChangedListener(this);
		}
	}

	/**
	 * Dismisses and drops any earlier popup, then builds a wrap-content popup with the given text.
	 * It is not displayed here; callers position and show it.
	 */
	private void showTipPopup(View tipView, String tipText)
	{
		if (tipPopup != null)
		{
			if (tipPopup.isShowing())
			{
				tipPopup.dismiss();
			}
			tipPopup = null;
		}
		tipPopup = new PopupWindow(tipView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		tipPopup.setAnimationStyle(R.style.TipPopupWindowStyle);
		TextView textView = (TextView) tipView.findViewById(R.id.share_tip_view);
		textView.setText(tipText);
		applyTypeface(textView);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void startRotation(View view)
	{
		if (Build.VERSION.SDK_INT < 11)
		{
			return;
		}
		// Cancelling first keeps a single animator writing the view's rotation property.
		if (rotationAnimator != null)
		{
			rotationAnimator.cancel();
		}
		rotationAnimator  = ObjectAnimator.ofFloat(view, "rotation", 0.0f, 360.0f);
		rotationAnimator.setDuration(15000);
		rotationAnimator.setRepeatMode(ObjectAnimator.RESTART);
		// This repeats forever, one turn every 15 s at constant speed. Each call replaces the
		// previous animator.
		rotationAnimator.setRepeatCount(-1);
		rotationAnimator.setInterpolator(new LinearInterpolator());
		rotationAnimator.start();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void animateShareIcons(ImageView[] shareButtons)
	{
		if (Build.VERSION.SDK_INT < 11)
		{
			return;
		}

		int totalEnglishDuration = 1500;
		int shareNumber = shareButtons.length;
		float initDistance = 0.5f;
		int timesFactor = 3;
		int index;
		if (shareNumber > 1)
		{
			index = shareNumber - 1;
		}
		else
		{
			index = 1;
		}
		int duration = totalEnglishDuration / (timesFactor * index);

		BottomMarginAnimator[] animators = new BottomMarginAnimator[shareNumber];

		for (int i = 0; i < shareNumber; i++)
		{
			animators[i] = new BottomMarginAnimator(shareButtons[i], totalEnglishDuration, i, duration, initDistance);
		}

		for (final BottomMarginAnimator animator : animators)
		{
			animator.initIfNecessary();
		}
	}

	// Keeps the camera and gallery buttons bouncing in turn while bouncing is enabled
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	class BounceAnimatorListener implements Animator.AnimatorListener
	{
		private View view;

		public BounceAnimatorListener(View view)
		{
			this.view = view;
		}

		public void onAnimationCancel(Animator animation)
		{
		}

		public void onAnimationEnd(Animator animation)
		{
			if (view == null)
			{

			}
			else
			{
				// The end of a gallery bounce starts the camera button, and the end of a camera
				// bounce starts the gallery button; any other view ends the chain.
				switch (view.getId())
				{
					case R.id.share_photo_change_button:
						if (bounceEnabled)
						{
							startBounce(cameraButton);
						}
						break;
					case R.id.share_camera_button:
						if (bounceEnabled)
						{
							startBounce(galleryButton);
						}
						break;
					default:
						break;
				}
			}
		}

		public void onAnimationRepeat(Animator animation)
		{
		}

		public void onAnimationStart(Animator animation)
		{
		}

	}

	// 5: show the float dialog; 1, 2: show a tip popup; 3, 4: hide the tip popup
	private Handler.Callback callback = new Handler.Callback()
	{
		public boolean handleMessage(Message message)
		{
			// Message 5 cancels the toast from showDelayedToast and shows the dialog, which is
			// built once and reused on later messages.
			if (message.what == 5)
			{
				Toast toast = (Toast) message.obj;
				toast.cancel();
				if (floatDialog == null)
				{
					floatDialog = new ShareDialog(ShareActivity.this, ShareActivity.this);
					floatDialog.setOnDialogDismissListener(new ShareDialog.DismissListener()
					{
						public void onDismiss()
						{
							Logger.debug("ShareActivity", "Float dialog dismiss");
							floatDialogShowing = false;
							setImmersiveMode();
							cameraButton.setVisibility(View.VISIBLE);
							galleryButton.setVisibility(View.VISIBLE);
						}

						public void beforeDismiss()
						{
						}
					});
				}
				floatDialog.show();
			}
			// Below API 11, tip messages are ignored because the bounce and rotation animators
			// need ObjectAnimator.
			if (Build.VERSION.SDK_INT < 11)
			{
				return false;
			}
			int what = message.what;
			if (what == 1)
			{
				View content = LayoutInflater.from(ShareActivity.this).inflate(R.layout.share_tip_content, null);
				String tipText = getString(R.string.txt_tip1_content);
				showTipPopup(content, tipText);
				startBounce(galleryButton);
				// Worked example: with the camera button at (600, 1200), gallery width 120, camera
				// height 120, and dp2px giving 30 for 15 and 20 for 10, x = 600 - 120 - 30 = 450
				// and y = 1200 - 20 - 120 = 1060.
				int[] position = new int[2];
				cameraButton.getLocationOnScreen(position);
				tipPopup.getContentView().getMeasuredWidth();
				int x = position[0] - galleryButton.getWidth() - Commons.dp2px(15);
				int y = position[1] - Commons.dp2px(10) - cameraButton.getHeight();
				tipPopup.showAtLocation(galleryButton, Gravity.TOP | Gravity.LEFT, x, y);
				// Message 3 hides the tip after 5 s; tipShowing lets onPictureChanged move on to
				// tip 2.
				handler.sendEmptyMessageDelayed(3, 5000);
				tipShowing = true;

			}
			else if (what == 2)
			{
				View contentView = LayoutInflater.from(ShareActivity.this).inflate(R.layout.share_tip_content, null);
				String tipText = getString(R.string.txt_tip2_content);
				showTipPopup(contentView, tipText);
				Commons.dp2px(20);
				Commons.dp2px(100);
				// Message 4 hides this second tip after 5 s.
				handler.sendEmptyMessageDelayed(4, 5000);
				ImageView[] shareButtons = getShareIcons();
				animateShareIcons(shareButtons);
			}
			else if (what == 3)
			{
				// Messages 3 and 4 act the same: dismiss the popup if it is showing and drop the
				// reference so that showTipPopup starts fresh.
				if (tipPopup != null && tipPopup.isShowing())
				{
					tipPopup.dismiss();
					tipPopup = null;
				}

			}
			else if (what == 4)
			{
				if (tipPopup != null && tipPopup.isShowing())
				{
					tipPopup.dismiss();
					tipPopup = null;
				}
			}
			// Returning false lets the Handler's own handleMessage run as well, and that does
			// nothing here.
			return false;
		}
	};

	public ShareActivity()
	{
		ShareHelper.getInstance().isSupportSina();
		ShareHelper.getInstance().isSupportWechat();
		showFirstShareTip = false;
		pictureHelper = null;
		tipPopup = null;
		bounceEnabled = false;
		tipShowing = false;
		floatDialogShowing = false;
		floatDialog = null;
		
		// The callback field initialiser has already run before the constructor body, so the
		// Handler gets a non-null callback on the thread that creates the activity.
		handler = new Handler(callback);
	}
}
