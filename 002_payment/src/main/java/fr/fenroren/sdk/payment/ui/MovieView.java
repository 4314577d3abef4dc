/*
 * Plays an animation decoded from raw image bytes inside a View. The constructor decodes the bytes
 * twice: once as a Movie for playback and once as a Bitmap for the size that onMeasure reports.
 * onDraw picks the frame from the time since its first call and then invalidates itself, so it
 * keeps redrawing for as long as a movie is loaded.
 */
package fr.fenroren.sdk.payment.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;

public class MovieView extends View {
    
    public static int[] emptyIntArray = new int[] {};
    public static int bravo = 6268;
    public static int charlie = 1366;
    public static int delta = 3812;
    public static int echo = 7530;
    public static int foxtrot = 8326;
    public static int golf = 790;
    public static int hotel = 5410;
    public static int india = 3057;
    public static int juliet = 8389;
    public static int kilo = 9400;
    public static int lima = 6292;
    public static int mike = 3777;
    public static int november = 3372;
    public static int oscar = 9076;
    public static int papa = 9990;
    public static int quebec = 25;
    public static int romeo = 7992;
    public static int sierra = 6911;
    public static int tango = 6847;
    public static int uniform = 8136;
    public static int victor = 8591;
    public static int whiskey = 9411;
    public static int xray = 1141;
    public static int yankee = 3135;
    public static int zulu = 7741;
    private Movie movie;
    private long startTime;
    private int movieHeight;
    private int movieWidth;


    public MovieView(Context context, byte[] movieBytes) {
        super(context);
        movie = Movie.decodeByteArray(movieBytes, 0, movieBytes.length);
        
        // The bitmap is used only for its width and height, which are read once here.
        Bitmap bitmap = BitmapFactory.decodeByteArray(movieBytes, 0, movieBytes.length);
        movieWidth = bitmap.getWidth();
        movieHeight = bitmap.getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        
        Paint p = new Paint();
        p.setAntiAlias(true);
        
        long now = android.os.SystemClock.uptimeMillis();
        // A startTime of 0 marks the first draw, so elapsed time is measured from that draw, not
        // from construction.
        if (startTime == 0) {
            // first time
            startTime = now;
        }
        
        if (movie != null) {
            
            int duration = movie.duration();
            // Falls back to 1000 ms so the modulo below never divides by zero.
            if (duration == 0) {
                duration = 1000;
            }
            
            // Wraps elapsed time into one loop: with a duration of 800 ms, 2000 ms after the first
            // draw gives 400.
            int relTime = (int)((now - startTime) % duration);
            movie.setTime(relTime);
            // Places the movie's bottom-right corner at the view's bottom-right corner.
            movie.draw(canvas, getWidth() - movie.width(), getHeight() - movie.height(), p);
            // Requests another draw right away, which drives the animation; without it the frame
            // would freeze.
            invalidate();
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        
        if (movie != null) {
            // Uses the bitmap size and ignores the parent's measure specs.
            setMeasuredDimension(movieWidth, movieHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
