/*
 * Builds a full-screen purchase dialog for one Goods item, showing the user's two balances and the
 * item's price in either or both currencies. The constructor stores the inputs and calls
 * initViews, which wires the views, picks the starting currency from which prices are nonzero, and
 * labels the confirm button for buying or giving. Clicking a balance switches currencyType, and
 * updateButtons then chooses between the confirm, exchange and login buttons by comparing price
 * against balance. Clicks end in messages to the supplied Handler: 400 to exchange currency, 411
 * to buy and 412 to give.
 */
package com.quavirel.tchat.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.bean.Goods;
import com.quavirel.tchat.bean.TchatUser;
import com.quavirel.tchat.utils.MyApplication;

import java.text.DecimalFormat;
import java.text.Format;

public class GoodsDialog extends Dialog {
    private View contentView;
    private Window window = null;
    private Context context;
    private ButtonClickListener clickListener;
    /**
     * Receives the 400, 411 and 412 messages built in ButtonClickListener.
     */
    Handler callbackHandler;

    private Goods goods;
    /**
     * Built once in initViews. primaryPrice holds the stona price and secondaryPrice the diamond
     * price, which starts with "/" when both prices exist.
     */
    private String primaryPrice;
    private String secondaryPrice;

    public Button cancelButton;
    public Button confirmButton;
    public Button exchangeButton;
    public Button loginButton;

    private LinearLayout userLayout;
    private TextView nameText;

    private CheckBox checkBox;
    private LinearLayout checkBoxLayout;

    /**
     * 余额
     */
    private TextView rightPriceText;
    /**
     * 余额
     */
    private TextView leftPriceText;
    public TextView priceText;
    private LinearLayout balanceLayout;

    /**
     * The constructor's which argument; 1 selects the give flow, which needs a recipient, and any
     * other value selects buy.
     */
    private int userType;
    /**
     * 1: stona, 0: diamond
     */
    public int currencyType = 1;

    /**
     * Stays -1 until bindUser stores a recipient; it is sent as the object of the 411 and 412
     * messages.
     */
    public long userId = -1;

