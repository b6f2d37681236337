package com.aspsine.swipetoloadlayout;

/**
 * Stand-in for SwipeToLoadLayout's header/footer state callbacks (com.aspsine.swipetoloadlayout),
 * written from this app's footer view: told of each stage of a pull.
 */
public interface SwipeTrigger {
    /** A pull starts. */
    void onPrepare();

    /** The pull moved; y is the offset (negative when pulled up), isComplete once loading ended. */
    void onMove(int y, boolean isComplete, boolean automatic);

    /** The finger was lifted. */
    void onRelease();

    /** Loading finished. */
    void onComplete();

    /** Back at rest. */
    void onReset();
}
