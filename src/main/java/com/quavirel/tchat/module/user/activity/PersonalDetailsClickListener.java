/*
 * Handles clicks on the personal-details editor by view id. Each click first pulls focus to the
 * root layout. The inline rows (nickname, hobby, place, sign, job) swap their label for an edit
 * box and raise the keyboard. The other rows open dialogs (birthday, options, photo source, height
 * and weight, city) whose callbacks are built on this listener. The save row checks nickname and
 * sex before sending editedUser through updateUserInfo. Dialogs are stored on the activity and
 * rebuilt on every click, except the city picker, which is built once and reused.
 */
package com.quavirel.tchat.module.user.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.quavirel.tchat.api.ApiRequest;
import com.quavirel.tchat.module.user.view.BirthdayDialog;
import com.quavirel.tchat.module.user.view.ChoiceDialog;
import com.quavirel.tchat.module.user.view.CityPickerDialog;
import com.quavirel.tchat.module.user.view.DateRangeDialog;
import com.quavirel.tchat.module.user.view.MoreOptionsDialog;
import com.quavirel.tchat.module.user.view.OptionDialog;
import com.quavirel.tchat.module.user.view.PromptDialog;
import com.quavirel.tchat.module.user.view.TwoChoiceDialog;
import com.quavirel.tchat.utils.MyApplication;

class PersonalDetailsClickListener implements View.OnClickListener {
    /**
     * Package-private, so same-package classes such as the callbacks built on this listener can
     * read the activity through it.
     */
    final PersonalDetailsEditorActivity activity;

