/*
 * Static entry point that a host game calls to drive the SDK. init stores the app keys in SdkState
 * and registers activity lifecycle callbacks that track SDK pages and show or hide the float view.
 * After a permission check, it fetches remote config and may show the privacy, notice and guide
 * dialogs before it marks the SDK initialized. Login, payment and role reporting are gated by
 * hasPermission, which needs both SdkState.integrationOk and SdkState.initialized. Listeners
 * passed in by the game are held in static fields that SDK pages read later, such as the pay
 * listener returned by getPayListener.
 */
package com.tellerel.sdk2.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tellerel.sdk2.FloatBall;
import com.tellerel.sdk2.FloatManager;
import com.tellerel.sdk2.GameApi;
import com.tellerel.sdk2.InitRequester;
import com.tellerel.sdk2.SdkState;
import com.tellerel.sdk2.base.KyzhBaseActivity;
import com.tellerel.sdk2.beans.Config;
import com.tellerel.sdk2.beans.PactBean;
import com.tellerel.sdk2.floatview.FloatView;
import com.tellerel.sdk2.listener.AccountListener;
import com.tellerel.sdk2.listener.BooleanListener;
import com.tellerel.sdk2.listener.EmptyListener;
import com.tellerel.sdk2.listener.GuestLoginListener;
import com.tellerel.sdk2.listener.InitListener;
import com.tellerel.sdk2.listener.LogoutListener;
import com.tellerel.sdk2.listener.NoticeListener;
import com.tellerel.sdk2.listener.PayListener;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.pager.login.KyzhLoginActivity;
import com.tellerel.sdk2.pager.pay.KyzhPayActivity;
import com.tellerel.sdk2.utils.SPUtils;
import com.tellerel.sdk2.utils.ToastUtils;
import com.tellerel.sdk2.utils.dialog.DialogManager;
import com.tellerel.sdk2.utils.dialog.LoadDialog;
import com.tellerel.sdk2.utils.dialog.NoticeDialog;
import com.tellerel.sdk2.utils.dialog.PrivacyHintDialog;
import com.tellerel.sdk2.utils.dialog.UserTipsDialog;
import com.tellerel.sdk2.utils.log.LogU;
import com.tellerel.sdk2.utils.service.KyzhService;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;

public class KyzhLib {

    /**
     * Set only by LogoffAmount; it is public static, so any caller can read or replace it.
     */
    public static GuestLoginListener logofflistener;

