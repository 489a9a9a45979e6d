package com.talsaria.wangfeng.wifimanage.delegates.index.device;

import android.support.annotation.DrawableRes;

import com.talsaria.wangfeng.wifimanage.R;

import java.util.ArrayList;

/**
 * A device category with a name and an icon. Its index equals its position in the registry list.
 */
public class DeviceType implements com.chad.library.adapter.base.entity.MultiItemEntity {
    private boolean selected;
    private int index;
    private String name;
    private int iconRes;

    public DeviceType(int index, String name, @DrawableRes int iconRes) {
        this.index = index;
        this.name = name;
        this.iconRes = iconRes;
    }

    /**
     * Icon of the type at the given index, or of the first type if the index is out of range.
     */
    public static int getIconResAt(int index){
        // An index past the end falls back to the first type's icon. With the 10 registered types,
        // index 10 or more shows the Android icon.
        if (DeviceTypeRegistry.types.size()  > index){
            return DeviceTypeRegistry.types.get(index).getIconRes();
        }else {
            return DeviceTypeRegistry.types.get(0).getIconRes();
        }

    }

    /**
     * All registered types, with their selection cleared.
     */
    public static ArrayList<DeviceType> getAllTypes(){
        // Returns the shared registry list itself, with all flags cleared so a new picker starts
        // with nothing selected.
        for (DeviceType type : DeviceTypeRegistry.types) {
            type.setSelected(false);
        }
        return DeviceTypeRegistry.types;
    }

    /**
     * The index is the list size before the add, so indices run 0, 1, 2… in registration order.
     */
    public static void register(String name ,@DrawableRes int iconRes){
        DeviceTypeRegistry.types.add(
                new DeviceType(DeviceTypeRegistry.types.size(), name, iconRes));
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public int getIconRes() {
        return iconRes;
    }

    @Override
    public int getItemType() {
        return 0;
    }


    /**
     * The list is filled when the registry class is first used.
     */
    private static class DeviceTypeRegistry{
        private static ArrayList<DeviceType> types = new ArrayList<>();

        static {
            // Order is significant: the position becomes the index that DeviceListAdapter matches
            // against a device's dtype, so reordering changes which icon a stored dtype shows.
            DeviceType.register("Android", R.mipmap.dev_android);
            DeviceType.register("iPhone", R.mipmap.dev_iphone);
            DeviceType.register("平板", R.mipmap.dev_pad);
            DeviceType.register("平板2", R.mipmap.dev_pad2);
            DeviceType.register("笔记本", R.mipmap.dev_laptop);
            DeviceType.register("笔记本2", R.mipmap.dev_laptop2);
            DeviceType.register("电脑", R.mipmap.dev_computer);
            DeviceType.register("扫地机器人", R.mipmap.dev_robot);
            DeviceType.register("智能家居", R.mipmap.dev_smart);
            DeviceType.register("电视", R.mipmap.dev_tv);
        }
    }
}
