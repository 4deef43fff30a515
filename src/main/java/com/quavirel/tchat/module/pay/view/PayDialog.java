package com.quavirel.tchat.module.pay.view;

/**
 * Pay prompt callback holder; the publish screen finishes when the prompt closes.
 */
public class PayDialog {

    public interface PayDialogCallback {
        /**
         * Called once the pay prompt has closed.
         */
        void onClose();
    }
}
