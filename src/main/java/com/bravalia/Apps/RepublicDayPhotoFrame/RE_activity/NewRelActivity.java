/*
 * Shows the re_activity_new_rel layout and does nothing else: it sets no listeners and loads no
 * ads.
 */
package com.bravalia.Apps.RepublicDayPhotoFrame.RE_activity;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.bravalia.Apps.RepublicDayPhotoFrame.R;

import unnamed.BaseActivity;

public class NewRelActivity extends BaseActivity
{

	@SuppressLint("MissingInflatedId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.re_activity_new_rel);
	}
	
}
