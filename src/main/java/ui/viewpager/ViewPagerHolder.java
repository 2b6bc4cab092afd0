package ui.viewpager;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import app.dispatch.PagerDataObserver;

/**
 * Horizontally paging view whose pages come from a ui.viewpager.PagerAdapter. The paging itself
 * is the library ViewPager's; currentItem follows the page shown.
 */
public class ViewPagerHolder extends ViewPager {
	/** Attributes a child's layout params read: its gravity. */
	public static final int[] LAYOUT_ATTRS = {android.R.attr.layout_gravity};

	public PagerAdapter adapter;
	public int currentItem;
	public int scrollState;

	public ViewPagerHolder(Context context) {
		super(context);
		init();
	}

	public ViewPagerHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public final void init() {
		addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				scrollState = state;
				if (state == SCROLL_STATE_SETTLING) {
					postOnAnimation(settle);
				}
			}
		});
	}

	/**
	 * The frames of a scroll that settles (a page set, a swipe let go): computeScroll, which a
	 * device's draw calls each frame until the page lies in place; the host draws none.
	 */
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			computeScroll();
			if (scrollState == SCROLL_STATE_SETTLING) {
				postOnAnimation(this);
			}
		}
	};

	public final void setAdapter(final PagerAdapter pages) {
		if (adapter != null) {
			adapter.setObserver(null);
		}
		adapter = pages;
		if (pages == null) {
			super.setAdapter(null);
			return;
		}
		final androidx.viewpager.widget.PagerAdapter bridge = new androidx.viewpager.widget.PagerAdapter() {
			@Override
			public int getCount() {
				return pages.getCount();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return pages.isViewFromObject(view, object);
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				return pages.instantiateItem(container, position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				pages.destroyItem(position, container, object);
			}

			@Override
			public void startUpdate(ViewGroup container) {
				pages.startUpdate(container);
			}

			@Override
			public void setPrimaryItem(ViewGroup container, int position, Object object) {
				pages.setPrimaryItem(object);
			}

			@Override
			public void finishUpdate(ViewGroup container) {
				pages.finishUpdate();
			}

			@Override
			public Parcelable saveState() {
				return pages.saveState();
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
				pages.restoreState(state, loader);
			}

			@Override
			public int getItemPosition(Object object) {
				// The adapter's -1 keeps a page in place, the library's POSITION_UNCHANGED.
				int position = pages.getItemPosition(object);
				return position == -1 ? POSITION_UNCHANGED : position;
			}
		};
		pages.setObserver(new PagerDataObserver() {
			@Override
			public void onChanged() {
				bridge.notifyDataSetChanged();
			}
		});
		super.setAdapter(bridge);
		currentItem = getCurrentItem();
	}

	@Override
	public void setCurrentItem(int item) {
		super.setCurrentItem(item);
		currentItem = getCurrentItem();
	}

	@Override
	public void setCurrentItem(int item, boolean smoothScroll) {
		super.setCurrentItem(item, smoothScroll);
		currentItem = getCurrentItem();
	}

	/** setPageTransformer: each page is passed to the transformer with its offset as it scrolls. */
	public final void x(final ui.viewpager.PageTransformer transformer) {
		setPageTransformer(false, transformer == null ? null : new ViewPager.PageTransformer() {
			@Override
			public void transformPage(View page, float position) {
				transformer.transformPage(page, position);
			}
		});
	}

	/** Reports page scrolling, selection and adapter changes to a listener. */
	public final void addPageListener(final PageChangeListener listener) {
		addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				listener.onPageScrolled(position, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				listener.onPageSelected(position);
			}
		});
		addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
			@Override
			public void onAdapterChanged(ViewPager pager, androidx.viewpager.widget.PagerAdapter oldAdapter, androidx.viewpager.widget.PagerAdapter newAdapter) {
				listener.onPagesReset();
			}
		});
	}

	public final void setScrollState(int state) {
		scrollState = state;
	}

	/** Brings the pages in line with the adapter. */
	public final void populate() {
		if (getAdapter() != null) {
			getAdapter().notifyDataSetChanged();
		}
	}

	/**
	 * Whether a child under the touch can scroll by dx itself, so the pager leaves the gesture to
	 * it; y is the touch's vertical position.
	 */
	public boolean canScroll(int y, int dx, int x, View view, boolean checkV) {
		return super.canScroll(view, checkV, dx, x, y);
	}

	@Override
	public boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
		return canScroll(y, dx, x, view, checkV);
	}
}
