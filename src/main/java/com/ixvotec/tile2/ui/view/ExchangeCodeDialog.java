/*
 * Lets the player type a redeem code and exchange it for in-game rewards. The confirm button is
 * enabled only while the input is non-empty. A click checks connectivity, then submitCode sends a
 * signed GET on a new thread, and handleResponse reads status flags and reward counts from the
 * JSON reply. Each positive count is credited through NativeUtil on the Cocos2d-x GL thread.
 * Messages, toasts and the reward dialog are posted back to the UI thread through the activity
 * from AppActivity.getActivityRef, and are skipped when it is null. Showing, clicking, failure and
 * success are reported through NativeUtil.reportTabshowOfShare on BackgroundThread.
 */
package com.ixvotec.tile2.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.NetworkUtil;
import com.ixvotec.util.ShareNetwork;
import com.ixvotec.util.SignUtil;
import com.ixvotec.util.thread.BackgroundThread;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ExchangeCodeDialog extends Dialog implements View.OnClickListener {
  /**
   * Kept for reading strings and building toasts and child dialogs, including from the worker
   * thread that handles the reply.
   */
  private Context context;

  public ExchangeCodeDialog(Context context) {
    super(context, R.style.DiaogTheme);
    this.context = context;
    // A transparent window background leaves only what the inflated layout draws visible.
    getWindow().getDecorView().getRootView().setBackgroundResource(android.R.color.transparent);
    setContentView(R.layout.dialog_exchange_code);
    // Touches outside do not close the dialog; only the cancel view or a finished exchange does.
    setCanceledOnTouchOutside(false);
    // Must follow setContentView, because initView looks up views in the content layout.
    initView();

    Window dialogWindow = getWindow();
    Activity activty = AppActivity.getActivityRef();
    // Without an activity the width keeps the theme default.
    if (activty == null) {
      return;
    }
    Display d = activty.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    // Takes 90% of the screen width, e.g. 1080 px gives (int) 972.0 = 972 px.
    lp.width = (int) (d.getWidth() * 0.9); // 宽度
    dialogWindow.setAttributes(lp);
  }

  /**
   * handleResponse runs on the worker thread, so the result dialog is built on the UI thread
   * instead.
   */
  private void showMessage(final String msg) {
    Activity activty = AppActivity.getActivityRef();
    if (activty == null) {
      return;
    }
    activty.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        showResultDialog(msg);
      }
    });
  }

  /**
   * Needs a live activity reference; with none, nothing is shown.
   */
  public static void showDialog() {
    Activity activty = AppActivity.getActivityRef();
    if (activty == null) {
      return;
    }
    new ExchangeCodeDialog(activty).show();
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.diaoge_btn:
        // 如果点击给与，先发送一个 我要点击
        BackgroundThread.post(new Runnable() {
          @Override
          public void run() {
            NativeUtil.reportTabshowOfShare(500, 5007, 2);
          }
        });

        if (NetworkUtil.isNetworkAvailable(context)) {
          submitCode();
        } else {
          // With no connection, the toast and a failure report replace the request.
          showToast(R.string.net_work_is_not_available);
          // 代表请求失败
          BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
              NativeUtil.reportTabshowOfShare(500, 5008, 4);
            }
          });
        }
        break;
      case R.id.diaoge_cancel:
        dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  public void show() {
    super.show();

    BackgroundThread.post(new Runnable() {
      @Override
      public void run() {
        NativeUtil.reportTabshowOfShare(500, 5007, 1);
      }
    });
  }

  /**
   * Runs the request on a fresh thread because ShareNetwork.simpleHttp blocks; its result is null
   * or empty on failure.
   */
  private void submitCode() {
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The host can be overridden by the ixvotec.cdkey.host system property, and the typed code
        // is URL-encoded before it goes into the query.
        String url = String.format(System.getProperty("ixvotec.cdkey.host", "https://api.example") + "/api/cdkeys?cdkey=%s", encodeQueryValue(inputField.getText().toString()));
        // The signature is computed over the full URL, cdkey included, so sig must be appended
        // last.
        url += "&sig=" + SignUtil.parseUrl(SignUtil.EHttpMethod.GET, url);
        String result = ShareNetwork.simpleHttp(SignUtil.EHttpMethod.GET, url);
        Log.d("CFCF", "gift:" + result);
        // An empty reply leaves the dialog open, shows a toast and reports failure.
        if (TextUtils.isEmpty(result)) {
          showToast(R.string.network_error);
          // 代表请求失败
          BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
              NativeUtil.reportTabshowOfShare(500, 5008, 4);
            }
          });
          return;
        }
        // A false result means a message or toast was already shown; only the failure report is
        // left to do here, and success is reported inside handleResponse.
        boolean isSetFalied = handleResponse(result);
        if (isSetFalied == false) {
          // 代表请求失败
          BackgroundThread.post(new Runnable() {
            @Override
            public void run() {
              NativeUtil.reportTabshowOfShare(500, 5008, 4);
            }
          });
        }
      }
    }).start();
  }

  /**
   * UTF-8 is always supported, so the fallback to the raw value is not expected to run.
   */
  private static String encodeQueryValue(String value) {
    try {
      return URLEncoder.encode(value, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      return value;
    }
  }

  /**
   * Shows a one-button notice with msg as its hint text, 85% of the screen width (1080 px gives
   * 918 px); its close icon is hidden, so only the button dismisses it.
   */
  private void showResultDialog(final String msg) {
    Activity activty = AppActivity.getActivityRef();
    if (activty == null) {
      return;
    }

    final Dialog dialog = new Dialog(this.context,
        R.style.DiaogTheme);
    dialog.getWindow().getDecorView().getRootView().setBackgroundResource(android.R.color.transparent);
    dialog.setContentView(R.layout.dialog_fire_bee);
    dialog.setCanceledOnTouchOutside(false);

    Window dialogWindow = dialog.getWindow();
    Display d = activty.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = (int) (d.getWidth() * 0.85); // 宽度
    dialogWindow.setAttributes(lp);

    MsgTextView title = (MsgTextView) dialog.findViewById(R.id.diaoge_title);
    title.setText(R.string.reward_text_notice);
    ImageView close = (ImageView) dialog.findViewById(R.id.diaoge_cancel);
    close.setVisibility(View.INVISIBLE);
    TextView hint = (TextView) dialog.findViewById(R.id.diaoge_hint);
    hint.setText(msg);
    Button confirm = (Button) dialog.findViewById(R.id.diaoge_btn);
    confirm.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * Assigned in initView and read later on the submitCode worker thread.
   */
  EditText inputField;

  /**
   * Wires the close icon and confirm button to onClick, with confirm starting disabled at half
   * opacity.
   */
  void initView() {
    MsgTextView title = (MsgTextView) findViewById(R.id.diaoge_title);
    title.setText(R.string.exchange_gift_pop_title);
    title.setTextSize(22);
    ImageView close = (ImageView) findViewById(R.id.diaoge_cancel);
    final Button confirm = (Button) findViewById(R.id.diaoge_btn);
    inputField = (EditText) findViewById(R.id.inputFile);

    close.setOnClickListener(this);
    confirm.setOnClickListener(this);
    confirm.setEnabled(false);
    confirm.setAlpha(0.5f);
    confirm.setText(R.string.gift_confirm_text);

    inputField.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before,
                                int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count,
                                    int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Re-evaluated on each edit: clearing the text disables confirm again, e.g. typing "A"
        // enables it and deleting it disables it.
        if (!TextUtils.isEmpty(inputField.getText().toString())) {
          confirm.setEnabled(true);
          confirm.setAlpha(1.0f);
        } else {
          confirm.setEnabled(false);
          confirm.setAlpha(0.5f);
        }

      }
    });
  }

  /**
   * Returns false when the code is rejected or the reply is not JSON, after showing why. Returns
   * true once rewards are queued or there are none, and closes this dialog.
   */
  private boolean handleResponse(String response) {
    try {
      JSONObject jo = new JSONObject(response);
      // A missing "exists" defaults to 0, so the code counts as invalid.
      int exists = jo.optInt("exists", 0);
      if (exists != 1) {
        showMessage(context.getString(R.string.invalid_code));
        return false;
      }
      // The defaults make missing fields fail: a missing "used" or "expired" counts as 1, and a
      // missing "started" counts as 0.
      int use = jo.optInt("used", 1);
      if (use == 1) {
        // already use
        showMessage(context.getString(R.string.used_code));
        return false;
      }
      int expired = jo.optInt("expired", 1);
      if (expired == 1) {
        showMessage(context.getString(R.string.code_time));
        return false;
      }

      int started = jo.optInt("started", 0);
      if (started == 0) {
        showMessage(context.getString(R.string.invalid_code));
        return false;
      }

      // 添加结果
      final int energy = jo.optInt("TL", 0);
      if (energy > 0) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            NativeUtil.addEnergys(energy);
          }
        });
      }
      final int gold = jo.optInt("JB", 0);
      if (gold > 0) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            NativeUtil.addGolds(gold);
          }
        });
      }

      final int diamonds = jo.optInt("ZS", 0);
      if (diamonds > 0) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            NativeUtil.addDiamonds(1507, diamonds);
          }
        });
      }

      final int relives = jo.optInt("FHX", 0);
      if (relives > 0) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            NativeUtil.addRelives(relives);
          }
        });
      }

      final int ipMusic = jo.optInt("IPMusic", 0);
      if (ipMusic > 0) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            NativeUtil.addIPMusic(ipMusic);
          }
        });
      }

      final int removeAds = jo.optInt("QGG", 0);
      if (removeAds > 0) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            NativeUtil.addRemoveAds(removeAds);
          }
        });
      }

      final int comMusic = jo.optInt("ComMusic", 0);
      if (comMusic > 0) {
        Cocos2dxHelper.runOnGLThread(new Runnable() {
          @Override
          public void run() {
            NativeUtil.addComMusic(comMusic);
          }
        });
      }

      // Success is reported only if some count is positive. With ZS=10 and FHX=2 the sum is 12, so
      // it is reported, and since diamonds+gold+energy is 10 the reward dialog opens with only its
      // diamond row.
      int rewardQuantity = diamonds + gold + energy + relives + ipMusic + removeAds + comMusic;
      if (rewardQuantity > 0) {
        context.getString(R.string.reward_text);
        // 代表请求成功
        BackgroundThread.post(new Runnable() {
          @Override
          public void run() {
            NativeUtil.reportTabshowOfShare(500, 5008, 3);
          }
        });

        // Only diamonds, gold and energy have rows in the reward dialog; other rewards are
        // credited without a dialog.
        if ((diamonds + gold + energy) > 0) {
          Activity activty = AppActivity.getActivityRef();
          // With no activity, the rewards are still queued and the dialog closes as a success.
          if (activty == null) {
            dismiss();
            return true;
          }
          activty.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              showRewardDialog(diamonds, gold, energy);
            }
          });
        }
      }

    } catch (JSONException e) {
      e.printStackTrace();
      showToast(R.string.network_error);
      return false;
    }

    // Reached both when rewards were queued and when every count was zero; neither case reports
    // failure.
    dismiss();
    return true;
  }

  /**
   * Toasts must be shown on the UI thread, so callers on worker threads go through runOnUiThread.
   */
  private void showToast(final int resId) {
    Activity activty = AppActivity.getActivityRef();
    if (activty == null) {
      return;
    }
    activty.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Shows the reward summary at 90% of the screen width, hiding each of the three rows whose count
   * is not positive.
   */
  private void showRewardDialog(final int diamonds, final int gold, final int energy) {
    Activity activty = AppActivity.getActivityRef();
    if (activty == null) {
      return;
    }
    final Dialog dialog = new Dialog(this.context,
        R.style.DiaogTheme);
    dialog.getWindow().getDecorView().getRootView().setBackgroundResource(android.R.color.transparent);
    dialog.setContentView(R.layout.get_diamond_dialog);
    dialog.setCanceledOnTouchOutside(false);

    Window dialogWindow = dialog.getWindow();
    Display d = activty.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
    lp.width = (int) (d.getWidth() * 0.9); // 宽度
    dialogWindow.setAttributes(lp);

    TextView rewardDiamond = (TextView) dialog.findViewById(R.id.get_diamond);
    TextView rewardGold = (TextView) dialog.findViewById(R.id.get_gold);
    TextView rewardEnergy = (TextView) dialog.findViewById(R.id.get_energy);

    // Example: diamonds 10, gold 0, energy 5 shows "x10" and "x5", and the gold row is GONE,
    // taking no space.
    if (diamonds > 0) {
      rewardDiamond.setText("x" + diamonds);
    } else {
      rewardDiamond.setVisibility(View.GONE);
    }

    if (gold > 0) {
      rewardGold.setText("x" + gold);
    } else {
      rewardGold.setVisibility(View.GONE);
    }

    if (energy > 0) {
      rewardEnergy.setText("x" + energy);
    } else {
      rewardEnergy.setVisibility(View.GONE);
    }

    MsgTextView title = (MsgTextView) dialog.findViewById(R.id.diaoge_title);
    title.setText(R.string.reward_text);
    ImageView close = (ImageView) dialog.findViewById(R.id.diaoge_cancel);
    close.setVisibility(View.INVISIBLE);

    Button confirm = (Button) dialog.findViewById(R.id.diaoge_btn);
    confirm.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View arg0) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }
}
