/*
 * Draws a digital hour:minute readout for a watch face from digit and colon images, with an
 * optional locale-formatted weekday and day line. createWidgets subscribes to the time and
 * language sources, loads the preview time, builds the date format and then the widgets; onRelease
 * removes each of those subscriptions again. Digits change from data events, from handsAnimator
 * callbacks or from a direct read. The time comes from timeData only in NORMAL mode when
 * isVisible() is false, and otherwise from previewTime. Each digit is a shadow image and a plain
 * image at the same spot, and a change swaps both bitmaps by file name.
 */
package app.face.analog;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.icu.text.DateTimePatternGenerator;
import android.icu.text.SimpleDateFormat;
import android.icu.util.ULocale;
import android.util.Size;

import com.samsung.android.watch.watchface.widget.FaceWidget;
import com.samsung.android.watch.watchface.widget.ImageWidget;
import com.samsung.android.watch.watchface.widget.TextWidget;

import app.animation.AutoHideController;
import app.animation.ClockHandAnimator;
import app.resources.mode.DisplayMode;
import app.resources.data.DataChangeEvent;
import app.resources.data.DataListener;
import app.resources.data.DataManager;
import app.resources.data.DataRegistry;
import app.resources.data.DataSourceType;
import app.resources.data.DataValue;
import app.resources.data.DialStyle;
import app.resources.data.LanguageData;
import app.resources.data.PreviewTimeData;
import app.resources.data.TickType;
import app.resources.text.TextNode;
import app.resources.util.ColorUtils;
import app.resources.util.Geometry;
import app.resources.util.ImageLoader;
import app.widget.cover.WidgetCover;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class DigitalTimeItem extends WidgetCover
	implements DataListener, ClockHandAnimator.Listener, AutoHideController.Callback
{
	// these sizes are created but not kept
	static {
		new Size(46, 89);
		new Size(18, 89);
	}

	/**
	 * Every digit widget, shadow or plain, gets DIGIT_SIZE; only the two colon widgets get
	 * COLON_SIZE.
	 */
	public static final Size DIGIT_SIZE = new Size(42, 81);
	public static final Size COLON_SIZE = new Size(16, 81);
	/**
	 * X_POSITIONS holds left edges in build order (hour tens, hour ones, colon, minute tens,
	 * minute ones), and buildLayout walks it with a counter from 0 to 4. Y_POSITIONS is indexed by
	 * Position.type instead, one row per layout: TOP (type 2) puts every slot at y 48.
	 */
	public static final int[] X_POSITIONS = { 90, 130, 172, 188, 228 };
	public static final int[] Y_POSITIONS = { 231, 210, 48, 67, 231 };
	/**
	 * Date text boxes: BOTTOM_WITH_DATE uses the first, BOTTOM_WITH_DATE_VARIANT the second (21
	 * pixels lower), and TOP_WITH_DATE the third.
	 */
	public static final Geometry DATE_GEOMETRY_BOTTOM = new Geometry(90, 286, 180, 28);
	public static final Geometry DATE_GEOMETRY_BOTTOM_VARIANT = new Geometry(90, 307, 180, 28);
	public static final Geometry DATE_GEOMETRY_TOP = new Geometry(90, 44, 180, 28);

	/**
	 * The type values 0 to 4 index the five-entry Y_POSITIONS here and OFFLOAD_Y_POSITIONS in the
	 * offload layout, so a new constant needs an entry in both arrays.
	 */
	public enum Position {
		BOTTOM(0),
		BOTTOM_WITH_DATE(1),
		TOP(2),
		TOP_WITH_DATE(3),
		BOTTOM_WITH_DATE_VARIANT(4)
		;

		public int type;

		Position(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * layout is read by buildLayout and by every image-name call. face stays null until
	 * buildLayout, and it groups only the digit widgets so that onAmbientChanged can hide them
	 * together.
	 */
	public Position layout = Position.BOTTOM;
	public FaceWidget face = null;

	public ImageLoader imageLoader;

	// time info

	public DialStyle timeData;
	/**
	 * dateFormat must be non-null before updateDateText runs on a layout with a date widget;
	 * updateDateFormat sets it.
	 */
	public PreviewTimeData previewTime = null;
	public SimpleDateFormat dateFormat = null;

	// app data

	public LanguageData languageData;

	// view

	public TextWidget dateWidget;

	/**
	 * Only stores the layout and a loader. Widgets and data sources appear later in createWidgets.
	 */
	public DigitalTimeItem(Context context, DisplayMode displayMode, DigitalTimeItem.Position pos) {
		super(context, "FreshWiseTimeDigitalItem", displayMode);

		layout = pos;

		imageLoader = new ImageLoader(this.context);
	}

	@Override
	public void createWidgets() {
		// Order matters: timeData and languageData must be set before updateDateFormat and
		// buildLayout. buildLayout calls setHour, which reads is24HourFormat() and the country code, and
		// it calls updateDateText, which needs dateFormat.
		timeData = (DialStyle)DataManager.getInstance().getSource(DataSourceType.TIME);
		// Each addListener here has a matching removeListener in onRelease; a new tick type needs
		// both.
		DataRegistry.register(timeData, mode);
		timeData.addListener(TickType.IS_24HOUR_MODE, this);
		timeData.addListener(TickType.HOUR_0_23, this);
		timeData.addListener(TickType.MINUTE, this);
		timeData.addListener(TickType.SECOND, this);
		timeData.addListener(TickType.YEAR_MONTH_DAY, this);

		languageData = (LanguageData)DataManager.getInstance().getSource(DataSourceType.LANGUAGE);
		DataRegistry.register(languageData, mode);
		languageData.addListener(TickType.LANGUAGE_COUNTRY_CODE, this);

		previewTime = (PreviewTimeData)DataManager.getInstance().getSource(DataSourceType.PREVIEW_TIME);
		// Loaded before buildLayout, which may read the preview hour and minute.
		previewTime.load();

		updateDateFormat();

		buildLayout();

		// Hooked up only after buildLayout, so animator callbacks into setHour or setMinute find
		// the image widgets already created.
		handsAnimator.setListener(this);
		secondsAnimator.setCallback(this);

	}

	@Override
	public void onRelease() {
		// The animators are detached and the pending work cancelled first, so no callback can
		// reach timeData or previewTime after they are set to null below.
		super.onRelease();

		handsAnimator.setListener(null);
		secondsAnimator.setCallback(null);
		secondsAnimator.cancelPending();

		DataRegistry.unregister(timeData, mode);
		timeData.removeListener(TickType.IS_24HOUR_MODE, this);
		timeData.removeListener(TickType.HOUR_0_23, this);
		timeData.removeListener(TickType.MINUTE, this);
		timeData.removeListener(TickType.SECOND, this);
		timeData.removeListener(TickType.YEAR_MONTH_DAY, this);
		timeData = null;

		DataRegistry.unregister(languageData, mode);
		languageData.removeListener(TickType.LANGUAGE_COUNTRY_CODE, this);
		languageData = null;

		previewTime.release();
		previewTime = null;
	}

	@Override
	public void onLocaleChanged() {
		super.onLocaleChanged();
		// dateWidget exists only for the three date layouts, so other layouts skip rebuilding the
		// formatter.
		if (dateWidget != null) {
			updateDateFormat();
			updateDateText();
		}
	}

	@Override
	public void onAmbientChanged(boolean ambient) {
		super.onAmbientChanged(ambient);
		// Only the digit group is hidden. The colon and date widgets hang directly on getWidget(),
		// not on face, so ambient mode leaves them as they are.
		face.setVisible(!ambient);
	}

	@Override
	public void onVisibleChanged(boolean visible) {
		// Three cases. NORMAL and enabled animates through handsAnimator. NORMAL and not visible
		// cancels any animation and shows timeData at once. Anything else shows previewTime. The
		// date is refreshed in every case.
		if (mode == DisplayMode.NORMAL && isEnabled() == true) {
			updateHands();
		} else if (mode == DisplayMode.NORMAL && !isVisible()) {
			// Update just once.
			stopHands();
			setHour(timeData.getHour());
			setMinute(timeData.getMinute());
		} else {
			// Update just once.
			stopHands();
			setHour(previewTime.getHour());
			setMinute(previewTime.getMinute());
		}
		updateDateText();
	}

	@Override
	public void onEnabledChanged(boolean enabled) {
		// Enabling calls reset on the seconds controller and disabling calls forceShow, the same
		// pairing animateShown uses for hide and show.
		if (enabled) secondsAnimator.reset();
		else startSeconds();
	}

	public final void updateDateFormat() {
		// ICU picks the locale's best pattern for the skeleton "EEE, d" (short weekday and day of
		// month), so the field order and separators follow the language setting rather than a
		// fixed string.
		ULocale locale = new ULocale(languageData.getLocaleTag());
		String pattern =
			DateTimePatternGenerator.getInstance(locale).getBestPattern("EEE, d");
		dateFormat = new SimpleDateFormat(pattern, locale);
	}

	@Override
	public void animateShown(boolean show, boolean immediate, ArrayList<Animator> animators) {
		if (!show) {
			secondsAnimator.reset();
		} else {
			startSeconds();
		}
	}


	@Override
	public void onAnimationFinished() {
		// After an animation ends while live, the digits are set from timeData, so the final
		// display matches the current time rather than the last animated frame.
		if (!isVisible()) {
			setHour(timeData.getHour());
			setMinute(timeData.getMinute());
		}
	}

	/**
	 * Each pair shares one position, and the shadow is added before the plain image, in keeping
	 * with the back-to-front order in buildLayout.
	 */
	public ImageWidget hourTensPlain;
	public ImageWidget hourTensShadow;
	public ImageWidget hourOnesPlain;
	public ImageWidget hourOnesShadow;
	public ImageWidget minuteTensPlain;
	public ImageWidget minuteTensShadow;
	public ImageWidget minuteOnesPlain;
	public ImageWidget minuteOnesShadow;
	public ImageWidget colonPlain;
	public ImageWidget colonShadow;

	public final void buildLayout() {
		// Replaces the loader created in the constructor.
		imageLoader = new ImageLoader(context);

		// define bitmaps
		Bitmap zeroShadow = imageLoader.load(digitImageName(0,layout,true));
		// All four digit slots start on the "0" images; setHour and setMinute near the end swap in
		// the real digits.
		Bitmap zeroPlain = imageLoader.load(digitImageName(0,layout,false));

		// define positions depending on layout choice
		int x_offset = 0;
		// Both offsets are zero, so positions come straight from the tables. For BOTTOM, the hour
		// tens sit at (90, 231).
		int y_offset = 0;
		int i = 0;
		int[] x_pos = X_POSITIONS;
		int y_pos = Y_POSITIONS[layout.getType()];
		Size digit = DIGIT_SIZE;


		// digits back to front
		face = new FaceWidget();
		// face is attached to the root before any digit is added to it.
		face.setPosition(0, 0);

		getWidget().add(face);

		// hour tens
		hourTensShadow = new ImageWidget();
		hourTensShadow.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		hourTensShadow.setSize(digit.getWidth(), digit.getHeight());
		hourTensShadow.setImage(zeroShadow);
		face.add(hourTensShadow);
		hourTensPlain = new ImageWidget();
		hourTensPlain.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		hourTensPlain.setSize(digit.getWidth(), digit.getHeight());
		hourTensPlain.setImage(zeroPlain);
		face.add(hourTensPlain);

		// hour ones
		i++;
		hourOnesShadow = new ImageWidget();
		hourOnesShadow.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		hourOnesShadow.setSize(digit.getWidth(), digit.getHeight());
		hourOnesShadow.setImage(zeroShadow);
		face.add(hourOnesShadow);
		hourOnesPlain = new ImageWidget();
		hourOnesPlain.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		hourOnesPlain.setSize(digit.getWidth(), digit.getHeight());
		hourOnesPlain.setImage(zeroPlain);
		face.add(hourOnesPlain);

		// colon
		i++;
		// The colon widgets go to the root rather than face, so ambient mode does not hide them,
		// and onVisibilityChanged toggles them instead.
		Bitmap colonShadowBitmap = imageLoader.load(colonImageName(layout, true));
		Bitmap colonPlainBitmap = imageLoader.load(colonImageName(layout, false));
		colonShadow = new ImageWidget();
		colonShadow.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		colonShadow.setSize(COLON_SIZE.getWidth(), COLON_SIZE.getHeight());
		colonShadow.setImage(colonShadowBitmap);
		getWidget().add(colonShadow);
		colonPlain = new ImageWidget();
		colonPlain.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		colonPlain.setSize(COLON_SIZE.getWidth(), COLON_SIZE.getHeight());
		colonPlain.setImage(colonPlainBitmap);
		getWidget().add(colonPlain);

		// minute tens
		i++;
		minuteTensShadow = new ImageWidget();
		minuteTensShadow.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		minuteTensShadow.setSize(digit.getWidth(), digit.getHeight());
		minuteTensShadow.setImage(zeroShadow);
		face.add(minuteTensShadow);
		minuteTensPlain = new ImageWidget();
		minuteTensPlain.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		minuteTensPlain.setSize(digit.getWidth(), digit.getHeight());
		minuteTensPlain.setImage(zeroPlain);
		face.add(minuteTensPlain);

		// minute ones
		i++;
		minuteOnesShadow = new ImageWidget();
		minuteOnesShadow.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		minuteOnesShadow.setSize(digit.getWidth(), digit.getHeight());
		minuteOnesShadow.setImage(zeroShadow);
		face.add(minuteOnesShadow);
		minuteOnesPlain = new ImageWidget();
		minuteOnesPlain.setPosition(x_pos[i]+x_offset, y_pos+y_offset);
		minuteOnesPlain.setSize(digit.getWidth(), digit.getHeight());
		minuteOnesPlain.setImage(zeroPlain);
		face.add(minuteOnesPlain);

		// set correct numbers
		if (mode == DisplayMode.NORMAL && !isVisible()) {
			setHour(timeData.getHour());
			setMinute(timeData.getMinute());
		} else {
			// Preview mode need not to read system time, but select from preview data.
			setHour(previewTime.getHour());
			setMinute(previewTime.getMinute());
		}

		// date widget
		if (layout == Position.BOTTOM_WITH_DATE ||
			layout == Position.TOP_WITH_DATE ||
			layout == Position.BOTTOM_WITH_DATE_VARIANT) {

			// BOTTOM and TOP never reach here and leave dateWidget null, which updateDateText and
			// onLocaleChanged both check.
			dateWidget = new TextWidget();
			if (layout == Position.BOTTOM_WITH_DATE) {
				dateWidget.setGeometry(
					DATE_GEOMETRY_BOTTOM.x,
					DATE_GEOMETRY_BOTTOM.y,
					DATE_GEOMETRY_BOTTOM.width,
					DATE_GEOMETRY_BOTTOM.height);
			} else if (layout == Position.BOTTOM_WITH_DATE_VARIANT) {
				dateWidget.setGeometry(
					DATE_GEOMETRY_BOTTOM_VARIANT.x,
					DATE_GEOMETRY_BOTTOM_VARIANT.y,
					DATE_GEOMETRY_BOTTOM_VARIANT.width,
					DATE_GEOMETRY_BOTTOM_VARIANT.height);
			} else {
				dateWidget.setGeometry(
					DATE_GEOMETRY_TOP.x,
					DATE_GEOMETRY_TOP.y,
					DATE_GEOMETRY_TOP.width,
					DATE_GEOMETRY_TOP.height);
			}
			getWidget().add(dateWidget);
			updateDateText();
		}
	}

	public Position getLayout() {
		return layout;
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		// Only the colon responds to this callback; the digits stay as they are.
		colonPlain.setVisible(visible);
		colonShadow.setVisible(visible);
	}

	public final void updateSeconds() {
		// Seconds reach the seconds controller only in NORMAL mode and while isActive() is true;
		// no seconds digits are drawn.
		if (mode != DisplayMode.NORMAL) return;
		if (isActive()) {
			secondsAnimator.onProgress(timeData.getSecond());
		}
	}

	/**
	 * handsAnimator calls back through setHourHand and setMinuteHand. While it runs, onDataChanged
	 * drops every event, and onAnimationFinished resyncs afterwards.
	 */
	public ClockHandAnimator handsAnimator = new ClockHandAnimator();
	public AutoHideController secondsAnimator = new AutoHideController();

	public final void updateHands() {
		handsAnimator.animate(timeData, previewTime, isVisible());
	}

	public final void startSeconds() {
		secondsAnimator.forceShow();
	}

	public final void stopHands() {
		handsAnimator.cancelAnimation();
	}

	public final void updateDateText() {
		if (dateWidget != null) {
			long timeMillis;
			// Chooses the source with the same rule as the digits.
			if (mode == DisplayMode.NORMAL && !isVisible()) {
				timeMillis = timeData.getTimeMillis();
			} else {
				timeMillis = previewTime.getTimeMillis();
			}
			String date = dateFormat.format(new Date(timeMillis));
			// The no-argument toUpperCase uses the JVM default locale, not the locale that built
			// dateFormat.
			if (date != null) {
				date = date.toUpperCase();
			}
			TextNode.Builder builder = new TextNode.Builder();
			// Styling is fixed: medium font at 24, opaque white, and a shadow of radius 3 shifted
			// one unit down, centered with an ellipsis on overflow.
			builder.setFont("sec-medium", 24);
			builder.setColor(0xFFFFFFFF);
			builder.setShadow(3, 0.0f, 1.0f, ColorUtils.parseColor("#00000060%"));
			builder.setText(date);
			builder.setCenter();
			builder.setMaxLines();
			builder.setEllipsis();
			TextNode textNode = builder.build();
			dateWidget.setTextNodes(textNode);
		}
	}

	/**
	 * Animated hour frames go through setHour, so the 12-hour conversion applies to them too.
	 */
	@Override
	public void setHourHand(int hour) {
		setHour(hour);
	}

	@Override
	public void setMinuteHand(int minute) {
		setMinute(minute);
	}

	/**
	 * Seconds are not shown as digits, so this callback is a no-op.
	 */
	@Override
	public void setSecondHand(int i) {
		// no-op
	}

	/**
	 * Written only by setHour and read by updateHourImages. For hours 0 to 23 the tens digit stays
	 * between 0 and 2.
	 */
	public int hourTens, hourOnes;
	public final void updateHourImages() {
		// Reloads four bitmaps by name on every call: the shadow and plain image for each of the
		// two digits.
		Bitmap hourTensShadowBitmap = imageLoader.load(digitImageName(hourTens,layout,true));
		Bitmap hourTensPlainBitmap = imageLoader.load(digitImageName(hourTens,layout,false));
		Bitmap hourOnesShadowBitmap = imageLoader.load(digitImageName(hourOnes, layout,true));
		Bitmap hourOnesPlainBitmap = imageLoader.load(digitImageName(hourOnes, layout,false));

		hourTensShadow.setImage(hourTensShadowBitmap);
		hourTensPlain.setImage(hourTensPlainBitmap);
		hourOnesShadow.setImage(hourOnesShadowBitmap);
		hourOnesPlain.setImage(hourOnesPlainBitmap);
	}

	@Override
	public void onDataChanged(DataChangeEvent event, DataValue data) {
		// Events change nothing outside NORMAL mode or while isVisible() is true. In those states
		// the digits come from previewTime or the animator.
		if (mode != DisplayMode.NORMAL) return;

		if (!isVisible()) {
			if (handsAnimator.isRunning()) {
				// animator is taking over
				return;
			}

			switch (event.getType()) {
			case HOUR_0_23:
				setHour(data.getValue());
				break;

			case MINUTE:
				setMinute(data.getValue());
				break;

			// SECOND only feeds the seconds controller and changes no digit images.
			case SECOND:
				updateSeconds();
				break;

			case YEAR_MONTH_DAY:
				updateDateText();
				break;

			// setHour depends on is24HourFormat() and on the country code, so a change to either
			// re-renders the hour from the current value.
			case IS_24HOUR_MODE:
				// Reflect changed setting.
				setHour(timeData.getHour());
				break;

			case LANGUAGE_COUNTRY_CODE:
				// Reflect changed setting.
				setHour(timeData.getHour());
				break;

			default:
				break;
			}
		}
	}

	public final void setHour(int hour) {
		// In 12-hour mode, 13 to 23 map to 1 to 11, 0 maps to 12, and 1 to 12 stay. With country
		// code "JP", 12 then becomes 0. So hour 0 gives 12 (or 0 in JP), and hour 15 gives 3.
		if(!timeData.is24HourFormat()) {
			hour = (hour > 12) ? hour - 12 : ((hour == 0) ? 12 : hour);
			if(hour == 12 && languageData.getCountryCode().equals("JP")) hour = 0;
		}
		// There are always two digits with no blanking, so 3 shows as tens 0, ones 3, that is
		// "03".
		hourTens = hour / 10;
		hourOnes = hour % 10;
		updateHourImages();
	}

	public int minuteTens, minuteOnes;
	public final void updateMinuteImages() {
		Bitmap minuteTensShadowBitmap = imageLoader.load(digitImageName(minuteTens, layout,true));
		Bitmap minuteTensPlainBitmap = imageLoader.load(digitImageName(minuteTens, layout,false));
		Bitmap minuteOnesShadowBitmap = imageLoader.load(digitImageName(minuteOnes, layout,true));
		Bitmap minuteOnesPlainBitmap = imageLoader.load(digitImageName(minuteOnes, layout,false));

		minuteTensShadow.setImage(minuteTensShadowBitmap);
		minuteTensPlain.setImage(minuteTensPlainBitmap);
		minuteOnesShadow.setImage(minuteOnesShadowBitmap);
		minuteOnesPlain.setImage(minuteOnesPlainBitmap);
	}

	public final void setMinute(int minute) {
		// A minute from 0 to 59 gives tens 0 to 5; for example 7 shows "07".
		minuteTens = minute / 10;
		minuteOnes = minute % 10;
		updateMinuteImages();
	}

	// Helper methods
	public static final String digitImageName(int number, Position pos, boolean shadow) {
		// Example: number 7 with shadow gives
		// "Clock_type/Num/digital_time_num_7_shadow_small.png". Locale.ENGLISH keeps %d in ASCII
		// digits whatever the device locale is.
		String sh = shadow ? "_shadow" : "";
		String size = "_small";
		return String.format(Locale.ENGLISH, "Clock_type/Num/digital_time_num_%d%s%s.png", number, sh, size);
	}

	/**
	 * Gives "Clock_type/Num/digital_time_colon_small.png", or the same name with "_shadow" before
	 * "_small".
	 */
	public static final String colonImageName(Position pos, boolean shadow) {
		String sh = shadow ? "_shadow" : "";
		String size = "_small";
		return String.format("Clock_type/Num/digital_time_colon%s%s.png", sh,size);
	}
}
