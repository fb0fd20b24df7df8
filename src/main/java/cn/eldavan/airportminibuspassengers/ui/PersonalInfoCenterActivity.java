/*
 * Shows the passenger's personal center screen, with its profile, orders, share, version check,
 * phone dialing and logout entries. onCreate injects the views, shows the installed version name
 * and registers the share handlers and per-platform share content with the Umeng social
 * controller. onResume rereads the cached login each time, so the screen reflects logins or
 * logouts done on other screens. The profile and order entries send the user to the login screen
 * when no cached entry exists; otherwise they pass that entry on. Logout runs through a confirm
 * dialog, doLogout, a network task with a cancelable progress dialog and then UserLogoutListener,
 * which on success deletes the cached login and opens the login screen. The version row starts a
 * manual update check whose result picks a download, install or forced-update dialog.
 */
package cn.eldavan.airportminibuspassengers.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.eldavan.airportminibuspassengers.util.MyApplication;
import cn.eldavan.airportminibuspassengers.util.MyUtils;
import cn.elvero.airportminibuspassengers.data.UserLoginEntry;
import cn.elvero.airportminibuspassengers.data.UserLogoutEntry;
import cn.elvero.airportminibuspassengers.datacenter.UserLogoutResult;
import cn.elvero.airportminibuspassengers.dialog.AlertDialogFragment;
import cn.elvero.airportminibuspassengers.net.manager.ManagerFactory;
import cn.elvero.airportminibuspassengers.net.manager.impl.UserManager;
import cn.elvero.airportminibuspassengers.net.manager.requestor.UserLogoutRequestor;
import cn.elvero.airportminibuspassengers.net.responser.OnTaskEventListener;
import cn.elvero.airportminibuspassengers.net.responser.UserLogoutResponser;
import cn.elvero.airportminibuspassengers.usercache.UserLoginCacheMgr;
import cn.elvero.airportminibuspassengers.usercache.UserLoginItem;
import cn.elvero.airportminibuspassengers.util.CameraUtil;
import cn.elvero.airportminibuspassengers.util.ImageUtil;
import cn.elvero.airportminibuspassengers.widget.ProgressDlg;

import com.ab.http.AbHttpUtil;
import com.welvavo.peoplecarpro.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * The layout is bound by the ContentView annotation and applied when ViewUtils.inject runs in
 * onCreate, so there is no setContentView call; every ViewInject field stays null until then.
 */
@ContentView(R.layout.fragment_personal)
public class PersonalInfoCenterActivity extends FragmentActivity {

    /**
     * Back area in the title bar; a click on it only finishes this activity.
     */
    @ViewInject(R.id.title_left)
    private RelativeLayout title_left;

    /**
     * Its text, trimmed, is the number handed to MyUtils.startTel; an empty or whitespace-only
     * text makes a click do nothing.
     */
    @ViewInject(R.id.phone)
    private TextView phone;

    /**
     * Shows the nickname or a login prompt, and carries the rounded picture as its bottom compound
     * drawable.
     */
    @ViewInject(R.id.text_my_data)
    private TextView mData;

    @ViewInject(R.id.text_my_order)
    private TextView mOrder;

    @ViewInject(R.id.share)
    private TextView share;

    @ViewInject(R.id.btn_exit)
    private Button mExit;

    @ViewInject(R.id.versionnow)
    private TextView versionnow;

    @ViewInject(R.id.ll_version)
    private RelativeLayout ll_version;

    /**
     * Dialog of the latest logout task; showProgressDialog dismisses any earlier one before
     * replacing it.
     */
    private ProgressDlg mProgressDialog;
    /**
     * Set only in doLogout; the progress dialog's cancel listener reads it to cancel the running
     * task and does nothing while it is still null.
     */
    private UserManager uMgr;
    private AbHttpUtil mAbHttpUtil = null;
    /**
     * Login read from the cache on each resume; null means no user is logged in, which is all that
     * userIsLogin checks.
     */
    UserLoginEntry mLoginEntry;

