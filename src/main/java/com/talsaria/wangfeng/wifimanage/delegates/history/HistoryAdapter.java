/*
 * Binds a list of Present records into history rows, each with an avatar icon, a name line and a
 * time plus on/off text. convert looks up the row's device by Dmac in deviceCache: on a hit it
 * copies the device and its person onto the Present and draws at once; on a miss it fetches the
 * device over the network and draws only if the holder still carries the same Dmac tag. Pending
 * requests stay in disposables until release is called. Icon clicks go to the PersonClickListener
 * given through setListener.
 */
package com.talsaria.wangfeng.wifimanage.delegates.history;

import android.annotation.SuppressLint;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.talsaria.wangfeng.latte.ui.recycler.MultipleViewHolder;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Present;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.icon.IconItem;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceType;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.utils.TimeUtil;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageStyle;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.HashMap;
import java.util.List;
import io.reactivex.disposables.CompositeDisposable;

@SuppressLint("SetTextI18n")
public class HistoryAdapter extends BaseMultiItemQuickAdapter<Present, MultipleViewHolder> {

    /**
     * Holds every device request started by convert, so release can cancel the ones still running.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Devices already fetched, keyed by Dmac and shared by all rows, so a device seen in several
     * entries is requested again only while its first request is still running. A response whose
     * data is null is stored too, but get then returns null, so the next bind requests it again.
     */
    private HashMap<Long, Device> deviceCache = new HashMap<>();
    private PersonClickListener listener;

    /**
     * Registers a single layout under item type 0, so every row is drawn from item_history.
     */
    HistoryAdapter(List data) {
        super(data);
        addItemType(0, R.layout.item_history);
    }

    @Override
    protected MultipleViewHolder createBaseViewHolder(View view) {
        return MultipleViewHolder.create(view);
    }

    /**
     * clear disposes the pending requests but leaves the container usable, so the adapter can
     * still start new requests after release.
     */
    public void release() {
        disposables.clear();
    }

    @Override
    protected void convert(MultipleViewHolder holder, final Present present) {
        // the tag lets a late response check that the holder still shows this device
        holder.setTag(R.id.cimg_icon, present.getDmac());

        Device device = deviceCache.get(present.getDmac());
        // Cache hit: the Present is filled and drawn synchronously, with no request.
        if (device != null) {
            present.setDev(device);
            if (device.getPerson() != null) {
                present.setPerson(device.getPerson());
            }
            bindItemView(holder, present);
        } else {
            //call api
            disposables.add(ApiFactory.getApi().getDevice(present.getDmac())
                    .compose(SchedulerTransformers.applySchedulers())
                    .subscribeWith(new BaseObserver<Response<Device>>() {
                        @Override
                        public void onSuccess(Response<Device> data) {
                            // The cache is filled before the holder check, so even if this row has
                            // since been recycled, the result still serves the next bind of this
                            // Dmac.
                            deviceCache.put(present.getDmac(), data.getData());
                            if (data.getData() != null) {
                                present.setDev(data.getData());

                                if (data.getData().getPerson() != null) {
                                    present.setPerson(data.getData().getPerson());
                                }
                            }
                            // When the tags differ, the fetched data is still kept on present and
                            // in the cache; only the drawing is skipped.
                            if (holder.getView(R.id.cimg_icon).getTag().equals(present.getDmac())) {
                                bindItemView(holder, present);
                            }
                        }
                    }));
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void bindItemView(MultipleViewHolder holder, Present present) {
        CircleImageView icon = holder.getView(R.id.cimg_icon);
        icon.setStyleEnabled(true);
        // Online rows (onoff 1) use srcType 0. They get accent colors, the person's icon and a
        // device-type badge only when a device with nonzero did and a person with nonzero uid are
        // both known; otherwise they get orange colors, the placeholder person and the
        // unknown-device badge.
        if (present.getOnoff() == 1) {
            // 用户上线
            icon.setSrcType(0);
            if (present.getDev() != null && present.getDev().getDid() != 0
                    && present.getPerson() != null && present.getPerson().getUid() != 0) {
                icon.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccentLight));
                icon.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorAccent));
                icon.setImage(IconItem.getIconResAt(present.getPerson().getUicon()));
                icon.setStyle(1, CircleImageStyle.create(MainApp.getInstance(),
                        DeviceType.getIconResAt(present.getDev().getDtype()),
                        R.color.colorAccent));
            } else {
                icon.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorOrangeLight));
                icon.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorOrange));
                icon.setImage(R.mipmap.ic_person_null);
                icon.setStyle(1, CircleImageStyle.create(MainApp.getInstance(),
                        R.mipmap.dev_unknown,
                        R.color.colorOrange));
            }
        } else {
            // 用户离线
            icon.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGray));
            // Offline rows always share the gray background, dark gray border and srcType 2; only
            // the avatar and badge depend on whether the device and person are known.
            icon.setSrcType(2);
            icon.setBorderColor(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGrayDark));
            if (present.getDev() != null && present.getDev().getDid() != 0
                    && present.getPerson() != null && present.getPerson().getUid() != 0) {
                icon.setImage(IconItem.getIconResAt(present.getPerson().getUicon()));
                icon.setStyle(1, CircleImageStyle.create(MainApp.getInstance(),
                        DeviceType.getIconResAt(present.getDev().getDtype()),
                        R.color.colorGray));
            } else {
                icon.setImage(R.mipmap.ic_person_null);
                icon.setStyle(1, CircleImageStyle.create(MainApp.getInstance(),
                        R.mipmap.dev_unknown,
                        R.color.colorGray));
            }
        }
        // Name line: the nickname, then the device name in brackets, each only when present. A
        // nickname N with device name D gives "N [ D ]", a missing person gives " [ D ]", and
        // neither gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (present.getPerson() != null) {
            builder.append(present.getPerson().getNickname());
        }
        if (present.getDev() != null) {
            builder.append(" [ ")
                    .append(present.getDev().getShowName())
                    .append(" ]");
        }
        holder.setText(R.id.tv_name, builder.toString());
        TextView desc = holder.getView(R.id.tv_desc);
        // The HH:mm time is followed directly by onoff2Str's text, with no separator.
        desc.setText(TimeUtil.formatTime(present.getTime(), "HH:mm") + present.onoff2Str());

        // A new listener is set on every bind, so a recycled icon reports the Present it currently
        // shows. With no listener or no person, a click does nothing.
        icon.setOnClickListener(v -> {
            if (listener != null && present.getPerson() != null) {
                listener.onPersonClick(present.getPerson());
            }
        });
    }

    public void setListener(PersonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the Person behind a tapped row icon.
     */
    public interface PersonClickListener {
        void onPersonClick(Person person);
    }
}
