/*
 * Recycles ViewPager page views. Destroyed pages are detached and queued, and each new page
 * receives the oldest queued view, or null, for getView to rebind.
 */
package com.pelveno.pages;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.LinkedList;

public abstract class RecyclingPagerAdapter<T extends View> extends PagerAdapter {
    private LinkedList<T> scrapViews = new LinkedList<T>();
    private int currentPosition;
    private T currentView;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateView(container, position);
    }

    public T instantiateView(ViewGroup container, int position) {
        // poll returns null when the queue is empty, and getView must then create a view.
        T view = getView(position, scrapViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        T view = (T)object;
        // A view that still has a parent cannot be added again, so it is detached before being
        // queued. It must still be attached when destroyed.
        detachView(view);
        scrapViews.addLast(view);
    }

    public abstract T getView(int position, T scrapView, View container);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        currentPosition = position;
        currentView = (T) object;
    }

    private void detachView(View view) {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
    }
}
