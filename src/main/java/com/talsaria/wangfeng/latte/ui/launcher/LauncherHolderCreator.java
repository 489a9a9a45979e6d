/*
 * Supplies launcher banner pages that show drawable resources, given by integer ID. createHolder
 * returns a new inner Launcherholder. The banner calls its createView to build the image view,
 * then calls UpdateUI for each position to decode the resource and set it as the view's
 * background.
 */
package com.talsaria.wangfeng.latte.ui.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

public class LauncherHolderCreator implements CBViewHolderCreator {

    public Launcherholder createLauncherHolder() {
        return new Launcherholder();
    }

    @Override
    public Object createHolder() {
        return createLauncherHolder();
    }

    class Launcherholder implements Holder<Integer> {

        private AppCompatImageView imageView = null;

        public BitmapDrawable loadBitmapDrawable(Context context, Integer imgResource) {
            @SuppressWarnings({"UnusedDeclaration", "deprecation"})
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, so a 1080x1920 image
            // takes 4,147,200 bytes rather than 8,294,400.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // These two flags are deprecated, and newer Android versions ignore them.
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap bitmap = null;
            // try-with-resources closes the raw resource stream even when decoding throws.
            try (InputStream is = context.getResources().openRawResource(imgResource)) {
                bitmap = BitmapFactory.decodeStream(is, null, options);
            } catch (IOException ignored) {
            }
            // The IOException is swallowed, so bitmap can still be null here and the drawable then
            // has no image.
            return new BitmapDrawable(context.getResources(), bitmap);
        }

        @Override
        public View createView(Context context) {
            imageView = new AppCompatImageView(context);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, Integer imgResource) {
            // The image is decoded again on every bind. Needs createView(Context) to have run first so that
            // imageView is not null.
            imageView.setBackground(loadBitmapDrawable(context,imgResource));
        }
    }
}
