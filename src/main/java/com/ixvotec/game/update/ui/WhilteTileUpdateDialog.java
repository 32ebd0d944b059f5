/*
 * Shows a full-screen update prompt built from an UpdateInfo carried in the launching Intent, and
 * drives whichever install or download the user picks. onCreate binds UpdateService, then reads
 * the Intent, binds views and calls refreshUpdateState; once the service connects, its progress
 * listener feeds updateProgress and a successful download closes the screen. refreshUpdateState
 * chooses between installing a finished package and offering an update, and shows any partial
 * download through resumeDownloadedFile. Dismissing the prompt records a report and, for
 * non-initiative prompts, bumps a per-version prompt counter. Destroying the activity stops any
 * download and unbinds the service.
 */
package com.ixvotec.game.update.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotec.game.update.R;
import com.ixvotec.game.update.UpdateManager;
import com.ixvotec.game.update.download.UpdateService;
import com.ixvotec.game.update.model.UpdateInfo;
import com.ixvotec.game.update.report.StatReporter;
import com.ixvotec.game.update.util.DataCache;
import com.ixvotec.game.update.util.DeviceUtils;
import com.ixvotec.game.update.util.FileMd5Utils;
import com.ixvotec.game.update.util.FileUtils;
import com.ixvotec.game.update.util.Logger;

import java.io.File;

public class WhilteTileUpdateDialog extends FragmentActivity {
	
	private TextView			  tvTitle, tvContentTitle, tvContentDesc, tvLoading, tvLoadAdvance, tvLoadPercent,
			tvContinueNotice;
	
	private ImageView			  closeImage;
	
	private Button				  btnUpdate, btnCancel, btnContinue;
	
	private ProgressBar			  progressBar;
	
	private UpdateInfo			  updateInfo;
	
	private LinearLayout		  layContinue;
	
	private UpdateService		  updateService;
	
	private boolean				  downloading;
	
	/**
	 * Read from the is_initiative extra; when true, reports pass 3 instead of 1 and
	 * recordPromptCount skips the stored prompt counter.
	 */
	private boolean				  isInitiative;
	
	/**
	 * Set to this activity in onCreate and used as the Context inside listeners and helper calls.
	 */
	private WhilteTileUpdateDialog dialogContext;
	
	private boolean				  reShowDialog;
	
	/**
	 * Binding completes asynchronously, so updateService stays null until onServiceConnected runs;
	 * startDownload and onDestroy check for that.
	 */
	private ServiceConnection	  serviceConnection	= new ServiceConnection() {
														
														@Override
														public void onServiceDisconnected(ComponentName name) {
														}
														
														@Override
														public void onServiceConnected(ComponentName name,
																IBinder service) {
															Logger.d("onServiceConnected");
															UpdateService.DownloadBinder downloadBinder = (UpdateService.DownloadBinder) service;
															updateService = downloadBinder.getService();
															updateService
																	.setOnProgressListener(new UpdateService.ProgressListener() {
																		
																		@Override
																		public void onProgress(final long total,
																				final long process) {
																			downloading = true;
																			updateProgress(total, process);
																		}
																		
																		@Override
																		public void onSuccess() {
																			// Finishing here leads to onDestroy, which asks the
																			// service to stop and unbinds.
																			downloading = false;
																			reShowDialog = false;
																			finish();
																		}
																		
																		@Override
																		public void onFail() {
																		}
																	});
														}
													};
	
