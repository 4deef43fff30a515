/*
 * Holds one page of chat topics from a paged listing, with its page number and whether a further
 * page exists.
 */
package com.quavirel.tchat.bean;

import java.io.Serializable;
import java.util.List;

public class TopicList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TchatTopic> topics;
    private boolean hasNext;
    private int page;

    public List<TchatTopic> getTopics() {
        return topics;
    }

    public void setTopics(List<TchatTopic> topics) {
        this.topics = topics;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    /**
     * Same flag as isHasNext under a second name.
     */
    public boolean hasMore() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Writes hasNext too, so it and setHasNext overwrite each other.
     */
    public void setHasMore(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
