/*
 * Binds Person items into rows with a nickname and a round icon, styled in accent or gray for the
 * whole adapter by the highlighted flag, which defaults to true. Rows work in one of two modes.
 * Normally a tap starts a PersonDetailDelegate from the parent delegate, with the person in a
 * Bundle under "person". After enableSelectMode, each row shows a radio button and a tap makes
 * that person the only selected one. The mode is read while binding, so it only affects rows bound
 * after the call.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RadioButton;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.List;

public class PersonAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter {
    private LatteDelegate parentDelegate;
    private boolean selectMode;
    private boolean highlighted = true;

    public PersonAdapter(List<Person> data, LatteDelegate delegate) {
        super(data);
        //绑定人员的布局
        addItemType(0, R.layout.item_person);
        parentDelegate = delegate;
    }


    /**
     * Also sets highlighted; false gives every row gray colours and source type 2.
     */
    PersonAdapter(List<Person> data, LatteDelegate delegate,boolean highlighted) {
        super(data);
        //绑定人员的布局
        addItemType(0, R.layout.item_person);
        parentDelegate = delegate;
        this.highlighted = highlighted;
    }

    protected MultipleViewHolder createViewHolder(View view){
        return MultipleViewHolder.create(view);
    }

    public void enableSelectMode(){
        selectMode = true;
    }

    protected void bindPerson(MultipleViewHolder holder,final Person person){
        holder.setText(R.id.tv_name, person.getNickname());

        CircleImageView view = holder.getView(R.id.cimg_icon);

        view.setImage(IconItem.getIconResAt(person.getUicon()));

        // The text colour is set in both branches, so recycled rows never keep the other style's
        // colour.
        if (highlighted){
            holder.setTextColor(R.id.tv_name,ContextCompat.getColor(MainApp.getInstance(),R.color.textMain));
            view.setSrcType(0);
            view.setBg(ContextCompat.getColor(MainApp.getInstance(),R.color.colorAccentLight));
            view.setBorderColor(ContextCompat.getColor(MainApp.getInstance(),R.color.colorAccent));
        }else {
            view.setSrcType(2);
            view.setBg(ContextCompat.getColor(MainApp.getInstance(),R.color.colorGray));
            view.setBorderColor(ContextCompat.getColor(MainApp.getInstance(),R.color.colorGrayDark));
            holder.setTextColor(R.id.tv_name,ContextCompat.getColor(MainApp.getInstance(),R.color.textHelper));
        }


        //选择模式：
        RadioButton radioButton = holder.getView(R.id.rb_choose);
        // The click clears every selected flag and then sets this person's; the other radio
        // buttons only show the change once all rows are redrawn.
        if (selectMode){
            radioButton.setVisibility(View.VISIBLE);
            radioButton.setChecked(person.isSelected());
            radioButton.setOnClickListener(view1 -> {
                for (int i = 0; i < getData().size(); i++){
                    if (((Person) getData().get(i)).isSelected())
                        ((Person) getData().get(i)).setSelected(false);
                }
                person.setSelected(true);
                // A Handler made here posts to the current thread's looper, so the redraw runs
                // after the click handling has finished rather than inside it.
                new Handler().post(()->{
                    notifyDataSetChanged();
                });
            });
        }else {
            radioButton.setVisibility(View.GONE);
            //显示详细信息
            holder.getView(R.id.ll_person).setOnClickListener(view1 -> {
                // putSerializable requires Person to be Serializable; the detail screen receives
                // this same person under the "person" key.
                Bundle bundle = new Bundle();
                bundle.putSerializable("person",person);
                parentDelegate.start(PersonDetailDelegate.newInstance(bundle));
            });
        }
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        bindPerson((MultipleViewHolder) helper,(Person) item);
    }

    @Override
    protected com.chad.library.adapter.base.BaseViewHolder createBaseViewHolder(View view) {
        return createViewHolder(view);
    }
}
