/*
 * Drives the frames by posting nextFrame to the view, so every step runs on the UI thread. Each
 * call shows one frame and posts the next one after frameMillis. stop only sets a flag that the
 * next scheduled step checks, so one pending callback still runs and returns.
 */
package com.eldanex.ycmx.Utils;

import android.widget.ImageView;

/**
 * Plays frames (drawable ids) into an ImageView, one every frameMillis, starting at once. A
 * looping animation starts over after the last frame and reports a repeat; otherwise it ends.
 */
public class FrameAnimator {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();
    }

    private final ImageView imageView;
    private final int[] frames;
    private final int frameMillis;
    private final boolean loop;
    private AnimationListener listener;
    private int index = 0;
    private boolean stopped = false;

    public FrameAnimator(ImageView imageView, int[] frames, int frameMillis, boolean loop) {
        this.imageView = imageView;
        this.frames = frames;
        this.frameMillis = frameMillis;
        this.loop = loop;
        imageView.post(this::nextFrame);
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void stop() {
        stopped = true;
    }

    private void nextFrame() {
        if (stopped) {
            return;
        }
        // index is 0 only on the very first step, because a loop resets it and shows frame 0 in
        // the same call; onAnimationStart therefore fires once.
        if (index == 0 && listener != null) {
            listener.onAnimationStart();
        }
        // With three frames and loop off, frames 0, 1 and 2 show, and onAnimationEnd comes one
        // frameMillis after frame 2.
        if (index == frames.length) {
            if (!loop) {
                stopped = true;
                if (listener != null) {
                    listener.onAnimationEnd();
                }
                return;
            }
            index = 0;
            if (listener != null) {
                listener.onAnimationRepeat();
            }
            // This lets a listener stop the loop from onAnimationRepeat before frame 0 shows
            // again.
            if (stopped) {
                return;
            }
        }
        imageView.setImageResource(frames[index++]);
        imageView.postDelayed(this::nextFrame, frameMillis);
    }
}
