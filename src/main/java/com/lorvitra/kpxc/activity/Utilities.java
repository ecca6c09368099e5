/*
 * Utilities tab of the service section: onCreateView only inflates its layout without attaching it
 * to the container, and the fragment has no state or handlers.
 */
package com.lorvitra.kpxc.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvitra.kpxc.R;

/**
 * 服务-实用工具
 */
@SuppressLint("NewApi")
public class Utilities extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.service_utilities, container, false);
	}
}
