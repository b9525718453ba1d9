/*
 * Builds staggered animations for a list of views. sequenceAnimation returns unstarted scale
 * animators whose durations grow, and SequenceRightToPositionAnim starts slide-up animations whose
 * start offsets grow.
 */
package games.utils;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

/**
 * sequenceIndex is static and shared by every call; SequenceRightToPositionAnim starts it again
 * at 1, so start offsets do not carry over between calls.
 */
public class AnimationUtils {
	static int sequenceIndex = 1;

	public static ArrayList<Animator> sequenceAnimation(
			ArrayList<View> mDotList, int animationDuration,
			int sequenceDuration, float scaleStart, float scaleEnd) {
		ArrayList<Animator> animatorList = new ArrayList<Animator>();
		long duration = animationDuration;
		for (View v : mDotList) {
			Animator animator = getAnimation(v, v.getX(), v.getY(),
					scaleStart, scaleEnd);
			animator.setDuration(duration);

			animatorList.add(animator);
			// Each next animator lasts sequenceDuration longer. With 300 and 100, three views get
			// 300, 400 and 500 ms.
			duration += sequenceDuration;
		}
		return animatorList;
	}

	private static Animator getAnimation(View view, float x, float y,
			float scaleStart, float scaleEnd) {
		// Animates scaleX and scaleY together from scaleStart to scaleEnd; the caller must start
		// the returned animator.
		return ObjectAnimator
				.ofPropertyValuesHolder(
						view,
						PropertyValuesHolder.ofFloat("scaleX",
								scaleStart, scaleEnd),
						PropertyValuesHolder.ofFloat("scaleY",
								scaleStart, scaleEnd));
	}

	public static void SequenceRightToPositionAnim(ArrayList<View> mDotList, int time, int sequenceDuration) {
		// Slide each view up into place, one after another
		sequenceIndex = 1;
		for (final View v : mDotList) {
			// A from-Y of 1 relative to the parent starts the view one parent height below its
			// place, and X stays fixed.
			TranslateAnimation animation = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 0.0f,
					Animation.RELATIVE_TO_PARENT, 1f,
					Animation.RELATIVE_TO_PARENT, 0.0f);
			// With sequenceDuration 100, the views start at 100, 200 and 300 ms, since the index
			// begins at 1.
			animation
					.setStartOffset(sequenceIndex * sequenceDuration);
			// A tension of 2 makes each view pass its final position before it settles back.
			animation.setInterpolator(new OvershootInterpolator(2));
			animation.setDuration(time);

			animation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation anim) {

				}

				@Override
				public void onAnimationRepeat(Animation anim) {

				}

				@Override
				public void onAnimationEnd(Animation anim) {
					// Runs after the loop has already fixed every offset, so it does not shift the
					// views of this batch.
					sequenceIndex++;
				}
			});

			// The view is made visible first so that the slide is seen from its first frame.
			v.setVisibility(View.VISIBLE);
			v.startAnimation(animation);
			sequenceIndex++;
		}
	}
}
