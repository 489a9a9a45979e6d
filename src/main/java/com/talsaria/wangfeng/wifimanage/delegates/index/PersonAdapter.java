/*
 * Renders members as round avatars on the index screen, with an optional add-member cell at the
 * end. setPersons replaces the data and appends a placeholder Person with uid -1 when an add
 * listener exists. bindPerson tells the placeholder apart by its uid and sends its taps to the add
 * listener, while taps on other cells go to the item callback.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.delegates.Callback;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;

import java.util.List;

public class PersonAdapter extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<Person,
    com.chad.library.adapter.base.BaseViewHolder> {

  public PersonAdapter(List<Person> data) {
    super(data);
    addItemType(0, R.layout.item_person_main);
  }

  protected MultipleViewHolder createHolder(View view) {
    return MultipleViewHolder.create(view);
  }

  @Override
  protected com.chad.library.adapter.base.BaseViewHolder createBaseViewHolder(View view) {
    return createHolder(view);
  }

  @Override
  protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Person item) {
    bindPerson((MultipleViewHolder) helper, item);
  }

  private Callback<Person> itemClickListener;

  public void setItemClickListener(Callback<Person> itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface OnAddPersonListener {
    void onAdd();
  }

  private OnAddPersonListener addListener;

  public void setAddListener(OnAddPersonListener addListener) {
    this.addListener = addListener;
  }

  protected void bindPerson(MultipleViewHolder holder, Person person) {
    CircleImageView imageView = holder.getView(R.id.cimg_icon);
    // Both branches below set background, source type, image, text and click listener, so a
    // recycled view never keeps these values from the placeholder or from another member.
    imageView.setBorderVisible(true);
    if (person.getUid() == -1L) {
      imageView.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
      imageView.setSrcType(1);
      imageView.setImage(R.mipmap.ic_add);
      holder.setText(R.id.tv_name, "新增成员");
      imageView.setOnClickListener(v -> {
        if (addListener != null) {
          addListener.onAdd();
        }
      });
    } else {
      imageView.setOnClickListener(v -> {
        if (itemClickListener != null) {
          itemClickListener.onResult(person);
        }
      });
      // An out-of-range uicon falls back to the first icon: with the 27 built-in icons, uicon 40
      // shows the icon at 0.
      imageView.setImage(IconItem.getIconResAt(person.getUicon()));
      holder.setText(R.id.tv_name, person.getNickname());
      if (person.isOnline()) {
        imageView.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccentLight));
        imageView.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
        imageView.setSrcType(0);
      } else {
        imageView.setSrcType(2);
        imageView.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGray));
        imageView.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGrayDark));
      }
    }
  }

  public void setPersons(List<Person> list) {
    // Copies the given elements into the adapter's own list, so later changes to the caller's list
    // are not seen until the next call.
    mData.clear();
    mData.addAll(list);
    // uid 为 -1 的占位项显示为“新增成员”按钮
    if (addListener != null) {
      Person add = new Person();
      add.setUid(-1L);
      mData.add(add);
    }
    notifyDataSetChanged();
  }
}
