/*
 * Draws red packet bitmaps that fall from the top edge and can be tapped. An endlessly repeating
 * ValueAnimator serves only as a frame tick: each update moves every packet down by its speed
 * times the elapsed seconds, spins it, wraps it above the top once it leaves the bottom, and
 * invalidates so onDraw repaints each packet rotated about its centre. startRain rebuilds the
 * packets, pauseRain and restartRain stop and resume the tick, and a tap sends the topmost packet
 * hit back above the top and reports it.
 */
package com.lannotix.egoo.utils.redpackage;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.lannotix.egoo.R;

import java.util.ArrayList;

public class RedPacketView extends View {

	/** 红包图片 */
	private int[] redPacketResIds = new int[]{R.mipmap.icon_red_package};
	/** 红包个数 */
	private int redPacketCount;
	/** 红包最大速度 */
	private int maxSpeed;
	/** 速度增量 */
	private float speed;
	/** 缩放因子 */
	private float scale;

	/** 动画变量 */
	private ValueAnimator animator;
	/** 每次绘制的时间点 */
	private long lastFrameTime;
	/**
	 * Set in onMeasure and handed to each new packet; it stays zero until the view has been
	 * measured.
	 */
	private int viewWidth;
	/** 画笔 */
	private Paint paint;
	private ArrayList<RedPacket> redPackets = new ArrayList<>();

	public interface OnRedPacketClickListener {
		void onRedPacketClickListener(RedPacket redPacket);
	}

	/** 点击事件监听 */
	private OnRedPacketClickListener clickListener;

	/**
	 * No attributes are read here, so count, speeds and scale stay zero and startRain creates no
	 * packets unless setRedpacketCount is called with a count.
	 */
	public RedPacketView(Context context) {
		super(context);
		init();
	}

	public RedPacketView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPacketStyle);
		// Attributes are read by their index within RedPacketStyle; missing ones default to 20
		// packets, max speed 20, speed increment 0.5 and scale 1.2.
		redPacketCount = typedArray.getInt(0, 20);
		maxSpeed = typedArray.getInt(3, 20);
		speed = typedArray.getFloat(2, 0.5F);
		scale = typedArray.getFloat(1, 1.2F);

		typedArray.recycle();
		init();
	}

	private void init() {
		paint = new Paint();
		paint.setFilterBitmap(true);
		paint.setDither(true);
		paint.setAntiAlias(true);

		animator = ValueAnimator.ofFloat(0F, 1F);

		setLayerType(LAYER_TYPE_HARDWARE, null);
		setupAnimator();
	}

	private void setupAnimator() {
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// 速度与位移计算：s = v * t , 当不考虑自由下落阻力时，其中 v为定值, s与时间的关系为一次函数, 即匀速直线运动
				long currentFrameTime = System.currentTimeMillis();
				// 时间（秒）
				float timeInterval = (float) (currentFrameTime - lastFrameTime) / 1000;
				// Taking the time here makes each update measure only its own frame; restartRain
				// resets it so time spent paused is not added as one jump.
				lastFrameTime = currentFrameTime;
				for (int i = 0; i < redPackets.size(); i++) {
					RedPacket redPacket = redPackets.get(i);
					// Frames 16 ms apart give timeInterval 0.016, so a packet with speed 500 moves
					// down 8.
					redPacket.y += redPacket.speed * timeInterval;
					// Once its top passes the bottom edge the packet is fully off screen, so it is
					// placed one height above the top to slide back in, and isRealRed is
					// recomputed.
					if (redPacket.y > getHeight()) {
						redPacket.y =  (0 - redPacket.height);
						redPacket.isRealRed = redPacket.isRealRedPacket();
					}
					redPacket.rotation += redPacket.rotationSpeed * timeInterval;
				}
				invalidate();
			}
		});
		// The 0 to 1 value is never read; infinite repeats keep the ticks coming regardless of the
		// duration.
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		animator.setDuration(2000);
	}

	public void stopRainNow() {
		recycleRedPackets();
		invalidate();
		animator.cancel();
	}


	/**
	 * 开始下雨
	 */
	public void startRain() {
		recycleRedPackets();
		setRedpacketCount(redPacketCount);
		lastFrameTime = System.currentTimeMillis();
		animator.start();
	}

	/**
	 * 设置雨数量
	 * @param redpacketCount 红包数量
	 */
	public void setRedpacketCount(int redpacketCount) {
		if (redPacketResIds == null || redPacketResIds.length == 0) {
			return;
		}
		for (int i = 0; i < redpacketCount; i++) {
			// Decodes a separate bitmap for each packet, always from the first resource id.
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), redPacketResIds[0]);
			RedPacket redPacket = new RedPacket(getContext(), bitmap, maxSpeed, scale, speed, viewWidth);
			redPackets.add(redPacket);
		}
	}

	/**
	 * Cancel keeps the packets and their positions, so restartRain resumes from where they
	 * stopped.
	 */
	public void pauseRain() {
		animator.cancel();
	}

	public void restartRain() {
		lastFrameTime = System.currentTimeMillis();
		animator.start();
	}

	/**
	 * 回收红包图片资源
	 */
	private void recycleRedPackets() {
		for (RedPacket redPacket : redPackets) {
			redPacket.recycle();
		}
		redPackets.clear();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		viewWidth = getMeasuredWidth();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < redPackets.size(); i++) {
			RedPacket redPacket = redPackets.get(i);
			Matrix matrix = new Matrix();
			// 以中心点为基准点旋转
			matrix.setTranslate(-redPacket.width / 2, -redPacket.height / 2);
			matrix.postRotate(redPacket.rotation);
			matrix.postTranslate(redPacket.width / 2 + redPacket.x, redPacket.height / 2 + redPacket.y);
			canvas.drawBitmap(redPacket.bitmap, matrix, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			float touchX = event.getX();
			float touchY = event.getY();

			RedPacket redPacket = findRedPacketAt(touchX, touchY);
			if (redPacket != null) {
				// 设置Y坐标为负,实现生成掉落效果
				redPacket.y = (0 - redPacket.height);
				// 更新红包真假
				redPacket.isRealRed = redPacket.isRealRedPacket();
				if (clickListener != null) {
					clickListener.onRedPacketClickListener(redPacket);
				}
			}
		}
		// Returns true for every event so the view keeps receiving the rest of each gesture.
		return true;
	}

	private RedPacket findRedPacketAt(float touchX, float touchY) {
		// 优先处理图层位置靠前图片的点击事件
		for (int i = redPackets.size() - 1; i >= 0; i--) {
			if (redPackets.get(i).isContains(touchX, touchY)) {
				return redPackets.get(i);
			}
		}
		return null;
	}

	public void setOnRedPacketClickListener(OnRedPacketClickListener listener) {
		this.clickListener = listener;
	}
}
