/*
 * Expands or collapses the owner's panel, but only for VIP users or when the dynamic's author is
 * the logged-in user. Anyone else gets a toast, with a different message for admin accounts. A
 * null dynamic or author counts as another user's post.
 */
package com.quavirel.tchat.dynamic.comment;

import android.view.View;

import com.quavirel.tchat.utils.MyApplication;

class PanelToggleListener implements View.OnClickListener {
	final DynamicDetailPage owner;

	PanelToggleListener(DynamicDetailPage paramDynamicDetailPage) {
		this.owner = paramDynamicDetailPage;
	}

	@Override
	public void onClick(View paramView) {
		if (!MyApplication.hasVipLevel()
				&& ((this.owner.dynamic == null) || (this.owner.dynamic
						.getUser() == null) || (this.owner.dynamic.getUser()
						.getUserId().longValue() != MyApplication.currentUser.getUserId().longValue()))) {
			if (MyApplication.userDataConfig.isAdmin())
			{
				this.owner.showToast(this.owner.getString(2131558715));
				return;
			}
			this.owner.showToast(this.owner.getString(2131558716));
			return;
		}
		if (!this.owner.panel.isExpanded())
			this.owner.panel.expand();
		else
			this.owner.panel.collapse();
	}
}
