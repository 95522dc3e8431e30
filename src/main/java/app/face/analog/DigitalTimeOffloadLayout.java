/*
 * Prepares scaled bitmaps and positions for an offload layout, mapping a 450×450 design onto the
 * display's width and height. sendTimeLayout turns a strip of the ten digits into glyph objects
 * placed per DigitalTimeItem.Position. sendHandsLayout scales and tints the hour and minute hand
 * images around the display center. Each assembles its parts in a new builder and hands the result
 * to sender. Both entry points, applyBitmap and onBackgroundSet, return at once unless enabled is
 * set.
 */
package app.face.analog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.format.DateFormat;

import d.b.a.a.a.g_2;
import d.b.a.a.a.i_2;
import d.b.a.a.a.m;
import d.b.a.a.a.u.b_2;
import d.b.a.a.a.v.a;
import app.resources.mode.DisplayMode;
import app.resources.offload.OffloadLayoutBase;
import app.resources.util.ColorUtils;
import app.resources.util.ImageLoader;
import app.resources.util.Logger;

public class DigitalTimeOffloadLayout extends OffloadLayoutBase {
	/**
	 * If the constructor returns early because isSupported() is false, scale stays 1, shadowColor
	 * stays -1 and sender is not assigned here.
	 */
	public float scaleX = 1.0f;
	public float scaleY = 1.0f;
	public int shadowColor = -1;

	public DigitalTimeOffloadLayout(Context context, DisplayMode displayMode, final Settings settings) {
		super(context, displayMode, settings);

		if (!isSupported())
			return;

		// Example: a 360-pixel-wide display gives scaleX 360/450 = 0.8.
		scaleX = (float) width / 450f;
		scaleY = (float) height / 450f;
		Logger.debug("FreshWiseTimeOffloadLayout", "scaleX:" + scaleX + " scaleY:" + scaleY);

		sender = g_2.g();

		// A color string mixed with opaque white; it is the multiply tint for the digit strip and
		// both hands.
		shadowColor = ColorUtils.mix(ColorUtils.parseColor("#00000017%"), 0xFFFFFFFF);
	}

	public void applyBitmap(Bitmap bitmap, final DigitalTimeItem.Position layout) {
		if (!enabled) return;

		// The time layout goes out before prepareLayer and sendLayer run.
		sendTimeLayout(bitmap, layout);

		prepareLayer();
		sendLayer();
	}


	// Y positions for offload data, indexed by layout type
	public static final int[] OFFLOAD_Y_POSITIONS = { 289, 263, 60, 84, 289 };

	/**
	 * Lays the plain (non-shadow) digits 0 to 9 left to right in equal cells. This order must
	 * match CHARS in sendTimeLayout.
	 */
	public final Bitmap createDigitStrip() {
		String size = "_small";
		ImageLoader imageLoader = new ImageLoader(context);
		Bitmap[] d = new Bitmap[10];
		for (int i = 0; i < 10; i++) {
			d[i] = imageLoader.load("Clock_type/Num/digital_time_num_" + i + size + ".png");
		}
		// digits are packed slightly tighter than their image width
		int dotW = (int)((-2.5f + d[0].getWidth()) * this.scaleX);
		int dotH = (int)(d[0].getHeight() * this.scaleY);
		Bitmap c = Bitmap.createBitmap(dotW * 10, dotH, Bitmap.Config.ARGB_8888);
		Logger.debug("FreshWiseTimeOffloadLayout",
			"scaled size:" + (int)((d[0].getWidth()) * this.scaleX) + "x" + dotH
			+ " scaledWidthWithDigitOffset:" + dotW);
		// postTranslate adds the step after scaling, so each digit moves by exactly dotW screen
		// pixels, not a scaled amount.
		Matrix matrix = new Matrix();
		matrix.setScale(scaleX, scaleY); // create matrix to scale only
		Canvas canvas = new Canvas(c);
		Paint paint = new Paint();
		paint.setColor(0); // transparent color
		canvas.drawPaint(paint);
		paint.setColor(0xFFFFFFFF); // opaque white color
		// White paint with a multiply filter tints each digit by shadowColor.
		paint.setColorFilter(new PorterDuffColorFilter(shadowColor, PorterDuff.Mode.MULTIPLY));
		for (int i = 0; i < 10; i++) {
			canvas.drawBitmap(d[i], matrix, paint);
			matrix.postTranslate(dotW, 0);
		}
		return c;
	}

