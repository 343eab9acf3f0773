/*
 * Hosts a Cocos2d-x game screen and bridges Android to native code and to the AndroidApi,
 * AndroidApiSdk and AndroidThirdApi helpers. onCreate sets up those helpers and the static
 * activity reference, and each lifecycle callback and activity result is then passed on to them.
 * On each resume, the current intent's extras, and any URL query values saved by onNewIntent, are
 * turned into calls to native code. Image results are decoded and shrunk on a background thread,
 * saved as JPEG files and reported through nativeCallBackImageTake. The work and the reporting
 * share the static fields bitMap, fMaxSize and m_iImgIndex.
 */
package com.pelranor.lobby;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.AndroidShare;
import com.pelranor.common.AndroidThirdApi;
import com.pelranor.common.PokerInstallReceiver;
import com.pelranor.common.RTools;
import com.pelranor.lobby.wxapi.Util;
import com.pelranor.push.PokerConf;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;

public class lobby extends Cocos2dxActivity {
	static {
		// The static initializer loads the native library when the class loads, before any native
		// method can be called.
		System.loadLibrary("game");
	}

	public static MyHandler myHandler;// 该handler用于处理修改界面任务

	/**
	 * Returns 0 below API 23, where no runtime check is made, 2 when the permission is already
	 * granted, and 1 otherwise. In the not-granted case a request with code 2561 is started, and
	 * its outcome arrives later in onRequestPermissionsResult.
	 */
	public int CheckAppPermission(String strPermission) {
		if (android.os.Build.VERSION.SDK_INT < 23)
			return 0;
		try {
			if (ContextCompat.checkSelfPermission(this.getApplicationContext(),
					strPermission) == PackageManager.PERMISSION_GRANTED) {
				return 2;
			} else {
				String[] permissions = {strPermission};
				requestPermissions(permissions,2561);
			}
		} catch (IllegalArgumentException ex) {
			return 1;
		}
		return 1;
	}

