/*
 * Reads screen and window geometry, density and the screen layout class for an activity or
 * context. It also reaches View.setLayerType and Canvas.isHardwareAccelerated through reflection,
 * attempting them only on API 14 and above. The visible-frame helpers ask the decor view for its
 * visible display frame, while screen sizes come from the WindowManager default display. isTablet
 * combines the layout-size and dpi helpers on API 9 and above and uses a width-in-dp test on older
 * releases. The only shared state is the last hardware-acceleration result.
 */
package cn.norvavio.clip.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DisplayUtil {

    /**
     * Holds the last value read by isCanvasHardwareAccelerated; it is written only after a
     * successful reflective call and is not read anywhere in this class.
     */
    private static boolean hardwareAccelerated = false;
    
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        
        if(activity.getWindow().getDecorView() != null) {
            Rect rects = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rects);
            // The top of the visible frame is the height taken above the app's area. When it reads
            // 0, the fallback is screen height minus decor height: a 1280 px screen with a 1230 px
            // decor gives 50. If the decor height is also 0, the result stays 0.
            statusBarHeight = rects.top;
            if(statusBarHeight == 0) {
                int h = activity.getWindow().getDecorView().getHeight();
                if(h != 0) {
                    statusBarHeight = getScreenHeight(activity) - h;
                }
            }
        }
        
        return statusBarHeight;
    }
    
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static final int dpToPx(Context context, int dp) {
        // Rounds to nearest for positive input: 11 dp at density 1.5 is 16.5, plus 0.5 is 17.0,
        // truncated to 17.
        return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
    }
    
    public static int getVisibleTop(View view) {
        int top = 0;
        
        // A null view yields 0.
        if(view != null) {
            Rect r = new Rect();
            view.getWindowVisibleDisplayFrame(r);
            top = r.top;
        }
        
        return top;
    }

    public static void setSoftwareLayer(View view, Paint layerPaint) {
        setLayerType(view, layerPaint, View.LAYER_TYPE_SOFTWARE);
    }

    /**
     * View.setLayerType(int, Paint) is looked up at run time, so on releases below API 14 nothing
     * happens. A failed lookup is printed and leaves the method null. IllegalArgumentException and
     * the checked reflection exceptions thrown by invoke are swallowed, so the call is best
     * effort.
     */
    private static void setLayerType(View view, final Paint paint, final int layerType) {
        if (Build.VERSION.SDK_INT >= 14) {
            Method setLayerType = null;
            Class[] paramsTypeClass = new Class[2];
            Object[] args = new Object[2];
            try {
                paramsTypeClass[0] = Integer.TYPE;
                paramsTypeClass[1] = Paint.class;
                // The int is autoboxed into the args array, and Method.invoke unboxes it for the
                // int parameter.
                args[0] = layerType;
                args[1] = paint;
                setLayerType = View.class.getMethod("setLayerType", paramsTypeClass);
                setLayerType.setAccessible(true);
            } catch(SecurityException e) {
                e.printStackTrace();
            } catch(NoSuchMethodException e) {
                e.printStackTrace();
            }

            if (setLayerType != null) {
                try {
                    setLayerType.invoke(view, args);
                } catch(IllegalArgumentException e) {
                } catch(IllegalAccessException e) {
                } catch(InvocationTargetException e) {
                }
            }
        }
    }

    public static boolean isCanvasHardwareAccelerated(Canvas canvas) {
        // Below API 14 the method is treated as absent and the answer is false.
        if (Build.VERSION.SDK_INT < 14) return false;

        Method isHardwareAccelerated = null;

        try {
            isHardwareAccelerated = Canvas.class.getMethod("isHardwareAccelerated");
            isHardwareAccelerated.setAccessible(true);
        } catch(SecurityException e) {
            e.printStackTrace();
        } catch(NoSuchMethodException e) {
            e.printStackTrace();
        }

        if (isHardwareAccelerated != null) {
            try {
                // invoke returns the boolean boxed, hence the Boolean cast. Any invoke failure
                // falls through to the final false.
                hardwareAccelerated = (Boolean) isHardwareAccelerated.invoke(canvas);
                return hardwareAccelerated;
            } catch(IllegalArgumentException e) {
            } catch(IllegalAccessException e) {
            } catch(InvocationTargetException e) {
            }
        }

        return false;
    }
    
    public static float getVisibleWidth(Activity activity) {
        float visibleWidth = 0;
        if(activity.getWindow().getDecorView() != null) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // Width of the visible frame as right minus left, returned as a float; 0 when there is
            // no decor view.
            visibleWidth = rect.right - rect.left;
        }
        return visibleWidth;
    }
    
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
    
    public static float getVisibleBottom(Activity activity) {
        float visibleBottom = 0;
        if(activity.getWindow().getDecorView() != null) {
            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // This is the bottom edge coordinate of the visible frame, not a height; 0 when there
            // is no decor view.
            visibleBottom += rect.bottom;
        }
        return visibleBottom;
    }
    
    /**
     * Same value as Configuration.SCREENLAYOUT_SIZE_MASK; it keeps only the size bits of
     * screenLayout.
     */
    private static final int SCREENLAYOUT_SIZE_MASK = 0x0000000f;
    
    public static int getScreenLayoutSize(Context context) {
        // The result is one of the Configuration SCREENLAYOUT_SIZE_* values, which isLargeScreen
        // and isXLargeScreen compare against.
        return context.getResources().getConfiguration().screenLayout & SCREENLAYOUT_SIZE_MASK;
    }
    
    public static boolean isLargeScreen(Context context) {
        int scrSize = getScreenLayoutSize(context);
        if (Configuration.SCREENLAYOUT_SIZE_LARGE == scrSize) {
            return true;
        }

        return false;
    }
    
    public static boolean isXLargeScreen(Context context) {
        int scrSize = getScreenLayoutSize(context);
        if (Configuration.SCREENLAYOUT_SIZE_XLARGE == scrSize) {
            return true;
        }

        return false;
    }
    
    public static float getScreenDensity(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm); //get the display  
        // density is the scale factor relative to 160 dpi, whereas getScreenDpi returns the
        // densityDpi bucket.
        return dm.density;  
    }
    
    public static int getScreenDpi(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm); //get the display  
        return dm.densityDpi;
    }
    
    public static boolean isTablet(Context context) {
        float density;
        boolean isTablet;
        // On API 9 and above an xlarge screen always counts, and a large screen counts only below
        // DENSITY_HIGH (240): large at 160 dpi qualifies, large at 240 does not. On older releases
        // the shorter side in pixels must reach 600 dp, which at density 1.5 means at least 900
        // px.
        if (Build.VERSION.SDK_INT >= 9) {
            isTablet = isXLargeScreen(context) || (isLargeScreen(context) && getScreenDpi(context) < DisplayMetrics.DENSITY_HIGH);
        } else {
            density = getScreenDensity(context);
            int sw = Math.min(getScreenWidth(context), getScreenHeight(context));
            isTablet = sw >= (density * 600);
        }
        return isTablet;
    }

    public static boolean isLandscape(Context context) {
       Configuration config = context.getResources().getConfiguration();  
       boolean isLand = Configuration.ORIENTATION_LANDSCAPE == config.orientation; 
       return isLand;
    }
    
}
