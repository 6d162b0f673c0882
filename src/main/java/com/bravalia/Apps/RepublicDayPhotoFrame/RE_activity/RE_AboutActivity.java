/*
 * Shows the about screen with a fixed version string and a back arrow. When isQurekaAvailable is
 * true, onCreate sets up the bottom ad slot or, if that slot is off, a native ad, and then the top
 * ad slot. On destroy, the screen releases every ad object that AdManager holds statically.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import unnamed.AdConfig;
import unnamed.AdContentLoader;
import unnamed.AdManager;
import unnamed.BaseActivity;

public class RE_AboutActivity extends BaseActivity {

	public ImageView backView;
	public TextView versionText;

	// Loads the native ad from the platform selected by the ad configuration
	public static void loadNativeAd(Activity activity) {
		try {
			// The retry counters are reset before the enabled check, so they are cleared even when
			// ads are off.
			AdManager.admobNativeRetries = 0;
			AdManager.admanagerNativeRetries = 0;
			if(AdConfig.getAdsEnabled()==1) {
				Log.e("#5native_platform", String.valueOf(AdManager.nativePlatform));
				// A null platform loads nothing, and the native container keeps its layout colour.
				if (AdManager.nativePlatform != null) {
					if (AdManager.nativePlatform.equals("1")) {
						Log.e("#5nativeAdmob_cnt", String.valueOf(AdManager.admobNativeRetries));
						AdManager.loadFbNative(activity);
					} else if (AdManager.nativePlatform.equals("2")) {
						AdManager.loadAdmobNative(activity,AdConfig.getAdmobNativeId());
					} else if (AdManager.nativePlatform.equals("3")) {
						AdManager.loadAdmanagerNative(activity,AdConfig.getAdmanagerNativeId());
					} else if (AdManager.nativePlatform.equals("4")) {
						// Platform "4" sets the pending flag and calls showNativeAd instead of
						// loading a new ad.
						AdManager.nativeAdPending = true;
						AdManager.showNativeAd(activity);
					}
					// parseColor throws on a malformed colour string, and the catch below logs it.
					activity.findViewById(R.id.rlay_native).setBackgroundColor(Color.parseColor(AdConfig.getBannerColor()));
				}
			}else {
				// When ads are disabled, the native ad container is hidden completely.
				activity.findViewById(R.id.rlay_native).setVisibility(View.GONE);
			}
		}catch (Exception e){
			Log.e("#catch_ad10", e.getMessage());
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.re_activity_about);

		backView = (ImageView) findViewById(R.id.iv_back);
		versionText = (TextView) findViewById(R.id.version_code_txt);
		// The version label is a literal string and is not read from the package info.
		versionText.setText("Version Name : 1.6");

		if (AdContentLoader.isQurekaAvailable(RE_AboutActivity.this)) {
			ImageView iv_qureka = findViewById(R.id.iv_qureka);
			if(AdConfig.getQurekaEnabled()==1) {
				iv_qureka.setVisibility(View.VISIBLE);

				AdContentLoader.loadBottomQureka(this,iv_qureka);

				iv_qureka.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AdContentLoader.openQureka(RE_AboutActivity.this);
					}
				});
			}
			else{
				iv_qureka.setVisibility(View.GONE);
				AdManager.loadPlatforms(RE_AboutActivity.this);
				// On this screen, turning off the bottom slot loads a native ad rather than a
				// banner.
				loadNativeAd(RE_AboutActivity.this);

			}
			RelativeLayout rel_tque = findViewById(R.id.rel_topque);
			ImageView iv_tqureka = findViewById(R.id.top_qureka);
			if(AdConfig.getTopQurekaEnabled()==1) {
				rel_tque.setVisibility(View.VISIBLE);

				AdContentLoader.loadTopQureka(this,iv_tqureka);

				iv_tqureka.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AdContentLoader.openTopQureka(RE_AboutActivity.this);
					}
				});
			}
			else{
				rel_tque.setVisibility(View.GONE);
			}
		}
		backView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	public void onDestroy() {
		// There is no onPause or onResume here. This method still destroys the static banner
		// views, which this screen never loads, along with the native ad.
		if (AdManager.admobBannerView != null) {
			AdManager.admobBannerView.destroy();
		}
		if (AdManager.admanagerBannerView != null) {
			AdManager.admanagerBannerView.destroy();
		}
		if (AdManager.admanagerNativeAd != null) {
			AdManager.admanagerNativeAd.destroy();
		}
		super.onDestroy();
	}



}
