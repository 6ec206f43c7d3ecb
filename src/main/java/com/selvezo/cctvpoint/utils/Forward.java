/*
 * Routes a content link to the screen that shows it. startActivity trims the link and sends http
 * links to startWebView; any other link gets an activity chosen by its prefix. The Intent carries
 * the title, the link and an optional serialized card group. With transfer false, the built Intent
 * is returned without being started. null is returned for a null or blank link, and also when no
 * prefix matches.
 */
package com.selvezo.cctvpoint.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.selvezo.cctvpoint.ui.album.AlbumActivity;
import com.selvezo.cctvpoint.ui.cardgroups.model.CardGroupsEntity;
import com.selvezo.cctvpoint.ui.cardgroups.view.activity.CardGroupsActivity;
import com.selvezo.cctvpoint.ui.live.view.activity.VideoLiveDetailActivity;
import com.selvezo.cctvpoint.ui.login.view.LoginActivity;
import com.selvezo.cctvpoint.ui.news.NewsDetailActivity;
import com.selvezo.cctvpoint.ui.qwvr.UnityPlayerActivity;
import com.selvezo.cctvpoint.ui.vod.view.activity.VideoDetailActivity;
import com.selvezo.cctvpoint.ui.webview.WebViewActivity;
import com.selvezo.utils.LogUtils;

public class Forward {

	/**
	 * Convenience overload that always starts the activity and discards the Intent.
	 */
	public static void startActivity(String link, String title, Context context, CardGroupsEntity.CardGroupsBean cardGroupsBean) {
		startActivity(link, title, context, cardGroupsBean, true);
	}

	public static Intent startActivity(String link, String title, Context context, CardGroupsEntity.CardGroupsBean cardGroupsBean, boolean transfer) {
		LogUtils.i(title);
		LogUtils.i(link);
		if (link == null) {

			return null;
		}
		// Trimming before the empty check means a link of only spaces counts as empty and returns
		// null.
		link = link.trim();
		if (TextUtils.isEmpty(link)) {
			return null;
		}
		// A null title becomes an empty string, so the "title" extra is always set.
		if (title == null) {
			title = "";
		}
		if (link.startsWith("http")) {//H5
			return startWebView(link, title, context, transfer);
		}
		Intent intent = null;
		if (link.startsWith("app://VIDE") || link.startsWith("app://VIDA")) {//vod      视频详情两种链接
			intent = new Intent(context, VideoDetailActivity.class);
		} else if (link.startsWith("app://VR")) {//VR
			intent = new Intent(context, UnityPlayerActivity.class);
			intent.putExtra("url", link);
		} else if (link.startsWith("app://PHOA")) {//album
			intent = new Intent(context, AlbumActivity.class);
		} else if (link.startsWith("app://ARTI") || link.startsWith("weixin://")) {//文章News
			intent = new Intent(context, NewsDetailActivity.class);
		} else if (link.startsWith("app://")) {//卡组 CardGroups
			intent = new Intent(context, CardGroupsActivity.class);
		} else if (link.startsWith("videolive://")) {//视频直播
			intent = new Intent(context, VideoLiveDetailActivity.class);
		}
		// A link that matches no prefix, such as one starting with "ftp", leaves intent null, so
		// nothing is started and null is returned.
		if (intent != null) {
			intent.putExtra("title", title);
			intent.putExtra("link", link);
			if (cardGroupsBean != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardGroupsBean",cardGroupsBean);
				intent.putExtras(bundle);
			}
			if (transfer) {
				context.startActivity(intent);
			}
		}

		return intent;
	}

	private static Intent startWebView(String url, String title,
	                                   Context context, boolean transfer) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Intent intent;
		// A web URL containing "type=VR" anywhere opens UnityPlayerActivity instead of the web
		// view. The URL is passed as both "url" and "link".
		if (url.contains("type=VR")) {
			intent = new Intent(context, UnityPlayerActivity.class);
		} else {
			intent = new Intent(context, WebViewActivity.class);
		}
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		intent.putExtra("link", url);
		if (transfer) {
			context.startActivity(intent);
		}
		return intent;
	}

	public static void goLogin(Context context) {// 进入登录页面
		context.startActivity(new Intent(context, LoginActivity.class));
	}

}
