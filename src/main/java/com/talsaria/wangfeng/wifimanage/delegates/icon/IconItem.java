/*
 * Keeps one shared list of selectable avatar icons, each with the selection flag that the chooser
 * grid draws. The built-in icons fill the list in order when the registry is first used. Each
 * icon's index equals its position, so a stored number maps back to a drawable through
 * getIconResAt.
 */
package com.talsaria.wangfeng.wifimanage.delegates.icon;

import android.support.annotation.DrawableRes;

import com.talsaria.wangfeng.wifimanage.R;

import java.util.ArrayList;

public class IconItem implements com.chad.library.adapter.base.entity.MultiItemEntity {

  private static class IconRegistry {
    static ArrayList<IconItem> icons = new ArrayList<>();

    static {
      addIcon(R.mipmap.p_boy);
      addIcon(R.mipmap.p_girl);
      addIcon(R.mipmap.p_man);
      addIcon(R.mipmap.p_woman);
      addIcon(R.mipmap.p_man_old);
      addIcon(R.mipmap.p_woman_old);
      addIcon(R.mipmap.p_home);
      addIcon(R.mipmap.p_boy_2);
      addIcon(R.mipmap.p_boy_3);
      addIcon(R.mipmap.p_boy_4);
      addIcon(R.mipmap.p_boy_5);
      addIcon(R.mipmap.p_girl_2);
      addIcon(R.mipmap.p_girl_3);
      addIcon(R.mipmap.p_girl_4);
      addIcon(R.mipmap.p_girl_5);
      addIcon(R.mipmap.p_man_2);
      addIcon(R.mipmap.p_man_3);
      addIcon(R.mipmap.p_man_4);
      addIcon(R.mipmap.p_woman_2);
      addIcon(R.mipmap.p_woman_3);
      addIcon(R.mipmap.p_woman_4);
      addIcon(R.mipmap.p_man_old_2);
      addIcon(R.mipmap.p_man_old_3);
      addIcon(R.mipmap.p_man_old_4);
      addIcon(R.mipmap.p_woman_old_2);
      addIcon(R.mipmap.p_woman_old_3);
      addIcon(R.mipmap.p_woman_old_4);
    }
  }

  /**
   * Returns the registry list itself, so checked flags set on its items stay visible to every
   * later caller.
   */
  public static ArrayList<IconItem> getIcons() {
    return IconRegistry.icons;
  }

  public static void addIcon(@DrawableRes int res) {
    // Uses the current size as the index, so the 27 built-in icons get 0 to 26 and the next added
    // icon gets 27.
    IconRegistry.icons.add(new IconItem(IconRegistry.icons.size(), res));
  }

  // 越界时返回第一个图标
  public static int getIconResAt(int position) {
    // For example, position 5 gives the sixth built-in icon, and position 30 is past the 27
    // entries and gives the icon at 0.
    return IconRegistry.icons.size() > position
        ? IconRegistry.icons.get(position).getIconRes()
        : IconRegistry.icons.get(0).getIconRes();
  }

  private int index;
  private @DrawableRes
  int iconRes;
  private boolean checked = false;

  public IconItem(int index, @DrawableRes int iconRes) {
    this.index = index;
    this.iconRes = iconRes;
  }

  public void setChecked(boolean checked) {
    this.checked = checked;
  }

  public int getIndex() {
    return index;
  }

  public boolean isChecked() {
    return checked;
  }

  public int getIconRes() {
    return iconRes;
  }

  @Override
  public int getItemType() {
    // Always 0, matching the single item type the chooser adapter registers.
    return 0;
  }
}
