/*
 * Interpolates a position between two path points for an animator. The end point's operation picks
 * a cubic curve, a straight line or a jump, and each call returns a new move-type point.
 */
package com.lannotix.egoo.utils.pathanimation;

import android.animation.TypeEvaluator;

/**
 * 路径评估类: 计算特定数据点坐标值
 */
public class PathEvaluator implements TypeEvaluator<PathPoint> {

	/**
	 * t参数描述动画已经运行的时长占总时长的比例，比如总时长1000，当经过了100毫秒时t参数值为0.1
	 */
	@Override
	public PathPoint evaluate(float t, PathPoint startValue, PathPoint endValue) {
		float x, y;
		// 2: 曲线, 1: 直线, 其它: 直接移动
		if (endValue.mOperation == 2) {
			// 三次贝塞尔曲线公式 B(t) = P0(1-t)^3 + 3P1t(1-t)^2 + 3P2t^2(1-t) + P3t^3, t 属于 [0, 1]
			float oneMinusT = 1 - t;
			// The curve starts at the start point and uses the end point's two control points; at
			// t = 0.5 the four weights are 0.125, 0.375, 0.375 and 0.125.
			x = oneMinusT * oneMinusT * oneMinusT * startValue.mX
					+ 3 * oneMinusT * oneMinusT * t * endValue.mControl0X
					+ 3 * oneMinusT * t * t * endValue.mControl1X
					+ t * t * t * endValue.mX;
			y = oneMinusT * oneMinusT * oneMinusT * startValue.mY
					+ 3 * oneMinusT * oneMinusT * t * endValue.mControl0Y
					+ 3 * oneMinusT * t * t * endValue.mControl1Y
					+ t * t * t * endValue.mY;
		} else if (endValue.mOperation == 1) {
			// Linear blend: with start 0, end 100 and t = 0.25, x is 25.
			x = startValue.mX + (endValue.mX - startValue.mX) * t;
			y = startValue.mY + (endValue.mY - startValue.mY) * t;
		} else {
			x = endValue.mX;
			y = endValue.mY;
		}
		return PathPoint.moveTo(x, y);
	}
}
