/*
 * Hosts a QuotationFragment full-screen with its back button shown. The back key first asks the
 * fragment to hide its search bar and leaves the screen only when hideSearchBar returns false.
 */
package com.iss.lec.modules.quotation.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.iss.lec.R;
import com.iss.ua.common.entity.Entity;
import com.iss.ua.common.intf.ui.BaseFragmentActivityV2;

public class QuoteSecondListActivity extends BaseFragmentActivityV2<Entity> {

	private QuotationFragment quotationFragment;

	@Override
	public void onBackPressed() {
		if (quotationFragment == null || !quotationFragment.hideSearchBar()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_main);
		FragmentManager fragmentManager = getSupportFragmentManager();

		// After recreation the fragment manager has already restored the fragment in this
		// container, so it is reused rather than added twice.
		quotationFragment = (QuotationFragment) fragmentManager.findFragmentById(R.id.fl_main_content);
		boolean restored = quotationFragment != null;
		if (!restored) {
			quotationFragment = new QuotationFragment();
		}
		// Set before the fragment builds its view so it applies there.
		quotationFragment.showBackButton = true;

		if (!restored) {
			fragmentManager.beginTransaction()
					.add(R.id.fl_main_content, quotationFragment)
					.commit();
		}

	}

}
