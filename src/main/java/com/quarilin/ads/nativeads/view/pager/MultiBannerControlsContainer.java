/*
 * Shows left and right scroll buttons and a dot indicator over a ViewPager2, choosing which of
 * them are visible from the pager's current page and item count. bindPager registers a page
 * callback that refreshes the controls on every page selection, and a layout listener that
 * recomputes controlsEnabled and refreshes only when that flag flips. controlsEnabled is the one
 * piece of shared state, and it decides between hiding everything and the per-page rules. Child
 * views are looked up by id on every call, and any that are absent or not an ImageView are
 * skipped.
 */
package com.quarilin.ads.nativeads.view.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.yandex.mobile.ads.R;
import com.yandex.mobile.ads.impl.i50;
import com.yandex.mobile.ads.impl.q30;

public final class MultiBannerControlsContainer extends FrameLayout {
	private final q30 dotIndicatorFactory;
	private final i50 scrollHelper;

	/**
	 * Starts true in every constructor and is written only by onViewLayoutChanged; while false,
	 * updateControls hides all three controls whatever the page is.
	 */
	private boolean controlsEnabled;

	public MultiBannerControlsContainer(Context context) {
		super(context);
		this.dotIndicatorFactory = new q30();
		this.scrollHelper = new i50();
		this.controlsEnabled = true;
	}

