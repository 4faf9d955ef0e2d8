/*
 * Draws a clock time as a row of bitmaps instead of text. The constructor loads up to 13 images
 * named from a prefix: digits 0–9, a colon, an AM image and a PM image. It keeps their widths and
 * the tallest height. setTime turns the first five characters of the time string into image
 * indexes, adds an AM or PM index in 12-hour mode, sums their widths and requests layout.
 * onMeasure then reports that width and height, and onDraw paints the images left to right. After
 * release recycles the bitmaps, the view must not be drawn or given a new time.
 */
package com.evrotia.goscreenlock.theme.sira.getjar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;

public final class TimeDigitView extends ImageView {
    /**
     * Two time patterns in DateFormat style: a 12-hour one with an AM/PM marker and a 24-hour one.
     */
    public static String[] timeFormats = new String[]{"hh:mm a", "kk:mm"};
    private String timeText = "00:00";
    /**
     * Loaded bitmaps; a bitmap's position here is the image index that digitIndexes uses, and
     * digitWidths holds the widths at the same positions.
     */
    private ArrayList digitBitmaps = null;
    private Paint paint = null;
    private int hourFormat = 0;
    private int bitmapHeight = 0;
    private int totalWidth = 0;
    private ArrayList digitWidths = null;
    /**
     * Image indexes for the current time, in drawing order.
     */
    private ArrayList digitIndexes = null;    

    public TimeDigitView(Context context, String namePrefix) { //参数namePrefix为图片资源名前缀
        super(context);
        this.paint = new Paint();
        this.paint.setAntiAlias(true); //抗锯齿
        // hourFormat stays 0 throughout the constructor, so the AM and PM images are always
        // requested. setHourFormat only affects later setTime calls.
        this.hourFormat = 0;
        this.digitBitmaps = new ArrayList(); //new出对象
        this.digitWidths = new ArrayList();
        this.digitIndexes = new ArrayList();
        String cnName = "";
        String fallbackName = "";

        //0-9为数字，10为冒号，11为am，12为pm
        for (int i = 0; i <= 12; i++) {
            String resName;
            if (i == 10) {
                // Names are the prefix plus a suffix; for example, prefix "big" gives big_0
                // through big_9, big_dot, big_am and big_pm.
                resName = String.format("%s_dot", namePrefix);
            } else if (i == 11 && this.hourFormat != 1) {
                resName = String.format("%s_am", namePrefix);
                cnName = String.format("%s_am_cn", namePrefix);
                // In a Chinese locale the _cn image is tried first, with the plain one kept as
                // fallbackName.
                if (DisplayUtils.isChinese(context)) {
                    fallbackName = resName;
                    resName = cnName;
                } else {
                    fallbackName = resName;
                }
            } else if (i == 12 && this.hourFormat != 1) {
                resName = String.format("%s_pm", namePrefix);
                cnName = String.format("%s_pm_cn", namePrefix);
                if (DisplayUtils.isChinese(context)) {
                    fallbackName = resName;
                    resName = cnName;
                } else {
                    fallbackName = resName;
                }
            } else {
                resName = String.format("%s_%d", namePrefix, i);
            }

            try {
                // A lookup that throws NotFoundException skips that image, and the loop goes on
                // with the next name.
                Drawable drawable = DisplayUtils.getDrawable(context, resName);
                //中文图片不存在时使用默认图片
                if (drawable == null && resName != null && resName.equals(cnName)) {
                    drawable = DisplayUtils.getDrawable(context, fallbackName);
                }

                if (drawable != null) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    if (bitmap == null) {
                        // A drawable with no bitmap ends the constructor and leaves the remaining
                        // images unloaded.
                        return;
                    }

                    this.digitBitmaps.add(bitmap);
                    // bitmapHeight keeps the tallest image, which becomes the measured height.
                    this.bitmapHeight = bitmap.getHeight() > this.bitmapHeight ? bitmap.getHeight() : this.bitmapHeight;
                    this.digitWidths.add(Integer.valueOf(bitmap.getWidth()));
                }
            } catch (Resources.NotFoundException e) {
            }
        }

    }

    public final int getHourFormat() {
        return this.hourFormat;
    }

    public final void setTime(String newTime) {
        // An unchanged string returns at once; timeText starts as "00:00".
        if(this.timeText.compareTo(newTime) != 0) {
            this.timeText = newTime;
            this.digitIndexes.clear();
            this.totalWidth = 0;
 
            // Expects at least five characters shaped like HH:MM. Each must be a digit 0–9 or a
            // colon (index 10); anything else makes parseInt throw. For example, "09:15 AM" gives
            // 0, 9, 10, 1, 5.
            for(int i = 0;i < 5;++i) {
                int index;

                if(this.timeText.substring(i, i+1).compareTo(":") == 0) {
                    index = 10;
                } else {
                    index = Integer.parseInt(this.timeText.substring(i ,i+1));
                }
                
                // A width counts only if that image was loaded.
                if(this.digitWidths.size() > index) {
                    this.totalWidth += (((Integer)this.digitWidths.get(index)).intValue());
                }
                
                this.digitIndexes.add(Integer.valueOf(index));   
            }
            
            // Applies only in 12-hour mode with all 13 images loaded. Text containing "AM" adds
            // index 11 and any other text adds 12, so "09:15 AM" ends with 11.
            if(this.hourFormat != 1 && this.digitBitmaps.size() >= 13 && this.digitBitmaps.get(11) != null && this.digitBitmaps.get(12) != null) {
        	    if(this.timeText.contains("AM")) {
            	    this.totalWidth += ((Integer)this.digitWidths.get(11)).intValue();
            	    this.digitIndexes.add(Integer.valueOf(11));
                } else {
            	    this.totalWidth += ((Integer)this.digitWidths.get(12)).intValue();
            	    this.digitIndexes.add(Integer.valueOf(12));
                }
            }

            this.requestLayout();
            this.invalidate();
        }
    }

    /**
     * true selects 24-hour mode (1) and false 12-hour mode (0). The change takes effect from the
     * next changed setTime.
     */
    public final void setHourFormat(boolean is24Hour) {
        if(is24Hour) {
            this.hourFormat = 1;
        } else {
            this.hourFormat = 0;
        }
    }

    /**
     * Recycles each bitmap not already recycled and drops the lists, so the view holds no image
     * memory.
     */
    public final void release() {
        if(this.digitBitmaps != null) {
            final Iterator iterator = this.digitBitmaps.iterator();
            while(iterator.hasNext()) {
                final Bitmap bitmap = (Bitmap)iterator.next();
                if(!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }

            this.digitBitmaps.clear();
            this.digitBitmaps = null;
        }

        this.digitWidths.clear();
        this.digitWidths = null;
        this.digitIndexes.clear();
        this.digitWidths = null;
        this.paint = null;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the text has five characters and at least the digit and colon
        // images (11) are loaded.
        if(this.timeText.length() >= 5 && this.digitBitmaps.size() >= 11) {
            int x = 0;

            for(int i = 0; i < this.digitIndexes.size(); ++i) {
                int index = (Integer)this.digitIndexes.get(i);
                Bitmap bitmap = (Bitmap)this.digitBitmaps.get(index);
                if(bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, x, 0.0F, this.paint);
                }

                // Images sit top-aligned at y 0, each starting where the previous one ended.
                x += bitmap.getWidth();
            }
        }

    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are ignored: width is the sum from setTime and height is the
        // tallest image.
        this.setMeasuredDimension(this.totalWidth, this.bitmapHeight);
    }

}
