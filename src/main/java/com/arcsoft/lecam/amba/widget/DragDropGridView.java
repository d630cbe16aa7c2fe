/*
 * A GridView that lets the user long-press an item and drag a floating snapshot of it, shifting
 * the items in between with animations and scrolling near the edges. On ACTION_DOWN,
 * onInterceptTouchEvent sets scroll bounds and installs a long-click listener bound to that down
 * event. The long click snapshots the item, adds the snapshot to the WindowManager and hides the
 * source item. onTouchEvent then moves the snapshot, calls OnMove to animate neighbours, scrolls,
 * and on release removes the snapshot. The data itself is never reordered here; the
 * DragDropListener receives exchange and the visibility changes.
 */
package com.arcsoft.lecam.amba.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

public class DragDropGridView extends GridView {	

	private static final String TAG = DragDropGridView.class.getSimpleName();
	
	/**
	 * Identity string of the animation for the last step of the current shift; only the end of
	 * that animation commits the exchange.
	 */
	String LastAnimationID;
	// item在grid中的position
	int startPosition;
	/**
	 * Slot the shifting loop has reached; OnMove resets it to startPosition before each pass.
	 */
	int dragPosition;
	/**
	 * Latest valid position under the finger that differs from dragPosition; it is the target of
	 * the shift.
	 */
	int dropPosition;
	// 每一个item的二分之一
	int halfItemWidth;
	int mLastX;
	int mLastY;
	// 列数
	int nColumns = 2;
	// 总item数目
	int itemTotalCount;
	// 余数
	int Remainder;
	// 行数
	int nRows;
	
	private int specialItemY;
	private int leftBtmItemY;
	
	private int mUpperBound;
	private int mLowerBound;
	private int mHeight;
	private final int mTouchSlop;
	
	/**
	 * Neighbour position being animated in the current step of OnMove.
	 */
	private int holdPosition;
	private int xtox;
	private int ytoy;	
	/** 拖动开始时 item 的 left */
	int dragLeft = 0;
	/** 拖动开始时 item 的 top */
	int dragTop = 0;
	
	private ImageView dragImageView = null;
	private WindowManager windowManager = null;
    private WindowManager.LayoutParams windowParams = null;
       
    private Configure configure = null;

