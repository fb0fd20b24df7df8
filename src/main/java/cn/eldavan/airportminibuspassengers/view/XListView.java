/*
 * Adds pull-to-refresh and load-more to a ListView. The header's content height follows the finger
 * in onTouchEvent; released above mHeaderHeight it starts a refresh that lasts until stopRefresh.
 * The footer exists only after resetFooterView, and a click on it or a scroll that stops with the
 * last row showing calls onLoadMore once until stopLoadMore. The mPullRefreshing and mPullLoading
 * flags stop a second callback while one is running.
 */
package cn.eldavan.airportminibuspassengers.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavo.peoplecarpro.R;

/**
 * 带下拉刷新头部和加载更多底部的ListView。头部作为第0行加入列表；
 * 头部下拉超过自身高度后松开触发onRefresh，点击底部或滚动到底部触发onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉时手指移动距离与头部增高的比例 **/
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means no gesture is tracked yet; onTouchEvent seeds it from the first event it sees, even
	 * if that event is not a press.
	 */
	private float mLastY = -1;

	/** 本次手势是否在下拉头部 **/
	private boolean mPulling = false;

	private IXListViewListener mListViewListener;

	/** 下拉刷新头部 **/
	private View mHeaderView;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * Threshold for starting a refresh on release, and the height the header keeps while the
	 * refresh runs.
	 */
	private int mHeaderHeight;
	private View mHeaderContent;
	private boolean mPullRefreshing = false;

	/** 加载更多底部 **/
	private View mFooterView;
	private TextView mFooterHint;
	/**
	 * mFooterView is null until resetFooterView runs, so footer code checks this flag rather than
	 * the view.
	 */
	private boolean mFooterAdded = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;

	/** 列表是否被用户滚动过 **/
	private boolean mUserScrolled = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.xlistview_header_height);
		// 头部内容开始时高度为0，下拉时增高（ListView 把高度0的行当作不限高，所以设在内容上）
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		setVisibleHeight(0);
		// The header is not selectable and is always position 0, so getFirstVisiblePosition() == 0
		// means the list is at its top.
		addHeaderView(mHeaderView, null, false);
		// The list registers itself for scroll events; a later setOnScrollListener call from
		// outside would replace it and stop load-on-scroll.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 设置最近更新的时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTime.setText("最近更新：" + time);
	}

	/**
	 * 是否可以加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Before a footer exists only the flag is stored; resetFooterView applies it to the new
		// footer.
		if (mFooterView != null) {
			mFooterView.findViewById(R.id.xlistview_footer_content).setVisibility(
					enable ? View.VISIBLE : View.GONE);
			mFooterHint.setText("查看更多");
		}
	}

	/**
	 * 停止刷新，收起头部
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderHint.setText("下拉刷新");
			resetHeaderHeight();
		}
	}

	/**
	 * 停止加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			if (mFooterHint != null) {
				mFooterHint.setText("查看更多");
			}
		}
	}

	/**
	 * 重新放上一个新的底部
	 */
	public void resetFooterView(Context context) {
		removeFooterView();
		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(mFooterView, null, false);
		mFooterAdded = true;
		// Clearing the flag lets the new footer start a load even if one was running on the old
		// footer.
		mPullLoading = false;
		setPullLoadEnable(mEnablePullLoad);
	}

	/**
	 * 去掉底部
	 */
	public void removeFooterView() {
		if (mFooterAdded) {
			removeFooterView(mFooterView);
			mFooterAdded = false;
		}
	}

	private void startLoadMore() {
		// Loading must be enabled, a footer present and no load running; this keeps onLoadMore
		// from firing again until stopLoadMore.
		if (mEnablePullLoad && mFooterAdded && !mPullLoading) {
			mPullLoading = true;
			mFooterHint.setText("正在加载...");
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		lp.height = height;
		mHeaderContent.setLayoutParams(lp);
	}

	private void updateHeaderHeight(float delta) {
		// Height is clamped at zero, so pushing up past the top closes the header and no further.
		setVisibleHeight(Math.max(0, (int) delta + getVisibleHeight()));
		if (!mPullRefreshing) {
			mHeaderHint.setText(getVisibleHeight() > mHeaderHeight ? "松开刷新" : "下拉刷新");
		}
		// Keeps the growing header at the top of the list while the finger moves.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		// During a refresh the header rests at full height; otherwise it closes.
		setVisibleHeight(mPullRefreshing ? mHeaderHeight : 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Only at the top of the list, and only when the header is already open or the finger
			// moves down; a 90 px move grows the header by 50 px (90 / 1.8).
			if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
				// 在列表顶部下拉：头部随手指增高
				updateHeaderHeight(deltaY / OFFSET_RADIO);
				mPulling = true;
				return true;
			}
			break;
		// Covers release, cancel and any other action, each of which ends the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				// A refresh starts only if none is running and the header was pulled past
				// mHeaderHeight; otherwise the header just settles back.
				if (!mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHeaderHint.setText("正在刷新...");
					resetHeaderHeight();
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					resetHeaderHeight();
				}
			}
			if (mPulling) {
				// 下拉结束的抬起不当作点击列表项
				mPulling = false;
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Load-more needs a real scroll to have happened, so an idle state alone does not trigger
		// it.
		if (scrollState != SCROLL_STATE_IDLE) {
			mUserScrolled = true;
		} else if (mUserScrolled) {
			mUserScrolled = false;
			// 滚动到底部且底部可见时加载更多
			if (mFooterAdded && getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
