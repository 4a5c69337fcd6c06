/*
 * Shows the premium purchase screen and closes it once billing reports that it is available.
 * onCreate attaches a headless PurchaseFragment under the tag "iabFragment", or finds it again
 * after recreation. Both billing callbacks check isBillingAvailable before leaving through
 * onBackPressed, which also plays the slide-out transition. Activity results are forwarded to the
 * same fragment.
 */
package com.sybevo.keepstreak;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.sybevo.keepstreak.a.InventoryCallback;
import com.sybevo.keepstreak.a.PurchaseCallback;
import com.sybevo.keepstreak.a.PurchaseFragment;

public class BuyPremiumActivity extends Activity implements
		PurchaseCallback, InventoryCallback  {

	/**
	 * Set in onCreate; the callbacks and onActivityResult assume it is non-null.
	 */
	PurchaseFragment billingFragment;

	@Override
	public void onInventoryReady() {
		if (billingFragment.isBillingAvailable()) {
			onBackPressed();
		}
	}

	@Override
	public void onPurchaseComplete() {
		if (billingFragment.isBillingAvailable()) {
			onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int result, final Intent data) {
		super.onActivityResult(requestCode, result, data);
		billingFragment.onActivityResult(requestCode, result, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_premium);
		// The up affordance is turned off and a back icon is shown instead; onOptionsItemSelected
		// handles its tap as the home item.
		getActionBar().setDisplayHomeAsUpEnabled(false);
		getActionBar().setIcon(R.drawable.ic_action_back_padded);
		findViewById(R.id.premium_button).setOnClickListener(new BuyPremiumClickListener(this));
		// The fragment is added only on a fresh start, because after recreation the fragment
		// manager restores it, and adding it again would put a second fragment under the same tag.
		if (savedInstanceState == null) {
			billingFragment = new PurchaseFragment();
			getFragmentManager().beginTransaction().add(billingFragment, "iabFragment").commit();
		} else {
			billingFragment = (PurchaseFragment) getFragmentManager().findFragmentByTag("iabFragment");
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final boolean returnValue;
        switch (item.getItemId()) {
            default:
                returnValue = super.onOptionsItemSelected(item);
                break;
            case android.R.id.home:
                // Home reports a cancelled result and leaves with the same slide animation as
                // back.
                setResult(Activity.RESULT_CANCELED);
                onBackPressed();
                returnValue = true;
                break;
        }
        return returnValue;
	}

}