    /**
     * Share controller configured once in onCreate; the share entry opens it with the media
     * registered there.
     */
    private UMSocialService mController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getInstance().insertActivity(this);
        // Must run before any injected field is touched, because it sets the content view and
        // fills the ViewInject fields; the versionnow call just below depends on it.
        ViewUtils.inject(this);
        // 获取AbHttpUtil实例
        mAbHttpUtil = AbHttpUtil.getInstance(this);

        // 设置连接超时和读取数据超时
        mAbHttpUtil.setTimeout(10000);

        // 获取到软件包管理类
        PackageManager packageManager = getPackageManager();
        // A NameNotFoundException is only printed, and a null versionName is skipped; in both
        // cases the version label keeps its layout text.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            String packageVersion = packageInfo.versionName;
            if (packageVersion != null) {
                versionnow.setText("当前版本 " + packageVersion);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mController = UMServiceFactory
                .getUMSocialService("com.umeng.share");

        // 微信
        String appID = "YOUR_WEIXIN_APP_ID";
        String appSecret = "YOUR_WEIXIN_APP_SECRET";

        // Two handlers are built with the same credentials; the second, with setToCircle(true),
        // serves the circle channel, while the first serves plain chats.
        UMWXHandler wxHandler = new UMWXHandler(this, appID, appSecret);
        wxHandler.addToSocialSDK();

        UMWXHandler wxCircleHandler = new UMWXHandler(this, appID, appSecret);
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();

        // 微信分享
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        // Each setShareMedia call registers content for one platform type, so the chat, circle, QQ
        // and QZone entries each carry their own text, title, image and target link.
        weixinContent.setShareContent("约车效率哪家强？百姓专车最帮忙~快向小伙伴们彰显我的功劳！");
        weixinContent.setTitle("百姓专车");
        weixinContent
                .setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welvavo.peoplecarpro");
        weixinContent.setShareImage(new UMImage(this, R.drawable.iconquare));
        mController.setShareMedia(weixinContent);

        // 微信朋友圈
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia
                .setShareContent("约车效率哪家强？百姓专车最帮忙~快向小伙伴们彰显我的功劳！");
        circleMedia
                .setTitle("约车效率哪家强？百姓专车最帮忙~快向小伙伴们彰显我的功劳！");
        circleMedia.setShareImage(new UMImage(this, R.drawable.iconquare));
        circleMedia
                .setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welvavo.peoplecarpro");
        mController.setShareMedia(circleMedia);

        // QQ和QZone
        String appId = "YOUR_QQ_APP_ID";
        String appKey = "YOUR_QQ_APP_KEY";
        // 添加QQ支持
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, appId, appKey);
        // QQ and QZone share one id and key pair, just as the two chat handlers do.
        qqSsoHandler.addToSocialSDK();

