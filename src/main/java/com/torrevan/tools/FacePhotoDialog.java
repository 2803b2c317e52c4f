/*
 * Shows one full-screen image notice with an optional close button, loads its images over HTTP,
 * and reports the user's actions to a FacePhotoDialogListener. showDialog shows a separate
 * AlertDialog window and inflates the layout into it, then initView binds the views and starts one
 * worker thread per image. Each worker decodes a bitmap and passes it through the Handler, so it
 * is set on the thread that built the dialog. A failure swaps in built-in icons, and tapping the
 * failed main image calls showDialog again in retry mode. The close button dismisses the window
 * and calls onDismiss.
 */
package com.torrevan.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.torrevan.tools.params.FacePhotoData;
import com.torrevan.tools.tool.LogTool;
import com.torrevan.tools.tool.ResourceTool;
import com.torrevan.tools.tool.SPTool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The Dialog superclass only receives the style resolved by name. Every view this class touches
 * lives in the alertDialog window, never in this Dialog's own window.
 */
public class FacePhotoDialog extends Dialog {
    /**
     * Sent as Message.arg1 and passed to getImage to choose which URL to load and which view gets
     * the bitmap.
     */
    private static final int MAIN_IMAGE = 0;
    private static final int CLOSE_IMAGE = 1;
    private final Activity mActivity;
    /**
     * Built once per instance. showDialog reuses it on a retry, so the layout is inflated only on
     * the first call.
     */
    private final AlertDialog alertDialog;
    private final FacePhotoDialogListener mListener;
    private ImageView ivMainImage;
    private ImageView ivClose;
    private ProgressBar pbLoading;

    FacePhotoDialog(Activity activity, FacePhotoDialogListener listener) {
        super(activity, ResourceTool.getIdentifier(activity, "R.style.global_notice_dialog"));
        this.mActivity = activity;
        this.alertDialog = new AlertDialog.Builder(mActivity).create();
        // The window cannot be cancelled by the back key or an outside tap. It closes only through
        // a close button, which also calls onDismiss, so the listener is always told when it goes.
        this.alertDialog.setCancelable(false);
        this.alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        mListener = listener;
    }

