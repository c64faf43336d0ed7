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

import app.feed.items.PostItem;
import app.player2.ClickRouter;

import java.util.LinkedList;
import java.util.List;

/**
 * Full-size photo pager that reuses page holders through a queue. Pages exist only while ready is
 * true and items is set.
 */
public final class PhotoPagerAdapter extends PagerAdapter {

    public final com.bumptech.glide.RequestManager glideManager;
    public final LinkedList recycled = new LinkedList<>();
    public final SparseArray active = new SparseArray<>();
    public final ViewPager pager;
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
        // Returns 0 until ready and items are both set. Clearing ready and notifying therefore
        // removes every page.
        if (this.ready && this.items != null) {
            List list = this.items;
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return ((w2.b_2) obj).a == view;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        w2.b_2 holder = (w2.b_2) recycled.poll();
        // New holders are wired once here: click routing, pager link and visibility listener.
        // Recycled holders keep that wiring.
        if (holder == null) {
            PhotoFullHolder photoHolder = new PhotoFullHolder(container);
            holder = photoHolder;
            photoHolder.photoView.setOnClickListener(new ClickRouter(PhotoPagerAdapter.this, 9));

            GestureImageView view = photoHolder.photoView;
            configureZoom(view);
            u2.g_2 controller = view.getController();
            controller.M = PhotoPagerAdapter.this.pager;
            pager.setOnTouchListener(u2.g_2.W);

            // Stops multi-touch from being split across pages, so a pinch stays on one photo.
            pager.setMotionEventSplittingEnabled(false);
            v2.f_2 animator = view.getPositionAnimator();
            PhotoFullVisibilityListener listener = new PhotoFullVisibilityListener(holder, 1);
            animator.a.add(listener);
            animator.b.remove(listener);
        }
        active.put(position, holder);
        container.addView(holder.a, null);

        PhotoFullHolder holder2 = (PhotoFullHolder) holder;

        // Zoom settings are reapplied on every bind, recycled holders included.
        configureZoom(holder2.photoView);
        // Load image
        holder2.progress.animate()
                .setStartDelay(300)
                .alpha(1f);

        // items must be non-null here. getCount returns nonzero only when that holds.
        PostItem item = (PostItem) items.get(position);
        x3.a_2 request = glideManager.m(item.getRegion());
        i3.l_2 strategy = r3.o_2.f;

        k6.f_2.e(tb.b_2.a);
        ((com.bumptech.glide.o_2) request.n(strategy, tb.b_2.a))
                .B(new PhotoLoadListener(holder2))
                .z(holder2.photoView);

        return holder;
    }

    public final void configureZoom(GestureImageView view) {
        Context context = view.getContext();
        u2.i_2 settings = view.getController().C;
        settings.r = true;
        settings.t = true;
        settings.w = true;
        settings.u = false;
        settings.v = false;

        {
            // Unit 1 is dip. Converting 0 dp gives 0 px at any density.
            float overscrollX = TypedValue.applyDimension(1, 0.0f, context.getResources().getDisplayMetrics());
            float overscrollY = TypedValue.applyDimension(1, 0.0f, context.getResources().getDisplayMetrics());

            if (overscrollX < 0f || overscrollY < 0f) {
                throw new IllegalArgumentException("Overscroll distance cannot be < 0");
            }

            settings.l = overscrollX;
            settings.m = overscrollY;
        }

        settings.k = 2f;
        settings.n = true;
        settings.p = limitMode;
        settings.q = gravityMode;
        settings.o = Gravity.CENTER;
        settings.A = 200;
    }

    @Override
    public final void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object obj) {
        w2.b_2 holder = (w2.b_2) obj;

        // The holder is queued for reuse. Its pending fade is cancelled and its image cleared, so
        // a reused page starts blank.
        active.remove(position);
        container.removeView(holder.a);
        recycled.offer(holder);

        // Reset some properties for reusable views
        PhotoFullHolder fullHolder = (PhotoFullHolder)holder;
        fullHolder.progress.animate().cancel();
        fullHolder.progress.setAlpha(0f);
        fullHolder.photoView.setImageDrawable(null);
    }

    @Override
    public final int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

}
