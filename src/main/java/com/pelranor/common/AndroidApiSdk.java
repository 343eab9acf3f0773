/*
 * Forwards the game activity's lifecycle to the channel activity adapter. Ini must be called
 * first: it stores the activity and creates the adapter, and every other method uses both. Calling
 * any of them earlier throws NullPointerException.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.apiadapter.yyb.AdapterFactory;
import com.lanrelor.reunion.core.constant.PlayerState;

/**
 * 游戏与渠道 SDK 之间的桥：把 Activity 生命周期交给渠道适配类
 */
public class AndroidApiSdk {
	private static Activity m_activity;
	private static IActivityAdapter m_activityAdapter;

	public static void Ini(Activity activity) {
		m_activity = activity;
		// A new factory and adapter are created on each Ini. Later calls then go to the newest
		// adapter and the newest activity.
		m_activityAdapter = new AdapterFactory().adtActivity();
		m_activityAdapter.onActivityInit(activity);
	}

	public static void onStart() {
		m_activityAdapter.onStart(m_activity);
	}

	public static void onResume() {
		m_activityAdapter.onResume(m_activity);
	}

	public static void onPause() {
		m_activityAdapter.onPause(m_activity);
	}

	public static void onStop() {
		// Always reports the lobby state with no extra data, whatever the game is doing.
		m_activityAdapter.onStop(m_activity, PlayerState.LOBBY, null);
	}

	public static void onDestroy() {
		m_activityAdapter.onDestroy(m_activity);
	}

	public static void onNewIntent(Intent intent) {
		m_activityAdapter.onNewIntent(intent);
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		m_activityAdapter.onActivityResult(m_activity, requestCode, resultCode, data);
	}
}