    public DragDropGridView(Context context) {
		super(context); 
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public DragDropGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	
	private void adjustScrollBounds(int y) {
		if (y > mHeight / 3) {
			mUpperBound = mHeight / 3;
		}
		// The two checks only ever widen the scroll-free band: the upper bound falls back to one
		// third of the height once the finger moves past the top third, and the lower bound falls
		// back to two thirds of the height.
		if (y <= mHeight * 2 / 3) {
			mLowerBound = mHeight * 2 / 3;
		}
	}
	
	/**
     * 被拖动的 item 视图
     */
    ViewGroup dragItemView = null;
	
	/** 是否已计算行列数和拖动偏移量 */
	boolean isCountXY = false;
    
    /** 移动中 隐藏源 drop item */
    final void hideDropItem() {
    	if(dragDropListener != null) {
    		dragDropListener.showDropItem(false);
    	}
    }
    
    /**
     * Called on each ACTION_DOWN. With height 900, touch slop 16 and a press at y 100, the upper
     * bound is min(84, 300) = 84, so a drag that starts near the top does not scroll until the
     * finger rises above 84; the lower bound is max(116, 600) = 600.
     */
    private void initBounds(int y) {
		mHeight = getHeight();
		mUpperBound = Math.min(y - mTouchSlop, mHeight / 3);
		mLowerBound = Math.max(y + mTouchSlop, mHeight * 2 / 3);
	}
    
    /**
     * 拖动过程中,元素image的显示
     *
     * @param x
     * @param y
     */
    private void onDrag(int x, int y) {
        // Only acts between startDrag and stopDrag, while a floating image exists.
        if(dragImageView != null) {    
            windowParams.alpha = 0.8f;

            Log.e(TAG, "onDrag x : " + x + " mLastX: " + mLastX + " xtox : " + xtox + " dragItemView.getLeft() : " + dragItemView.getLeft()); 
            // The finger's travel is added to the item's starting left. With xtox 0, a down at x
            // 100 over an item whose left is 50, followed by a move to x 130, gives 130 - 100 + 50
            // + 8 = 88.
            windowParams.x = x - mLastX - xtox + dragLeft + 8;
            
            Log.e(TAG, "onDrag y : " + y + " mLastY: " + mLastY + " ytoy : " + ytoy + " dragItemView.getTop() : " + dragItemView.getTop()); 
            // Vertical placement uses the same rule as startDrag: the item's starting top plus 45
            // dp, moved by the finger's vertical travel.
            windowParams.y = y - mLastY - ytoy + dragTop + (int)(45 * configure.screenDensity);

            // 刷新  
            windowManager.updateViewLayout(dragImageView, windowParams); 
        }
    }  
    
    /** 将拖动元素放下 */
    private void onDrop(int x, int y) {   
    	if(dragDropListener != null) {
    		dragDropListener.showDropItem(true);
    	}
    }
    
    final void startDrag(Bitmap bm, int x, int y) {
    	// Removes any snapshot left from an earlier drag, so the window holds at most one floating
    	// view.
    	stopDrag();

        windowParams = new WindowManager.LayoutParams();
        windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        
        // The 8-pixel shift matches the 8 pixels cropped from the snapshot's left and top, so the
        // visible content lines up with the item.
        windowParams.x = dragItemView.getLeft() + 8;
        windowParams.y = dragItemView.getTop() + (int)(45 * configure.screenDensity);
        
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
          
        windowParams.alpha = 0.8f;
        windowParams.format = PixelFormat.TRANSLUCENT;

        ImageView iv = new ImageView(getContext());
        iv.setImageBitmap(bm); 
        // "window" is the value of Context.WINDOW_SERVICE.
        windowManager = (WindowManager)getContext().getSystemService("window");
        windowManager.addView(iv, windowParams);
        dragImageView = iv;
    }
    
    private void stopDrag() {
        // Does nothing when no drag is running, so the listener's stopDrag is only called for a
        // drag that actually started.
        if(dragImageView != null) {
            windowManager.removeView(dragImageView);
            dragImageView = null;
            if(dragDropListener != null) {
            	dragDropListener.stopDrag();
            }
        }
    }
	
	public void GetItemShadow(int newx,int newy)
	{
	}
	
	boolean	isMoving = false;
	
	/**
	* 拖动item效果过程中的处理
	*/
	public void OnMove(int x,int y)
	{
		int speciafFlag;
		int leftbtmFlag;
		
		// pointToPosition returns -1 over gaps or outside any item, and that leaves dropPosition
		// unchanged.
		int position = pointToPosition(x, y);
		
		if(specialItemY == -1)
		  speciafFlag = y - mLastY;    
		else
		{
		  speciafFlag = y -specialItemY - halfItemWidth;
		}
		
		if(leftBtmItemY == -1)
		  leftbtmFlag = y - mLastY;
		else
		{
		   leftbtmFlag = y -leftBtmItemY - halfItemWidth;     
		}
		
		if (position != -1 && position != dragPosition) {
			dropPosition = position;
		}
		
		// Each pass replays the shift from startPosition, the slot the dragged item currently
		// holds, toward dropPosition; i is the signed number of one-cell steps.
		if(dragPosition != startPosition)
			dragPosition = startPosition;
		int i = dropPosition - dragPosition;
        if(dragPosition != startPosition)
		{
           if(dragPosition == dropPosition)
        	   i = 0;
		}
		
		if(i != 0)// do translate
		{
			int absI = Math.abs(i);
			
			// Example with 2 columns, dragging from 0 to 3: item 1 slides left within row 0, item
			// 2 moves up and right into slot 1, and item 3 slides left within row 1.
			for(int j = 0;j < absI;j++)
			{
				float targetXpos;
				float targetYpos;
				
				if(i > 0) // 往右边移动
				{
					holdPosition = dragPosition + 1;
					
					// Same row: the neighbour slides one cell left into the vacated slot. Row
					// change: it moves to the last column of the row above.
					if ((dragPosition / nColumns) == (holdPosition / nColumns))//所在行相同
					{
						 targetXpos = -1;
						 targetYpos = 0;
					}
					else//换到下行了
					{
						 targetXpos = nColumns - 1;
						 targetYpos = -1;
					}
				}
				else
				{
					// 往左边移动
					holdPosition = dragPosition - 1;
					
					if((dragPosition / nColumns) == (holdPosition / nColumns))
				    {
						 targetXpos = 1;
						 targetYpos = 0;
					}
					else//换到上行了
					{
						 targetXpos = -(nColumns - 1);
						 targetYpos = 1;
					}
				}
			    Log.e(TAG, "get child at : "  + holdPosition + " getFirstVisiblePosition : " + getFirstVisiblePosition());
				// getChildAt takes an index among the visible children, hence the subtraction;
				// positions scrolled off screen give null and are skipped.
				ViewGroup moveView = (ViewGroup) getChildAt(holdPosition - getFirstVisiblePosition());

                Animation translateAnimation = getMoveAnimation(targetXpos,targetYpos);

                if(moveView != null)
				{
                	if (holdPosition != getLastVisiblePosition())//最后一个可见位置的不执行动画
                	{
                		moveView.startAnimation(translateAnimation); 
                	}
				}
				
				dragPosition = holdPosition;
                		
				// 上面的动画播放完成后对GridView内容作交换
				if(dragPosition == dropPosition)
				{
					LastAnimationID = translateAnimation.toString();	
				}
				
				translateAnimation.setAnimationListener(new Animation.AnimationListener() {
										
					public void onAnimationStart(Animation animation) {
						// isMoving stays true from the first animation's start until the final one
						// ends, which keeps onTouchEvent from calling OnMove while items are still
						// sliding.
						isMoving = true;
					}
					
					public void onAnimationRepeat(Animation animation) {
					}
					
					public void onAnimationEnd(Animation animation) {
						// Only the final step's animation matches; its end reports the swap and
						// makes the drop slot the new start, so the next OnMove measures from
						// there.
						if (animation.toString().equalsIgnoreCase(LastAnimationID)) {
							if(dragDropListener != null) {
								dragDropListener.exchange(startPosition, dropPosition);
							}
							
							startPosition = dropPosition;
							isMoving = false;
						}
					}
				});
			}
		}		
	}
	
	/**
	 * Deltas are relative to the view itself, so 1 means one full width or height. fillAfter keeps
	 * the view displaced after the 300 ms run, until exchange changes the data.
	 */
	public Animation getMoveAnimation(float toXDelta,float toYDelta) 
    {
    	TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				 													   Animation.RELATIVE_TO_SELF, toXDelta,
				 													   Animation.RELATIVE_TO_SELF, 0,
				 													   Animation.RELATIVE_TO_SELF, toYDelta);
			translateAnimation.setFillAfter(true);
			translateAnimation.setDuration(300);
		return translateAnimation;
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {	
		// With drag disabled through setDragEnable, touches are intercepted as in a plain
		// GridView.
		if(bEnable) {
			int action = ev.getAction();  			
	        if (action == MotionEvent.ACTION_DOWN) {
	        	initBounds((int) ev.getY());
	        	
	        	// Re-installs the long-click listener on every press, so it captures this down
	        	// event's coordinates as the drag origin.
	        	return setOnItemLongClickListener(ev);
	        }
	        
	        return super.onInterceptTouchEvent(ev);
		}
		
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Drag handling runs only after a long click has started a drag; every event is still
		// passed on to GridView.
		if (dragImageView != null && dragPosition != INVALID_POSITION) {
            int action = ev.getAction(); 
            switch (action) {   
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // Removes the floating image first, then asks the listener to show the source item
                // again.
                stopDrag();
                onDrop((int)ev.getX(), (int)ev.getY());
                break;   
            case MotionEvent.ACTION_MOVE:
            	
            	if(isCountXY == false) {
                    xtox = (int) ev.getX() - mLastX;
                    ytoy = (int) ev.getY() - mLastY;
                    isCountXY = true;
            	}
            	
                onDrag((int) ev.getX(), (int) ev.getY());  
          
                if(isMoving == false) {
				    OnMove((int) ev.getX(), (int) ev.getY());
				}
				
                // With mHeight 900 and the lower bound at 600, y 800 is past the midpoint 750 and
                // scrolls 16 pixels, while y 700 scrolls 4. With the upper bound at 300, y below
                // 150 scrolls -16 and y from 150 to 299 scrolls -4.
                int scrollDy = 1;
        		int y = (int) ev.getY();
            	adjustScrollBounds(y);
            	if (y > mLowerBound) {
            		// scroll the list up a bit
            		if (getLastVisiblePosition() < getCount() + nColumns - 1)
            		{
            			// 如果超过mLowerBound与底部之间的中点
            			if (y > (mHeight + mLowerBound) / 2) {
            				scrollDy = 16;
            			} else {
            				scrollDy = 4;
            			}
            		}
            	} else if (y < mUpperBound) {
            		// scroll the list down a bit
            		// 如果超过mUpperBound一半以上
            		if (y < mUpperBound / 2) {
            			scrollDy = -16;
            		} else {
            			scrollDy = -4;
            		}
            		
            		
            		if (getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop())// 可以显示全部,则不滚动
                    {
                    	scrollDy = 0;
                    }
            	} else {
            		scrollDy = 0;
            	}
            	
            	Log.e(TAG, "scroll speed : " + scrollDy); 
            	
            	if (scrollDy != 0) {
            		// Scrolls in short 30 ms steps, one per move event, so scrolling continues
            		// only while move events arrive.
            		smoothScrollBy(scrollDy, 30);
            	}              
				
                break;   
            default:   
                break;   
            }   
        }

		return super.onTouchEvent(ev);
    }  	
	
	/**
	 * Must be called before the first drag, since configure is null until then and startDrag reads
	 * its density.
	 */
	public void setConfigure(Activity activity) {
		configure = new Configure(activity);
	}
	
	private boolean bEnable = true;
	
	public void setDragEnable(boolean enable) {
		bEnable = enable;
	}
	
	DragDropListener dragDropListener = null;
	
	public void setDragDropListener(DragDropListener dragDropListener) {
		this.dragDropListener = dragDropListener;
	}
	
	boolean flag = false;
	public void setLongFlag(boolean flag)
	{
	  this.flag = flag;	
	}
	
	/**
	 * Overloads the AdapterView setter: installs a listener that closes over this down event and
	 * returns GridView's own intercept result.
	 */
	public boolean setOnItemLongClickListener(final MotionEvent ev) {
		setOnItemLongClickListener(new OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
					long id) {
				final int x = (int) ev.getX();   
	            final int y = (int) ev.getY();   
	            mLastX = x; 
	            mLastY = y;   
	            
				// All three positions start at the pressed item, so OnMove sees no shift until the
				// finger reaches another cell.
				startPosition = dragPosition = dropPosition = position;
				
				if (dragPosition == INVALID_POSITION) {   
	            }   
				   
				ViewGroup itemView = (ViewGroup) getChildAt(dragPosition - getFirstVisiblePosition());    
					
				// Measured only once, because isCountXY is never set back to false. For example, 5
				// items in 2 columns give 2 full rows plus remainder 1, so nRows is 3.
				if(isCountXY == false) {
					
					halfItemWidth = itemView.getWidth() / 2;
					
					itemTotalCount = getCount();
					int rows = itemTotalCount / nColumns;
					Remainder = itemTotalCount % nColumns;
					if (0 != Remainder) {
						rows++;
					}
	                nRows = rows;
	                
	                isCountXY = true;
	            }

	            dragItemView = itemView;
	            
		        dragLeft = dragItemView.getLeft();
		        dragTop = dragItemView.getTop();
	            	            
	            // Destroying the old cache before enabling it makes getDrawingCache render the
	            // item as it looks now.
	            itemView.destroyDrawingCache();   
	            itemView.setDrawingCacheEnabled(true);  
	            itemView.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
	            Bitmap bm = Bitmap.createBitmap(itemView.getDrawingCache(true));   

	            // 调整 阴影的宽度
	            Bitmap shadowBitmap = Bitmap.createBitmap(bm, 8, 8, bm.getWidth() - 8, bm.getHeight() - 8);
	            // The crop drops 8 pixels from the snapshot's left and top; startDrag offsets the
	            // floating view by the same 8.
	            startDrag(shadowBitmap, (int) ev.getX(), (int) ev.getY());	            
	            hideDropItem();
	            // The real item is hidden while its snapshot floats, so its slot looks empty.
	            itemView.setVisibility(View.INVISIBLE);
	            
	            isMoving = false;
	            return false;
			}
		});
		
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * Holds display metrics from the activity's default display. init queries them only while any
	 * value is zero, and the constructor zeroes them first, so construction always queries.
	 */
	public class Configure {
		
		public int screenW_placeholder_unused;
		
		public int screenWidth;
		
		public int screenHeight;
		
		public float screenDensity;

		public Configure(Activity activity) {
			screenHeight = 0;
			screenWidth = 0;
			screenDensity = 0;
			init(activity);
		}
		
		public void init(Activity activity) {
			if (screenDensity == 0 || screenWidth == 0 || screenHeight == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
				
				screenDensity = dm.density;		
				screenHeight = dm.heightPixels;
				screenWidth = dm.widthPixels;
			}		
		}
	}

	// GridView拖动交换位置的回调函数
	public interface DragDropListener {
	    
	    /**
	     * 设置拖动源 item 是否显示
	     *
	     * @param visible 是否显示
	     */
	    public void showDropItem(boolean visible);
	    
	    /**
	     * Called only when a floating image was actually removed.
	     */
	    public void stopDrag();
	    
	    /**
	     * Called when the final shift animation ends, with the slot the dragged item held and the
	     * slot it moved to.
	     */
	    public void exchange(int dragPostion, int dropPosition);
	}

}
