/*
 * Binds list items by position through convert and sends item and child clicks using the holder's
 * current adapter position. Each item fades in the first time a position higher than any earlier
 * one is attached. The holder class is found by reflection from the generic arguments in the
 * concrete adapter's superclass chain and built with a View constructor, falling back to a plain
 * BaseViewHolder. Partial updates arrive as a Bundle payload and go to the update hook.
 */
package com.calrirel.flowerstore.common.adapter;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class AbsAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Zero means no layout. itemView then returns null, and creating a view holder throws unless a
     * subclass overrides itemView.
     */
    private int mLayoutId;
    private List<T> mDataList;
    /**
     * The highest layout position animated so far. Starting at -1 lets position 0 animate.
     */
    private int mLastPosition;

    private OnItemClickListener<T> mOnItemClickListener;
    private OnItemChildClickListener<T> mOnItemChildClickListener;

    public AbsAdapter(List<T> dataList) {
        this(0, dataList);
    }

    public AbsAdapter(@LayoutRes int layoutId, List<T> dataList) {
        mLayoutId = layoutId;
        mDataList = dataList;
        mLastPosition = -1;
    }

    public void setDataList(List<T> dataList) {
        // Only the reference is replaced; no notify call is made here.
        mDataList = dataList;
    }

    @NonNull
    @Override
    public final VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = itemView(parent, viewType);
        if (itemView == null) {
            throw new RuntimeException("Must set layoutId of itemView or itemView at first.");
        }
        return createBaseViewHolder(itemView);
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, final int position) {
        // convert runs before the listeners are attached, so any addClickChild calls made inside
        // it are wired on this same bind.
        convert(holder, position, mDataList.get(position));
        // Click handlers read the holder's current adapter position and the list item at that
        // index when clicked.
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (mOnItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(AbsAdapter.this, pos, mDataList.get(pos));
            }
        });
        // Child listeners are set again on every bind. The set keeps ids unique and in the order
        // they were added.
        LinkedHashSet<Integer> clickChildIdSet = holder.getClickChildIdSet();
        if (clickChildIdSet != null && !clickChildIdSet.isEmpty()) {
            for (final int id : clickChildIdSet) {
                holder.itemView.findViewById(id).setOnClickListener(view -> {
                    int pos = holder.getAdapterPosition();
                    if (mOnItemChildClickListener != null && pos != RecyclerView.NO_POSITION) {
                        mOnItemChildClickListener.onChildClick(AbsAdapter.this, view, pos, mDataList.get(pos));
                    }
                });
            }
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Empty payloads fall back to a full bind through the superclass. Otherwise only the first
        // payload is checked: a Bundle goes to update, and any other type binds nothing.
        if (payloads == null || payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            if (payloads.get(0) instanceof Bundle) {
                update(holder, (Bundle) payloads.get(0), position, mDataList.get(position));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public void onViewAttachedToWindow(VH holder) {
        super.onViewAttachedToWindow(holder);
        addAnimation(holder);
    }

    private void addAnimation(VH holder) {
        // Only positions beyond the highest one seen fade in. Scrolling down to 5 animates 5 and
        // raises the mark to 5; scrolling back to 3 does not animate it again.
        if (holder.getLayoutPosition() > mLastPosition) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f);
            animator.setDuration(300).start();
            animator.setInterpolator(new LinearInterpolator());
            mLastPosition = holder.getLayoutPosition();
        }
    }

    public View itemView(ViewGroup parent, int viewType) {
        if (mLayoutId == 0) {
            return null;
        }
        // Inflated without a parent, so root layout params from the XML are dropped;
        // BaseViewHolder then sets full width and wrap-content height.
        return LayoutInflater.from(parent.getContext()).inflate(mLayoutId, null);
    }

    public abstract void convert(VH holder, int position, T itemBean);

    public List<T> getDataList() {
        return mDataList;
    }

    private VH createBaseViewHolder(View view) {
        // Walks from the runtime class up the hierarchy until some class's generic superclass
        // names a BaseViewHolder type. For example, FooAdapter extends AbsAdapter<Foo, FooHolder>
        // yields FooHolder.
        Class temp = getClass();
        Class z = null;
        while (z == null && null != temp) {
            z = getInstancedGenericKClass(temp);
            temp = temp.getSuperclass();
        }

        VH vh;
        if (z == null) {
            vh = (VH) new BaseViewHolder(view);
        } else {
            vh = createGenericKInstance(z, view);
        }

        // A failed reflective construction returns null, which also falls back to a plain
        // BaseViewHolder.
        return (VH) (vh == null ? new BaseViewHolder(view) : vh);
    }

    private VH createGenericKInstance(Class z, final View view) {
        try {
            Constructor constructor;
            // inner and unstatic class
            if (z.isMemberClass() && !Modifier.isStatic(z.getModifiers())) {
                constructor = z.getDeclaredConstructor(getClass(), View.class);
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(this, view);
            } else {
                constructor = z.getDeclaredConstructor(View.class);
                constructor.setAccessible(true);
                return (VH) constructor.newInstance(view);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        // Any reflection failure is printed and ends here with null.
        return null;
    }

    private Class getInstancedGenericKClass(Class z) {
        Type type = z.getGenericSuperclass();
        // Type-variable arguments are neither Class nor ParameterizedType and are skipped. For a
        // parameterized holder such as Holder<X>, the raw type Holder is returned.
        if (type instanceof ParameterizedType) {
            Type[] types = ((ParameterizedType) type).getActualTypeArguments();
            for (Type temp : types) {
                if (temp instanceof Class) {
                    Class tempClass = (Class) temp;
                    if (BaseViewHolder.class.isAssignableFrom(tempClass)) {
                        return tempClass;
                    }
                } else if (temp instanceof ParameterizedType) {
                    Type rawType = ((ParameterizedType) temp).getRawType();
                    if (rawType instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) rawType)) {
                        return (Class<?>) rawType;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Does nothing by default; subclasses apply Bundle payload changes here.
     */
    public void update(VH holder, Bundle bundle, int position, T item) {
    }

    public void setOnItemClickListener(OnItemClickListener<T> itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener<T> mOnItemChildClickListener) {
        this.mOnItemChildClickListener = mOnItemChildClickListener;
    }

    public interface OnItemClickListener<T> {
        void onItemClick(AbsAdapter adapter, int position, T itemBean);
    }

    public interface OnItemChildClickListener<T> {
        void onChildClick(AbsAdapter adapter, View childView, int position, T itemBean);
    }
}
