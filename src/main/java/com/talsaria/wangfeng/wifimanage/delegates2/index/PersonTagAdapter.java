/*
 * Feeds Person entries to the tag cloud. Each entry becomes an avatar with its nickname, coloured
 * by online state and marked when it is the current person. The list is held by reference, so a
 * caller that changes it in place and then notifies the adapter changes what the cloud shows.
 */
package com.talsaria.wangfeng.wifimanage.delegates2.index;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.moxun.tagcloudlib.view.TagsAdapter;

import java.util.List;

public class PersonTagAdapter extends TagsAdapter {
    private List<Person> persons;

    public PersonTagAdapter(List<Person> persons) {
        this.persons = persons;
    }

    @Override
    public int getCount() {
        return persons.size();
    }

    @Override
    public View getView(Context context, int position, ViewGroup parent) {
        Person p = persons.get(position);
        // A new view is inflated on every call; nothing is recycled.
        View view = LayoutInflater.from(context).inflate(R.layout.item_person_star, parent, false);
        CircleImageView cimg = view.findViewById(R.id.cimg_icon);
        cimg.setBorderEnabled(true);
        cimg.setImage(IconItem.getIconResAt(p.getUicon()));
        cimg.setBgEnabled(true);

        TextView tv = view.findViewById(R.id.tv_name);
        tv.setText(p.getNickname());
        if (p.isOnline()) {
            cimg.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccentLight));
            cimg.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
            cimg.setSrcType(0);
        } else {
            cimg.setSrcType(2);
            cimg.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGray));
            cimg.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGrayDark));
        }
        // The crown shows only when a current person exists and has the same uid; with no current
        // person, every tag hides it.
        if (MainApp.currentPerson != null && MainApp.currentPerson.getUid() - p.getUid() == 0) {
            view.findViewById(R.id.img_king).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.img_king).setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public int getPopularity(int i) {
        // Popularity cycles through 0 to 6 by position and does not depend on the person; for
        // example, position 9 gives 2.
        return i % 7;
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor, float alpha) {
    }

}
