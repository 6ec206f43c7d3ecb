/*
 * Feeds user and content details to the SelvezoAgent analytics SDK. setUserInfo reports the
 * logged-in uid, or null when there is none. onResume and onPause wrap the agent's lifecycle
 * calls, and each also reports the current screen as content. That content is built from the
 * activity's Intent extras "title", "link" and "id", with a type taken from the link. The Context
 * passed to onResume and onPause must be an Activity, because setSelvezoAgent casts it.
 */
package com.selvezo.cctvpoint.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.selvezo.analysis.sdk.SelvezoAgent;
import com.selvezo.analysis.sdk.SelvezoContent;
import com.selvezo.analysis.sdk.SelvezoUser;
import com.selvezo.cctvpoint.ui.login.module.LoginEntity;
import com.selvezo.utils.LogUtils;

public final class SelvezoUtils {

	public static void setUserInfo() {
		LoginEntity loginEntity = User.getLogin();
		// No login, or a blank uid, clears the user instead of sending an empty id.
		if (loginEntity == null || TextUtils.isEmpty(loginEntity.getUid())) {
			SelvezoAgent.setUserInfo(null);
		} else {
			SelvezoUser selvezoUserInfo = new SelvezoUser();
			selvezoUserInfo.setId(loginEntity.getUid());
			SelvezoAgent.setUserInfo(selvezoUserInfo);
		}
	}

	public static void setContentInfo(String id, String title,String link,String type, Context context) {
		SelvezoContent selvezoContentInfo = new SelvezoContent();
		selvezoContentInfo.setId(id);
		selvezoContentInfo.setName(title);
		selvezoContentInfo.setType(type);
		selvezoContentInfo.setLink(link);
		SelvezoAgent.setContentInfo(selvezoContentInfo, context);
	}

	private static String getType(String link) {
		String type = "";
		if (TextUtils.isEmpty(link)) {
			return type;
		} else if (link.startsWith("app://VIDElive")) {
			type = "vodOnLive";
		} else if (link.startsWith("app://VIDE") || link.startsWith("app://VIDA")) {
			type = "vod";
		} else if (link.startsWith("app://VRlive")) {
			type = "vrLive";
		} else if (link.startsWith("app://VRvod")) {
			type = "vrVod";
		} else if (link.startsWith("app://PHOA")) {
			type = "photoAlbum";
		} else if (link.startsWith("app://ARTI") || link.startsWith("weixin://")) {
			type = "photoArticle";
		} else if (link.startsWith("videolive://vod")) {
			type = "liveOnVod";
		} else if (link.startsWith("videolive://")) {
			type = "live";
		} else if (link.startsWith("http")) {
			type = "H5";
		}
		return type;
	}

	public static void onResume(Context context) {
		LogUtils.i("onResume  " + context.getClass().getSimpleName());
		// The agent is resumed before the content is set here, while onPause sets the content
		// before pausing the agent.
		SelvezoAgent.onResume(context);
		setSelvezoAgent(context);
	}

	public static void onPause(Context context) {
		LogUtils.i("onPause  " + context.getClass().getSimpleName());
		setSelvezoAgent(context);
		SelvezoAgent.onPause(context);
	}

	private static void setSelvezoAgent(Context context) {
		LogUtils.i("setSelvezoAgent  " + context.getClass().getSimpleName());
		// 0.得到title 及 linkType
		String title = ((Activity) context).getIntent().getStringExtra("title");
		String link = ((Activity) context).getIntent().getStringExtra("link");
		String id = ((Activity) context).getIntent().getStringExtra("id");
		String linkType = "";
		if (!TextUtils.isEmpty(link) && link.indexOf(",") > -1) {
			linkType = link.substring(link.indexOf(",") + 1, link.length());
			link = link.substring(0, link.indexOf(","));
		}
		// Only a missing id extra is derived from the link; an empty-string id is kept as it is.
		if (id == null){
			id = CardGroups.linkToId(link);
		}
		// getType is only a fallback, used when the link carried no type after a comma.
		if (TextUtils.isEmpty(linkType)) {
			linkType = SelvezoUtils.getType(link);
		}
		LogUtils.i("title：" + title);
		LogUtils.i("link：" + link);
		LogUtils.i("id：" + id);
		LogUtils.i("type：" + linkType);
		SelvezoUtils.setContentInfo(id, title,link, linkType,context);
	}
}
