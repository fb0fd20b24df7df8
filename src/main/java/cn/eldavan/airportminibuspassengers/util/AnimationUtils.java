/*
 * Static factories that build one Android view animation, set its duration in milliseconds and
 * return it unstarted, so the caller can attach and start it. Scale and rotate pivot on the view's
 * own centre (RELATIVE_TO_SELF, 0.5). Translate and alpha use the platform's default origin.
 */
package cn.eldavan.airportminibuspassengers.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 *
 * 动画
 */
public class AnimationUtils {

	/**
	 * 平移动画：参数1：x轴移动前，x轴的位置。参数2：x轴移动后，x轴的位置 参数3：y轴移动前，y轴的位置。参数4：y轴移动后，y轴的位置。参数5：时间。
	 */
	public static TranslateAnimation getTranslateAnimation(float mFromX, float mToX, float mFromY, float mToY, long mDuration) {
		// The four positions are pixel offsets from where the view is laid out, so moving from 0
		// to 100 shifts it 100 px right of its layout slot.
		TranslateAnimation mAnimation = new TranslateAnimation(mFromX, mToX, mFromY, mToY);
		mAnimation.setDuration(mDuration);
		return mAnimation;
	}

	/**
	 * 缩放动画：参数1：x轴初始的大小。参数2. x轴缩放后的大小。 参数3：y轴初始的大小。参数4：y轴缩放后的大小。 参数5：时间。
	 * 以自身中心为缩放中心
	 */
	public static ScaleAnimation getScaleAnimation(float mFromX, float mToX, float mFromY, float mToY,
                                                   long mDuration) {
		// Factors are multipliers of the view's size, so 1.0 to 0.5 shrinks it to half size toward
		// its own centre.
		ScaleAnimation mAnimation = new ScaleAnimation(mFromX, mToX, mFromY, mToY, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		mAnimation.setDuration(mDuration);
		return mAnimation;
	}

	/**
	 * 旋转动画：参数1：初始角度。参数2：旋转角度。 参数3：时间。以自身中心为旋转中心
	 */
	public static RotateAnimation getRotateAnimation(float mFromDegrees, float mToDegrees, long mDuration) {
		// Angles are in degrees, and a rise from 0 to 360 turns the view clockwise once about its
		// centre.
		RotateAnimation mAnimation = new RotateAnimation(mFromDegrees, mToDegrees, Animation.RELATIVE_TO_SELF, 0.5F,
				Animation.RELATIVE_TO_SELF, 0.5F);
		mAnimation.setDuration(mDuration);
		return mAnimation;
	}

	/**
	 * 渐变动画，参数1：初始的透明度。参数2：渐变后的透明度。参数3：时间。
	 */
	public static AlphaAnimation getAlphaAnimation(float mFromAlpha, float mToAlpha, long mDuration) {
		// Alpha runs from 0 (fully transparent) to 1 (opaque), so 1.0 to 0.0 fades the view out
		// over the duration.
		AlphaAnimation mAnimation = new AlphaAnimation(mFromAlpha, mToAlpha);
		mAnimation.setDuration(mDuration);
		return mAnimation;
	}
}