	@Override
	public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults){
		switch(permsRequestCode){
			case 2561:{
				// Each permission is reported on its own, as 1 when granted and 0 otherwise, by
				// pairing permissions[i] with grantResults[i]; results for other request codes are
				// ignored.
				for(int i=0;i<permissions.length;i++) {
					System.out.println("onRequestPermissionsResult permissions[i] = "+permissions[i] +" grantResults[i] "+grantResults[i]);
					AndroidApi.nativeCallBackReqPermissionNotice(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 0);
				}
			}
		}
	}

	public static Cocos2dxActivity m_MainActivity;
	private static boolean bGetUriData;
	/**
	 * Static, so it outlives activity re-creation within the process, and the startup message
	 * below is sent only once per process.
	 */
	private static boolean bNeedInit = true;
	public static boolean m_bBYIsRunning = false;
	public static boolean m_bCreate = false; //当前是否onCreate执行过

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Stored statically before the helper Ini calls so that static code can reach the running
		// activity.
		m_MainActivity = this;
		m_bCreate = true;
		AndroidApi.IniAndroidApi(this);
		myHandler = new MyHandler();
		AndroidThirdApi.IniAndroidVac(this);
		AndroidShare.IniAndroidShare(this);
		AndroidApiSdk.Ini(this);
		RTools.Ini(this);
		System.out.println("MainActivity onCreate:" + this.toString());
		getIntent().getExtras();
		System.out.println("MainActivity taskid:" + this.getTaskId());
		// Because bNeedInit is static, a re-created activity skips this block.
		if (bNeedInit) {
			bNeedInit = false;
			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);
		}
		AndroidApi.DeleteTempApkFile(AndroidApi.GetSDResPath());

		getWindow().setFormat(PixelFormat.TRANSLUCENT);
	}

	// 处理Intent中的用户数据
	int handleSendText(Intent intent) {
		String userName = intent.getStringExtra("userName");
		String password = intent.getStringExtra("password");


		// Credentials are forwarded only when both extras are present.
		if (userName != null && password != null)
			AndroidApi.nativeSendSetUserNameAndPwdReq(userName, password);


		String dataUser = intent.getStringExtra("dateUser");
		// Only a "dateUser" value longer than 10 characters counts. The extras are then cleared,
		// so the next onResume, which calls this again with the same intent, does not send the
		// data twice. Returns 1 in that case, 0 otherwise.
		if (dataUser != null && dataUser.length() > 10) {

			AndroidApi.nativeSendUserData(dataUser);

			// next time don't handle it.
			getIntent().replaceExtras((Bundle) null);

			return 1;

		}
		return 0;
	}


	private static boolean g_processExtraData = false;
	private static boolean g_pCreateShortCut = false;

	private void processExtraData()
	{
		System.out.println("processExtraData taskid:" + this.getTaskId());
		Bundle bundle = getIntent().getExtras();
		System.out.println("processExtraData bundle = " + bundle);
		String extraInfo;
		if (bundle != null) {                                                //读取消息内容
			m_bBYIsRunning = false;
			String strExtraInfo = bundle.getString("extraInfo");
			System.out.println("processExtraData strExtraInfo = " + strExtraInfo);
			extraInfo = "";
			// Flattens a JSON object into key#value pairs joined by "_". For example
			// {"a":1,"b":"x"} gives "a#1_b#x", in the order the keys iterate. On a parse error,
			// whatever was built so far is kept.
			if (strExtraInfo != null && strExtraInfo.length() > 0) {
				try {
					JSONObject json = new JSONObject(strExtraInfo);
					System.out.println("processExtraData json = " + json.toString());
					for (Iterator<String> it = json.keys(); it.hasNext(); ) {
						String key = it.next();
						if (extraInfo.length() > 0)
							extraInfo += "_";
						extraInfo += (key + "#" + json.get(key));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Removing the extra stops the same data being sent again on the next resume.
			bundle.putString("extraInfo", "");
			getIntent().removeExtra("extraInfo");
		} else
			extraInfo = "";
		// Called on every resume, with an empty string when there is no bundle or no extra.
		AndroidApi.nativeSendLoginData(extraInfo);

	}

	@Override
	protected void onNewIntent(Intent intent) {

		Bundle bundle = intent.getExtras();
		System.out.println("MainActivity onNewIntent  data = " + bundle + " getData =" + intent.getData());
		super.onNewIntent(intent);
		// Replacing the activity intent lets the onResume that follows read the new extras through
		// getIntent().
		this.setIntent(intent);
		AndroidApiSdk.onNewIntent(intent);
		AndroidThirdApi.onNewIntent(intent);

		Intent hIntent = getIntent();
		String action = hIntent.getAction();
		// For a VIEW launch the gameid, roomid and replaycode query values go into static
		// AndroidApi fields. A parameter that is absent yields null.
		if (Intent.ACTION_VIEW.equals(action)) { //由url启动客户端
			Uri uri = hIntent.getData();
			if (uri != null) {
				AndroidApi.m_strGameID = uri.getQueryParameter("gameid");
				System.out.println("GetFDGameIDAndRoomID GameID = " + AndroidApi.m_strGameID);
				AndroidApi.m_strRoomID = uri.getQueryParameter("roomid");
				System.out.println("GetFDGameIDAndRoomID RoomID = " + AndroidApi.m_strRoomID);
				AndroidApi.m_strReplayCode = uri.getQueryParameter("replaycode");
				System.out.println("GetFDGameIDAndRoomID ReplayCode = " + AndroidApi.m_strReplayCode);
				bGetUriData = true;
			}
		}
	}

	@Override
	public void onResume() {
		// The intent data is handed to native code before super.onResume and before the SDK
		// helpers are told of the resume.
		processExtraData();
		handleSendText(getIntent());
		super.onResume();

		AndroidApiSdk.onResume();
		AndroidThirdApi.onResume();
		AndroidApi.onResume();
		AndroidApi.CallBackJSFunc("gameEnterForeGround");
		System.out.println("MainActivity  onResume");
		PokerInstallReceiver.ClearListenInstall();
	}

	@Override
	public void onStart() {
		super.onStart();
		AndroidApiSdk.onStart();
		AndroidThirdApi.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i("MainActivity", "onStop");
		AndroidApiSdk.onStop();
		AndroidThirdApi.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		AndroidApiSdk.onPause();
		AndroidThirdApi.onPause();
		AndroidApi.CallBackJSFunc("gameEnterBackGround");
		System.out.println("MainActivity  onPause");
	}

	@Override
	protected void onDestroy() {
		// Cleared first so other code can tell that no live instance remains.
		m_bCreate = false;
		System.out.println("MainActivity onDestroy");
		PokerInstallReceiver.ClearListenInstall();
		super.onDestroy();
		AndroidApi.onDestroy();
		AndroidApiSdk.onDestroy();
		AndroidThirdApi.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		System.out.println("MainActivity onConfigurationChanged");
		super.onConfigurationChanged(config);
		hideVirtualButton();
	}

	public void openImageChooserActivity() {
		System.out.println("onActivityResult 回调打开文件夹");
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		// The choice comes back to onActivityResult under REQUEST_IMAGE_CHOOSER, which hands it to
		// AndroidApi.onActivityResult.
		startActivityForResult(Intent.createChooser(i, "Image Chooser"), AndroidApi.REQUEST_IMAGE_CHOOSER);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) // 通知回调函数
	{
		String path = "";
		System.out.println("onActivityResult:requestCode=" + requestCode + "resultCode = " + resultCode);
		// nativeCallBackImageTake status: 0 means success with a path, 1 means failure, and 2
		// shows a progress message. Request codes 1, 2 and 3 are image sources,
		// REQUEST_IMAGE_CHOOSER matches openImageChooserActivity, and 7 is the share return.
		if (requestCode == 1) { // 返回图片Uri
			if (resultCode != RESULT_OK)
				AndroidApi.nativeCallBackImageTake(1, "nul");
			else if (data != null && data.getData() != null)
				path = startPhotoZoom(data.getData());
			else
				AndroidApi.nativeCallBackImageTake(1, "nul");

		} else if (requestCode == 2) { // 读取拍照保存的tmp.jpg
			if (resultCode != RESULT_OK) {
				AndroidApi.nativeCallBackImageTake(1, "nul");
			} else {
				// Request 2 reads the photo from tmp.jpg under the SD resource path, not from the
				// returned intent.
				File imageFile = new File(AndroidApi.GetSDResPath() + "tmp.jpg");
				if (imageFile.exists())
					path = startPhotoZoom(Uri.fromFile(imageFile));
				else
					AndroidApi.nativeCallBackImageTake(1, "nul");
			}
		} else if (requestCode == 3) { // 返回Bitmap缩略图
			if (resultCode != RESULT_OK) {
				AndroidApi.nativeCallBackImageTake(1, "nul");
			} else if (data == null) {
				System.out.println("nativeCallBackImageTake 6");
				AndroidApi.nativeCallBackImageTake(1, "");
			} else {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The thumbnail in the "data" extra is saved directly without shrinking, and
					// an empty saved path is reported as failure 1.
					Bitmap bmap = bundle.getParcelable("data");
					if (bmap != null) {
						path = saveMyBitmap(bmap);
						AndroidApi.nativeCallBackImageTake(path.length() > 0 ? 0 : 1, path);
					} else {
						AndroidApi.nativeCallBackImageTake(1, "");
					}
				} else {
					AndroidApi.nativeCallBackImageTake(1, "");
				}
			}
		} else if (requestCode == AndroidApi.REQUEST_IMAGE_CHOOSER) { // 文件选择器返回
			AndroidApi.onActivityResult(requestCode, resultCode, data);
		} else if (requestCode == 7) {
			System.out.println("System share CallBack");
			AndroidApi.nativeSendShareLogByPlatformType(AndroidShare.iShareType, 0);
		}
		// Runs for every request code, including the image cases handled above.
		super.onActivityResult(requestCode, resultCode, data);
		AndroidApiSdk.onActivityResult(requestCode, resultCode, data);
		AndroidThirdApi.onActivityResult(requestCode, resultCode, data);

	}

	private static int m_iImgIndex;

	static public String saveMyBitmap(Bitmap mBitmap) {
		String strOutputPath = "";
		// Files are named pk_select0.jpg, pk_select1.jpg and so on. The counter lives only in
		// memory and starts at 0 in each process.
		File f = new File(AndroidApi.GetSDResPath() + "pk_select" + m_iImgIndex + ".jpg");
		try {
			f.createNewFile();
		} catch (IOException e) {
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (fOut == null)
			return strOutputPath;
		// JPEG at quality 60.
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
			// The path is set, and the counter advanced, only after a successful close. After a
			// failure the method returns "" and the same file name is reused next time.
			strOutputPath = AndroidApi.GetSDResPath() + "pk_select" + m_iImgIndex + ".jpg";
			m_iImgIndex++;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return strOutputPath;
	}

	/**
	 * Always returns an empty path. The saved path reaches native code later, when messageHandler
	 * calls nativeCallBackImageTake; content that cannot be opened or decoded is reported at once
	 * as failure (1).
	 */
	public String startPhotoZoom(Uri uri) {
		Bitmap mybmp = null;
		// try-with-resources closes the stream. If the content cannot be opened or decoded, mybmp
		// stays null and failure is reported.
		try (InputStream in = getContentResolver().openInputStream(uri)) {
			mybmp = BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mybmp != null)
			imageZoom(mybmp, 2000);
		else
			AndroidApi.nativeCallBackImageTake(1, "nul");

		return "";
	}

	static Bitmap bitMap = null;
	static double fMaxSize = 0;
	private static int PICK_IMG = 1;

	/**
	 * 在后台线程中不断缩小图片，直到大小不超过maxSize(KB)，完成后通知messageHandler
	 */
	private Bitmap imageZoom(Bitmap bmp, double maxSize) {

		// Status 2 sends a progress message to native code before the slow work starts.
		AndroidApi.nativeCallBackImageTake(2, "正在压缩图片，请稍后...");
		// The bitmap and the limit go into static fields, because the worker thread and
		// messageHandler read them from there.
		bitMap = bmp;
		fMaxSize = maxSize;
		new Thread() {
			public void run() {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitMap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				byte[] b = baos.toByteArray();
				// Integer division, so the size is in whole KB, rounded down.
				double mid = b.length / 1024;

				System.out.println("imageZoom:mid[%d]=" + mid + ",maxSize[%d]" + fMaxSize);

				while (mid > fMaxSize) {
					// Dividing each side by sqrt(ratio) divides the pixel area by about ratio. For
					// example, 8000 KB against a 2000 KB limit gives ratio 4, so each side is
					// halved. The loop repeats because encoded size does not fall exactly in step
					// with area.
					double ratio = mid / fMaxSize;
					bitMap = zoomImage(bitMap, bitMap.getWidth() / Math.sqrt(ratio),
							bitMap.getHeight() / Math.sqrt(ratio));
					byte[] bytes = Util.bmpToByteArray(bitMap, false);
					mid = bytes.length / 1024;
				}
				Message message = new Message();
				message.what = PICK_IMG;
				// Saving and the final callback happen in messageHandler, not on this worker
				// thread.
				messageHandler.sendMessage(message);
			}
		}.start();


		// The shrunken image is handed over through the static bitMap, not through the return
		// value.
		return null;
	}

	/**
	 * Description：图片压缩方法
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
								   double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();

		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();

		// 计算缩放比例
		float scaleWidth = (float) newWidth / width;
		// Target size over current size. For example, 4000x3000 scaled to 2000x1500 gives 0.5 on
		// both axes. With filtering on, createBitmap smooths the result.
		float scaleHeight = (float) newHeight / height;

		// 设置缩放比例
		matrix.postScale(scaleWidth, scaleHeight);

		// 建立新的bitmap，其内容是对原bitmap的缩放后的图
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);

		return bitmap;
	}

	@Override
	protected int CallbackMusicOpen() {
		// Reads pklobby_music_on from section LOCAL_DATA_INFO of local_data.conf under the SD
		// resource path.
		int iOpen = PokerConf.GetValueInt("pklobby_music_on", AndroidApi.GetSDResPath() + "/local_data.conf", "LOCAL_DATA_INFO");
		System.out.println("onResume(),iMusicOpen=" + iOpen);
		return iOpen;
	}

	static public int m_iTemp = 0;


	public static String[] m_strPermission = new String[3];


	public class MyHandler extends Handler {
		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
			} else if (msg.what == ACTIVITY_SHOW_DIALOG) {
			} else if (msg.what == ACTIVITY_CLOSE_DIALOG) {
			}

		}
	}

	public static int ACTIVITY_SHOW_DIALOG = 161;
	public static int ACTIVITY_CLOSE_DIALOG = 162;

	/**
	 * Needs onCreate to have run first, since myHandler is only created there.
	 */
	public static void showPopupWindow() {
		Message msg = new Message();
		msg.what = ACTIVITY_SHOW_DIALOG;
		myHandler.sendMessage(msg);
	}

	private static List<Integer> listPushCount = new ArrayList<Integer>();//存放推送消息时间

	/**
	 * 处理选择图片Handler
	 */
	private static Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == PICK_IMG) {
				if (bitMap != null) {
					String strOutputPath = saveMyBitmap(bitMap);
					if (strOutputPath.length() > 0)
						AndroidApi.nativeCallBackImageTake(0, strOutputPath);
					else
						AndroidApi.nativeCallBackImageTake(1, "nul");
				} else {
					AndroidApi.nativeCallBackImageTake(1, "nul");
				}
			}

		}
	};

	@Override
	public void CloseBlankDialog() {

		Message msg = new Message();
		msg.what = AndroidApi.MSG_CLOSE_BLANK_DIALOG;
		// The close is posted to AndroidApi.handlerMsg, so it runs on that handler's thread, not
		// on the caller's.
		AndroidApi.handlerMsg.sendMessage(msg);//向更新UI进程发送请求更新消息

	}

	@Override
	public boolean CallBackReqOrienaton() {
		// True only when the requested orientation string equals "0", ignoring case.
		return AndroidApi.m_strReqOrienaton.equalsIgnoreCase("0");
	}


}
