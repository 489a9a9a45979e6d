package com.talsaria.wangfeng.wifimanage.delegates.plan;

import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Plan;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

import java.util.List;

/**
 * 安全计划列表适配器
  */

public class PlanListAdapter extends BaseMultiItemQuickAdapter {
    /**
     * Both listeners are optional. When one is null, the matching click does nothing.
     */
    private PlanListAdapter.OnPlanClickListener onPlanClickListener;
    private PlanListAdapter.OnPlanDeleteListener onPlanDeleteListener;

    public PlanListAdapter(List data) {
        super(data);
        // Only item type 0 is registered, so every row uses item_plan.
        addItemType(0, R.layout.item_plan);
    }

    protected MultipleViewHolder createHolder(View view) {
        return MultipleViewHolder.create(view);
    }

    protected void bindPlan(MultipleViewHolder baseViewHolder, Plan item){
        baseViewHolder.setText(R.id.tv_time, TimeUtil.formatDuration(item.getStarttime()) + " ~ " + TimeUtil.formatDuration(item.getEndtime()));
        baseViewHolder.setText(R.id.tv_repeat, item.getTypeStr());

        // Listeners are set again on every bind, so a recycled row reports the plan it shows now,
        // not the one it showed before.
        baseViewHolder.getView(R.id.rl_content).setOnClickListener(v -> {
            if(onPlanClickListener != null){
                onPlanClickListener.onClick(item);
            }
        });

        EasySwipeMenuLayout escMain = baseViewHolder.getView(R.id.sm_main);
        escMain.resetStatus();
        baseViewHolder.setOnClickListener(R.id.menu_right, v -> {
            escMain.resetStatus();
            if(onPlanDeleteListener != null){
                onPlanDeleteListener.onDelete(item);
            }
        });

    }

    public void setOnPlanClickListener(PlanListAdapter.OnPlanClickListener listener){
        onPlanClickListener = listener;
    }

    public void setOnPlanDeleteListener(PlanListAdapter.OnPlanDeleteListener listener){
        onPlanDeleteListener = listener;
    }

    public interface OnPlanClickListener{
        void onClick(Plan plan);
    }

    public interface OnPlanDeleteListener{
        void onDelete(Plan plan);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object data) {
        // Every data item is cast to Plan, and the holder to MultipleViewHolder. Other item types
        // would throw ClassCastException.
        this.bindPlan((MultipleViewHolder)baseViewHolder, (Plan)data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // Returning MultipleViewHolder here is what makes the cast in convert valid.
        return this.createHolder(view);
    }
}
