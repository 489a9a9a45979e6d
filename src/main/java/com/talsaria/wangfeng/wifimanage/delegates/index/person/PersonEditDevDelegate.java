/*
 * Screen for linking devices to one person. initViews reads the person from the arguments and sets
 * up a five-column device grid whose footer is an add tile. The tile opens DeviceSelectDelegate
 * for a result under request code 2, and onFragmentResult assigns the chosen device to the person
 * through updateDevice, then appends it. A tile's delete action clears the device's pid on the
 * server and removes the tile locally. The save button opens a dialog, and both of its buttons end
 * by popping this screen, the care button after updatePerson answers.
 */
package com.talsaria.wangfeng.wifimanage.delegates.index.person;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaria.wangfeng.latte.delegates.LatteDelegate;
import com.talsaria.wangfeng.wifimanage.MainApp;
import com.talsaria.wangfeng.wifimanage.R;
import com.talsaria.wangfeng.wifimanage.bean.Device;
import com.talsaria.wangfeng.wifimanage.bean.Person;
import com.talsaria.wangfeng.wifimanage.bean.Response;
import com.talsaria.wangfeng.wifimanage.delegates.index.device.DeviceSelectDelegate;
import com.talsaria.wangfeng.wifimanage.net.BaseObserver;
import com.talsaria.wangfeng.wifimanage.net.ApiFactory;
import com.talsaria.wangfeng.wifimanage.net.SchedulerTransformers;
import com.talsaria.wangfeng.wifimanage.views.circleImage.CircleImageView;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.ArrayList;

