/*
 * A RelativeLayout base that observes every touch before normal dispatch without consuming it. On
 * a down event, findTouchTarget walks the child tree under the finger and records a dotted path of
 * page ids and numeric tags in pathBuffer; on an up event, the end point and timing are recorded.
 * onFinishInflate must run first, since it creates pathBuffer. When AppServiceFacade reports the
 * provider ready, it also shows the llog panel and wires its button to dump log output through
 * LogcatWriter.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.VelraVio.weituo.android.R;

import unnamed.LogcatWriter;
import unnamed.AppServiceFacade;
import unnamed.Logger;
import unnamed.TabNavigationController;

/**
 * Provides common methods in order to share with related UI components.
 */
public class HexinBaseLayout extends RelativeLayout implements
		View.OnClickListener {

	/**
	 * Position and time of the latest ACTION_DOWN, read again on ACTION_UP.
	 */
	private int downX;
	private int downY;

	/**
	 * 最后一次点击的时间
	 */
	private long downTime;

	/**
	 * 最后一次点击控制的坐标
	 */
	private StringBuffer pathBuffer;

	/**
	 * 最后一次带事件的点击
	 */
	private int lastHitIndex;

	/**
	 * 最后一次点击的坐标
	 */
	private int upX;
	private int upY;
	
	private LogcatWriter logger;
	private Button logButton;
	private boolean logEnabled = false;
	
	/**
	 * Cleared on every down event; when it is set, a child tagged "page" is recorded as id 1
	 * instead of the current page id.
	 */
	private boolean pageFlag;

	public HexinBaseLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HexinBaseLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HexinBaseLayout(Context context) {
		super(context);
	}

	/**
	 * 方向检测，当前对任何两个坐标都返回 -1（没有方向）
	 * 
	 * @param lastX
	 *            上个坐标点X
	 * @param lastY
	 *            上个坐标点Y
	 * @param currentX
	 *            当前坐标点X
	 * @param currentY
	 *            当前坐标点Y
	 */
	private int detectSwipe(int lastX, int lastY, int currentX, int currentY) {
		int direction = -1;
		return direction;
	}

	/**
	 * Finds an interception target.
	 * 
	 * @param targetView
	 * @return the touched view, or null if none
	 */
	private Object findTouchTarget(View targetView, MotionEvent event) {
		// Returns null unless the host is a TabNavigationController, and for any action other than
		// ACTION_DOWN. Coordinates are made relative to each child by adding the parent's scroll
		// and subtracting the child's left and top, and the event location is restored before
		// returning so normal dispatch still sees the original point.
		Object touchTarget = targetView;
		TabNavigationController controller = null;
		if (AppServiceFacade.getHost() instanceof TabNavigationController)
			controller = (TabNavigationController) AppServiceFacade.getHost();
		if (controller != null) {
			ViewGroup target;
			int action = event.getAction();
			float x = event.getX();
			float y = event.getY();
			float ex = x + targetView.getScrollX();
			float ey = y + targetView.getScrollY();
			Rect frame = new Rect();
			switch (action) {
			case MotionEvent.ACTION_DOWN:

				if (targetView instanceof ViewGroup) {
					int scrollX = (int) ex;
					int scrollY = (int) ey;

					target = (ViewGroup) targetView;
					touchTarget = target;

					int size = target.getChildCount();
					if (size == 0) {
						return touchTarget;
					}
					// 获取子控件每一个都判断
					for (int i = size - 1; i >= 0; i--) {
						View child = target.getChildAt(i);
						boolean toestimate = (child.getVisibility() == View.VISIBLE);
						if (!toestimate) {
							Animation an = child.getAnimation();
							toestimate = (an != null);
						}
						if (toestimate) {
							child.getHitRect(frame);
							if (!(frame.contains(scrollX, scrollY)))
								continue;
							// Tags "pagequeue" and "page" add the host's page id, and an all-digit
							// tag adds itself, so hits on "pagequeue", then "12", then "7" with
							// page id 5 build 5.12.7.
							Object tag = child.getTag();

							String uid = null;
							if (tag instanceof String) {
								uid = (String) tag;
							}
							if (uid != null) {
								if (uid.equals("pagequeue")) {
									String label = "" + (controller != null ? AppServiceFacade
											.getHost().getPageView().getPageId() : -1);
									appendPath(label);
								} else if (uid.equals("page")) {
									int id = 0;

									if (pageFlag) {
										id = 1;
									} else if (controller != null) {
										id = AppServiceFacade.getHost().getCurrentPageState().getPageId();
									}
									String label = "" + id;
									appendPath(label);
								} else if (isNumeric(uid)) {
									appendPath(uid);
								}
							}

							event.setLocation(ex - child.getLeft(), ey
									- child.getTop());
							// If the deeper search finds nothing, the hit child itself is
							// returned, so the first child containing the point always ends the
							// loop.
							touchTarget = findTouchTarget(child, event);

							if (touchTarget != null) {
								event.setLocation(x, y);
								return touchTarget;
							}
							// no deeper target, the child itself is hit
							event.setLocation(x, y);
							return child;
						}
					}
					touchTarget = null;
				} else {
					// For a leaf, left and top are added back because getHitRect is in the
					// parent's coordinates.
					targetView.getHitRect(frame);
					if (!(frame.contains(targetView.getLeft()
							+ ((int) ex), targetView.getTop() + ((int) ey)))) {
						touchTarget = null;
					}
				}
				break;
			default:
				touchTarget = null;
			}
			event.setLocation(x, y);
		} else {
			touchTarget = null;
		}
		return touchTarget;
	}
	
	private boolean isLongPress(long startTime, long endTime) {
		long diffTime = endTime - startTime;
		int longPressTime = ViewConfiguration.getLongPressTimeout();
		return (diffTime > longPressTime);
	}
	
	/**
	 * An empty string counts as numeric, because the loop never runs.
	 */
	private boolean isNumeric(String string) {
		boolean result = true;

		int i = string.length();
		while (--i >= 0) {
			if (!(Character.isDigit(string.charAt(i)))) {
				result = false;
				break;
			}
		}

		return (result);
	}

	/**
	 * Nodes are joined with dots, with none before the first.
	 */
	private void appendPath(String node) {
		if (this.pathBuffer.length() > 0) {
			this.pathBuffer.append(".");
		}
		this.pathBuffer.append(node);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The event is always passed to super afterwards. A NullPointerException raised here, for
		// example before onFinishInflate has created pathBuffer, is printed and does not stop
		// dispatch.
		try {
			boolean hit = false;
			int action = ev.getAction();
			int x = (int) ev.getX();
			int y = (int) ev.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				Logger.logSpeed(-1, -1, -1, 0, "ACTION_DOWN");
				// The path is reset on each down event, so it holds only the latest gesture.
				this.pathBuffer.setLength(0);

				this.pageFlag = false;
				this.downTime = System.currentTimeMillis();
				this.downX = x;
				this.downY = y;

				findTouchTarget(this, ev);

				break;
			case MotionEvent.ACTION_UP:
				Logger.logSpeed(-1, -1, -1, 1, "ACTION_UP");
				this.upX = x;
				this.upY = y;

				int direction = detectSwipe(this.downX, this.downY, this.upX,
						this.upY);

				// hit and lastHitIndex change only when detectSwipe reports something other than
				// -1.
				hit = (direction != -1);

				isLongPress(this.downTime, System.currentTimeMillis());
				this.downTime = 0L;

				if (hit) {
					this.lastHitIndex = direction;
				}
				this.pathBuffer.toString();
				break;
			default:
				break;
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onClick(View v) {
		// Clears the writer's buffer, dumps output for an empty tag and then for each listed tag
		// in order, and finally clears the logcat.
		if (v == this.logButton) {
			this.logger.clearBuffer();
			this.logger.dumpLogcat("");
			this.logger.dumpLogcat("CommunicationManager");
			this.logger.dumpLogcat("HttpConnPool");
			this.logger.dumpLogcat("ServerManager");
			this.logger.dumpLogcat("SimplePackageDeliverer");
			this.logger.dumpLogcat("pack");
			this.logger.clearLogcat();
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		this.pathBuffer = new StringBuffer();
		this.logEnabled = AppServiceFacade.isProviderReady();
		// llog has to exist only when logging is enabled; visibility 0 is View.VISIBLE.
		LinearLayout llog = (LinearLayout) findViewById(R.id.llog);
		if (this.logEnabled) {
			llog.setVisibility(0);
			this.logger = LogcatWriter.getInstance();
			this.logButton = ((Button) findViewById(R.id.btnLog));
			this.logButton.setOnClickListener(this);
		}
	}
}