    public GoodsDialog(Context context, int theme, int which, Goods goods, Handler handler) {
        super(context, theme);
        userType = which;
        this.context = context;
        this.callbackHandler = handler;
        this.goods = goods;
        setCanceledOnTouchOutside(false);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_goods, null);
        setContentView(contentView);
        window = getWindow();
        // The dialog window fills the screen in both directions.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        clickListener = new ButtonClickListener();
        initViews(which);
    }

    /**
     * Needs goods, context and MyApplication.currentUser to be set already. priceFormat is a field
     * initializer, so it already exists when the constructor reaches this call.
     */
    void initViews(int which) {
        userLayout = contentView.findViewById(R.id.layout_user_info);
        TextView name = contentView.findViewById(R.id.text_goods_name);
        TextView priceText = contentView.findViewById(R.id.text_off_price);
        nameText = contentView.findViewById(R.id.text_name);
        cancelButton = contentView.findViewById(R.id.mBtnCancel);
        confirmButton = contentView.findViewById(R.id.mBtnOK);
        exchangeButton = contentView.findViewById(R.id.mBtnExchange);
        loginButton = contentView.findViewById(R.id.mBtnLoginGoods);

        rightPriceText = contentView.findViewById(R.id.text_currency_balance_right);
        leftPriceText = contentView.findViewById(R.id.text_currency_balance_left);
        this.priceText = contentView.findViewById(R.id.text_goods_price);

        balanceLayout = contentView.findViewById(R.id.layout_currency_balance_left);
        checkBoxLayout = contentView.findViewById(R.id.layout_check);
        checkBox = contentView.findViewById(R.id.check_box);
        // Only swaps the checkbox label; the checked state itself is read when the confirm button
        // sends its message.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                checkBox.setText("取消折扣");
            } else {
                checkBox.setText("使用折扣");
            }
        });

        // The whole check row is clickable, so a tap anywhere on it toggles the box through
        // ButtonClickListener.
        checkBoxLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
        exchangeButton.setOnClickListener(clickListener);

        // priceFormat groups thousands, e.g. a balance of 12345 shows as "12,345" followed by the
        // currency name.
        leftPriceText.setText(priceFormat.format(MyApplication.currentUser.getStonaBalance()) + context.getString(R.string.stona));
        rightPriceText.setText(priceFormat.format(MyApplication.currentUser.getDiamondBalance()) + context.getString(R.string.diamond));

        String nameString = goods.getName();
        name.setText(nameString + "");

        // Picks the starting currency. With both prices set, stona stays selected and both are
        // shown. With only a stona price, the diamond balance is hidden. Any other case, including
        // both prices being 0, hides the stona balance and selects diamond with currencyType 0.
        if (goods.getStonaPrice() != 0 && goods.getDiamondPrice() != 0) {
            this.primaryPrice = formatAmount(goods.getStonaPrice()) + context.getString(R.string.stona);
            this.secondaryPrice = "/" + formatAmount(goods.getDiamondPrice()) + context.getString(R.string.diamond);
        } else if (goods.getStonaPrice() != 0 && goods.getDiamondPrice() == 0) {
            primaryPrice = formatAmount(goods.getStonaPrice()) + context.getString(R.string.stona);
            rightPriceText.setVisibility(View.GONE);
        } else {
            secondaryPrice = formatAmount(goods.getDiamondPrice()) + context.getString(R.string.diamond);
            leftPriceText.setVisibility(View.GONE);
            currencyType = 0;
        }

        updateButtons();

        // Tapping a balance always reveals the discount row. It switches currency and refreshes
        // the buttons only when that currency is not already selected. These lambdas capture the
        // local priceText view, not the field.
        leftPriceText.setOnClickListener(view -> {
            checkBoxLayout.setVisibility(View.VISIBLE);
            if (currencyType == 1) {
                return;
            }
            currencyType = 1;
            priceText.setText(primaryPrice);

            updateButtons();
        });
        rightPriceText.setOnClickListener(view -> {
            checkBoxLayout.setVisibility(View.VISIBLE);
            if (currencyType == 0) {
                return;
            }
            currencyType = 0;
            priceText.setText(secondaryPrice);

            updateButtons();
        });
        // The local text_off_price view gets the stona text and the field text_goods_price gets
        // the diamond text.
        priceText.setText(primaryPrice);
        this.priceText.setText(secondaryPrice);

        nameText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The confirm tag, not its label, is what ButtonClickListener reads to choose between
        // message 412 and 411.
        if (which == 1) {
            confirmButton.setText(2131558862);
            confirmButton.setTag("give");
            TchatUser user = MyApplication.previousUser;
            // With no earlier recipient in the give flow, updateButtons can show the login button,
            // whose listener receives this dialog.
            if (user == null) {
                updateButtons();
                loginButton.setOnClickListener(new LoginButtonListener(this));
            } else {
                bindUser(user);
            }
        } else {
            confirmButton.setText(2131558861);
            confirmButton.setTag("buy");
            updateButtons();
        }
    }

    /**
     * Shows the recipient row, stores its id for the confirm message, and tags the row with the
     * user object. The final updateButtons can still swap confirm for exchange if the balance is
     * short.
     */
    public void bindUser(TchatUser user) {
        loginButton.setVisibility(View.GONE);
        exchangeButton.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        userId = user.getUserId();
        userLayout.setVisibility(View.VISIBLE);
        userLayout.setTag(user);
        nameText.setText(user.getName());
        updateButtons();
    }

    /**
     * Written on every updateButtons call; a visible user row means a recipient is bound.
     */
    private int savedVisibility;

    /**
     * Shared by initViews, bindUser and the balance click lambdas. It first hides login, then
     * highlights the chosen balance. If the price exceeds the balance, only exchange is shown.
     * Otherwise buy shows confirm, while give without a previous user shows login. A visible
     * recipient row overrides both and shows confirm. Example: with a diamond price of 500 and a
     * diamond balance of 300, confirm is hidden and exchange is shown.
     */
    final void updateButtons() {
        loginButton.setVisibility(View.GONE);
        if (currencyType == 0) {
            savedVisibility = userLayout.getVisibility();
            rightPriceText.setBackgroundResource(R.drawable.bg_currency_true);
            leftPriceText.setBackgroundResource(R.drawable.bg_currency_false);
            if (goods.getDiamondPrice() > MyApplication.currentUser.getDiamondBalance()) {
                confirmButton.setVisibility(View.GONE);
                exchangeButton.setVisibility(View.VISIBLE);
            } else {
                // In the give flow with previousUser set, neither branch runs and the buttons keep
                // what bindUser set.
                if (1 != userType) {
                    exchangeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                } else if (1 == userType && MyApplication.previousUser == null) {
                    confirmButton.setVisibility(View.GONE);
                    exchangeButton.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                }
                if (savedVisibility == View.VISIBLE) {
                    loginButton.setVisibility(View.GONE);
                    exchangeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        } else if (currencyType == 1) {
            savedVisibility = userLayout.getVisibility();
            rightPriceText.setBackgroundResource(R.drawable.bg_currency_false);
            leftPriceText.setBackgroundResource(R.drawable.bg_currency_true);
            if (goods.getStonaPrice() > MyApplication.currentUser.getStonaBalance()) {
                confirmButton.setVisibility(View.GONE);
                exchangeButton.setVisibility(View.VISIBLE);
            } else {
                if (1 != userType) {
                    confirmButton.setVisibility(View.VISIBLE);
                    exchangeButton.setVisibility(View.GONE);
                } else if (1 == userType && MyApplication.previousUser == null) {
                    confirmButton.setVisibility(View.GONE);
                    loginButton.setVisibility(View.VISIBLE);
                    exchangeButton.setVisibility(View.GONE);
                }
                if (savedVisibility == View.VISIBLE) {
                    loginButton.setVisibility(View.GONE);
                    exchangeButton.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Every button click in the dialog ends here, and the view id decides the action.
     */
    public class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mBtnCancel:
                    dismiss();
                    break;
                case R.id.mBtnExchange:
                    dismiss();
                    // The currency type goes as the message object (a boxed Integer), so the
                    // receiver knows which currency to top up.
                    callbackHandler.obtainMessage(400, currencyType).sendToTarget();
                    break;
                // Toggling here fires the checkbox listener in initViews, which updates its label.
                case R.id.layout_check:
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                    break;
                case R.id.mBtnOK:
                    dismiss();
                    // The tag was set in initViews as "give" or "buy"; any other tag sends
                    // nothing.
                    String type = (String) confirmButton.getTag();
                    if (callbackHandler != null) {
                        // Messages carry arg1 = currencyType (1 stona, 0 diamond), arg2 = 1 when
                        // the discount box is checked, and obj = userId.
                        int useShortcut = checkBox.isChecked() ? 1 : 0;
                        if (TextUtils.equals(type, "give")) {
                            callbackHandler.obtainMessage(412, currencyType, useShortcut, userId).sendToTarget();
                        } else if (TextUtils.equals(type, "buy")) {
                            callbackHandler.obtainMessage(411, currencyType, useShortcut, userId).sendToTarget();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Amounts of 10000 or more are divided by 10000 and shown as a plain double plus the
     * R.string.million suffix. For example, 25000 gives "2.5" and 10000 gives "1.0".
     */
    public String formatAmount(double amount) {
        DecimalFormat decimalFormat1 = new DecimalFormat("#");
        DecimalFormat decimalFormat2 = new DecimalFormat("#");

        if (amount >= 10000) {
            return amount / 10000 + context.getString(R.string.million);
        } else {
            // The "#" pattern rounds to a whole number with no grouping, e.g. 9999 gives "9999".
            return decimalFormat1.format(amount);
        }
    }

    /**
     * Used only for the two balance labels; prices go through formatAmount instead.
     */
    Format priceFormat = new DecimalFormat("#,##0");
}
