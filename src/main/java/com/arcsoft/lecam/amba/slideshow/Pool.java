package com.arcsoft.lecam.amba.slideshow;

/**
 * Fixed-size stack of reusable objects; it starts full, with every slot of the given array
 * available.
 */
public final class Pool {

    private final Object[] mFreeList;
    private int            mFreeListIndex;

    public Pool(Object[] pool) {
        mFreeList = pool;
        mFreeListIndex = mFreeList.length;
    }

    /**
     * Returns null once the pool is empty; the index does not fall below 0.
     */
    public Object create() {
        if (mFreeListIndex <= 0) {
            return null;
        }
        mFreeListIndex--;

        Object ret = null;
        if (mFreeListIndex >= 0 && mFreeListIndex < mFreeList.length) {
            ret = mFreeList[mFreeListIndex];
            mFreeList[mFreeListIndex] = null;
        }
        return ret;
    }

    /**
     * Ignored while the index is outside the array: an object returned to a full pool is dropped.
     */
    public void delete(Object obj) {
        if (mFreeListIndex >= 0 && mFreeListIndex < mFreeList.length) {
            mFreeList[mFreeListIndex] = obj;
            mFreeListIndex++;
        }
    }

}