	public MultiBannerControlsContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.dotIndicatorFactory = new q30();
		this.scrollHelper = new i50();
		this.controlsEnabled = true;
	}

	public MultiBannerControlsContainer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.dotIndicatorFactory = new q30();
		this.scrollHelper = new i50();
		this.controlsEnabled = true;
	}

	public MultiBannerControlsContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		this.dotIndicatorFactory = new q30();
		this.scrollHelper = new i50();
		this.controlsEnabled = true;
	}

	/**
	 * Example with itemCount 3: currentItem 0 hides left and shows right, currentItem 2 shows left
	 * and hides right, and currentItem 1 shows both; the dot drawable is rebuilt from the same two
	 * numbers each time.
	 */
	private void updateControls(int currentItem, int itemCount) {
		View view = findViewById(R.id.left_scroll_control_button);
		ImageView leftButton = view instanceof ImageView ? (ImageView) view : null;
		boolean isRightImage = false;
		view = findViewById(R.id.right_scroll_control_button);
		ImageView rightButton = view instanceof ImageView ? (ImageView) view : null;
		view = findViewById(R.id.dot_indicator);
		ImageView dotIndicator = view instanceof ImageView ? (ImageView) view : null;
		// The value 8 passed to setVisibility below is View.GONE.
		if (!this.controlsEnabled) {
			if (leftButton != null) {
				leftButton.setVisibility(8);
			}

			if (rightButton != null) {
				rightButton.setVisibility(8);
			}

			if (dotIndicator != null) {
				dotIndicator.setVisibility(8);
			}

		} else {
			// The enabled branch looks its views up again by id rather than reusing the ones found
			// above.
			view = this.findViewById(R.id.dot_indicator);
			if (view instanceof ImageView) {
				dotIndicator = (ImageView) view;
			} else {
				dotIndicator = null;
			}

			if (dotIndicator != null) {
				dotIndicator.setVisibility(View.VISIBLE);
				dotIndicator.setImageDrawable(this.dotIndicatorFactory.a(this.getContext(), currentItem, itemCount));
			}

			view = this.findViewById(R.id.left_scroll_control_button);
			leftButton = view instanceof ImageView ? (ImageView) view : null;
			view = this.findViewById(R.id.right_scroll_control_button);
			if (view instanceof ImageView) {
				isRightImage = true;
			}

			if (isRightImage) {
				rightButton = (ImageView) view;
			} else {
				rightButton = null;
			}

			// The per-page rules apply only when both buttons are present; if just one is found,
			// it is hidden.
			if (leftButton != null && rightButton != null) {
				if (currentItem == 0) {
					leftButton.setVisibility(View.GONE);
					rightButton.setVisibility(View.VISIBLE);
				} else if (currentItem == itemCount - 1) {
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.GONE);
				} else {
					leftButton.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
				}

			} else {
				if (leftButton != null) {
					leftButton.setVisibility(View.GONE);
				}

				if (rightButton != null) {
					rightButton.setVisibility(View.GONE);
				}

			}
		}
	}

	// Re-evaluates whether the controls should be shown after the pager's layout changed
	private static final void onViewLayoutChanged(MultiBannerControlsContainer container, View v,
			int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Layout changes of any other view type are ignored, so the flag is recomputed only for
		// the pager.
		if (v instanceof ViewPager2) {
			boolean oldState = container.controlsEnabled;
			boolean currentState = container.scrollHelper.a(v, left, top, right, bottom);
			container.controlsEnabled = currentState;
			// Controls are redrawn only when the flag changes; otherwise page selections alone
			// drive updates.
			if (currentState != oldState) {
				ViewPager2 pager = (ViewPager2) v;
				int currentItem = pager.getCurrentItem();
				// A pager without an adapter is treated as having zero items.
				int itemCount = 0;
				RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter = pager.getAdapter();
				if (adapter != null) {
					itemCount = adapter.getItemCount();
				}

				container.updateControls(currentItem, itemCount);
			}

		}
	}

	/**
	 * Controls are not drawn here; they first update on a page selection or when the layout flag
	 * flips.
	 */
	public final void bindPager(ViewPager2 viewPager) {
		viewPager.registerOnPageChangeCallback(new MultiBannerControlsContainer.PageChangeCallback(viewPager, this));
		viewPager.addOnLayoutChangeListener((v,left,top,right,bottom,
				 oldLeft,  oldTop,
				 oldRight,  oldBottom) -> {
				onViewLayoutChanged(this, v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
		});
	}

	/**
	 * The listener is attached only if the left button already exists as an ImageView; otherwise
	 * the call does nothing, so children must be present first.
	 */
	public final void setOnClickLeftButtonListener(View.OnClickListener listener) {
		View view = this.findViewById(R.id.left_scroll_control_button);
		ImageView button = view instanceof ImageView ? (ImageView) view : null;
		if (button != null) {
			((View) button).setOnClickListener(listener);
		}

	}

	/**
	 * Same rule as the left button, applied to the right scroll button.
	 */
	public final void setOnClickRightButtonListener(View.OnClickListener listener) {
		View view = this.findViewById(R.id.right_scroll_control_button);
		ImageView button = view instanceof ImageView ? (ImageView) view : null;
		if (button != null) {
			((View) button).setOnClickListener(listener);
		}

	}

	/**
	 * Static bridge through which PageChangeCallback reaches the private updateControls.
	 */
	public static final /* synthetic */ void updateControlsFor(MultiBannerControlsContainer container, int pos, int itemCount) {
		container.updateControls(pos, itemCount);
	}


	/**
	 * Forwards all ten layout arguments unchanged to onViewLayoutChanged.
	 */
	public static /* synthetic */ void dispatchLayoutChange(MultiBannerControlsContainer container, View view,
			int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		onViewLayoutChanged(
				container, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
	}

	/**
	 * Holds the pager and container so each selection can read the current adapter size.
	 */
	public static class PageChangeCallback extends ViewPager2.OnPageChangeCallback {
		private final ViewPager2 pager;
		private final MultiBannerControlsContainer container;

		public PageChangeCallback(ViewPager2 pager, MultiBannerControlsContainer multiBannerControlsContainer) {
			this.container = multiBannerControlsContainer;
			this.pager = pager;
		}

		@Override
		public void onPageSelected(int pos) {
			// The item count is read at every selection, so adapter size changes show up on the
			// next page change.
			int recyclerviewItemcount = 0;
			RecyclerView.Adapter<? extends RecyclerView.ViewHolder> item = pager.getAdapter();
			super.onPageSelected(pos);
			if (item != null) {
				recyclerviewItemcount = item.getItemCount();
			}
			MultiBannerControlsContainer.updateControlsFor(this.container, pos, recyclerviewItemcount);
		}
	}
}