    /**
     * 初始化
     *
     * @param activity
     * @param appId
     * @param showInitDialog 是否显示初始化loading 框
     */
    public static void init(final Activity activity, final String appId, final String loginKey, final String payKey, final Boolean showInitDialog, final Boolean showPack, final InitListener listener) {
        // initialized is set only in the success paths below. A call after a finished init does
        // nothing, while a denied permission or a failed config request leaves the flag false, so
        // init can be called again.
        if (SdkState.initialized) return;
        LogU.getInstance("").e("context:" + activity.getApplication());
        // Kyzhlogout, cleanData, pushRoleInfo and startLogin later use this stored activity as
        // their context.
        context = activity;
        LogU.getInstance("init").i("__appid:" + appId);
        LogU.getInstance("init").d("showInitDialog:" + showInitDialog + "showPack" + showPack);
        SdkState.appId = appId;
        SdkState.loginKey = loginKey;
        SdkState.payKey = payKey;
        // showInitDialog and showPack are boxed Booleans, so passing null throws
        // NullPointerException when they are unboxed here and in the config callback.
        if (showInitDialog) {
            LoadDialog.loadingStart(activity, "正在初始化...");
        }
        // A repeated init replaces the callbacks of the one before it.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        // These callbacks fire for every activity in the application, the game's own included, not
        // only for SDK pages.
        activity.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogU.getInstance("").e("弹窗测试:onActivityCreated" + activity.getLocalClassName());
                // Each created activity is recorded once in finishActivitys. KyzhFinishAllActivity
                // later closes only the entries that are KyzhBaseActivity instances.
                if (!KyzhSdk.finishActivitys.contains(activity)) {
                    KyzhSdk.finishActivitys.add(activity);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("TAG", "onActivityDestroyed: " + activity.getLocalClassName());
                // Destroyed activities are dropped from both lists, so the lists hold no
                // references to activities that are gone.
                KyzhSdk.activitys.remove(activity);
                KyzhSdk.finishActivitys.remove(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogU.getInstance("").e("弹窗测试:onActivityPaused" + activity.getLocalClassName());
                // Membership in KyzhSdk.activitys decides float handling. For activities outside
                // that list, pausing or stopping sets FloatManager state 1, while
                // closeFloatingView and cleanData use state 0.
                if (!KyzhSdk.activitys.contains(activity)) {
                    FloatManager.setState(1);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The float view is shown on resume only when a login token exists and
                // floatEnabled is true. cleanData and Kyzhlogout clear both, so after a logout a
                // resumed activity gets no float view.
                if (!KyzhSdk.activitys.contains(activity)) {
                    if (!TextUtils.isEmpty(SdkState.token) && SdkState.floatEnabled) {
                        LogU.getInstance("").e("弹窗测试:onActivityResumed2");
                        FloatView.getView(activity).setVisibility(View.VISIBLE);
                        // FloatManager.ball may still be null at this point, so refresh is skipped
                        // in that case and show() runs regardless.
                        FloatBall floatBall = FloatManager.ball;
                        if (floatBall != null)
                            floatBall.refresh();
                        FloatManager.setClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                        FloatManager.show(activity);
                        LogU.getInstance("").e("弹窗测试:onActivityResumed3");
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogU.getInstance("").e("弹窗测试:onActivityStarted" + activity.getLocalClassName());
                KyzhSdk.activitys.contains(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogU.getInstance("").e("弹窗测试:onActivityStopped" + activity.getLocalClassName());
                if (!KyzhSdk.activitys.contains(activity)) {
                    FloatManager.setState(1);
                }
            }
        });

        // When the permission result is false, no config request is made, listener gets no
        // callback and initialized stays false.
        InitRequester.checkPermission(new BooleanListener() {
            @Override
            public void result(Boolean permission) {
                if (permission) {
                    InitRequester.requestConfig(new RequestListener<Config.Data>() {
                        @Override
                        public void error(String errorMsg) {
                            // On a request error the loading dialog is closed and the message is
                            // only logged. The InitListener is not told, and because initialized
                            // was not set, init may be retried.
                            if (showInitDialog) {
                                LoadDialog.dismissLoadingDialog();
                            }
                            LogU.getInstance("net").e(errorMsg);
                        }

                        @Override
                        public void onSuccess(Config.Data data) {
                            try {
                                // The log level comes from the server config. Any exception while
                                // reading or applying it falls back to level 0, with the message
                                // logged at verbose level.
                                LogU.setLogLevel(data.getTiaoshi());
                            } catch (Exception e) {
                                LogU.setLogLevel(0);
                                LogU.getInstance("").v(e.getMessage());
                            }
                            if (showInitDialog) {
                                LoadDialog.dismissLoadingDialog();
                            }
                            // An empty android_build keeps whatever value SdkState.androidBuild
                            // already held.
                            if (!TextUtils.isEmpty(data.getAndroid_build())) {
                                SdkState.androidBuild = data.getAndroid_build();
                            }
                            SdkState.config = data;
                            // mShowPack is reloaded from the stored preference here, which
                            // overwrites the true value that showPrivacyDialog may have set.
                            KyzhLib.mShowPack = SPUtils.getSPFirstShow();
                            // Both the caller's showPack and the stored flag must be true to open
                            // the three dialogs. For example, showPack true with a stored false
                            // takes the else branch and finishes init at once.
                            if (showPack && KyzhLib.mShowPack) {
                                LogU.getInstance("init").e("" + (showPack) + "_" + SPUtils.getSPFirstShow() + "_" + String.valueOf(KyzhLib.mShowPack));
                                LogU.getInstance("init").d(data.getPactBean().toString());
                                // The privacy and notice dialogs get empty callbacks. Only the
                                // guide dialog's notice, below, sets initialized and calls
                                // listener.success(), so init finishes when that callback fires.
                                PrivacyHintDialog.showPactDialog(activity, data.getPactBean(), new EmptyListener() {
                                    @Override
                                    public void notice() {

                                    }
                                });
                                NoticeDialog.showPactDialog(activity, data.getTishi(), new EmptyListener() {
                                    @Override
                                    public void notice() {

                                    }
                                });
                                UserTipsDialog.showPactDialog(activity, data.getZhiyin(), new EmptyListener() {
                                    @Override
                                    public void notice() {
                                        SdkState.initialized = true;
                                        listener.success();
                                    }
                                });
                            } else {
                                SdkState.initialized = true;
                                listener.success();
                            }
                            // DialogManager's show() runs in both branches, after the
                            // showPactDialog calls when there are any.
                            DialogManager.getInstance().show();
                        }
                    });
                }
            }
        });
    }


    /**
     * 弹窗接口 手动开启悬浮球
     *
     * @param activity
     */
    public static void openFloatingView(Activity activity) {
        LogU.getInstance("KyzhFloat").d("弹窗测试 手动开启开启悬浮球");
        // Unlike the resume callback, this checks neither a login token nor floatEnabled before
        // showing.
        FloatManager.show(activity);
    }


    /**
     * 弹窗接口 隐藏悬浮窗
     *
     * @param activity
     */
    public static void closeFloatingView(Activity activity) {
        LogU.getInstance("KyzhFloat").d("弹窗测试 隐藏浮窗");
        // State 0 is the same value cleanData sets. The activity argument is not used for hiding.
        FloatManager.setState(0);
    }

    /**
     * @param activity
     * @param Nlistener
     */
    public static void noticeID(final Activity activity, NoticeListener Nlistener) {
        // The request goes through GameApi, and Nlistener receives its result from there; the
        // activity argument takes no part.
        GameApi.requestNotice(Nlistener);

    }

    /**
     * 弹窗接口 清除数据并退出登录
     */
    public static void logOut(LogoutListener logListener) {
        // Clearing happens synchronously before success() is reported, and logListener must not be
        // null.
        cleanData();
        logListener.success();
    }

    /**
     * 弹窗接口 更换小号
     *
     * @param TChangeListener
     */
    public static void setChangeSmallListener(AccountListener TChangeListener) {
        // Each call replaces the previously stored listener in switchSmallListener.
        switchSmallListener = TChangeListener;
    }

    /**
     * 弹窗接口 更换账号
     *
     * @param LogoffListener
     */
    public static void setChangeAmountListener(LogoutListener LogoffListener) {
        // Kyzhlogout calls logoutListener.success() at its end, so this must be set before any
        // internal logout or that call throws NullPointerException.
        logoutListener = LogoffListener;
    }

    /**
     * 弹窗接口 注销账号
     *
     * @param LogoffListener
     */
    public static void LogoffAmount(GuestLoginListener LogoffListener) {
        // Only stores the listener; no request is made here.
        logofflistener = LogoffListener;
    }

    /**
     * 关闭所有 SDK 页面
     */
    public static void KyzhFinishAllActivity() {
        // finish() does not remove entries itself; onActivityDestroyed removes them later, which
        // keeps this loop from changing the list while it iterates. Non-SDK activities in the list
        // stay open.
        for (Activity activity : KyzhSdk.finishActivitys) {
            if (activity instanceof KyzhBaseActivity) {
                activity.finish();
            }
        }
    }

    /**
     * SDK 内部使用：清除登录状态并通知更换账号监听
     */
    public static void Kyzhlogout() {
        // Compared with cleanData, this leaves the float state and the auto-login and float-show
        // preferences alone and notifies logoutListener at the end.
        SdkState.token = "";
        SdkState.account = null;
        SdkState.sessionId = "";
        SdkState.floatEnabled = false;
        SPUtils.clean();
        LogU.getInstance("Kyzh").i("sdk 内部使用 接入方不要用");
        try {
            // A failure to stop the service is caught and logged, so the logout still reaches the
            // listener.
            context.stopService(new Intent(context, KyzhService.class));
        } catch (Exception e) {
            LogU.getInstance("").e("关闭服务出现崩溃了" + e.getMessage());
        }
        logoutListener.success();
    }

    /**
     * 清除登录数据并隐藏悬浮窗
     */
    public static void cleanData() {
        LogU.getInstance("Kyzh").i("清除数据");
        SdkState.token = "";
        SdkState.account = null;
        SdkState.sessionId = "";
        // The auto-login and float-show preferences are written before SPUtils.clean() runs.
        SPUtils.setSPAutoLogin(true);
        SPUtils.setFloatShow(true);
        SPUtils.clean();
        // The float is set to state 0, and floatEnabled is cleared so that the resume callback
        // does not show it again until a new login enables it.
        FloatManager.setState(0);
        SdkState.floatEnabled = false;
        try {
            context.stopService(new Intent(context, KyzhService.class));
        } catch (Exception e) {
            LogU.getInstance("").e("关闭服务出现崩溃了" + e.getMessage());
        }
    }

    /**
     * 弹窗接口 推送角色信息
     *
     * @param roleName   角色名称
     * @param charId     角色ID
     * @param level      角色等级
     * @param power      角色战力
     * @param serverId   区服ID
     * @param serverName 区服名称
     * @param listener   结果监听
     */
    public static void pushRoleInfo(String roleName, String charId, String level, String power, String serverId, String serverName, final GuestLoginListener listener) {
        // When hasPermission fails it shows its own toast, and listener gets no callback. The same
        // holds for the missing-account case below.
        if (!hasPermission()) return;
        LogU.getInstance("Kyzh角色").i("pushRoleInfo开始上传角色日志");
        LogU.getInstance("Kyzh角色").i("roleName  : " + roleName);
        LogU.getInstance("Kyzh角色").i("charId    : " + charId);
        LogU.getInstance("Kyzh角色").i("level     : " + level);
        LogU.getInstance("Kyzh角色").i("power     : " + power);
        LogU.getInstance("Kyzh角色").i("serverId  : " + serverId);
        LogU.getInstance("Kyzh角色").i("serverName: " + serverName);
        // Without a selected account, only a toast appears, using the context stored by init.
        if (SdkState.account == null) {
            ToastUtils.showL(context, "没有选择小号");
            return;
        }
        // The result is forwarded: an error message passes through unchanged, and the success body
        // is dropped.
        GameApi.reportRole(roleName, charId, level, power, serverId, serverName, new RequestListener<String>() {
            @Override
            public void error(String errorMsg) {
                listener.error(errorMsg);
            }

            @Override
            public void onSuccess(String obj) {
                listener.success();
            }
        });
    }

    /**
     * 弹窗接口 支付
     *
     * @param orderId    游戏侧订单ID
     * @param money      游戏金额
     * @param server     区服ID
     * @param extinfo    扩展参数
     * @param activity   上下文
     * @param roleid     角色ID
     * @param payListene 支付监听
     */
    public static void startPay(Activity activity, String orderId, String server, String money, String roleid, String extinfo, PayListener payListene) {
        LogU.getInstance("KYZH支付").i("startPay");

        // A failed permission check returns without calling payListene. A missing account reports
        // an error through it instead.
        if (!hasPermission()) {
            LogU.getInstance("KYZH支付").i("getUserInfo1");
            return;
        } else if (SdkState.account == null) {
            payListene.error("您暂未登录,请先登录");
            return;
        }
        LogU.getInstance("KYZH支付").i("orderid: " + orderId);
        LogU.getInstance("KYZH支付").i("server : " + server);
        LogU.getInstance("KYZH支付").i("money  : " + money);
        LogU.getInstance("KYZH支付").i("extinfo: " + extinfo);
        LogU.getInstance("KYZH支付").i("charid : " + roleid);
        LogU.getInstance("KYZH支付").i("开始支付");
        // Stored before the pay page starts so that the page can fetch it via getPayListener. A
        // later startPay replaces it.
        payListener = payListene;
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("orderid", orderId);
        paramMap.put("server", server);
        paramMap.put("money", money);
        paramMap.put("extinfo", extinfo);
        paramMap.put("charid", roleid);
        // Note the argument order: extinfo is passed before roleid, unlike in startPay's own
        // parameter list.
        KyzhPayActivity.start(activity, orderId, server, money, extinfo, roleid);
    }

    /**
     * 如果上一步失败了 这里就不走了 是需要通过是否初始化 走到登陆的步骤
     */
    public static Boolean hasPermission() {
        // integrationOk is checked first, so its failure toast takes priority. For example,
        // integrationOk true with initialized false yields the waiting toast and false. Both
        // toasts use KyzhSdk.Kyzhcontext, not this class's context.
        if (!SdkState.integrationOk) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, " 游戏接入异常 ，初始化失败");
            return false;
        } else if (!SdkState.initialized) {
            ToastUtils.showL(KyzhSdk.Kyzhcontext, "正在初始化请等待");
            return false;
        }
        return true;
    }

    /**
     * 登录接口 开启登录
     *
     * @param listener
     */
    public static void startLogin(AccountListener listener) {
        if (!hasPermission()) return;
        // Each call replaces accountListener before the login page is started with the context
        // saved by init.
        accountListener = listener;
        LogU.getInstance("").d("开启登录");
        KyzhLoginActivity.start(context);
    }


    /**
     * 弹窗接口 隐私显示弹窗
     *
     * @param activity 上下文
     * @param listener 结果监听
     */
    public static void showPrivacyDialog(final Activity activity, final EmptyListener listener) {
        LogU.getInstance("init").e("使用隐私弹窗开始接入 ");
        // The stored flag is read once. When it is true, the dialog is shown and
        // SPUtils.setSPFirstShow() is called after the user accepts; otherwise listener fires at
        // once.
        final boolean sPFirstShow = SPUtils.getSPFirstShow();
        try {
            // The pact is assembled in code from a fixed text, with is_open set to "2" and a
            // title, not loaded from assets.
            PactBean pactBean = new PactBean();
            pactBean.setContent("欢迎使用本产品，我司（样例互动工作室）非常重视用户个人信息及隐私保护；所以在使用我们服务前，需详细阅读且同意《用户服务协议》与《隐私政策》和《保护指引》\n" +
                    "我们会在不同场景下，以弹窗、页面提示等方式，向您说明该产品特定信息的收集目的、范围及使用方式。只有当您开启相关功能或使用相关服务时，为了实现相关功能或服务，我们才会处理您的信息。如您不开启相关功能或服务，则我们不会处理您的个人信息。\n" +
                    "1、为便于识别用户设备，保障网络运营安全\n" +
                    "我们将会收集、存储关于您使用的通话/通信服务以及使用方式的设备信息：设备机型、操作系统及版本、客户端版本、包名、设备设置、获取传感器信息（MAC/IMEI/OAID/IDFA）、软硬件特征信息、IP 地址、运行中的进程信息（进程ID、进程名）、日志信息、帐号信息；" +
                    "\n" +
                    "2、为方便使用我们服务，提升便捷和服务体验\n" +
                    "在您同意访问相机权限后，您能够上传、拍摄照片/图片/视频、实现发布信息和评论、添加好友、面对面共享资源或与客服沟通提供证明的功能。\n" +
                    "在您同意访问相册权限后，您允许我们访问您的相册内容/向您的相册添加内容，以便您可以实现发布/分享信息内容、上传/编辑/修改头像、图片/视频信息保存、客服沟通、举报/投诉。\n" +
                    "在您同意访问麦克风权限后，您能够使用语音功能与我们的产品、他人进行信息交互，或与客服联系、实现录屏功能。\n" +
                    "3、为保障正常使用我们的服务，维护游戏基础功能的正常运行\n" +
                    "在您同意访问存储权限后，您允许我们访问您设备的存储权限，包括“读取外部存储权限”“读取/写入SD卡内容权限”以及“修改/删除SD卡内容权限”，以便使您可以下载、上传、并保存内容或者通过缓存，实现发布/分享信息内容、编辑/修改头像、客服沟通、举报/投诉的相应服务和功能。");
            pactBean.setIs_open("2");
            pactBean.setTitle("温馨提示");
            if (sPFirstShow) {
                PrivacyHintDialog.showPactDialog(activity, pactBean, new EmptyListener() {
                    @Override
                    public void notice() {
                        SPUtils.setSPFirstShow();
                        mShowPack = true;
                        LogU.getInstance("init").e("使用隐私弹窗开始接入  同意 ");
                        listener.notice();

                    }

                });
                DialogManager.getInstance().show();
            } else {
                LogU.getInstance("init").e("使用隐私弹窗开始接入  已经同意过了 ");
                mShowPack = true;
                listener.notice();
            }
        } catch (Exception e) {
            LogU.getInstance("init").e("错误 " + e.getMessage());
            ToastUtils.showL(activity, "请添加demo 的assets的文件");
            listener.notice();
        }
    }

    /**
     * 读取Assets文件夹下的文本文件
     *
     * @param context  上下文对象
     * @param fileName 文件名包括扩展名
     * @return 文本文件的内容字符串
     */
    public static String readTextFile(Context context, String fileName) {
        // Lines are joined with no separator, so a file holding "a" and "b" on two lines returns
        // "ab". Scanner decodes with the platform default charset.
        StringBuilder sb = new StringBuilder();
        AssetManager am = context.getAssets();

        try {
            InputStream is = am.open(fileName);
            Scanner scanner = new Scanner(is);
            while (scanner.hasNextLine()) {
                sb.append(scanner.nextLine());
            }
            scanner.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * Returns the listener from the most recent startPay call that got past both checks, or null
     * if there has been none.
     */
    public static PayListener getPayListener() {
        return payListener;
    }

    /**
     * Assigned in the shown code only by init, which stores the activity passed to it.
     */
    public static Context context;

    //app 登录监听
    public static AccountListener accountListener;
    //切换小号监听
    public static AccountListener switchSmallListener;
    //退出登陆
    public static LogoutListener logoutListener;
    //支付
    private static PayListener payListener;
    //是否显示协议弹窗
    private static Boolean mShowPack = true;
    //init 注册的生命周期回调
    private static Application.ActivityLifecycleCallbacks lifecycleCallbacks;
}
