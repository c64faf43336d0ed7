/*
 * Immutable set of video playback options that writes itself into a Parcel. Every field is final
 * and set once by the full constructor. writeToParcel writes the nine fields under ids 2 through
 * 10 in declaration order, between an opening call and a closing call that receives the opening
 * position, and CREATOR, as a Parcelable.Creator, supplies the reading direction.
 */
package app.ads;

import android.os.Parcel;
import android.os.Parcelable;

import com.bumptech.glide.c_2;

import t6.AbstractSafeParcelable;

public final class VideoOptionsParcel extends AbstractSafeParcelable {
	public final boolean customControlsRequested;
	public final boolean startMuted;
	public final String customLabel;
	public final boolean autoPlay;
	public final float aspectRatio;
	public final int playbackMode;
	public final boolean dataSaver;
	public final boolean showControls;
	public final boolean loop;

	public VideoOptionsParcel(boolean customControlsRequested, boolean startMuted, boolean autoPlay, float aspectRatio, boolean dataSaver, boolean showControls, boolean loop) {
		// Fills the two omitted parameters with null for customLabel and -1 for playbackMode,
		// forwarding the rest in the same order.
		this(customControlsRequested, startMuted, null, autoPlay, aspectRatio, -1, dataSaver, showControls, loop);
	}

	public VideoOptionsParcel(boolean customControlsRequested, boolean startMuted, String customLabel,
                       boolean autoPlay, float aspectRatio, int playbackMode,
                       boolean dataSaver, boolean showControls, boolean loop) {
		this.customControlsRequested = customControlsRequested;
		this.startMuted = startMuted;
		this.customLabel = customLabel;
		this.autoPlay = autoPlay;
		this.aspectRatio = aspectRatio;
		this.playbackMode = playbackMode;
		this.dataSaver = dataSaver;
		this.showControls = showControls;
		this.loop = loop;
	}

	public static final Parcelable.Creator<VideoOptionsParcel> CREATOR = new android.support.v4.media.b_2(25);

	@Override
	public final void writeToParcel(Parcel dest, int destFlags) {
		// The returned position must reach g0 after the last field, so every field write has to
		// stay between these two calls.
		int beginPos = c_2.c0(20293, dest);
		c_2.J(dest, 2, this.customControlsRequested);
		c_2.J(dest, 3, this.startMuted);
		// Only the String write takes the trailing false; the boolean, float and int writes take
		// none.
		c_2.X(dest, 4, this.customLabel, false);
		c_2.J(dest, 5, this.autoPlay);
		c_2.P(dest, 6, this.aspectRatio);
		c_2.R(dest, 7, this.playbackMode);
		c_2.J(dest, 8, this.dataSaver);
		c_2.J(dest, 9, this.showControls);
		c_2.J(dest, 10, this.loop);
		// Changing an id or the order of the writes above changes the layout written to dest.
		c_2.g0(beginPos, dest);
	}
}
