/*
 * Authorization adapter that calls hideShareSDKLogo right after the base onCreate.
 */
package cn.sharesdk.onekeyshare.adapter;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;

public class ShareSDKAdapter extends AuthorizeAdapter{


	@Override
	public void onCreate() {
		super.onCreate();
		hideShareSDKLogo();
	}

}