	/**
	 * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; a finishing
	 * Activity starts nothing.
	 */
	public static void startDialog(Context context, UpdateInfo info, boolean isInitiative) {
		Intent intent = new Intent(context, WhilteTileUpdateDialog.class);
		intent.putExtra("tag_update_info", info);
		intent.putExtra("is_initiative", isInitiative);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		} else {
			if (((Activity) context).isFinishing()) {
				return;
			}
		}
		context.startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		// For a forced update, back does nothing; otherwise it counts as a dismissal before the
		// default behaviour closes the activity.
		if (updateInfo.forceUpdate) {
			// 强制更新的时候不允许后退
			return;
		}
		recordPromptCount();
		Logger.d("onDestroy  setReShowDialog");
		super.onBackPressed();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dialogContext = WhilteTileUpdateDialog.this;
		// Connection callbacks arrive later on the main thread, after onCreate has bound the views
		// they update.
		UpdateService.bindUpdateService(this, serviceConnection);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.dialog_whiltetile_update);
		
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The order matters: refreshUpdateState reads updateInfo and writes to the views, so both
		// readIntent and bindViews must run first.
		readIntent(getIntent());
		bindViews();
		refreshUpdateState();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d("udpate dialog  onDestory");
		if (updateService != null) {
			// Leaving the dialog asks the service to stop downloading.
			updateService.stopDownload();
		}
		unbindService(serviceConnection);
		Logger.d("unbindService");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Logger.d("onNewIntent");
		// A reused instance receives new extras here; the views already exist, so only the state
		// is re-read and redrawn.
		readIntent(intent);
		refreshUpdateState();
	}
	
	/**
	 * Always reports the dismissal, passing 3 as the final argument where startDownload passes 2.
	 * For non-initiative prompts it then increments a counter stored under newVerName +
	 * ":PROMPT_COUNT": absent becomes "1" and "2" becomes "3".
	 */
	private void recordPromptCount() {
		StatReporter.reportBackground(WhilteTileUpdateDialog.this, 1,
				isInitiative ? 3 : 1, updateInfo.newVerCode,
				updateInfo.forceUpdate ? 1 : 2, 3);
		if (isInitiative) {
			return;
		}
		DataCache dataCache = DataCache.get(dialogContext);
		if (dataCache == null) {
			return;
		}
		
		String count = dataCache.getAsString(updateInfo.newVerName + ":PROMPT_COUNT");
		
		if (DeviceUtils.isEmpty(count)) {
			count = "1";
		} else {
			// Assumes the stored value is numeric; anything else makes parseInt throw.
			count = (Integer.parseInt(count) + 1) + "";
		}
		if (!DeviceUtils.isEmpty(count)) {
			dataCache.put(updateInfo.newVerName + ":PROMPT_COUNT", count);
		} else {
			Logger.d("savePromptCount---" + count);
		}
	}
	
	/**
	 * Checks a downloaded package against the size recorded under newVerName + ":FILE_COUNT" and
	 * updates the screen to match. It returns quietly when there is no path, file, cache or
	 * recorded size.
	 */
	private void resumeDownloadedFile() {
		String apkPath = FileUtils.getApkPath(this, updateInfo, true);
		if (TextUtils.isEmpty(apkPath)) {
			return;
		}
		File file = new File(apkPath);
		if (!file.isFile() || !file.exists()) {
			return;
		}
		long currentFileCount = file.length();
		DataCache dataCache = DataCache.get(this);
		if (dataCache == null) {
			return;
		}
		String fileCount = dataCache.getAsString(updateInfo.newVerName + ":FILE_COUNT");
		if (TextUtils.isEmpty(fileCount)) {
			return;
		}
		long serverFileCount = Long.parseLong(fileCount);
		
		// Sizes match: the MD5 is taken before renaming. The button turns to install only if the
		// rename succeeds and the hash equals apkMD5; otherwise the local update is deleted.
		if (serverFileCount == currentFileCount) {
			String md5 = FileMd5Utils.getFileMD5(file);
			if (FileUtils.renameTempFile(dialogContext, updateInfo)) {
				if (TextUtils.equals(updateInfo.apkMD5, md5)) {
					if (updateInfo.forceUpdate) {
						closeImage.setVisibility(View.GONE);
						btnUpdate.setText(getString(R.string.install_now));
					} else {
						closeImage.setVisibility(View.VISIBLE);
						btnUpdate.setText(getString(R.string.install_now));
					}
				} else {
					FileUtils.deleteLoaclUpdate(this);
				}
			} else {
				FileUtils.deleteLoaclUpdate(this);
			}
		} else if (serverFileCount < currentFileCount) {
			// 目标大小比现有下载的小
			FileUtils.deleteLoaclUpdate(this);
		} else {
			// Partial file: this presets the bar and text, so 3,000,000 of 6,000,000 bytes shows
			// 50%, though the progress views stay hidden until showProgressLayout runs.
			updateProgress(serverFileCount, currentFileCount);
		}
	}
	
	/**
	 * Reports the download start, then asks the service to download; before the service connects
	 * this does nothing beyond the report.
	 */
	private void startDownload() {
		StatReporter.reportBackground(WhilteTileUpdateDialog.this, 1,
				isInitiative ? 3 : 1, updateInfo.newVerCode,
				updateInfo.forceUpdate ? 1 : 2, 2);
		Logger.d("dialog startDownload");
		if (updateService != null) {
			updateService.download(updateInfo, true);
		}
	}
	
	/**
	 * The close icon is hidden only for forced updates; for optional ones it keeps whatever
	 * visibility it had.
	 */
	private void showProgressLayout() {
		btnUpdate.setVisibility(View.GONE);
		tvContentTitle.setVisibility(View.GONE);
		tvContentDesc.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		tvLoading.setVisibility(View.VISIBLE);
		tvLoadAdvance.setVisibility(View.VISIBLE);
		tvLoadPercent.setVisibility(View.VISIBLE);
		if (updateInfo != null && updateInfo.forceUpdate) {
			closeImage.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Always shows the close icon, so callers such as refreshUpdateState hide it again for forced
	 * updates.
	 */
	private void showIdleLayout() {
		closeImage.setVisibility(View.VISIBLE);
		btnUpdate.setVisibility(View.VISIBLE);
		tvContentTitle.setVisibility(View.VISIBLE);
		tvContentDesc.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		tvLoading.setVisibility(View.GONE);
		tvLoadAdvance.setVisibility(View.GONE);
		tvLoadPercent.setVisibility(View.GONE);
	}
	
	private void refreshUpdateState() {
		showIdleLayout();
		// A complete local package turns the button into install; otherwise the button offers an
		// update and any partial download is examined.
		boolean isExist = UpdateManager.checkLocalUpdate(this, updateInfo);
		if (isExist) {
			if (updateInfo.forceUpdate) {
				closeImage.setVisibility(View.GONE);
				btnUpdate.setText(getString(R.string.install_now));
			} else {
				closeImage.setVisibility(View.VISIBLE);
				btnUpdate.setText(getString(R.string.install_now));
			}
		} else {
			if (updateInfo.forceUpdate) {
				closeImage.setVisibility(View.GONE);
			} else {
				closeImage.setVisibility(View.VISIBLE);
			}
			btnUpdate.setText(getString(R.string.updatenow));
			resumeDownloadedFile();
		}
		
		// Server texts are rendered as HTML and replace the defaults from bindViews only when both
		// title and description are present.
		if (!TextUtils.isEmpty(updateInfo.title) && !TextUtils.isEmpty(updateInfo.updateDes)) {
			tvContentTitle.setText(Html.fromHtml(updateInfo.title));
			tvContentDesc.setText(Html.fromHtml(updateInfo.updateDes));
			tvTitle.setText(Html.fromHtml(getString(R.string.check_newversion)));
		}
	}
	
	private void readIntent(Intent inte) {
		// A null Intent keeps the previous values.
		if (inte != null) {
			isInitiative = inte.getBooleanExtra("is_initiative", false);
			updateInfo = (UpdateInfo) inte.getSerializableExtra("tag_update_info");
		}
	}
	
	/**
	 * 初始化UI
	 */
	private void bindViews() {
		tvTitle = (TextView) findViewById(R.id.dialog_whiltetileupdate_tvtitle);
		tvContentTitle = (TextView) findViewById(R.id.dialog_whiltetileupdate_content_tvtitle);
		tvContentDesc = (TextView) findViewById(R.id.dialog_whiltetileupdate_content_tvdesc);
		tvLoading = (TextView) findViewById(R.id.dialog_whiltetileupdate_progresslayout_tvloading);
		tvLoadAdvance = (TextView) findViewById(R.id.dialog_whiltetileupdate_progresslayout_tvloadadvance);
		closeImage = (ImageView) findViewById(R.id.dialog_whiltetileupdate_imclose);
		btnUpdate = (Button) findViewById(R.id.dialog_whiltetileupdate_btnupdate);
		progressBar = (ProgressBar) findViewById(R.id.dialog_whiltetileupdate_progressbar);
		tvLoadPercent = (TextView) findViewById(R.id.dialog_whiltetileupdate_tvloadpercent);
		tvContinueNotice = (TextView) findViewById(R.id.tv_continue_notice);
		btnCancel = (Button) findViewById(R.id.dialog_cancel);
		btnContinue = (Button) findViewById(R.id.dialog_continue_update);
		layContinue = (LinearLayout) findViewById(R.id.lay_continue);
		
		// These defaults stay unless refreshUpdateState finds both server texts.
		tvTitle.setText(getString(R.string.check_newversion));
		tvContentTitle.setText(getString(R.string.newfeatures));
		tvContentDesc.setText(getString(R.string.no));
		tvLoading.setText(getString(R.string.downloadresource));
		tvLoadAdvance.setText(getString(R.string.progressadvance));
		btnUpdate.setText(getString(R.string.updatenow));
		tvLoadPercent.setText(getString(R.string.percent0));
		
		btnUpdate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Installs an existing package, or shows a toast when there is no network. On
				// Wi-Fi it tries the store first and downloads only if openStoreUpdate returns
				// false; on other networks it asks for confirmation through the continue and
				// cancel buttons.
				boolean isExist = UpdateManager.checkLocalUpdate(dialogContext, updateInfo);
				if (isExist) {
					String apkPath = FileUtils.getApkPath(WhilteTileUpdateDialog.this, updateInfo, false);
					DeviceUtils.install(dialogContext, apkPath);
					finish();
				} else {
					if (!DeviceUtils.isNetConnected(dialogContext)) {
						Toast.makeText(dialogContext, getString(R.string.update_no_network),
								Toast.LENGTH_SHORT).show();
					} else {
						if (DeviceUtils.isWifiAvailable(dialogContext)) {
							boolean isStoreUpdate = DeviceUtils.openStoreUpdate(dialogContext);
							if (isStoreUpdate) {
								finish();
							} else {
								showProgressLayout();
								startDownload();
							}
						} else {
							tvContentTitle.setVisibility(View.INVISIBLE);
							tvContentDesc.setVisibility(View.INVISIBLE);
							tvContinueNotice.setVisibility(View.VISIBLE);
							tvContinueNotice.setText(getString(R.string.wifi_notice));
							btnUpdate.setVisibility(View.GONE);
							layContinue.setVisibility(View.VISIBLE);
						}
					}
				}
			}
		});
		
		// Confirms a download without Wi-Fi: hides the notice and starts the same download as the
		// Wi-Fi path.
		btnContinue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				tvContinueNotice.setVisibility(View.GONE);
				layContinue.setVisibility(View.GONE);
				showProgressLayout();
				startDownload();
			}
		});
		// Cancel and the close icon both count as a dismissal before closing.
		btnCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				reShowDialog = false;
				recordPromptCount();
				finish();
			}
		});
		closeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d("onDestroy  setReShowDialog");
				reShowDialog = false;
				recordPromptCount();
				finish();
			}
		});
	}
	
	/**
	 * Integer percentage, computed by multiplying before dividing: 512,000 of 2,048,000 bytes
	 * gives 25. totalSize must be positive, as zero would throw ArithmeticException.
	 */
	private void updateProgress(long totalSize, long progress) {
		long percent = (progress * 100 / totalSize);
		Logger.d("white...progress...." + percent);
		progressBar.setProgress((int) percent);
		tvLoadPercent.setText(percent + "%");
		tvLoadAdvance.setText(FileUtils.bytes2kb(progress) + "/" + FileUtils.bytes2kb(totalSize));
	}
}
