package frame.base;

import android.content.Context;
import android.widget.BaseAdapter;

import frame.base.bean.PageList;

/**
 * Adapter of a paged list. It shows the items of its PageList and tells the list fragment which
 * key loads the first page, which the next one, and the key of each item.
 */
public abstract class ListCallback<T> extends BaseAdapter {
    public Context context;
    public PageList<T> pageList;
    /** Key the list is cached under, or null. */
    public String cacheKey;

    public ListCallback(Context context, PageList<T> pageList) {
        this(context, pageList, null);
    }

    public ListCallback(Context context, PageList<T> pageList, String cacheKey) {
        this.context = context;
        // Never null here: a missing list becomes an empty one, so getCount() starts at 0.
        this.pageList = pageList == null ? new PageList<T>() : pageList;
        this.cacheKey = cacheKey;
    }

    /** Key of the page after the ones shown. */
    public abstract String getPageKey();

    /** Key of the first page. */
    public abstract String getDefaultPageKey();

    /** Key that tells this item apart from the others, or null. */
    public abstract String getItemKey(T item);

    public PageList<T> getPageList() {
        return pageList;
    }

    public void setPageList(PageList<T> pageList) {
        // Stored as given. No empty list replaces a null here.
        this.pageList = pageList;
    }

    public T getItemAt(int position) {
        return pageList.get(position);
    }

    @Override
    public int getCount() {
        return pageList.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when items are inserted or removed. getItemKey() is
        // what tells items apart.
        return position;
    }
}
