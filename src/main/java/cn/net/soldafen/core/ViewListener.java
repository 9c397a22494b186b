/*
 * Turns Android view callbacks (clicks, long clicks, item clicks and selections, scrolling, text
 * changes and Runnable.run) into one dispatch step. That step either calls a bound method on a
 * target object or class through BaseUtils.invoke, or runs a built-in file action chosen by
 * actionCode. The with methods are chained after construction: they add secondary scroll or
 * selection listeners, which are called after dispatch, and fixed arguments that replace each
 * event's own. When scrolling stops, visible list items whose tag under key 1090453508 marks them
 * stale are rebound. As a Comparator it orders files newest first.
 */
package cn.net.soldafen.core;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Comparator;

/**
 * 和应用层的handler方法绑定后用于监听视图事件。
 */
public final class ViewListener implements TextWatcher, View.OnClickListener,
        View.OnLongClickListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, Runnable, Comparator {

    /**
     * When null, dispatch looks the method up on this listener itself.
     */
    private Object target;
    private String methodName;
    /**
     * True when target is a Class; passed to BaseUtils.invoke to ask for a static call on it.
     */
    private boolean targetIsStatic;
    private Class[] paramTypes;

    /**
     * Used only when methodName is null. 1 writes the bytes in args[1] to the File in args[0], 2
     * cleans files in the directory in args[0], and 0 does nothing.
     */
    private int actionCode;

    /**
     * Last state seen by onScrollStateChanged; onScroll uses it when checking for the end of the
     * list.
     */
    private int scrollState = SCROLL_STATE_IDLE;	// ScrollState

    private AbsListView.OnScrollListener scrollListener;

    private AdapterView.OnItemSelectedListener itemSelectedListener;

    /**
     * When set, replaces the arguments of every event passed to the bound method.
     */
    private Object[] args;

    private boolean tagItems = false;	// 为true时，onItemSelected()中按新的position刷新tag与位置不符的可见item

    /**
     * 保存最后一次end_of_list值，以便将相同值过滤掉
     */
    private int lastEndPosition = -1;

    public ViewListener() {
    }

    /**
     * 绑定到target的methodName方法；target为Class时绑定其静态方法。未给出paramTypes时按名称和参数个数查找
     */
    public ViewListener(Object target, String methodName, Class... paramTypes) {
        this.target = target;
        this.methodName = methodName;
        this.targetIsStatic = target instanceof Class;
        // An empty paramTypes is stored as null, which selects lookup by name and argument count.
        this.paramTypes = paramTypes.length > 0 ? paramTypes : null;
    }

    public ViewListener withScrollListener(AbsListView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
        return this;
    }

    public ViewListener withItemSelectedListener(AdapterView.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
        return this;
    }

    public ViewListener withTagItems(boolean tagItems) {
        this.tagItems = tagItems;
        return this;
    }

    /**
     * Shows or hides a loading indicator on a View, Dialog or Activity; null and other types are
     * ignored.
     */
    public static void setLoading(Object instance, String tag, boolean loading) {

        if (instance == null) {
            return;
        }

        ProgressBar bar = null;

        if (instance instanceof View) {
            final View view = (View)instance;
            if (instance instanceof ProgressBar) {
                bar = (ProgressBar)instance;
            }
            if (loading) {
                // The tag records which caller started loading. A later stop hides the view only
                // when the tag is absent or equals the stopping caller's tag, so one caller cannot
                // hide another's indicator.
                view.setTag(1090453505, tag);
                view.setVisibility(View.VISIBLE);
                if (bar != null) {
                    bar.setProgress(0);
                    bar.setMax(100);
                }
            } else {
                final Object currentTag = view.getTag(1090453505);
                if (currentTag == null || currentTag.equals(tag)) {
                    view.setTag(1090453505, null);
                    // A determinate ProgressBar stays visible after loading stops; only
                    // indeterminate bars and plain views are hidden.
                    if (bar == null || bar.isIndeterminate()) {
                        view.setVisibility(View.GONE);
                    }
                }
            }

        } else if (instance instanceof Dialog) {

            Dialog dlg = (Dialog)instance;
            DialogHelper dialogHelper = new DialogHelper(dlg.getContext());
            if (loading) {
                dialogHelper.show(dlg);
            } else {
                dialogHelper.dismiss(dlg);
            }
        } else if (instance instanceof Activity) {

            Activity a = (Activity)instance;
            // Toggles both the indeterminate and the horizontal window progress; starting also
            // resets progress to 0.
            a.setProgressBarIndeterminateVisibility(loading);
            a.setProgressBarVisibility(loading);
            if (loading) {
                a.setProgress(0);
            }
        }

    }

    /**
     * Sets both fields. args also override event arguments when a method name is bound.
     */
    public ViewListener withArgs(int actionCode, Object... arg) {
        this.actionCode = actionCode;
        this.args = arg;
        return this;
    }

    // 根据成员变量设定的值，处理当前事件
    private Object dispatch(Object...args) {
        // A bound method name takes precedence over actionCode. Only the invoked method's result
        // is returned; both actions return null.
        Object result = null;
        if (methodName != null) {
            if (this.args != null) {
                // Fixed args replace the event's arguments entirely, so onClick(v) then passes the
                // withArgs values and not v.
                args = this.args;
            }
            result = BaseUtils.invoke(target!=null?target:this, methodName, targetIsStatic, paramTypes, args);
        } else if (actionCode != 0) {
            switch (actionCode) {
                case 1:	// 写入文件
                    // 如果文件不存在则新建
                    final File f = (File)this.args[0];
                    final byte[] data = (byte[])this.args[1];
                    // A null file skips the write. Create and write failures are logged and not
                    // rethrown, and try-with-resources closes the stream.
                    if (f != null) {
                        try {
                            if (!f.exists()) {
                                try {
                                    f.createNewFile();
                                } catch (Exception e) {
                                    BaseUtils.log("file create fail", f);
                                    BaseUtils.log(e);
                                }
                            }
                            try (FileOutputStream fos = new FileOutputStream(f)) {
                                fos.write(data);
                            }
                        } catch (Exception e) {
                            try {
                                BaseUtils.log(e);
                            } catch (Exception e1) {
                                BaseUtils.log(e1);
                            }
                        }
                    }
                    break;
                case 2:
                    final File dir = (File)this.args[0];
                    // args[1] and args[2] must be Long objects for these casts to succeed.
                    long finenessSeconds = (Long)this.args[1];
                    long numHours = (Long)this.args[2];
                    BaseUtils.cleanFiles(dir, finenessSeconds, numHours);
                    break;

            }
        }
        return result;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public int compare(Object f1, Object f2) {
        // Orders by lastModified, newest first: times 200 and 100 give -1, so the file at 200
        // sorts first.
        long l1 = ((File)f1).lastModified();
        long l2 = ((File)f2).lastModified();
        return l1 < l2 ? 1 : l1 == l2 ? 0 : -1;
    }

    @Override
    public void onClick(View v) {
        dispatch(v);
    }

    @Override
    public boolean onLongClick(View v) {
        final Object retObj = dispatch(v);
        // Only a Boolean true from the bound method consumes the long click. Any other result,
        // including null from an action, returns false.
        return retObj instanceof Boolean ? ((Boolean)retObj).booleanValue() : false;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        dispatch(parent, view, position, id);
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        // The bound method runs before the secondary listener.
        dispatch(parent, view, position, id);
        if (itemSelectedListener != null) {
            itemSelectedListener.onItemSelected(parent, view, position, id);
        }

        // 已经有属性在全部可见的item中分析并tag上标记了，如果是新的position需重新分析依次tag标志
        if (tagItems) {
            // With tagItems on, parent must already hold an Integer under this tag key, because it
            // is unboxed here.
            final int tagPos = (Integer)parent.getTag(1090453508);
            // Only when the selection moves to a new position is the stored position updated and
            // each stale visible child rebound. For example, first visible position 10 with three
            // children checks positions 10, 11 and 12, and calls getView for any child whose tag
            // differs.
            if (tagPos != position) {

                final Adapter adapter = parent.getAdapter();
                parent.setTag(1090453508, position);
                int itemPosition;
                for (int i = 0, childCount = parent.getChildCount(), startPos = parent.getFirstVisiblePosition(); i < childCount; i++) {
                    view = parent.getChildAt(i);
                    itemPosition = startPos + i;	// 当前item的position
                    final Integer itemTag = (Integer)view.getTag(1090453508);
                    if (itemTag == null || itemTag.intValue() != itemPosition) {
                        adapter.getView(itemPosition, view, parent);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {

        if (itemSelectedListener != null) {
            itemSelectedListener.onNothingSelected(parent);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        checkEndOfList(view, scrollState);
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * Dispatches with the list and scroll state when the list is idle and its last item is
     * visible. For example, 20 items with last visible position 19 fire once, and leaving the end
     * resets lastEndPosition to -1 so the end can fire again.
     */
    private void checkEndOfList(final AbsListView list, final int scrollState) {
        final int count = list.getCount();
        final int lastVisiblePosition = list.getLastVisiblePosition();
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && count == lastVisiblePosition + 1) {
            // 空闲状态下已滑动到列表末尾，相同的末尾位置只处理一次
            if (this.lastEndPosition != lastVisiblePosition) {
                this.lastEndPosition = lastVisiblePosition;
                dispatch(list, scrollState);
            }
        } else {
            this.lastEndPosition = -1;
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Stored before the check so that later onScroll calls see the same state.
        this.scrollState = scrollState;
        checkEndOfList(view, scrollState);

        // 在滚动之前给所有item标记一个统一的id，滚动停止后，找出参数view对象的所有子view对象的id还是此值的，就表明需要对这些对象作更新，然后重置此id
        if (view instanceof ExpandableListView) {

            final ExpandableListView list = (ExpandableListView)view;
            list.setTag(1090453508, scrollState);

            // 由于getExpandableListPosition(int arg0)方法可以获得一个long类型的封包值，此值里可以取出该packed position 是group 还是 child，以及其在ListView内部的整序position值
            // 故不使用为上面AbsListView实现的用于标定当前可见的子视图tag的值的方式，而使用java内部数据类型取封包数据的方式进行更新
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                final int start = list.getFirstVisiblePosition();
                final int end = list.getLastVisiblePosition();
                ExpandableListAdapter adapter = list.getExpandableListAdapter();
                // i serves both as the offset from the first visible position and as the
                // getChildAt index, which counts from the first visible child.
                for (int i = 0, range = end - start; i <= range; i++) {
                    final long packedPosition = list.getExpandableListPosition(i + start);
                    final int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                    final int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);

                    // Positions that are neither a group nor a child give group -1 and are
                    // skipped.
                    if (groupPosition >= 0) {
                        final View itemView = list.getChildAt(i);
                        final Long tag = (Long)itemView.getTag(1090453508);
                        // Only items whose Long tag equals their packed position are rebound, and
                        // the tag is then cleared so they are not rebound again.
                        if (tag != null && tag.longValue() == packedPosition) {
                            if (childPosition == -1) {
                                adapter.getGroupView(groupPosition, list.isGroupExpanded(groupPosition), itemView, list);
                            } else {
                                // A child is flagged as last when its index equals the group's
                                // child count minus one.
                                adapter.getChildView(groupPosition, childPosition, childPosition == adapter.getChildrenCount(groupPosition) - 1, itemView, list);
                            }
                            itemView.setTag(1090453508, null);
                        }
                    }
                }
            }
        } else {

            view.setTag(1090453508, scrollState);

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                final int start = view.getFirstVisiblePosition();
                final int end = view.getLastVisiblePosition();
                ListAdapter adapter = view.getAdapter();
                for (int i = 0, range = end - start; i <= range; i++) {
                    // 取得当前item的在list列表里的序号
                    final int position = i + start;
                    final View itemView = view.getChildAt(i);
                    // Here any non-null tag marks the item as stale, unlike the expandable branch,
                    // which compares the tag value.
                    if (itemView.getTag(1090453508) != null) {

                        adapter.getView(position, itemView, view);
                        itemView.setTag(1090453508 , null);
                    }
                }
            }
        }

        // The secondary listener is told after the refresh has run.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only onTextChanged dispatches; the before and after text callbacks are empty.
        dispatch(s, start, before, count);
    }

    @Override
    public void run() {
        // Dispatches with no event arguments, so the bound method receives only the withArgs
        // values, or none.
        dispatch();
    }

}