    PersonalDetailsClickListener(PersonalDetailsEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Moving focus to the root layout takes it off any edit box that held it. A focus-change
        // listener on that box, such as PersonalDetailsFocusListener, then sees hasFocus false and
        // can store the box's text before this click is handled.
        activity.rootLayout.setFocusable(true);
        activity.rootLayout.setFocusableInTouchMode(true);
        activity.rootLayout.requestFocus();
        switch (v.getId()) {
            case 2131231934: {
                String birthday;
                if (MyApplication.currentUser.getBirthday() != null && !"".equals(MyApplication.currentUser.getBirthday())) {
                    birthday = MyApplication.currentUser.getBirthday();
                } else {
                    // With no stored birthday the picker starts at 1994-01-01; a user whose
                    // birthday is "2000-05-03" starts at that date instead.
                    birthday = "1994-01-01";
                }
                if (TextUtils.isEmpty(activity.serverTime) && TextUtils.isEmpty(birthday)) {
                    break;
                }
                // A new BirthdayDialog replaces any earlier one on every click; it gets the
                // activity's serverTime alongside the start date, and its listener is an
                // InputTextCallback built on this listener.
                activity.birthdayDialog = new BirthdayDialog(activity, 2131624115, activity.serverTime, birthday);
                activity.birthdayDialog.setListener(new InputTextCallback(this));

                if (!activity.birthdayDialog.isShowing()) {
                    activity.birthdayDialog.show();
                }
                break;
            }
            // The five inline-text rows share this pattern: hide the label, show the edit box
            // preloaded with the label's text, focus it and open the keyboard through
            // showSoftInput2. Nothing is written to editedUser here.
            case 2131231973: {
                activity.nickNameEdit.setVisibility(View.VISIBLE);
                activity.nickNameText.setVisibility(View.GONE);
                activity.nickNameEdit.setText(activity.nickNameText.getText().toString());
                activity.nickNameEdit.setFocusable(true);
                activity.nickNameEdit.setFocusableInTouchMode(true);
                activity.nickNameEdit.requestFocus();
                activity.showSoftInput2(activity.nickNameEdit);
                break;
            }
            case 2131231954: {
                activity.hobbyEdit.setVisibility(View.VISIBLE);
                activity.hobbyText.setVisibility(View.GONE);
                activity.hobbyEdit.setText(activity.hobbyText.getText().toString());
                activity.hobbyEdit.setFocusable(true);
                activity.hobbyEdit.setFocusableInTouchMode(true);
                activity.hobbyEdit.requestFocus();
                activity.showSoftInput2(activity.hobbyEdit);
                break;
            }
            case 2131231981: {
                activity.placeEdit.setVisibility(View.VISIBLE);
                activity.placeText.setVisibility(View.GONE);
                activity.placeEdit.setText(activity.placeText.getText().toString());
                activity.placeEdit.setFocusable(true);
                activity.placeEdit.setFocusableInTouchMode(true);
                activity.placeEdit.requestFocus();
                activity.showSoftInput2(activity.placeEdit);
                break;
            }

            case 2131231984: {

                // The sex row picks its dialog by comparing the label with two string resources:
                // one gives OptionDialog, the other MoreOptionsDialog. Any other label text only
                // shows a toast.
                if (activity.sexText.getText().toString().equals(activity.getString(2131559890))) {
                    activity.optionDialog = new OptionDialog(activity, 2131624115);
                    activity.optionDialog.setListener(new TextIntegerPickerCallback(this));

                    if (!activity.optionDialog.isShowing()) {
                        activity.optionDialog.show();
                    }
                } else if (activity.sexText.getText().toString().equals(activity.getString(2131559892))) {
                    activity.moreOptionsDialog = new MoreOptionsDialog(activity, 2131624115);
                    activity.moreOptionsDialog.setListener(new TextIntegerSelectCallback(this));

                    if (!activity.moreOptionsDialog.isShowing()) {
                        activity.moreOptionsDialog.show();
                    }
                } else {
                    Toast.makeText(activity, 2131559104, Toast.LENGTH_LONG).show();
                }
                break;
            }
            case 2131231964: {
                activity.choiceDialog = new ChoiceDialog(activity, 2131624115);
                activity.choiceDialog.setListener(new TextIntPickerCallback(this));
                if (!activity.choiceDialog.isShowing()) {
                    activity.choiceDialog.show();
                }
                break;
            }
            case 2131231987: {
                /** 如果原来有数据 清除数据 */
                if (!activity.personalityEmptyText.getText().toString().equals("") || activity.editedUser.getSexValue() != null) {
                    activity.personalityEmptyText.setVisibility(View.VISIBLE);
                    activity.personalityEmptyText.setText("");
                    activity.personalityText.setText("");
                    activity.editedUser.setSexValue(null);
                }
                // This row gets background 2131165665 when the dialog opens; the save branch puts
                // 2131165664 on the same layout to flag a missing value.
                activity.sexLayout.setBackgroundResource(2131165665);//点击的layout变化
                activity.twoChoiceDialog = new TwoChoiceDialog(activity, 2131624115);
                activity.twoChoiceDialog.setListener(new TextChoiceCallback(this));

                if (!activity.twoChoiceDialog.isShowing()) {
                    activity.twoChoiceDialog.show();
                }
                break;
            }
            case 2131231939: {
                activity.promptDialog = new PromptDialog(activity, 2131624115);
                activity.promptDialog.setListener(new PhotoSourceCallback(this));
                if (!activity.promptDialog.isShowing()) {
                    activity.promptDialog.show();
                }
                break;
            }
            case 2131231948: {
                activity.dateRangeDialog = new DateRangeDialog(activity, 2131624115);

                // Both values must be non-null to prefill; if either is missing, both views keep
                // the dialog's own starting text. The values go through the activity's
                // numberFormat, so its pattern decides how they look.
                if (activity.heightValue != null && activity.weightValue != null) {
                    // 用开始，结束的默认使用
                    activity.dateRangeDialog.startDateView.setText(activity.numberFormat.format(activity.heightValue));
                    activity.dateRangeDialog.endDateView.setText(activity.numberFormat.format(activity.weightValue));
                }

                activity.dateRangeDialog.setListener(new HeightWeightPickerCallback(this));
                if (!activity.dateRangeDialog.isShowing()) {
                    activity.dateRangeDialog.show();
                }
                break;
            }
            case 2131231993: {
                activity.signEdit.setVisibility(View.VISIBLE);
                activity.signText.setVisibility(View.GONE);
                activity.signEdit.setText(activity.signText.getText().toString());
                activity.signEdit.setFocusable(true);
                activity.signEdit.setFocusableInTouchMode(true);
                activity.signEdit.requestFocus();
                activity.showSoftInput2(activity.signEdit);
                break;
            }
            case 2131231977: {
                activity.jobEdit.setVisibility(View.VISIBLE);
                activity.jobText.setVisibility(View.GONE);
                activity.jobEdit.setText(activity.jobText.getText().toString());
                activity.jobEdit.setFocusable(true);
                activity.jobEdit.setFocusableInTouchMode(true);
                activity.jobEdit.requestFocus();
                activity.showSoftInput2(activity.jobEdit);
                break;
            }
            case 2131231950: {
                // Only the first click creates the city picker, wires it to RangePickerCallback
                // and shows it; the dialog then stays on the activity. Later clicks skip creation
                // and post a ShowDialogRunnable built on this listener to a new Handler with a 500
                // ms delay.
                if (activity.cityPickerDialog == null) {
                    activity.cityPickerDialog = new CityPickerDialog(activity, 2131624115);
                    activity.cityPickerDialog.setSelectionListener(new RangePickerCallback(this));

                    activity.cityPickerDialog.show();
                } else {
                    // 已创建过的对话框延迟显示
                    new Handler().postDelayed(new ShowDialogRunnable(this), 500);
                }
                break;
            }
            case 2131231937:

                // Hides the keyboard using placeEdit's window token, which every view in the
                // activity's window shares. Any exception is dropped, so validation still runs.
                try {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(activity.placeEdit.getWindowToken(), 0);
                } catch (Exception e) {
                }
                // If both nickname and sex labels are empty, one toast appears and both layouts
                // get 2131165664. Otherwise nickname is checked before sex. Example: nickname
                // "Ann" with an empty sex skips the first two branches, and only the sex layout is
                // marked.
                if (activity.sexText.getText().toString().equals("") && activity.nickNameText.getText().toString().equals("")) {
                    Toast.makeText(activity, 2131559109, Toast.LENGTH_LONG).show();
                    activity.sexLayout.setBackgroundResource(2131165664);
                    activity.nickNameLayout.setBackgroundResource(2131165664);

                } else if (activity.nickNameText.getText().toString().equals("")) {
                    Toast.makeText(activity, 2131559100, Toast.LENGTH_LONG).show();
                    activity.nickNameLayout.setBackgroundResource(2131165664);

                } else if (activity.sexText.getText().toString().equals("")) {
                    Toast.makeText(activity, 2131559110, Toast.LENGTH_LONG).show();
                    activity.sexLayout.setBackgroundResource(2131165664);

                } else {
                    // Reached only when both labels hold text. The same steps as
                    // DateConfirmListener follow: loading indicator, a 0 sex value cleared to
                    // null, then updateUserInfo with request code 112.
                    activity.showLoading(activity.getString(2131559099), "");
                    if (activity.editedUser.getSexValue() != null && activity.editedUser.getSexValue().intValue() == 0) {
                        activity.editedUser.setSexValue(null);
                    }
                    ApiRequest.updateUserInfo(MyApplication.getUserIdValue(), MyApplication.getUserNo(),
                            activity.editedUser).send(activity.getContext(), 112);
                }
                break;
        }
    }
}