    protected void showDialog(final FacePhotoData data, final boolean isRetry) {
        // A second call while the window is showing is ignored, unless it is a retry from the
        // failed state.
        if (alertDialog != null && alertDialog.isShowing() && !isRetry) {
            return;
        }
        Window window = alertDialog.getWindow();
        // setContentView follows show(), so the content goes into the window that is now visible.
        // A retry skips this and rebinds the views that already exist.
        if (!isRetry) {
            alertDialog.show();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setContentView(ResourceTool.getIdentifier(mActivity, "R.layout.dialog_face_photo"));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        initView(window, data);
    }

    private void initView(Window window, final FacePhotoData data) {
        ivMainImage = (ImageView) getViewByWindow(window, "R.id.iv_main_image");
        // Stays disabled until handleMainMessage sets the bitmap or showLoadingFailed sets the
        // failure icon, so a tap during loading does nothing.
        ivMainImage.setEnabled(false);
        ivMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = data.getJumpLink();
                if (url == null || url.isEmpty()) {
                    return;
                }
                // The stored state for this URL decides the target: true opens it with ACTION_VIEW
                // in another app, false passes the data to the listener.
                if (SPTool.getOutsideState(url)) {
                    // external browser jump
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(url);
                        intent.setData(uri);
                        mActivity.startActivity(intent);
                    } catch (Exception e) {
                        // A failed start is only logged. The window stays open and the listener is
                        // not called.
                        e.printStackTrace();
                        LogTool.e("exception: " + e.getMessage());
                    }

                } else {
                    // let the listener handle the jump
                    mListener.onClick(data);
                }
            }
        });
        ivClose = (ImageView) getViewByWindow(window, "R.id.iv_close");
        // Only the value 1 shows the button. Its image is fetched in parallel with the main image,
        // and the built-in icon replaces it if that fetch fails.
        if (data.getAllowCloseSwitch() == 1) {
            ivClose.setVisibility(View.VISIBLE);
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    mListener.onDismiss();
                }
            });
            getImage(data, CLOSE_IMAGE);
        } else {
            ivClose.setVisibility(View.GONE);
        }

        // Both fetches run on worker threads and report through the Handler or runOnUiThread.
        // showLoading therefore runs before any result can hide the bar.
        pbLoading = (ProgressBar) getViewByWindow(window, "R.id.pb_loading");
        getImage(data, MAIN_IMAGE);
        showLoading();

    }

    private void getImage(final FacePhotoData data, final int type) {
        LogTool.d("facePhotoData: " + data.toString() + ", type: " + type);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The main URL is checked even when the type is CLOSE_IMAGE, so a null main
                    // URL puts either fetch into the failed state.
                    if (data.getMainImageUrl() == null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadingFailed(data);
                            }
                        });
                        return;
                    }
                    URL url = null;
                    switch (type) {
                        case MAIN_IMAGE:
                            url = new URL(data.getMainImageUrl());
                            break;
                        case CLOSE_IMAGE:
                            url = new URL(data.getCloseButtonImage());
                            break;
                        default:
                            break;
                    }
                    // An unknown type leaves url null, and the thread ends without updating any
                    // view.
                    if (url == null) {
                        return;
                    }
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    InputStream inputStream = connection.getInputStream();
                    // decodeStream returns null for data it cannot decode: that is a failed image.
                    Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    if (bmp == null) {
                        throw new IOException("not an image: " + url);
                    }
                    // The bitmap cannot be set from this worker thread, so the Handler carries it
                    // to its own thread, with arg1 telling which view it belongs to.
                    Message msg = handler.obtainMessage(); // 获取Message
                    msg.arg1 = type;
                    msg.obj = bmp;
                    handler.sendMessage(msg);// 发送消息到handler
                    // onShow is called from this worker thread and only for the main image, after
                    // its bitmap has been posted.
                    if (type == MAIN_IMAGE) {
                        mListener.onShow(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogTool.e("exception: getImage(" + e.getMessage() + ")");
                    // Any failure, including a connection error, an HTTP error stream or an
                    // undecodable body, is handled on the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed close image keeps the main image: the close button takes
                            // the built-in icon instead.
                            if (type == CLOSE_IMAGE) {
                                ivClose.setImageResource(ResourceTool.getIdentifier(mActivity, "R.mipmap.icon_close"));
                                return;
                            }
                            showLoadingFailed(data);
                        }
                    });

                }
            }
        }).start();
    }

    /**
     * Created during construction with the no-argument constructor, so it is bound to the looper
     * of the thread that builds the dialog.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case MAIN_IMAGE:
                    handleMainMessage(msg);
                    // The loading bar hides only when the main image arrives. A close image that
                    // arrives first leaves it showing.
                    hideLoading();
                    break;
                case CLOSE_IMAGE:
                    handleCloseMessage(msg);
                    // Makes the button visible even if initView hid it. A close image is only
                    // fetched when allowCloseSwitch is 1.
                    ivClose.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }

        public void handleMainMessage(Message message) {
            Bitmap bitmap = (Bitmap) message.obj;
            ivMainImage.setImageBitmap(bitmap);
            ivMainImage.setEnabled(true);
        }

        public void handleCloseMessage(Message message) {
            Bitmap bitmap = (Bitmap) message.obj;
            ivClose.setImageBitmap(bitmap);
            ivClose.setEnabled(true);
        }
    };

    private void showLoading() {
        pbLoading.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        pbLoading.setVisibility(View.GONE);
    }

    /**
     * Puts the window into a state the user can act on: tap the main image to retry, or tap the
     * close button to leave.
     */
    private void showLoadingFailed(final FacePhotoData data) {
        ivMainImage.setImageResource(ResourceTool.getIdentifier(mActivity, "R.mipmap.icon_load_failed"));
        ivMainImage.setEnabled(true);
        ivMainImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry skips show() and reruns initView, which disables the image again,
                // restores the jump-link listener and starts both fetches again.
                showDialog(data, true);
            }
        });
        // The close button is forced visible with the built-in icon even when allowCloseSwitch is
        // not 1, so a failed notice can always be closed.
        ivClose.setImageResource(ResourceTool.getIdentifier(mActivity, "R.mipmap.icon_close"));
        ivClose.setEnabled(true);
        ivClose.setVisibility(View.VISIBLE);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                mListener.onDismiss();
            }
        });
        hideLoading();

    }

    /**
     * Resolves the id by its resource name at run time and looks it up in the given window.
     */
    private View getViewByWindow(Window window, String resID) {
        return window.findViewById(ResourceTool.getIdentifier(mActivity, resID));
    }

    /**
     * onShow is called on a worker thread once the main image has loaded. onClick is called when
     * the jump link is not opened externally. onDismiss is called after a close button closes the
     * window.
     */
    interface FacePhotoDialogListener {
        void onShow(FacePhotoData data);

        void onClick(FacePhotoData data);

        void onDismiss();
    }
}
