package com.ixvotec.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixvotec.share.ActivityResultHandler;
import com.ixvotec.share.ShareConstants;
import com.ixvotec.share.ShareHelper;
import com.ixvotec.share.ShareStatsHelper;
import com.ixvotec.util.crop.CropBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Drives the camera or gallery, then crop, then save flow. The hosting activity must pass its
 * results to onActivityResult for the request codes below.
 */
public class SharePhotoPicker implements ActivityResultHandler {
	
/**
	 * 
	 * picture change listener, when a new picture is selected, the caller is given 
	 * notifications.
	 * 
	 */
	public interface PictureChangedListener {
		
		/**
		 * call when picture change finish.
		 * 
		 * @param picturePath
		 *            if picture change success in cd page, picturePath is the new picture path.
		 *            otherwise, picturePath is null.
		 * @param success
		 *            is change picture success.
		 */
		void onPictureChanged(boolean success, final String picturePath);
	}

	/**
	 * These codes are dispatched in onActivityResult, so they must not clash with other request
	 * codes the hosting activity uses.
	 */
	public static final int REQUEST_SELECT_IMAGE = 1002;
	public static final int REQUEST_CROP_IMAGE = 1003;
	public static final int REQUEST_OPEN_CAMERA = 1004;
	public static final int REQUEST_CROP_PICTURE_CUSTOM = 1005;
	public static final String SHARE_CD_BG_NAME = "share_CD_bg.jpg";
	
	/**
	 * Side length in pixels of the square crop output. Width and height both use it, in the crop
	 * intents and in scaleAndSaveBitmap.
	 */
	public static final int CROP_PHOTO_WIDTH = 400;

	private Activity activity;
	private PictureChangedListener listener = null;
	/**
	 * Holds the picker last opened, so stats can tell camera from gallery. While it is still -1,
	 * neither switch matches and no result stats are sent.
	 */
	private int requestCode = -1;

	public SharePhotoPicker(final Activity activity) {
		this.activity = activity;
	}
	
	private int getShareTab() {
		int tab;
		// scene 2 maps to tab 5, every other scene to tab 2
		switch (ShareConstants.sResultShareScene) {
		case 2:
			tab = 5;
			break;
		default:
			tab = 2;
			break;
		}
		return ShareStatsHelper.getTabByScene(tab);
	}

	/**
	 * get cache directory file for saving cache. eg /data/data/xxx/files/xxxx.jpg
	 * @return Cache directory file.
	 */
	private File getCachedImageFile() {
		File file = activity.getFileStreamPath(SHARE_CD_BG_NAME);
		return file;
	}

	/**
	 * get sdcard file to save cropped bitmap.
	 * @return sdcard file to save cropped bitmap
	 */
	private File getExternalImageFile() {
		// One fixed file is shared as the camera output, the crop output and the file openGallery
		// pre-creates. Each step overwrites it.
		String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "piano2/"+ SHARE_CD_BG_NAME;
		
		File avoidStreamPath = new File(sdcardPath);
		File sdcard = avoidStreamPath.getParentFile();
		
		// The piano2 folder is created first because createNewFile throws IOException when the
		// parent is missing.
		if (sdcard != null && !sdcard.exists()) {
			sdcard.mkdirs();
		}
		File file = avoidStreamPath;
		// A create failure is only logged. The caller still gets the File and checks exists()
		// itself.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return file;
	}
	
