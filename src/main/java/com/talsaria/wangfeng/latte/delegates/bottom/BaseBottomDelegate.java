/*
 * Bottom-tab container. onCreate reads the default index and selected color from the subclass,
 * takes the ordered bean-to-delegate map from setupItems, and splits it into two lists that share
 * indexes. initViews loads every tab delegate into the child container, or on recreation reads
 * them back from the child fragment manager. It then shows the default tab and inflates one bar
 * item per bean, tagged with its index. onClick uses that tag to recolor the items, switch the
 * visible delegate and record the new currentIndex.
 */
package com.talsaria.wangfeng.latte.delegates.bottom;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.talsaria.wangfeng.latte.R;
import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 底部Fragment的公共 架构(共有的功能)，让底部 Fragment继承它
 */
public abstract class BaseBottomDelegate extends LatteDelegate implements View.OnClickListener {

    // 定义一个Map，图标和底部tab的键值对
    private final ArrayList<BottomItemDelegate> itemDelegates = new ArrayList<>();
    /**
     * Filled in the map's insertion order, so index i here, in itemDelegates and among
     * mBottomBar's children all refer to the same tab.
     */
    private final ArrayList<BottomBean> itemBeans = new ArrayList<>();
    private final LinkedHashMap<BottomBean, BottomItemDelegate> itemMap = new LinkedHashMap<>();
    // 当前被点击的位置
    private int currentIndex = 0;
    // 默认被点击的位置
    private int defaultIndex = 0;
    // 被点击的图片的颜色
    private int selectedColor = Color.RED;

    /**
     * Bound in BaseDelegate.onCreateView, so it is null before that and after unbind.
     */
    @BindView(R.id.bottom_bar)
    LinearLayoutCompat mBottomBar;


    // 做成抽象，让子类另行设置
    public abstract LinkedHashMap<BottomBean, BottomItemDelegate> setupItems(ItemBuilder builder);

    @Override
    public Object getLayout() {
        return R.layout.delegate_bottom;
    }

