/*
 * Shows a RecyclerView list split into sections, where each section is a header row followed by
 * its child rows while that section is expanded. The list of expanded flags runs parallel to the
 * sections list. getItemCount and getItemPosition both walk the sections in order to turn a flat
 * adapter position into a row type, a group index and a child index. Binding attaches click
 * listeners to the rows. Collapsing is handled here, while expanding is left to the subclass
 * through onGroupToggled and the protected expanded list. Subclasses create and bind both kinds of
 * holder.
 */
package com.talsaria.wangfeng.wifimanage.views.expandable;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 分组布局 可展开收缩
 */
public abstract class ExpandableAdapter<GVH, SVH extends RecyclerView.ViewHolder, T, V> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //保存所有的组信息
    protected List<Section<T, V>> sections = new ArrayList<>();
    //保存是否展开
    protected List<Boolean> expanded = new ArrayList<>();

    public ExpandableAdapter() {
    }

    /**
     * 设置数据源，并且为新增的分组追加收起状态
     */
    public void setSections(List<Section<T, V>> sections) {
        updateSections(sections);
    }

    /**
     * 保存当前分组信息,并且初始化展开状态
     */
    private final void updateSections(List<Section<T, V>> sections) {
        this.sections = sections;
        // One flag per section, indexed like sections. Existing flags keep their state, flags are
        // appended for added sections and dropped for removed ones.
        this.initExpandedFlags(this.expanded);
        // Row positions after the first changed section may all shift, so every row is
        // invalidated.
        this.notifyDataSetChanged();
    }

    /**
     * 初始化所有的分组节点展开状态
     */
    private void initExpandedFlags(List<Boolean> expandedFlags) {
        // Example: with 5 sections and 3 flags, two false flags are appended; earlier flags keep
        // their values.
        for(int i = expandedFlags.size(); i < this.sections.size(); ++i) {
            expandedFlags.add(false);
        }
        // Example: with 5 sections and 7 flags, the flags at indices 5 and 6 are cleared.
        if(expandedFlags.size() > this.sections.size()) {
            expandedFlags.subList(this.sections.size(), expandedFlags.size()).clear();
        }

    }

    @Override
    public final int getItemCount() {
        int count = 0;
        // An empty flag list means there are no sections, so the count stays 0.
        if(expanded.size() != 0) {
            count = 0;

            for(int sectionIndex = 0; sectionIndex < this.sections.size(); ++sectionIndex) {
                if(this.expanded.get(sectionIndex)) {
                    // An expanded section takes one header row plus one row per child; a collapsed
                    // one takes only its header.
                    count += 1 + this.sections.get(sectionIndex).getChildren().size();
                } else {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * 获取Item的类型，0 为分组，1 为子项
     */
    @Override
    public final int getItemViewType(int position) {
        ItemPosition itemPosition = this.getItemPosition(position);
        return itemPosition.getType();
    }

    /**
     * 获取Item的位置
     */
    private ItemPosition getItemPosition(int position) {
        int sectionIndex = 0;
        int offset = 0;
        ItemPosition itemPosition = new ItemPosition();

        // offset is the flat position of the current section's header. Once it passes the target,
        // the target lies among the previous section's children.
        for(sectionIndex = 0; sectionIndex < this.expanded.size(); ++sectionIndex) {
            if(offset == position) {
                itemPosition.setType(0);
                itemPosition.setGroupPosition(sectionIndex);
                break;
            }

            if(offset > position) {
                itemPosition.setType(1);
                itemPosition.setGroupPosition(sectionIndex - 1);
                // Example: A is expanded with 2 children and B is collapsed. For position 2,
                // offset reaches 3 at B, so the child is 2 - (3 - 2) = 1 of group 0.
                itemPosition.setChildPosition(position - (offset - this.sections.get(sectionIndex - 1).getChildren().size()));
                break;
            }

            ++offset;
            if(this.expanded.get(sectionIndex)) {
                offset += this.sections.get(sectionIndex).getChildren().size();
            }
        }

        // The loop ran out, so the target is a child of the last section. Example: if that
        // section's header is at 3 with 3 children, offset ends at 7, and position 5 gives child 5
        // - (7 - 3) = 1.
        if(sectionIndex >= this.expanded.size()) {
            itemPosition.setGroupPosition(sectionIndex - 1);
            itemPosition.setType(1);
            itemPosition.setChildPosition(position - (offset - this.sections.get(sectionIndex - 1).getChildren().size()));
        }
        return itemPosition;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ItemPosition itemPosition = this.getItemPosition(position);
        // Both branches need the section: headers use it to count the children to remove on
        // collapse.
        final Section section = this.sections.get(itemPosition.getGroupPosition());
        if(itemPosition.getType() == 0) {
            //获取到头部的分组信息
            this.bindGroupViewHolder((GVH)holder, itemPosition.getGroupPosition());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The index comes from the position computed at bind time and captured by the
                    // listener.
                    int sectionIndex = itemPosition.getGroupPosition();
                    //未展开时交给子类处理；已展开时收起并移除子项
                    if(!ExpandableAdapter.this.expanded.get(sectionIndex)) {
                        ExpandableAdapter.this.onGroupToggled(false, (GVH)holder, sectionIndex);
                    } else {
                        ExpandableAdapter.this.onGroupToggled(true, (GVH)holder, sectionIndex);
                        // The flag is cleared before the removal is notified, so getItemCount
                        // already excludes the children when RecyclerView checks the new count.
                        ExpandableAdapter.this.expanded.set(sectionIndex, false);
                        ExpandableAdapter.this.notifyItemRangeRemoved(holder.getAdapterPosition() + 1, section.getChildren().size());
                    }
                }
            });
        } else if(itemPosition.getType() == 1) {
            //根据一级分组的位置 和二级分组的位置，获取pos
            this.bindChildViewHolder((SVH)holder, itemPosition.getGroupPosition(), itemPosition.getChildPosition());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    ExpandableAdapter.this.onChildClick((SVH)holder, itemPosition.getGroupPosition(), itemPosition.getChildPosition());
                }
            });
        }
    }

    /**
     * 根据Item的显示类型设置不同的布局
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View types 0 and 1 match the values set by getItemViewType.
        if(viewType == 0) {
            holder = this.createGroupViewHolder(parent);
        } else if(viewType == 1) {
            holder = this.createChildViewHolder(parent);
        }
        return holder;
    }

    /**
     * 分组头部被点击时调用，expand 为点击前该分组是否已展开
     */
    public abstract void onGroupToggled(Boolean expand,GVH holder, int groupPosition);
    /**
     * Called from a child row's click listener, with the group and child indices resolved when the
     * row was bound.
     */
    public abstract void onChildClick(SVH holder,int groupPosition, int childPosition);
    public abstract void bindGroupViewHolder(GVH holder, int groupPosition);
    public abstract void bindChildViewHolder(SVH holder,int groupPosition, int childPosition);
    public abstract RecyclerView.ViewHolder createGroupViewHolder(ViewGroup parent);
    public abstract RecyclerView.ViewHolder createChildViewHolder(ViewGroup parent);

    /**
     * 存放一级分组对应的二级分组的数据类
     */
    public static final class Section<K, V> {
        /**
         * Header data for the group row; bindGroupViewHolder can reach it through sections.
         */
        private K header;
        /**
         * The size of this list sets how many child rows the section adds while it is expanded.
         */
        public List<V> children;

        public Section(K header, List<V> children) {
            this.header = header;
            this.children = children;
        }

        public K getHeader() {
            return this.header;
        }

        public V getChild(int childPosition) {
            return this.children.get(childPosition);
        }

        public List<V> getChildren() {
            return this.children;
        }
    }

    /**
     * 保存Item的类型
     */
    private static class ItemPosition {
        /**
         * 0 for a group header and 1 for a child row, as returned by getItemViewType.
         */
        private int type;
        private int groupPosition = 0;
        /**
         * Stays -1 for header rows, where no child index is set.
         */
        private int childPosition = -1;

        public ItemPosition() {
        }

        public int getType() {
            return this.type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getGroupPosition() {
            return this.groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public int getChildPosition() {
            return this.childPosition;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }
    }
}
