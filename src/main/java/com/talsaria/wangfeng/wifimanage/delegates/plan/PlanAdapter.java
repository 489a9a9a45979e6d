package com.talsaria.wangfeng.wifimanage.delegates.plan;

import android.support.v4.content.ContextCompat;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Plan;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.Callback;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceType;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.talsaria.wangfeng.wifimanage.views.expandable.ExpandableAdapter;

import java.util.List;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 安全计划列表适配器
  */
public class PlanAdapter extends ExpandableAdapter<PlanAdapter.PlanItemHolder, RecyclerView.ViewHolder, Person, Device> {

    /**
     * Groups are people and children are their devices that have at least one plan. A null
     * listener means device clicks are ignored.
     */
    private Callback<Device> deviceClickListener;
    /**
     * Collects the plan requests started here so dispose() can handle them together. PlanDelegate
     * calls dispose from onDestroyView.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    public void dispose(){
        if(disposables != null){
            disposables.clear();
        }
    }

    /**
     * 设备的点击事件
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    @Override
    public void onChildClick(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        notifyDeviceClick((PlanItemHolder)holder, groupPosition, childPosition);
    }

    // --------完成一般功能的回调函数

    /**
     * 设置设备点击回调
     * @param listener
     */
    public void setOnDeviceClickListener(Callback<Device> listener) {
        this.deviceClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder createGroupViewHolder(ViewGroup viewGroup) {
        return new PlanItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_person, viewGroup, false));
    }

    @Override
    public RecyclerView.ViewHolder createChildViewHolder(ViewGroup viewGroup) {
        return new PlanItemHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_device_sub, viewGroup, false));
    }

    @Override
    public void bindChildViewHolder(RecyclerView.ViewHolder holder, int groupPosition, int childPosition) {
        bindDeviceItem((PlanItemHolder)holder, groupPosition, childPosition);
    }

    /**
     * 点击展开某一个父item加载对应子item数据（设备）
     * @param expand: 是否展开或折叠
     * @param holder
     * @param groupPosition
     */
    @Override
    public void onGroupToggled(Boolean expand, PlanItemHolder holder, int groupPosition) {
        // Fetches only when expand is false, and the success path marks the group expanded
        // itself, so expand reflects the state before the toggle.
        if (!expand) {
            Section sec = sections.get(groupPosition);
            disposables.add(ApiFactory.getApi().getDevicePlans(((Person)sec.getHeader()).getUid())
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<List<Device>>>() {
                        @Override
                        public void onSuccess(Response<List<Device>> response) {
                            if (response.getData() != null) {
                                List<Device> list = response.getData();
                                // Walks backwards so remove(j) never shifts an unvisited item.
                                // Devices whose plans are null or empty are dropped, e.g. [A(0
                                // plans), B(2), C(null)] becomes [B].
                                for(int j = list.size()-1; j>=0; j--){
                                    if(list.get(j).getPlans() == null || list.get(j).getPlans().size() <= 0){
                                        list.remove(j);
                                    }
                                }
                                // Children are set before the expanded flag and the insert
                                // notification, so the row count matches the inserted range.
                                sec.children = list;
                                expanded.set(groupPosition, true);
                                // Rows go right after the group row, e.g. a group at position 3
                                // with 2 devices fills positions 4 and 5.
                                notifyItemRangeInserted(holder.getAdapterPosition() + 1, sec.getChildren().size());
                            }
                        }
                    }));

        }
    }

    /**
     * 绑定父item数据（人）
     * @param itemHolder
     * @param position
     */
    @Override
    public void bindGroupViewHolder(PlanItemHolder itemHolder, int position) {
        Person person = sections.get(position).getHeader();
        itemHolder.setText(R.id.tv_name, person.getNickname());
        CircleImageView cimgIcon = itemHolder.itemView.findViewById(R.id.cimg_icon);
        cimgIcon.setImage(IconItem.getIconResAt(person.getUicon()));
        RadioButton radioButton = itemHolder.itemView.findViewById(R.id.rb_choose);
        // The selection button is hidden because this list only shows people.
        radioButton.setVisibility(View.GONE);
    }

    /**
     * 绑定子item数据（设备）
     * @param itemHolder
     * @param groupPosition
     * @param childPosition
     */
    public void bindDeviceItem(PlanItemHolder itemHolder, int groupPosition, int childPosition) {
        Device device = sections.get(groupPosition).getChild(childPosition);
        itemHolder.setText(R.id.tv_name, device.getShowName());

        StringBuilder sb = new StringBuilder();
        // One line per plan, "type: start ~ end", with newlines only between lines. A device with
        // no plans gets an empty description.
        if(device.getPlans() != null && device.getPlans().size() > 0){
            for(int i = 0; i<device.getPlans().size(); i++){
                Plan p = device.getPlans().get(i);
                sb.append(p.getTypeStr());
                sb.append(": ");
                sb.append(TimeUtil.formatDuration(p.getStarttime()));
                sb.append(" ~ ");
                sb.append(TimeUtil.formatDuration(p.getEndtime()));
                if(i<device.getPlans().size()-1){
                    sb.append("\n");
                }
            }
        }
        itemHolder.setText(R.id.tv_desc, sb.toString());

        CircleImageView cimgIcon = itemHolder.itemView.findViewById(R.id.cimg);
        cimgIcon.setImage(DeviceType.getIconResAt(device.getDtype()));
        cimgIcon.setBorder(1, ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
    }

    /**
     * 手动更新设备信息列表
     * @param sections
     */
    public void updateSections(List sections){
        setSections(sections);
        // Only groups marked expanded refetch their devices. Collapsed groups keep the child lists
        // passed in by the caller.
        for(int i = 0; i<sections.size(); i++){
            Section sec = (Section)sections.get(i);
            if(expanded.get(i)){
                disposables.add(ApiFactory.getApi().getDevicePlans(((Person)sec.getHeader()).getUid())
                        .compose(SchedulerTransformers.applySchedulers())
                        .subscribeWith(new BaseObserver<Response<List<Device>>>() {
                            @Override
                            public void onSuccess(Response<List<Device>> response) {
                                if (response.getData() != null) {
                                    List<Device> list = response.getData();
                                    for(int j = list.size()-1; j>=0; j--){
                                        if(list.get(j).getPlans() == null || list.get(j).getPlans().size() <= 0){
                                            list.remove(j);
                                        }
                                    }
                                    sec.children = list;
                                    // A full refresh is used because the section's row count can
                                    // change by any amount.
                                    notifyDataSetChanged();
                                }
                            }
                        }));
            }
        }

    }

    /**
     * 父item和子item共用的ViewHolder
     */
    public static class PlanItemHolder extends RecyclerView.ViewHolder {
        /**
         * The same holder serves group and child rows, and views are looked up by id on each bind.
         */
        PlanItemHolder(View itemView) {
            super(itemView);
        }

        public PlanItemHolder setText(@IdRes int viewId, String text) {
            TextView view = this.itemView.findViewById(viewId);
            view.setText(text);
            return this;
        }
    }

    /**
     * 通知设备点击回调
     * @param holder
     * @param groupPosition
     * @param childPosition
     */
    public void notifyDeviceClick(PlanItemHolder holder, int groupPosition, int childPosition) {
        // Without a listener the click is ignored.
        if(deviceClickListener != null){
            deviceClickListener.onResult(sections.get(groupPosition).getChild(childPosition));
        }
    }
}
