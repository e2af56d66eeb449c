/*
 * Ties a progress bar to image loads of Universal Image Loader. The loader calls onLoadingStarted
 * first, then one of complete, failed or cancelled. Each callback goes through showProgress, which
 * shows the bar on start and hides it for each of the three endings.
 */
package clubs.zerotwo.com.payarboleda.view;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the given progress bar while an image loads and hides it when the load ends.
 */
public class ClubSimpleImageLoadingListener extends SimpleImageLoadingListener {

    /**
     * May be null; showProgress then does nothing, so the listener also works for images shown
     * without a spinner.
     */
    private ProgressBar progressBar;

    public ClubSimpleImageLoadingListener(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        showProgress(true);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        showProgress(false);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        showProgress(false);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        showProgress(false);
    }

    /**
     * GONE rather than INVISIBLE, so the hidden bar also gives up its layout space.
     */
    private void showProgress(boolean show) {
        if (progressBar != null) {
            progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
