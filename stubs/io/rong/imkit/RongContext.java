// Stand-in for the Rong IM SDK (written from the app's calls).
package io.rong.imkit;

import android.database.DataSetObservable;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

/** What the kit keeps for its screens: templates, user infos and the listeners the app set. */
public class RongContext {

    private static final RongContext instance = new RongContext();

    private final Map<String, IContainerItemProvider.ConversationProvider> conversationTemplates =
            new HashMap<String, IContainerItemProvider.ConversationProvider>();
    private final Map<Class<?>, IContainerItemProvider.MessageProvider> messageTemplates =
            new HashMap<Class<?>, IContainerItemProvider.MessageProvider>();
    private final Map<String, UserInfo> userInfoCache = new HashMap<String, UserInfo>();
    /** Told each time a user info is refreshed, so that the kit's lists redraw their rows. */
    public final DataSetObservable userInfoObservable = new DataSetObservable();
    RongIM.UserInfoProvider userInfoProvider;
    boolean cacheUserInfo;
    RongIM.ConversationBehaviorListener conversationBehaviorListener;
    RongIM.ConversationListBehaviorListener conversationListBehaviorListener;

    public static RongContext getInstance() {
        return instance;
    }

    synchronized void reset() {
        conversationTemplates.clear();
        messageTemplates.clear();
        userInfoCache.clear();
        userInfoProvider = null;
        conversationBehaviorListener = null;
        conversationListBehaviorListener = null;
    }

    public synchronized void registerConversationTemplate(IContainerItemProvider.ConversationProvider provider) {
        conversationTemplates.put(provider.getClass().getAnnotation(ConversationProviderTag.class).conversationType(), provider);
    }

    public synchronized IContainerItemProvider.ConversationProvider getConversationTemplate(String conversationType) {
        return conversationTemplates.get(conversationType);
    }

    public synchronized void registerMessageTemplate(IContainerItemProvider.MessageProvider provider) {
        messageTemplates.put(provider.getClass().getAnnotation(ProviderTag.class).messageContent(), provider);
    }

    public synchronized IContainerItemProvider.MessageProvider getMessageTemplate(Class<? extends MessageContent> type) {
        return messageTemplates.get(type);
    }

    synchronized void putUserInfo(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
        userInfoObservable.notifyChanged();
    }

    /** The cached user info, else the app's provider's answer (cached when the app asked for it). */
    public synchronized UserInfo getUserInfoFromCache(String userId) {
        UserInfo userInfo = userInfoCache.get(userId);
        if (userInfo == null && userInfoProvider != null) {
            userInfo = userInfoProvider.getUserInfo(userId);
            if (userInfo != null && cacheUserInfo) {
                userInfoCache.put(userId, userInfo);
            }
        }
        return userInfo;
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }
}
