/*
 * Handles activity results for the photo flow. A camera result (request 4) or a gallery pick
 * (request 5) is sent to UCrop, cropped to at most 400 by 400. The crop result goes to the
 * callback registered under ON_CROP. A crop error shows a toast, other results are ignored, and
 * permission results are accepted with no action.
 */
package com.talsaria.wangfeng.latte.delegates;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.talsaria.wangfeng.latte.R;
import com.talsaria.wangfeng.latte.ui.camera.CameraImageBean;
import com.talsaria.wangfeng.latte.ui.camera.LatteCamera;
import com.talsaria.wangfeng.latte.util.callback.CallbackManager;
import com.talsaria.wangfeng.latte.util.callback.CallbackType;
import com.talsaria.wangfeng.latte.util.callback.IGlobalCallback;
import com.yalantis.ucrop.UCrop;

public abstract class PermissionCheckerDelegate extends BaseDelegate {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Besides RESULT_OK, only the crop screen's error result is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 拍照
                case 4:
                    // The camera result carries no data, so the image path comes from
                    // CameraImageBean. The crop overwrites that same Uri, which serves as both
                    // source and destination.
                    final Uri resultUri = CameraImageBean.getInstance().getPath();
                    // 设置裁剪的大小 ，此方法是同样适用于 takephoto的Uri resultUri
                    UCrop.of(resultUri, resultUri).withMaxResultSize(400, 400).start(getContext(), PermissionCheckerDelegate.this);
                    break;
                // 从相册选择
                case 5:
                    // A gallery result without data starts no crop.
                    if (data != null) {
                        final Uri pickPath = data.getData();
                        // 裁剪后保存的路径
                        final String pickCroppath = LatteCamera.createCropFile().getPath();
                        final Uri destUri = Uri.parse(pickCroppath);
                        UCrop.of(pickPath, destUri).withMaxResultSize(400, 400).start(getContext(), PermissionCheckerDelegate.this);
                    }
                    break;
                // 裁剪完成
                case UCrop.REQUEST_CROP:
                    final Uri cropUri = UCrop.getOutput(data);
                    // If no callback is registered for ON_CROP, the cropped Uri is dropped.
                    final IGlobalCallback<Uri> callback = CallbackManager.getInstance().getCallback(CallbackType.ON_CROP);
                    if (callback != null) {
                        callback.onCallback(cropUri);
                    }
                    break;
                default:
                    break;
            }

        } else if (resultCode == UCrop.RESULT_ERROR) {
            // 裁剪出错
            Toast.makeText(getContext(), R.string.crop_error,Toast.LENGTH_SHORT).show();
        }

    }
}
