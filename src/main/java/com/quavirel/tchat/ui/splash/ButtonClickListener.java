/*
 * Routes clicks from the splash screen's buttons, and from the age dialog's confirm button, by
 * view id. The two sex buttons store a choice in the activity and continue through onSexSelected.
 * The login views open the login screen, and the regist image opens registration directly. The
 * confirm button turns the wheel's selected age into a birthday and starts one-key registration.
 * One listener instance is shared by all these views, so every new view needs its own case here.
 */
package com.quavirel.tchat.ui.splash;

import android.view.View;

import com.quavirel.tchat.module.user.activity.TchatLoginActivity;
import com.quavirel.tchat.module.user.activity.TchatRegistActivity;

import java.util.Calendar;

class ButtonClickListener implements View.OnClickListener
{
    final SplashActivity activity;

    ButtonClickListener(final SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            default: {
                break;
            }
            // 2131233394 is the id initView gives maleButton, which selects sex 1; the next case
            // is femaleButton, which selects sex 0.
            case 2131233394: {
                this.activity.sex = 1;
                this.activity.onSexSelected();
                break;
            }
            case 2131233395: {
                this.activity.sex = 0;
                this.activity.onSexSelected();
                break;
            }
            // The underlined login text and, in the next case, the login image open the same login
            // screen.
            case 2131233396: {
                this.activity.openActivity(TchatLoginActivity.class);
                break;
            }
            case 2131231699: {
                this.activity.openActivity(TchatLoginActivity.class);
                break;
            }
            // The regist image skips both the sex choice and the agreement check, and opens
            // registration with sex fixed at 1.
            case 2131231700: {
                this.activity.openActivity(TchatRegistActivity.class, "sex", 1);
                break;
            }
            case 2131233371: {
                // The wheel's current item text is parsed below as a whole number of years.
                final String s = this.activity.ageWheel.getAdapter().getItem(this.activity.ageWheel.getCurrentItem());
                // Worked out on a copy, so a second confirm (after a failed registration) starts
                // again from the server date.
                final Calendar birthday = (Calendar) this.activity.birthCalendar.clone();
                // Calendar field 1 is YEAR, 2 is MONTH and 5 is DAY_OF_MONTH. An age of 25 turns
                // the server date into January 1st of the year 25 years earlier.
                birthday.add(1, -Integer.valueOf(s));
                birthday.set(2, 0);
                birthday.set(5, 1);
                this.activity.oneKeyRegist(birthday);
                // oneKeyRegist has already disabled the confirm button until the server answers,
                // so the dialog can close right away.
                this.activity.ageDialog.dismiss();
                break;
            }
        }
    }
}
