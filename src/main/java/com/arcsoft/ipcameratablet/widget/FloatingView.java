package com.arcsoft.ipcameratablet.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/**
 * A container whose child views can be dragged: startDrag hides the view, floats a translucent
 * snapshot of it in a window of its own (SnapshotAnimationListener) that follows moveDrag, and
 * drop tells the DragCallback where it was dropped once the snapshot has faded
 * (CallbackAnimationListener).
 */
public class FloatingView extends FrameLayout
{
  /** Told about a finished drag: from and to positions and the data given to startDrag. */
  public interface DragCallback
  {
    void onDrop(int fromPosition, int toPosition, Object data);

    void onDragEnd();
  }

  View dragSourceView;
  View dragImage;
  WindowManager.LayoutParams dragParams;
  WindowManager windowManager;
  DragCallback callback;
  int fromPosition = -1;
  int toPosition = -1;
  Object dragData;

  public FloatingView(Context context)
  {
    super(context);
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  public FloatingView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
  }

  public void setDragCallback(DragCallback callback)
  {
    this.callback = callback;
  }

  public boolean isDragging()
  {
    return dragSourceView != null;
  }

  /**
   * Starts dragging source, which stands at position; data comes back with onDrop.
   */
  public void startDrag(View source, int position, Object data)
  {
    // A drag already floating loses its snapshot, and its positions are replaced.
    removeDragImage();
    dragSourceView = source;
    fromPosition = position;
    toPosition = position;
    dragData = data;
    // The cache bitmap belongs to the view and is released once the cache is disabled, so the
    // snapshot is a copy.
    source.setDrawingCacheEnabled(true);
    Bitmap cache = source.getDrawingCache();
    // null when no cache could be built; the snapshot listener then gets null.
    Bitmap snapshot = cache == null ? null : Bitmap.createBitmap(cache);
    source.setDrawingCacheEnabled(false);
    AlphaAnimation fade = new AlphaAnimation(1f, 0.6f);
    fade.setDuration(100);
    fade.setAnimationListener(new SnapshotAnimationListener(this, snapshot));
    source.startAnimation(fade);
  }

  /**
   * Moves the floating snapshot to screen point (x, y) (its top left corner); position is the
   * place it now stands over.
   */
  public void moveDrag(int x, int y, int position)
  {
    toPosition = position;
    // Before the snapshot window exists only toPosition changes.
    if (dragImage != null && dragParams != null)
    {
      dragParams.x = x;
      dragParams.y = y;
      windowManager.updateViewLayout(dragImage, dragParams);
    }
  }

  /**
   * Ends the drag at position: the source view shows again and the callback is told.
   */
  public void drop(int position)
  {
    toPosition = position;
    removeDragImage();
    // Without a dragged view, as when drop comes without startDrag, this container fades in
    // instead.
    View target = dragSourceView != null ? dragSourceView : this;
    target.setVisibility(View.VISIBLE);
    AlphaAnimation fade = new AlphaAnimation(0.6f, 1f);
    fade.setDuration(100);
    fade.setAnimationListener(new CallbackAnimationListener(this));
    target.startAnimation(fade);
    // isDragging is false from here on, although the callback only comes after the fade.
    dragSourceView = null;
  }

  /**
   * Takes the floating snapshot off the screen.
   */
  void removeDragImage()
  {
    if (dragImage != null)
    {
      dragImage.clearAnimation();
      // Only a snapshot that was set gets removed; removeView throws for a view the window manager
      // does not hold.
      windowManager.removeView(dragImage);
      dragImage = null;
    }
  }

  @Override
  protected void onDetachedFromWindow()
  {
    // The snapshot is its own window, so it has to be removed by hand or it stays on screen after
    // this view is gone.
    removeDragImage();
    super.onDetachedFromWindow();
  }
}
