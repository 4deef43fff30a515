package frame.base.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Vector;

/**
 * A paged list: the items loaded so far, the key of the next page and whether there is one.
 * The parser fills one per response; a list adapter keeps one for everything it shows.
 */
public class PageList<T> implements Serializable {
    /** Key of the next page: a page number or the id/time mark of the last item. */
    public String pageKey;
    private boolean hasNext;
    private Vector<T> items = new Vector<T>();

    public List<T> getList() {
        return items;
    }

    /** A Vector is kept as it is: parsers attach their list first and fill it afterwards. */
    public void setList(List<T> list) {
        items = list instanceof Vector ? (Vector<T>) list : new Vector<T>(list);
    }

    public Vector<T> getItems() {
        return items;
    }

    public void setItems(Vector<T> items) {
        this.items = items;
    }

    public T get(int index) {
        return items.get(index);
    }

    public int size() {
        return items.size();
    }

    public int getCount() {
        return items.size();
    }

    public void addItem(T item) {
        items.add(item);
    }

    public T removeAt(int index) {
        return items.remove(index);
    }

    public boolean remove(T item) {
        return items.remove(item);
    }

    public boolean hasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /** Page-numbered lists: the number of the next page. */
    public void setPage(int page) {
        pageKey = String.valueOf(page);
    }

    /** Lists paged by id: the id (or time mark) to load after. */
    public void setLastId(String lastId) {
        pageKey = lastId;
    }
}
