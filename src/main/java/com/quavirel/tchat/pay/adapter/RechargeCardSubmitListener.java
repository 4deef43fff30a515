/*
 * Handles clicks on the recharge card form's submit button. It reads the card number and amount
 * from the holder, validates them through the adapter, and on success posts a RechangeCard to the
 * adapter's handler as message 115.
 */
package com.quavirel.tchat.pay.adapter;

import android.view.View;

import com.quavirel.tchat.bean.RechangeCard;

class RechargeCardSubmitListener implements View.OnClickListener {

	final PayChannelExpandableAdapter adapter;
	final PayChannelExpandableAdapter.RechargeCardHolder holder;

	RechargeCardSubmitListener(PayChannelExpandableAdapter outerClass, PayChannelExpandableAdapter.RechargeCardHolder rechargeCardHolder) {
		adapter = outerClass;
		holder = rechargeCardHolder;

	}

	public void onClick(View v) {
		String cardno = holder.cardNumber.getText().toString();
		String amount = holder.amount.getText().toString();

		// If validation fails, the validator has already posted the error text as message 444, so
		// nothing more is sent.
		if (adapter.validateRechargeInput(cardno, amount)) {
			
			RechangeCard card = new RechangeCard(cardno, amount);
			adapter.handler.obtainMessage(115, card).sendToTarget();
			
		}// end if
	}// end onClick
}// end class
