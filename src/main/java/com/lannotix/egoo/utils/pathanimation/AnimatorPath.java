/*
 * Records path points in call order, one per moveTo, lineTo or curveTo, for a caller to read back
 * through getPoints.
 */
package com.lannotix.egoo.utils.pathanimation;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 属性动画 沿着路径走
 */
public class AnimatorPath {

	ArrayList<PathPoint> points = new ArrayList<>();

	/**
	 * 移动到
	 */
	public void moveTo(float x, float y) {
		points.add(PathPoint.moveTo(x, y));
	}

	/**
	 * 添加一条记录 用来表示从路径最后一个点到指定点的一条直线
	 */
	public void lineTo(float x, float y) {
		points.add(PathPoint.lineTo(x, y));
	}

	public void curveTo(float c0X, float c0Y, float c1X, float c1Y, float x,	float y) {
		points.add(PathPoint.curveTo(c0X, c0Y, c1X, c1Y, x, y));
	}

	/**
	 * Returns the list itself, not a copy, so later calls keep appending to what a caller already
	 * holds.
	 */
	public Collection<PathPoint> getPoints() {
		return points;
	}
}