	public final Bitmap tintBitmap(Bitmap bitmap, int color) {
		// Draws into a new ARGB bitmap of the same size, so the input bitmap is not drawn on.
		Bitmap c = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(c);
		Paint paint = new Paint();
		paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return c;
	}

	public final void sendHandsLayout(Bitmap bitmap) {
		final ImageLoader imageLoader = new ImageLoader(context);
		Bitmap hrNative = imageLoader.load("Clock_type/Clock3/clock3_hands_hr.png");
		// Width and height scale separately, so a display that is not square stretches the hands
		// the same way as the layout.
		int scaledHrWidth = (int)((float)hrNative.getWidth() * this.scaleX);
		int scaledHrHeight = (int)((float)hrNative.getHeight() * this.scaleY);
		Bitmap hrScaled = Bitmap.createScaledBitmap(
			hrNative, scaledHrWidth, scaledHrHeight, true);
		Bitmap hr = tintBitmap(hrScaled, shadowColor);

		Bitmap minNative = imageLoader.load("Clock_type/Clock3/clock3_hands_min.png");
		int scaledMinWidth = (int)((float)minNative.getWidth() * this.scaleX);
		int scaledMinHeight = (int)((float)minNative.getHeight() * this.scaleY);
		Bitmap minScaled = Bitmap.createScaledBitmap(
			minNative, scaledMinWidth, scaledMinHeight, true);
		Bitmap min = tintBitmap(minScaled, shadowColor);


		a builder = new a();
		builder.a(bitmap);
		// Passes the center of each scaled hand image and the center of the display to the layer
		// helpers.
		builder.b(hourHandLayer(hr,
			(float) scaledHrWidth / 2, (float) scaledHrHeight / 2,
			(float) width / 2, (float) height / 2));
		builder.b(minuteHandLayer(min,
			(float) scaledMinWidth / 2, (float) scaledMinHeight / 2,
			(float) width / 2, (float) height / 2));
		m wf = builder.e();
		sender.m(context, wf);
		Logger.debug("FreshWiseTimeOffloadLayout","sendWatchFaceLayout!!");
	}

	public final void sendTimeLayout(Bitmap bitmap, DigitalTimeItem.Position layout) {
		// Each char's index matches its cell in the strip from createDigitStrip.
		char[] CHARS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

		Bitmap b = createDigitStrip();
		i_2 s = new i_2(b, CHARS.length, true);
		b_2 g = new b_2(s, CHARS, null);

		// The x values 113 and 235 and the OFFLOAD_Y_POSITIONS row are in 450-pixel design units.
		// Example: BOTTOM at scaleY 0.8 puts both at y (int)(289 × 0.8) = 231.
		int hourX = (int)(113f * scaleX);
		int hourY = (int)(OFFLOAD_Y_POSITIONS[layout.getType()] * scaleY);
		int minuteX = (int)(235f * scaleX);
		int minuteY = (int)(OFFLOAD_Y_POSITIONS[layout.getType()] * scaleY);

		Logger.debug("FreshWiseTimeOffloadLayout", "hour at (" + hourX + "," + hourY
			+ ") minute at(" + minuteX + "," + minuteY + ")");

		a builder = new a();
		builder.a(bitmap);
		// 24-hour clocks add the hour digits directly, 12-hour clocks use the hour layer
		if (DateFormat.is24HourFormat(context)) {
			// The system 24-hour setting is read fresh on each call, so a change shows up on the
			// next send.
			builder.c(true, g, hourX, hourY, null);
		} else {
			builder.b(hourLayer(g, hourX, hourY));
		}
		builder.d(true, g, minuteX, minuteY, null);
		m wf = builder.e();
		sender.m(context, wf);
		Logger.debug("FreshWiseTimeOffloadLayout","sendWatchFaceLayout!!");
	}

	public void onBackgroundSet(Bitmap bitmap) {
		// Only the hands layout responds to a new background bitmap.
		if (!enabled) return;

		sendHandsLayout(bitmap);
	}
}
