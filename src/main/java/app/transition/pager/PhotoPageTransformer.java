package app.transition.pager;

import com.alexvasilkov.gestures.commons.DepthPageTransformer;

/**
 * Page transformer of the full-size photo pager: the page leaving to the left stays in place while
 * it fades and shrinks, the next page slides over it (the depth effect of gesture views).
 */
public final class PhotoPageTransformer extends DepthPageTransformer {
}