        // 添加QZone平台
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, appId,
                appKey);
        qZoneSsoHandler.addToSocialSDK();

        // QQ分享
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setShareContent("约车效率哪家强？百姓专车最帮忙~快向小伙伴们彰显我的功劳！");
        qqShareContent.setTitle("百姓专车");
        qqShareContent.setShareImage(new UMImage(this, R.drawable.iconquare));
        qqShareContent
                .setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welvavo.peoplecarpro");
        mController.setShareMedia(qqShareContent);

        // QZone分享
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setShareContent("约车效率哪家强？百姓专车最帮忙~快向小伙伴们彰显我的功劳！");
        qzone.setTargetUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.welvavo.peoplecarpro");
        qzone.setTitle("百姓专车");
        qzone.setShareImage(new UMImage(this, R.drawable.iconquare));
        mController.setShareMedia(qzone);

        // Default share text for platforms without their own media object; the link is appended to
        // the text because plain text has no separate target-link field.
        mController.setShareContent("约车效率哪家强？百姓专车最帮忙~快向小伙伴们彰显我的功劳！http://a.app.qq.com/o/simple.jsp?pkgname=com.welvavo.peoplecarpro");

        // The Tencent Weibo handler goes through the controller config rather than addToSocialSDK.
        mController.getConfig().setSsoHandler(new TencentWBSsoHandler());

    }

    @Override
    public void onResume() {
        // Page tracking starts here and ends in onPause under the same page name, so both strings
        // must be changed together.
        MobclickAgent.onPageStart("PersonalFragment");
        super.onResume();
        // The cache is reread before the label is set, since returning from the login, edit or
        // logout flow can change the stored login.
        initUserLoginEntry();
        if (mLoginEntry != null) {
            mData.setText(mLoginEntry.nickname);
        } else {
            mData.setText("点击登录");
        }

        // 获取相应的bitmap 来设置圆角
        Bitmap bitmap = ImageUtil.decodeUriAsBitmap(CameraUtil.OUT_FILE);

        // When nothing can be decoded from CameraUtil.OUT_FILE, the label's compound drawables are
        // left as they were.
        if (bitmap != null) {
            // The bitmap is rounded with a radius of 150 and placed in the fourth, bottom slot;
            // its intrinsic size decides how large it is drawn.
            Drawable drawable = new BitmapDrawable(getResources(),
                    ImageUtil.toRoundCorner(bitmap, 150));

            mData.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                    drawable);
        }

    }

    /**
     * 获取用户信息
     */
    private void initUserLoginEntry() {
        // Cleared first so that a missing or empty cache shows the logged-out state instead of an
        // older entry.
        mLoginEntry = null;

        // This local UserLoginCacheMgr shadows the uMgr field, which is left untouched here.
        UserLoginCacheMgr uMgr = new UserLoginCacheMgr(this);
        UserLoginItem[] uItem = uMgr.getUserLoginEntryList();

        if (uItem != null && uItem.length > 0) {
            // Only the first cached item is used, and its object is cast to UserLoginEntry, so the
            // cache must hold that type there.
            mLoginEntry = (UserLoginEntry) uItem[0].object;
        }
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("PersonalFragment");
        super.onPause();
    }

    /**
     * The bindings are wired by ViewUtils.inject; an id listed here without a matching case below
     * falls to default and does nothing.
     */
    @OnClick({R.id.title_left, R.id.text_my_data, R.id.text_my_order,
            R.id.btn_exit, R.id.phone, R.id.ll_version, R.id.share})
    public void onInjectClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.text_my_data: {
                // Login gate: with no cached entry only the login screen opens, and the return
                // skips starting the edit screen.
                if (!userIsLogin()) {
                    Intent userLoginIntent = new Intent(
                            PersonalInfoCenterActivity.this,
                            UserLoginActivity.class);
                    startActivity(userLoginIntent);
                    return;
                }
                Intent userEditIntent = new Intent(PersonalInfoCenterActivity.this,
                        UserEditActivity.class);
                // The entry goes out under the key "UserLoginEntry"; putExtra needs it to be
                // Serializable or Parcelable, and the receiving screen must read the same key.
                userEditIntent.putExtra("UserLoginEntry", mLoginEntry);
                startActivity(userEditIntent);
                break;
            }
            case R.id.text_my_order:
                if (!userIsLogin()) {
                    Intent userLoginIntent = new Intent(
                            PersonalInfoCenterActivity.this,
                            UserLoginActivity.class);
                    startActivity(userLoginIntent);
                    return;
                }
                Intent it = new Intent(PersonalInfoCenterActivity.this,
                        UserOrdersActivity.class);
                it.putExtra("UserLoginEntry", mLoginEntry);
                startActivity(it);
                break;
            case R.id.share:
                mController.openShare(this, false);
                break;
            case R.id.ll_version:
                // Auto popup is off, so the library shows no dialog of its own and the listener
                // decides what appears. It is set before update() so that it receives this check's
                // result.
                UmengUpdateAgent.setUpdateAutoPopup(false);
                UmengUpdateAgent
                        .setUpdateListener(new UmengUpdateListener() {
                            @Override
                            public void onUpdateReturned(int updateStatus,
                                                         UpdateResponse updateInfo) {
                                // file is non-null only when the library already holds a
                                // downloaded package for this response; showUpdateDialog uses it
                                // to choose between download and install.
                                File file = null;
                                if (updateInfo != null) {
                                    file = UmengUpdateAgent.downloadedFile(
                                            PersonalInfoCenterActivity.this,
                                            updateInfo);
                                }
                                // For example, an update log that contains 版本号 anywhere makes the
                                // update forced, while a null response or log leaves it optional.
                                boolean isForce = false;
                                // 强制更新：update.updateLog包含"版本号"这个关键字
                                if (updateInfo != null
                                        && updateInfo.updateLog != null
                                        && updateInfo.updateLog
                                        .contains("版本号")) {
                                    isForce = true;
                                }
                                // The no-wifi case and any status not listed show nothing to the
                                // user.
                                switch (updateStatus) {
                                    case 0: // has update
                                        showUpdateDialog(updateInfo, isForce,
                                                file);

                                        break;
                                    case 1: // has no update
                                        Toast.makeText(
                                                PersonalInfoCenterActivity.this,
                                                "当前已是最新版本",
                                                Toast.LENGTH_SHORT).show();
                                        break;
                                    case 2: // none wifi
                                        break;
                                    case 3: // time out
                                        Toast.makeText(
                                                PersonalInfoCenterActivity.this,
                                                "超时", Toast.LENGTH_SHORT).show();
                                        break;
                                }
                            }
                        });
                // umeng
                UmengUpdateAgent.update(this);
                break;
            case R.id.phone:

                // 开启电话拨号页
                if (!phone.getText().toString().trim().equals("")) {
                    MyUtils.startTel(PersonalInfoCenterActivity.this, phone
                            .getText().toString().trim());
                }
                break;
            case R.id.btn_exit:
                doExit();
                break;
            default:
                break;
        }
    }

    /**
     * 弹出退出登录确认框
     */
    private void doExit() {
        // Only the positive button leads to doLogout; the negative one closes the dialog with no
        // further action.
        AlertDialogFragment newFragment = AlertDialogFragment.newInstance(
                getResources().getString(R.string.reminder), getResources()
                        .getString(R.string.user_exit_tip), getResources()
                        .getString(R.string.confirm), getResources().getString(
                        R.string.cancel));
        // 退出后跳到登录界面
        newFragment
                .setClickListener(new AlertDialogFragment.AlertDialogClickListener() {

                    @Override
                    public void onPositiveClick() {
                        doLogout();
                    }

                    @Override
                    public void onNegativeClick() {
                    }

                });

        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, though then it is not restored. executePendingTransactions runs the add at once
        // instead of on a later loop pass.
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragmentManager.beginTransaction().add(newFragment, "dialog")
                .commitAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * 显示进度框
     */
    private void showProgressDialog(int taskId) {
        // Ensures only one progress dialog is up at a time.
        dismissProgressDialog();
        mProgressDialog = new ProgressDlg(this, "", "");
        mProgressDialog.setCancelable(true);
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only ids above zero count as a real task; cancelling the dialog by back press or
                // an outside touch cancels that task through the manager.
                if (uMgr != null && taskId > 0) {
                    uMgr.cancleTask(taskId);
                }
            }
        });
        mProgressDialog.show();
    }

    /**
     * 退出
     */
    void doLogout() {
        // The manager is fetched on each logout and kept in the field so the cancel listener can
        // reach it.
        uMgr = (UserManager) ManagerFactory.getUserManager(this);
        final UserLogoutResult iResult = new UserLogoutResult();
        UserLogoutRequestor requestor = new UserLogoutRequestor();
        // With no cached login, the request goes out without a sid, user id or context.
        if (mLoginEntry != null) {
            requestor.setSid(mLoginEntry.sid);
            requestor.setUserId(mLoginEntry.userid);
            requestor.setContext(this);
        }
        // doLogout returns the task id, which then ties the progress dialog's cancel action to
        // this task; onUICallback closes the dialog.
        int taskId = uMgr.doLogout(iResult, new UserLogoutListener(),
                requestor);
        showProgressDialog(taskId);

    }

    /**
     * 退出登录后台返回
     */
    private class UserLogoutListener implements
            OnTaskEventListener<UserLogoutResponser> {

        /**
         * Left empty, like onFinish; only onUICallback acts on the task.
         */
        @Override
        public void onStart() {

        }

        @Override
        public void onFinish(UserLogoutResponser responser) {

        }

        @Override
        public void onUICallback(UserLogoutResponser responser) {
            // The dialog is closed first so it never stays up, whatever the outcome.
            dismissProgressDialog();
            // With no usable answer nothing is shown, and the cached login is left in place.
            if (null == responser || null == responser.iResult) {
                return; // 请求服务器失败，用户也许需要重试
            }

            UserLogoutEntry uLogoutEntry = responser.iResult
                    .getUserLogoutEntry();

            // A respcode of 0 counts as success, and only then is the cached login deleted.
            if (uLogoutEntry != null && uLogoutEntry.respcode == 0) {

                UserLoginItem uLoginItem = new UserLoginItem();
                // The item wraps the current entry so that delUserLoginCacheToDisk can identify
                // which cached login to remove.
                uLoginItem.object = mLoginEntry;
                UserLoginCacheMgr uMgr = new UserLoginCacheMgr(
                        PersonalInfoCenterActivity.this);
                uMgr.delUserLoginCacheToDisk(uLoginItem);
                Intent loginIntent = new Intent(PersonalInfoCenterActivity.this,
                        UserLoginActivity.class);
                startActivity(loginIntent);

                // Finishing after starting the login screen keeps back navigation from returning
                // to this logged-out page.
                finish();
            } else if (uLogoutEntry != null) {
                String result = responser.getErrorCodeDesc(uLogoutEntry.respcode);
                Toast.makeText(PersonalInfoCenterActivity.this, result,
                        Toast.LENGTH_LONG).show();
            }

        }

    }

    /**
     * Does nothing while no progress dialog has been created.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Depends only on the entry loaded at the last resume; the server is not asked.
     */
    boolean userIsLogin() {
        if (mLoginEntry != null) {
            return true;
        }
        return false;
    }

    /**
     * 显示app更新提示
     *
     * @param updateInfo
     * @param isForce    是否强制更新
     */
    private void showUpdateDialog(final UpdateResponse updateInfo,
                                  boolean isForce, final File file) {
        AlertDialog.Builder updateAlertDialog = new AlertDialog.Builder(this);
        // Without a downloaded file the main button starts the download; with one it installs that
        // file. Both use the negative slot, leaving the positive slot for the optional "later"
        // button.
        if (file == null) {
            updateAlertDialog.setTitle("发现新版本");
            updateAlertDialog.setNegativeButton("现在升级",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Any exception from startDownload is caught and dropped, so the user
                            // sees no error text.
                            try {
                                UmengUpdateAgent
                                        .startDownload(
                                                PersonalInfoCenterActivity.this,
                                                updateInfo);
                            } catch (Exception ex) {
                            }
                        }
                    });
        } else {
            updateAlertDialog.setTitle("已下载最新版本，是否安装？");
            updateAlertDialog.setNegativeButton("安装",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog is dismissed before the install is started.
                            dialog.dismiss();
                            try {
                                UmengUpdateAgent.startInstall(
                                        PersonalInfoCenterActivity.this, file);
                            } catch (Exception ex) {
                            }
                        }
                    });
        }
        updateAlertDialog.setMessage(updateInfo.updateLog);
        // A forced update gets no cancel, no "later" button and a blocked back key, so the main
        // button is the only way to close the dialog.
        if (isForce) {
            // force强制更新
            updateAlertDialog.setCancelable(false);
            updateAlertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // Returning true consumes the back key, while other keys pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;// 屏蔽返回键
                    }
                    return false;
                }
            });
        } else {
            updateAlertDialog.setPositiveButton("下次再说",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
        // The check result arrives through the listener, possibly after the activity began
        // finishing; showing a dialog on a finishing activity can fail with a window token error,
        // so it is skipped then.
        if (!PersonalInfoCenterActivity.this.isFinishing()) {
            updateAlertDialog.show();
        }
    }
}
