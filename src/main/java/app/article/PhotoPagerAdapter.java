/*
 * Pages through a list of PostItem images in a ViewPager, each page a PhotoFullHolder whose
 * zoomable view is loaded with Glide. Page holders are reused: destroyItem resets a holder and
 * queues it in recycled, and instantiateItem takes from that queue before inflating a new one. The
 * ready flag gates the whole list, since getCount is 0 until it is set, and
 * PhotoFullVisibilityListener clears it when the viewer closes.
 */
package app.article;

import android.content.Context;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.util.Preconditions;

import app.feed.items.PostItem;
import app.player2.ClickRouter;

import java.util.LinkedList;
import java.util.List;

public final class PhotoPagerAdapter extends PagerAdapter {

    public final com.bumptech.glide.RequestManager glideManager;
    /**
     * Holders removed from the pager and waiting for reuse, first in, first out.
     */
    public final LinkedList recycled = new LinkedList<>();
    /**
     * Holders currently in the pager, keyed by page position.
     */
    public final SparseArray active = new SparseArray<>();
    public final ViewPager pager;
    /**
     * Must be true, with items non-null, for any page to exist.
     */
    public boolean ready;
    public final int gravityMode = 1;
    public final int limitMode = 3;
    public List items;
    public app.callbacks.ResultHandler dataSource;

    public PhotoPagerAdapter(ViewPager pager, com.bumptech.glide.RequestManager requestManager) {
        this.pager = pager;
        this.glideManager = requestManager;
    }

    @Override
    public final int getCount() {
        if (this.ready && this.items != null) {
            List list = this.items;
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return ((RecyclePagerAdapter.ViewHolder) obj).itemView == view;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // poll returns null on an empty queue, which is when a new holder is built.
        RecyclePagerAdapter.ViewHolder holder = (RecyclePagerAdapter.ViewHolder) recycled.poll();
        if (holder == null) {
            PhotoFullHolder photoHolder = new PhotoFullHolder(container);
            holder = photoHolder;
            // Settings that survive recycling are set only for a new holder: the click route,
            // scrolling inside the pager and the progress listener.
            photoHolder.photoView.setOnClickListener(new ClickRouter(PhotoPagerAdapter.this, 9));

            GestureImageView view = photoHolder.photoView;
            configureZoom(view);
            GestureControllerForPager controller = view.getController();
            controller.enableScrollInViewPager(PhotoPagerAdapter.this.pager);
            // (enableScrollInViewPager also gives the pager the controller's touch listener.)

            pager.setMotionEventSplittingEnabled(false);
            ViewPositionAnimator animator = view.getPositionAnimator();
            PhotoFullVisibilityListener listener = new PhotoFullVisibilityListener(holder, 1);
            animator.addPositionUpdateListener(listener);
        }
        active.put(position, holder);
        container.addView(holder.itemView, null);

        PhotoFullHolder holder2 = (PhotoFullHolder) holder;

        // Applied on every bind as well, so a recycled holder always carries these settings.
        configureZoom(holder2.photoView);
        // Load image
        holder2.progress.animate()
                .setStartDelay(300)
                .alpha(1f);

        // position is below getCount here, so items is non-null and the index is in range.
        PostItem item = (PostItem) items.get(position);
        RequestBuilder request = glideManager.load(item.getRegion());
        Option<DecodeFormat> strategy = Downsampler.DECODE_FORMAT;

        // Requests ARGB_8888 decoding for this photo explicitly, whatever default the request
        // manager has; the listener then fades the progress view on success or failure.
        Preconditions.checkNotNull(DecodeFormat.PREFER_ARGB_8888);
        ((RequestBuilder) request.set(strategy, DecodeFormat.PREFER_ARGB_8888))
                .listener(new PhotoLoadListener(holder2))
                .into(holder2.photoView);

        return holder;
    }

    public final void configureZoom(GestureImageView view) {
        Context context = view.getContext();
        Settings settings = view.getController().getSettings();
        settings.setPanEnabled(true);
        settings.setZoomEnabled(true);
        settings.setDoubleTapEnabled(true);
        settings.setRotationEnabled(false);
        settings.setRestrictRotation(false);

        {
            // Both overscroll distances are 0 dp converted to pixels, so the image cannot be
            // dragged past its bounds.
            float overscrollX = TypedValue.applyDimension(1, 0.0f, context.getResources().getDisplayMetrics());
            float overscrollY = TypedValue.applyDimension(1, 0.0f, context.getResources().getDisplayMetrics());

            if (overscrollX < 0f || overscrollY < 0f) {
                throw new IllegalArgumentException("Overscroll distance cannot be < 0");
            }

            settings.setOverscrollDistance(overscrollX, overscrollY);
        }

        settings.setOverzoomFactor(2f);
        settings.setFillViewport(true);
        // limitMode and gravityMode count the Fit and Bounds constants from 1 (3 is Fit.INSIDE,
        // 1 is Bounds.NORMAL).
        settings.setFitMethod(Settings.Fit.values()[limitMode - 1]);
        settings.setBoundsType(Settings.Bounds.values()[gravityMode - 1]);
        settings.setGravity(Gravity.CENTER);
        settings.setAnimationsDuration(200);
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
        RecyclePagerAdapter.ViewHolder holder = (RecyclePagerAdapter.ViewHolder) obj;

        // The holder is queued for reuse only after its view leaves the container, and is then
        // reset so the next page starts with a hidden progress view and no old image.
        active.remove(position);
        container.removeView(holder.itemView);
        recycled.offer(holder);

        // Reset some properties for reusable views
        PhotoFullHolder fullHolder = (PhotoFullHolder)holder;
        fullHolder.progress.animate().cancel();
        fullHolder.progress.setAlpha(0f);
        fullHolder.photoView.setImageDrawable(null);
    }

    @Override
    public final int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes ViewPager destroy and rebuild every page on notifyDataSetChanged,
        // which is how clearing ready empties the pager.
        return POSITION_NONE;
    }

}
