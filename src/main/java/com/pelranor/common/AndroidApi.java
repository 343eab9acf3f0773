/*
 * Static bridge between the Java activity and the native game library. Java calls the native
 * methods to hand results to the game, and the game calls the static methods for paths, cleanup
 * and script callbacks. IniAndroidApi must run first. It stores the activity that GetSDResPath and
 * onActivityResult use and creates the main-thread handler. It also shows a black full-screen
 * cover that stays until a MSG_CLOSE_BLANK_DIALOG message arrives or onDestroy runs.
 */
package com.pelranor.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.pelranor.lobby.lobby;

import java.io.File;

/**
 * Java 与游戏 native 层(libgame)之间的接口
 */
public class AndroidApi {
	private static final String TAG = "AndroidApi";
	/** handlerMsg 消息：引擎视图已就绪，关闭空白遮罩 */
	public static final int MSG_CLOSE_BLANK_DIALOG = 198;
	/** 打开文件选择器的请求码，见 lobby.openImageChooserActivity */
	public static final int REQUEST_IMAGE_CHOOSER = 6;

	/**
	 * Public mutable static strings that other code reads and writes directly; they start out
	 * empty.
	 */
	public static String m_strGameID = "";
	public static String m_strRoomID = "";
	public static String m_strReplayCode = "";
	/** 游戏请求的屏幕方向，"0" 为横屏 */
	public static String m_strReqOrienaton = "0";

	public static Handler handlerMsg;
	private static Activity m_activity;
	private static Dialog m_blankDialog;

	public static native void nativeCallBackImageTake(int status, String path);

	public static native void nativeCallBackReqPermissionNotice(String permission, int granted);

	public static native void nativeSendLoginData(String loginData);

	public static native void nativeSendSetUserNameAndPwdReq(String userName, String password);

	public static native void nativeSendUserData(String userData);

	public static native void nativeSendShareLogByPlatformType(int platformType, int result);

	private static native void nativeCallBackJSFunc(String funcName);

	public static void IniAndroidApi(Activity activity) {
		m_activity = activity;
		// The handler is bound to the main looper, so a close message sent from any thread
		// dismisses the cover on the UI thread.
		handlerMsg = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_CLOSE_BLANK_DIALOG) {
					closeBlankDialog();
				}
			}
		};
		// 引擎视图就绪前用空白对话框遮住屏幕
		m_blankDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		// The cover cannot be cancelled, so the back key cannot remove it before the engine view
		// is ready.
		m_blankDialog.setCancelable(false);
		m_blankDialog.show();
	}

	private static void closeBlankDialog() {
		// The null check covers calls made before init or after onDestroy. isShowing stops a
		// second dismiss when both the message and onDestroy arrive.
		if (m_blankDialog != null && m_blankDialog.isShowing()) {
			m_blankDialog.dismiss();
		}
	}

	/**
	 * @return 游戏资源目录，以 "/" 结尾
	 */
	public static String GetSDResPath() {
		return m_activity.getExternalFilesDir(null).getAbsolutePath() + "/";
	}

	/**
	 * 删除目录下遗留的安装包(*.apk)
	 */
	public static void DeleteTempApkFile(String strPath) {
		File[] files = new File(strPath).listFiles();
		// listFiles returns null when the path does not exist or is not a directory, so nothing is
		// deleted then.
		if (files == null)
			return;
		for (File file : files) {
			// Only plain files whose names end in lower-case .apk are deleted, and the log line
			// records whether each delete succeeded.
			if (file.isFile() && file.getName().endsWith(".apk")) {
				Log.i(TAG, "DeleteTempApkFile " + file.getName() + " " + file.delete());
			}
		}
	}

	/**
	 * 交给游戏脚本引擎执行的回调，如 gameEnterForeGround
	 */
	public static void CallBackJSFunc(String strFunc) {
		nativeCallBackJSFunc(strFunc);
	}

	public static void onResume() {
		Log.i(TAG, "onResume");
	}

	public static void onDestroy() {
		closeBlankDialog();
		m_blankDialog = null;
	}

	/**
	 * 文件选择器选中的图片与相册图片一样压缩后交给游戏
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are ignored here.
		if (requestCode != REQUEST_IMAGE_CHOOSER)
			return;
		// The cast needs m_activity to be a lobby activity. When the pick is cancelled or has no
		// URI, the native side gets status 1 instead.
		if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null)
			((lobby) m_activity).startPhotoZoom(data.getData());
		else
			nativeCallBackImageTake(1, "nul");
	}
}