	public void notifySelectImageResult(boolean success, String path) {
		if (listener != null && !success) {
			listener.onPictureChanged(false, null);
		}
		
		// The third stats argument is 3001 for camera and 3002 for gallery. The fourth is 2 on
		// open, 3 on success and 4 on failure.
		int tab = getShareTab();
		int function1 = ShareStatsHelper.getFunction1();
		
		if (success) {
			switch (requestCode) {
			case REQUEST_OPEN_CAMERA:
				ShareHelper.getInstance().reportShareData(tab, function1, 3001, 3);
				break;
			case REQUEST_SELECT_IMAGE:
				ShareHelper.getInstance().reportShareData(tab, function1, 3002, 3);
				break;
			}
		} else {
			switch (requestCode) {
			case REQUEST_OPEN_CAMERA:
				ShareHelper.getInstance().reportShareData(tab, function1, 3001, 4);
				break;
			case REQUEST_SELECT_IMAGE:
				ShareHelper.getInstance().reportShareData(tab, function1, 3002, 4);
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCodeSel, int resultCode, Intent data) {
		switch (requestCodeSel) {
		case REQUEST_OPEN_CAMERA: {
			if (resultCode == Activity.RESULT_OK) {
				// The camera wrote into the file given as EXTRA_OUTPUT, so the photo is read from
				// that file rather than from data, and a non-empty file is the success test.
				File tempFile = getExternalImageFile();
				if (tempFile.exists() && tempFile.length() > 0) {
					final Uri uri = Uri.fromFile(tempFile);
					startPhotoZoomCustom(uri);
				} else {
					notifySelectImageResult(false, null);
				}
			} else {
				notifySelectImageResult(false, null);
			}
			break;
		}

		case REQUEST_SELECT_IMAGE: {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					final Uri uri = data.getData();
					startPhotoZoomCustom(uri);
				} else {
					notifySelectImageResult(false, null);
				}
			} else {
				notifySelectImageResult(false, null);
			}
			break;
		}

		// Both crop variants write into the external file, so their results are handled alike.
		case REQUEST_CROP_IMAGE: 
		case REQUEST_CROP_PICTURE_CUSTOM: {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					File externalImage = getExternalImageFile();
					if (externalImage.exists()) {
						File internalImage = getCachedImageFile();
						try {
							// The image is scaled before copying so the internal copy holds the
							// resized image.
							scaleAndSaveBitmap(externalImage.getAbsolutePath());
							
							IoUtils.copyFile(externalImage, internalImage);
							notifySelectImageResult(true, externalImage.getAbsolutePath());
							
							ShareNetwork.startUploadImage();
							
							if (listener != null) {
								listener.onPictureChanged(true, externalImage.getAbsolutePath());
							}
							
						} catch (IOException e) {
							e.printStackTrace();
							
							notifySelectImageResult(true, externalImage.getAbsolutePath());
							
							if (listener != null) {
								listener.onPictureChanged(true, externalImage.getAbsolutePath());
							}
						}
					} else {
						notifySelectImageResult(false, null);
					}
				} else {
					notifySelectImageResult(false, null);
				}
			} else {
				notifySelectImageResult(false, null);
			}
			break;
		}
		}
	}


	/**
	 * open camera for getting new picture.
	 */
	public void openCamera() {
		try {
			File tempFile = getExternalImageFile();
			int tab = getShareTab();
			int function1 = ShareStatsHelper.getFunction1();
			
			// open camera
			// start activity with result, to get result, call startActivityForResult.
			Intent inImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// set picture save path to tempFile(external storage space)
			inImage.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
            Commons.startActivityForResult(activity, inImage, REQUEST_OPEN_CAMERA);
			// This is set only after the launch call returns, so a launch that throws leaves the
			// previous value.
			requestCode = REQUEST_OPEN_CAMERA;
			
			ShareHelper.getInstance().reportShareData(tab, function1, 3001, 2);
			
		} catch (Exception e) {
			// start failed
			Logger.debug("Camera", "exception " + e.getMessage());
		}
	}

	/**
	 * open gallery to get existed picture.
	 */
	public void openGallery() {
		// make sure the external image file exists
		getExternalImageFile();
		int tab = getShareTab();
		int function1 = ShareStatsHelper.getFunction1();
		
		// start activity with result, to get result, call startActivityForResult.
		Intent inImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Commons.startActivityForResult(activity, inImage, REQUEST_SELECT_IMAGE);

		requestCode = REQUEST_SELECT_IMAGE;
		
		ShareHelper.getInstance().reportShareData(tab, function1, 3002, 2);
	}
	
	/**
	 * set the picture changed listener.
	 * 
	 * @param listener
	 */
	public void setOnPictureChangedListener(final PictureChangedListener listener) {
		this.listener = listener;
	}
	
	/**
	 * start crop photo activity.
	 * 
	 * @param uri
	 *            original picture uri.
	 * @param output
	 *            file to save cropped bitmap.
	 */
	public void startPhotoZoom(final Uri uri, final File output) {
		// start activity with result, to get result, call startActivityForResult.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// set cropping window display properties.
		intent.putExtra("crop", "true");
		// aspect ratio
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// output width and height.
		intent.putExtra("outputX", CROP_PHOTO_WIDTH);
		intent.putExtra("outputY", CROP_PHOTO_WIDTH);
		// can scale or not
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("return-data", false);
		// set cropped bitmap save path
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
		// output format
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// start activity with result
        Commons.startActivityForResult(activity, intent, REQUEST_CROP_IMAGE);
	}
	
	/**
	 * Crops in-app into the external file as a square of at most CROP_PHOTO_WIDTH per side. The
	 * result arrives as REQUEST_CROP_PICTURE_CUSTOM.
	 */
	public void startPhotoZoomCustom(final Uri uri) {
		// start activity with result, to get result, call startActivityForResult.
		Intent intent = CropBuilder.of(uri, Uri.fromFile(getExternalImageFile()))
				.asSquare()
				.withMaxSize(CROP_PHOTO_WIDTH, CROP_PHOTO_WIDTH)
				.getIntent(activity);
		// start activity with result
        Commons.startActivityForResult(activity, intent, REQUEST_CROP_PICTURE_CUSTOM);
	}
	
	/**
	 * Rewrites the file in place as a square JPEG at quality 100. The bounds-only decode lets a
	 * 400-wide file return untouched. Only width is checked, so 400x300 stays as it is, while
	 * 800x600 is stretched to 400x400.
	 */
	private void scaleAndSaveBitmap(String imagePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, opts);
		
		if (opts.outWidth == CROP_PHOTO_WIDTH) {
			return ;
		}
		
		opts.inJustDecodeBounds = false;
		Bitmap src = BitmapFactory.decodeFile(imagePath, opts);
		src = Bitmap.createScaledBitmap(src, CROP_PHOTO_WIDTH, CROP_PHOTO_WIDTH, true);
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(imagePath);
			src.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
