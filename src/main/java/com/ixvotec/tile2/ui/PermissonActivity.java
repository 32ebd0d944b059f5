/*
 * Launch gate that shows the GDPR consent dialog and then, whatever the answer, initialises
 * preferences and the app's later logic, checks runtime permissions and opens AppActivity. The
 * main activity is started directly when permissions are already held, through the grant callback,
 * or from onRequestPermissionsResult whatever the grant outcome. This activity finishes right
 * after starting it.
 */
package com.ixvotec.tile2.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.LinearLayout;

import com.ixvotec.BaseApplication;
import com.ixvotec.policy.gdpr.GdprHelper;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.PermissionUtil;
import com.ixvotec.util.PreferenceStore;

public class PermissonActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
	public static final String TAG = "permisson_util";
	private LinearLayout contentLayout;
    public Activity m_activity = null;
	/**
	 * Passed to PermissionUtil.requestMultiPermissions; a grant leads straight to AppActivity.
	 */
	public PermissionUtil.PermissionGrantCallback mPermissionGrant = new PermissionUtil.PermissionGrantCallback() {
		@Override
		public void onPermissionGranted(final int requestCode) {
			launchMainActivity();
		}
	};
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
        m_activity = this;

		contentLayout = new LinearLayout(this);
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		setContentView(contentLayout);

        GdprHelper.setOpenUrlInWebview(false);

        // isAgreed is only logged; the same initialisation runs whether consent was given or
        // refused.
        GdprHelper.showGDPRDialog(this,new GdprHelper.GdprAgreedListener() {
            @Override
            public void onGDPRAgreed(boolean isAgreed) {
                //隐私协议弹窗结果
                Log.d("gdpr","oppo_ vivo_ 用户是否同意隐私协议:"+isAgreed );
                // PreferenceStore is initialised only here, after the dialog, so code that relies
                // on it must run from this point on.
                PreferenceStore.init(m_activity.getApplicationContext(), new com.ixvotec.util.config.PreferenceStore(m_activity.getApplicationContext(), PreferenceStore.getPreferencesName()));
                GameApp.s_Instance.InitLaterLogic();
                checkAndRequestPermissions();
            }
        });
    	
    }


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		Log.d(TAG, "into onRequestPermissionsResult");
		launchMainActivity();

	}
    private void checkAndRequestPermissions()
    {

		if(!PermissionUtil.checkPermissions(this))
		{

			Log.e(TAG, "into taptap permission---check,false");
			PermissionUtil.requestMultiPermissions(this, mPermissionGrant);
		}else {

			Log.e(TAG, "into taptap permission---check,true");
			launchMainActivity();
		}
    }
    /**
     * Calls setInitAfterGdpr before starting AppActivity, then finishes so that back does not
     * return here.
     */
    private void launchMainActivity(){
		BaseApplication.setInitAfterGdpr(getApplication());
        Intent vb = new Intent(PermissonActivity.this, AppActivity.class);
        startActivity(vb);
        finish();
    }
}
