package app.monitor;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 回调列表，遍历时用 begin/end 包住，结束后清理其中的 null 元素
 */
public class SafeCallbackList<T> {
    private ArrayList<T> items;
    private boolean dirty;
    private int beginCount;

    public SafeCallbackList() {
        this(null);
    }

    public SafeCallbackList(@SuppressWarnings("unused") Class<T> clazz) {
        items = new ArrayList<T>();
    }

    /**
     * Keeps the non-null items in their original order and replaces the list instead of editing it
     * in place.
     */
    private void compact() {
        dirty = false;
        int count = items.size();
        ArrayList<T> newItems = new ArrayList<T>(count);
        for (int i = 0; i < count; i++) {
            if (items.get(i) != null) {
                newItems.add(items.get(i));
            }
        }
        items = newItems;
    }

    public void add(T item) {
        // 直接加到列表末尾
        items.add(item);
    }

    public void begin() {
        beginCount++;
    }

    public void end() {
        beginCount--;
        // Nested begin calls are counted, so compaction waits for the outermost end.
        if (beginCount == 0 && dirty) {
            compact();
        }
    }

    public Iterator<T> iterator() {
        return items.iterator();
    }
}
