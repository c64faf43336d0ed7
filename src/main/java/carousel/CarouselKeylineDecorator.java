/*
 * Draws debug keylines for a carousel as vertical lines over a RecyclerView, one per entry in
 * keylines. That list starts empty, so nothing is drawn until it is replaced.
 */
package carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.lorlevex.epochtv.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CarouselKeylineDecorator extends RecyclerView.ItemDecoration {
   private static final int DEFAULT_COLOR = -65281;
   private static final int END_COLOR = -16776961;
   public final Paint keylinePaint;
   /**
    * The initial list is unmodifiable, so it must be replaced as a whole rather than added to.
    * Entries are cast to Keyline when drawn.
    */
   public List keylines = Collections.unmodifiableList(new ArrayList());

   public CarouselKeylineDecorator() {
      this.keylinePaint = new Paint();
      this.keylinePaint.setStrokeWidth(5.0F);
      this.keylinePaint.setColor(DEFAULT_COLOR);
   }

   @Override
   public final void e(Canvas canvas, RecyclerView recyclerView) {
      // Stroke width comes from a dimension resource on each draw, replacing the 5 set in the
      // constructor.
      this.keylinePaint.setStrokeWidth(recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width));

      for (Keyline keyline : (List<Keyline>) this.keylines) {
         // Blend the two debug colours at a fixed fraction of 0.
         float inverseRatio = 1.0F - 0.0F;
         // With the end colour weighted by 0 and the default by 1, each channel equals that of
         // DEFAULT_COLOR, so the paint is set back to DEFAULT_COLOR for every keyline.
         float alpha = Color.alpha(END_COLOR) * 0.0F + Color.alpha(DEFAULT_COLOR) * inverseRatio;
         float red = Color.red(END_COLOR) * 0.0F + Color.red(DEFAULT_COLOR) * inverseRatio;
         float green = Color.green(END_COLOR) * 0.0F + Color.green(DEFAULT_COLOR) * inverseRatio;
         float blue = Color.blue(END_COLOR) * 0.0F + Color.blue(DEFAULT_COLOR) * inverseRatio;
         this.keylinePaint.setColor(Color.argb((int) alpha, (int) red, (int) green, (int) blue));
         // Each line is drawn at x = 0 from I() to the layout manager's o minus F(), so all
         // keylines land on the same line.
         float startY = ((CarouselLayoutManager) recyclerView.getLayoutManager()).I();
         RecyclerView.LayoutManager layoutManager = (CarouselLayoutManager) recyclerView.getLayoutManager();
         canvas.drawLine(0.0F, startY, 0.0F, layoutManager.o - layoutManager.F(), this.keylinePaint);
      }

   }
}
