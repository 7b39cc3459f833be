package com.quasafen.android.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import java.util.Arrays;

/**
 * Creates and caches pages for a ViewPager. Subclass implementations must override
 * {@link #createView(int, View)}. Pages are created once per position and returned from the cache by
 * {@link #instantiateItem(ViewGroup, int)}; {@link #notifyDataSetChanged()} clears the cache.
 */
public abstract class RecyclingPagerAdapter<T extends View> extends PagerAdapter {

    private Context context;

    private T primaryView;
    private int position;

    /**
     * Starts with room for 8 positions and grows on demand in ensureCapacity.
     */
    private View[] views = new View[8];


     /**
      * Return the View associated with the specified position.
      * This method is invoked by {@link #instantiateItem(ViewGroup, int)} when a page is to be created if a cached view is not available.
      * An appropriate View should be created and bound to the object.
      *
      * @param position Page index
      * @return View for the specified position
      */
     public abstract T createView(int position, View convertView);

      /**
       * Create a new adapter instance.
       *
       * @param context Context to which the created Views are associated.
       */
      public RecyclingPagerAdapter(Context context) {
          this.context = context;
      }

      @Override
      public Object instantiateItem(ViewGroup container, int position) {
          return instantiateView(container, position);
      }


      /**
       * Like {@link #instantiateItem(ViewGroup, int)}, it obtains the view object associated with a given position in the ViewPager and
       * binds it to the supplied ViewGroup so that it can be displayed. The view is detached from any previous parent first.
       *
       * @param container         ViewGroup
       * @param position          Page index
       * @return Returns the View representing the page.
       */
      public T instantiateView(ViewGroup container, int position) {
          // Use the cache if available
          T view = getOrCreateView(position);

          // Attach the view to the container
          if (container != null) {
              // addView fails if the child already has a parent, and a cached view may still be
              // attached to a container.
              detachFromParent(view);
              container.addView(view);
          }
          return view;
      }

    /**
     * Get view from array if possible, otherwise create and return new one
     */
    @SuppressWarnings("unchecked")
    T getOrCreateView(int position) {
        ensureCapacity(position);
        // Each position is created once and then reused until notifyDataSetChanged clears the
        // cache, so createView is always given a null convertView here.
        if (views[position] == null) {
            views[position] = createView(position, null);
        }
        return (T) views[position];
    }

    private void ensureCapacity(int capacity) {
        if (views.length <= capacity) {
            // The array at least doubles, or grows to position + 1 if that is larger. For example,
            // length 8 and position 8 gives 16, while length 8 and position 20 gives 21.
            View[] newViews = new View[Math.max(views.length * 2, capacity + 1)];
            System.arraycopy(views, 0, newViews, 0, views.length);
            views = newViews;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This only detaches the view. It stays cached, so the same instance comes back when the
        // page is shown again.
        detachFromParent((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.position = position;
        this.primaryView = (T) object;
    }

    protected void detachFromParent(View view) {
        ViewParent parent = view.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are their own key objects, so an identity comparison is enough.
        return view == object;
    }

    /**
     * Get cached view or null.
     *
     * @param position Position of the view in the adapter
     * @return View at the position in the adapter
     */
    public T getCachedView(int position) {
        // Positions past the array return null without growing it.
        return position < views.length ? (T) views[position] : null;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing every slot forces createView for each position on its next instantiation. The
        // array keeps its current length.
        Arrays.fill(views, null);
        super.notifyDataSetChanged();
    }

}