    /**
     * 往底部添加图标内容的方法 ，底部图标的风格是： 图标 +(缩小的)文字 中心对齐
     */
    public void addTextItem(BottomBean bean, int index) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        // Inflating with mBottomBar as root attaches the item and returns the bar, so the item is
        // fetched by index. This works only when items are added in order to an empty bar: with
        // two children present, the third lands at index 2.
        inflater.inflate(R.layout.bottom_item_icon_text_layout, mBottomBar);
        final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(index);
        // The onClick handler reads this index back from the tag.
        item.setTag(index);
        // 因为继承了点击事件，所以要在该布局文件上再次设置
        item.setOnClickListener(this);
        final ImageView itemIcon = (ImageView) item.getChildAt(0);
        final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
        // 设置图标的样式
        itemIcon.setImageResource(bean.getIconNormal());
        itemTitle.setText(bean.getTitle());
        // 根据 自己上层设置的默认下标，设置，被点击的颜色
        if (index == currentIndex) {
            itemIcon.setImageResource(bean.getIconSelected());
            itemTitle.setTextColor(selectedColor);
        } else {
            itemIcon.setImageResource(bean.getIconNormal());
            itemTitle.setTextColor(Color.GRAY);
        }

    }

    /**
     * 往底部添加只含 IconTextView 的项的方法
     */
    public void addTopItem(BottomBean bean, int index) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.bottom_item_icon_top_layout, mBottomBar);
        final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(index);
        item.setTag(index);
        item.setOnClickListener(this);
        // 设置图标的样式。因为在该布局中，只有一个，所以不需要再次获取，也就省去一些空判断
        final IconTextView icontextView = (IconTextView) item.getChildAt(0);
        icontextView.setText(bean.getIconNormal());
        // During initViews, defaultIndex equals currentIndex, so this gives the same result as the
        // check in addTextItem.
        if (index == defaultIndex) {
            icontextView.setTextColor(selectedColor);
        }
    }

    // 为每个点击设置点击事件
    @Override
    public void onClick(View v) {
        // Unboxes the Integer index set by addTextItem or addTopItem.
        final int tag = (int) v.getTag();
        // 当有被点击时
        // 1. 重置所有项的颜色
        resetItemColors();
        // 2. 被点击的项，变颜色
        final RelativeLayout item = (RelativeLayout) v;
        // Reads the addTextItem layout: an ImageView at child 0 and the title at child 1.
        final ImageView itemIcon = (ImageView) item.getChildAt(0);
        final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
        itemIcon.setImageResource(itemBeans.get(tag).getIconSelected());
        itemTitle.setTextColor(selectedColor);
        // 切换 Fragment
        showHideFragment(itemDelegates.get(tag), itemDelegates.get(currentIndex));
        // 3. 被点击项的类型为 1 时，通知当前项
        if (itemBeans.get(tag).getType() == 1) {
            // currentIndex has not been updated yet, so this notifies the previously shown
            // delegate.
            itemDelegates.get(currentIndex).onSupportVisible();
        }
        // 4.重置当前项的下标
        currentIndex = tag;
    }

    // 重置被点击项的颜色的方法, 拿到item布局的总个数 itemCount -- 进而在 循环类 再次拿到 icon对应的 总数 icon，和具体的 项
    private void resetItemColors() {
        // Walks every bar child, so itemBeans needs at least as many entries as the bar has
        // children.
        final int itemCount = mBottomBar.getChildCount();
        for (int i = 0; i < itemCount; i++) {
            final RelativeLayout item = (RelativeLayout) mBottomBar.getChildAt(i);
            final ImageView itemIcon = (ImageView) item.getChildAt(0);
            final AppCompatTextView itemTitle = (AppCompatTextView) item.getChildAt(1);
            itemIcon.setImageResource(itemBeans.get(i).getIconNormal());
            itemTitle.setTextColor(Color.GRAY);
        }
    }


    @ColorInt
    public abstract int getSelectedColor();

    public abstract int getDefaultIndex();

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        // Equals the sizes of both lists, since all three come from the same map in onCreate.
        final int count = itemMap.size();
        // 判断当前是 哪个选中的下标
        currentIndex = defaultIndex;
        // 当前第二次加载 Fragment的时候，此时 getChildFragmentManager().getFragments()不为空，也就不会执行 LoadMultipleRootFragment
        //直接下面的 循环
        //数组换成集合，可以直接拷贝给他
        SupportFragment[] fragments = new SupportFragment[count];
        // toArray fills the presized array in place when the sizes match, keeping the tab order.
        fragments = itemDelegates.toArray(fragments);
        // Existing child fragments mean the view is being rebuilt after recreation. The list is
        // then refilled from the manager so each index points at a live instance, in the order the
        // manager reports.
        if (getChildFragmentManager().getFragments() != null && getChildFragmentManager().getFragments().size() > 0) {
            itemDelegates.clear();
            for (int i = 0; i < getChildFragmentManager().getFragments().size(); i++) {
                itemDelegates.add((BottomItemDelegate) getChildFragmentManager().getFragments().get(i));
            }
        } else {
            // 默认显示一个
            // 三个参数   容器id，默认(显示第几个Frgament,下标从0开始)，多个Fragment
            loadMultipleRootFragment(R.id.bottom_bar_delegate_container, defaultIndex, fragments);
        }
        // Shows the default tab again, also on the restore path where loadMultipleRootFragment was
        // skipped.
        showHideFragment(itemDelegates.get(defaultIndex));
        // 所有底部item 在同一个父容器中 mBottomBar
        for (int i = 0; i < count; i++) {
            // 当前布局xml文件中的 index项
            final BottomBean item = itemBeans.get(i);
            // 判断 类型，来添加对应的 item显示
            switch (item.getType()) {
                case 1:
                    addTopItem(item, i);
                    break;
                case 0:
                    addTextItem(item, i);
                    break;
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化配置默认的 点击 位置，点击 颜色
        defaultIndex = getDefaultIndex();
        selectedColor = getSelectedColor();
        // 子类返回当前界面的Map
        final LinkedHashMap<BottomBean, BottomItemDelegate> items = setupItems(ItemBuilder.create());
        // 子类返回的数据拷贝到 本基类中来
        itemMap.putAll(items);
        // 获取当前Fragment的要显示的页面
        for (Map.Entry<BottomBean, BottomItemDelegate> item : itemMap.entrySet()) {
            itemBeans.add(item.getKey());
            itemDelegates.add(item.getValue());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
