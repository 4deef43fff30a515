/*
 * Commits the personal-details edit boxes when they lose focus. Each box's text is copied to its
 * label and to the matching field of editedUser, and the box gives way to the label unless it is
 * empty. Gaining focus only recolors the row's divider, and losing focus restores the other color,
 * so the divider marks the box being edited. Nothing is sent to the server here; the values stay
 * on editedUser.
 */
package com.quavirel.tchat.module.user.activity;

import android.view.View;

import com.quavirel.tchat.utils.UrlUtils;

class PersonalDetailsFocusListener implements View.OnFocusChangeListener {
    private final PersonalDetailsEditorActivity activity;

    PersonalDetailsFocusListener(PersonalDetailsEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each case keys on an edit box id; any other id is ignored.
        switch (v.getId()) {

            case 2131231972: { // 昵称
                if (hasFocus) { // 获得焦点
                    // 2131034344 colors the focused divider and 2131034264 the idle one; every box
                    // below uses the same pair.
                    activity.nickNameDivider.setBackgroundColor(activity.getResources().getColor(2131034344));
                } else {
                    // The nickname is trimmed; the label shows the plain text and only the stored
                    // value is URL-encoded.
                    String nicknameStr = activity.nickNameEdit.getText().toString().trim();
                    activity.nickNameText.setText(nicknameStr);
                    activity.editedUser.setNickname(UrlUtils.encode(nicknameStr));
                    // This check reads the untrimmed box text. An all-space nickname such as "  "
                    // trims to an empty label yet still hides the box. A box with no text at all
                    // stays visible for editing.
                    if (!"".equals(activity.nickNameEdit.getText().toString())) {
                        activity.nickNameEdit.setVisibility(View.GONE);
                        activity.nickNameText.setVisibility(View.VISIBLE);
                    }
                    activity.nickNameDivider.setBackgroundColor(activity.getResources().getColor(2131034264));
                }
                break;
            }
            case 2131231980: { // 签名
                if (hasFocus) { // 获得焦点
                    activity.placeDivider.setBackgroundColor(activity.getResources().getColor(2131034344));
                } else {
                    // Unlike the nickname, the place is stored without trimming or encoding.
                    activity.placeText.setText(activity.placeEdit.getText().toString());
                    activity.editedUser.setPlace(activity.placeEdit.getText().toString());
                    if (!"".equals(activity.placeEdit.getText().toString())) {
                        activity.placeEdit.setVisibility(View.GONE);
                        activity.placeText.setVisibility(View.VISIBLE);
                    }
                    activity.placeDivider.setBackgroundColor(activity.getResources().getColor(2131034264));
                }
                break;
            }
            // Hobby, job and sign follow the same pattern as place: the raw text, spaces included,
            // goes to both the label and editedUser.
            case 2131231953: {
                if (hasFocus) { // 获得焦点
                    activity.hobbyDivider.setBackgroundColor(activity.getResources().getColor(2131034344));
                } else {
                    activity.hobbyText.setText(activity.hobbyEdit.getText().toString());
                    activity.editedUser.setHobby(activity.hobbyEdit.getText().toString());
                    if (!"".equals(activity.hobbyEdit.getText().toString())) {
                        activity.hobbyEdit.setVisibility(View.GONE);
                        activity.hobbyText.setVisibility(View.VISIBLE);
                    }
                    activity.hobbyDivider.setBackgroundColor(activity.getResources().getColor(2131034264));
                }
                break;
            }
            case 2131231976: {
                if (hasFocus) { // 获得焦点
                    activity.jobDivider.setBackgroundColor(activity.getResources().getColor(2131034344));
                } else {
                    activity.jobText.setText(activity.jobEdit.getText().toString());
                    activity.editedUser.setJob(activity.jobEdit.getText().toString());
                    if (!"".equals(activity.jobEdit.getText().toString())) {
                        activity.jobEdit.setVisibility(View.GONE);
                        activity.jobText.setVisibility(View.VISIBLE);
                    }
                    activity.jobDivider.setBackgroundColor(activity.getResources().getColor(2131034264));
                }
                break;
            }
            case 2131231992: {
                if (hasFocus) { // 获得焦点
                    activity.signDivider.setBackgroundColor(activity.getResources().getColor(2131034344));
                } else {
                    activity.signText.setText(activity.signEdit.getText().toString());
                    activity.editedUser.setSign(activity.signEdit.getText().toString());
                    if (!"".equals(activity.signEdit.getText().toString())) {
                        activity.signEdit.setVisibility(View.GONE);
                        activity.signText.setVisibility(View.VISIBLE);
                    }
                    activity.signDivider.setBackgroundColor(activity.getResources().getColor(2131034264));
                }
                break;
            }
        }
    }
}