public class PersonEditDevDelegate extends LatteDelegate {
    @BindView(R.id.ic_back)
    IconTextView mIcBack;
    @BindView(R.id.ic_edit)
    IconTextView mIcEdit;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.rv_devices)
    RecyclerView mRvDevices;


    /**
     * Set in initViews from the arguments. onFragmentResult and the save dialog read its uid, and
     * clickBtnSave returns early while it is null.
     */
    private Person person;
    /**
     * Devices shown in the grid. Only a footer follows them in the adapter, so their adapter
     * positions equal their indices here.
     */
    private ArrayList<Device> devices;
    private DeviceEditAdapter devicesAdapter;


    private int dpToPx(float dp) {
        // Converts dp to pixels with the display density, adding 0.5 before truncating so the
        // result rounds. Example: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, cast to 5.
        return (int) ((dp * getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Person goes in as Serializable under "person", and initViews reads it back with that key.
     */
    public static PersonEditDevDelegate newInstance(Person person){
        PersonEditDevDelegate delegate = new PersonEditDevDelegate();
        Bundle arg = new Bundle();
        arg.putSerializable("person",person);
        delegate.setArguments(arg);
        return delegate;
    }

    /**
     * Builds the add tile from the same item layout as a device cell. It has 4 dp margins on every
     * side, a plus image on a gray background, and a fixed label. The delete icon is INVISIBLE
     * rather than GONE, so the tile keeps the same size as a device cell.
     */
    private View createAddDeviceView(){
        //add device view
        View addDeviceView = LayoutInflater.from(getContext()).inflate(R.layout.item_dev_edit,mRvDevices, false);
        // The cast needs margin layout params. They exist because the view was inflated against
        // mRvDevices without being attached.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) addDeviceView.getLayoutParams();
        layoutParams.setMargins(dpToPx(4), dpToPx(4), dpToPx(4), dpToPx(4));
        addDeviceView.setLayoutParams(layoutParams);

        CircleImageView civDevice = addDeviceView.findViewById(R.id.cimg);
        civDevice.setImage(R.mipmap.ic_plus);
        civDevice.setSrcType(1);
        civDevice.setBg(ContextCompat.getColor(MainApp.getInstance(), R.color.colorGray));

        addDeviceView.findViewById(R.id.img_del).setVisibility(View.INVISIBLE);
        TextView tvName = addDeviceView.findViewById(R.id.tv_name);
        tvName.setText("\u6dfb\u52a0");
        return addDeviceView;
    }

    @Override
    public Object getLayout() {
        return R.layout.delegate_person_edit_dev;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        Log.i("TAG", "onFragmentResult: ");
        // Only request code 2, sent by the add tile, is handled. Any other code does nothing.
        switch (requestCode){
            case 2:
                if (data != null){
                    Device device = (Device) data.getSerializable("Device");
                    if (device == null){
                        MainApp.showToast("\u6dfb\u52a0\u5931\u8d25");
                        break;
                    }
                    // The device is linked by setting its pid to the person's uid before it is
                    // sent.
                    device.setPid(person.getUid());
                    // updateDevice is keyed by getDmac(). The local list changes only after the
                    // server accepts, so a failed call adds nothing.
                    addDisposable(ApiFactory.getApi().updateDevice(device.getDmac(),device).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new BaseObserver<Response<Device>>() {
                        @Override
                        public void onSuccess(Response<Device> response) {
                            devices.add(device);
                            // The device is appended after the last device and before the footer,
                            // so its adapter position is devices.size()-1.
                            devicesAdapter.notifyItemInserted(devices.size()-1);
                        }
                    }));
                }
                break;
        }
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState, View rootView) {
        //toolbar
        mIcBack.setVisibility(View.VISIBLE);
        mIcBack.setOnClickListener(view -> onBackPressedSupport());
        mToolbarTitle.setText("\u5173\u8054\u8bbe\u5907");

        // Reads the Serializable that newInstance stored under "person". If the screen is built
        // any other way, getArguments() is null here.
        person = (Person) getArguments().get("person");
        //device recyclerview
        devices = new ArrayList<>();
        devicesAdapter = new DeviceEditAdapter(devices);
        devicesAdapter.setDeleteListener((pos, device) -> {
            // A device is unlinked by setting its pid to 0 and sending it back.
            device.setPid(0L);
            addDisposable(ApiFactory.getApi().updateDevice(device.getDmac(),device).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new BaseObserver<Response<Device>>() {
                @Override
                public void onSuccess(Response<Device> response) {
                    // pos is the position the adapter passed at the tap. The tile is removed only
                    // after the server answers.
                    devices.remove(pos);
                    devicesAdapter.notifyItemRemoved(pos);
                }

                @Override
                public boolean isLoadingEnabled() {
                    return true;
                }
            }));
        });
        // Five tiles per row, and the add tile follows the last device as the footer.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 5);
        mRvDevices.setAdapter(devicesAdapter);
        mRvDevices.setLayoutManager(manager);
        //add device view
        View addDeviceView = createAddDeviceView();
        // Request code 2 ties this result to the matching case in onFragmentResult.
        addDeviceView.setOnClickListener(view ->startForResult(new DeviceSelectDelegate(),2));

        devicesAdapter.addFooterView(addDeviceView);
    }

    @OnClick(R.id.btn_save)
    void clickBtnSave(){
        // The activity is needed to inflate the dialog and to measure the display, and the person
        // is needed for its name and uid, so both must exist first.
        if (getActivity() == null || person == null){
            Log.e("TAG", "showDialog: context is null");
            return;
        }

        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_connect_devices, null);
        //create dialog
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setView(dialogView).create();
        // A transparent window background lets only the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvPerson = dialogView.findViewById(R.id.tv_person);
        Button btnCare = dialogView.findViewById(R.id.btn_care);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);

        tvPerson.setText(person.getNickname() + getString(R.string.connect_device_success));
        btnCare.setOnClickListener(view -> {
            // The flag is set on the local object first, so the updatePerson request carries it.
            person.setCare(true);
            addDisposable(ApiFactory.getApi().updatePerson(person.getUid(),person).compose(SchedulerTransformers.applySchedulers()).subscribeWith(new BaseObserver<Response<String>>() {
                @Override
                public void onSuccess(Response<String> response) {
                    MainApp.showToastRes(R.string.set_attention_success);
                    dialog.dismiss();
                    pop();
                }

                @Override
                public void handleError(Throwable t) {
                    // On failure the message is shown as a toast, but the dialog still closes and
                    // the screen is popped, just as on success.
                    MainApp.showToast(t.getMessage());
                    dialog.dismiss();
                    pop();
                }

                @Override
                public boolean isLoadingEnabled() {
                    return true;
                }
            }));
        });
        tvCancel.setOnClickListener(view -> {
            dialog.dismiss();
            pop();
        });
        // The width is changed after show(), once the dialog window has been laid out.
        dialog.show();
        //set width
        Window window = dialog.getWindow();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = window.getAttributes();
        // Example: a display 1080 pixels wide gives (int)(1080 * 0.8) = 864 pixels.
        params.width = (int)(display.getWidth() * 0.8);

        window.setAttributes(params);
    }

    @Override
    public boolean onBackPressedSupport() {
        pop();
        return true;
    }
}
