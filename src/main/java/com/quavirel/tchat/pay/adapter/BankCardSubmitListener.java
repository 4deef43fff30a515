/*
 * Handles clicks on the bank card form's submit button. It reads the card number, phone, owner
 * name and bank code from the holder's EditText fields and passes them to the adapter's
 * validateBankCardInput. When validation passes, it posts a BankCardInfo to the adapter's handler
 * as message 114.
 */
package com.quavirel.tchat.pay.adapter;

import android.view.View;

import com.quavirel.tchat.bean.BankCardInfo;

class BankCardSubmitListener implements View.OnClickListener {

	final PayChannelExpandableAdapter adapter;
	final PayChannelExpandableAdapter.BankCardHolder holder;

	BankCardSubmitListener(PayChannelExpandableAdapter outerClass, PayChannelExpandableAdapter.BankCardHolder bankCardHolder) {
		adapter = outerClass;
		holder = bankCardHolder;

	}

	public void onClick(View v) {

		String cardno = holder.cardNumber.getText().toString();
		String phone = holder.phoneNumber.getText().toString();
		String userName = holder.ownerName.getText().toString();
		String bankCode = holder.bankCode.getText().toString();

		// If validation fails, the validator has already posted the error text as message 444, so
		// nothing else is sent here.
		if (adapter.validateBankCardInput(cardno, phone, userName, bankCode)) {
			BankCardInfo card = new BankCardInfo(cardno, phone, userName,
					bankCode);
			adapter.handler.obtainMessage(
					114, card)
					.sendToTarget();
		}

	}// end onClick
}// end class
