/*
 * Runs a full-screen camera screen that previews through a CameraRecordGLSurfaceView, saves
 * filtered photos, records MP4 video and lets the user cycle filters, flash, timer and aspect
 * ratio. onCreate measures the physical screen and sizes buttons and layout params as percentages
 * of its width. It then wires every click listener, configures cameraView and requests camera and
 * microphone permission last. Horizontal flings on the preview step filterIndex through
 * filterList, keeping currentFilterConfig, the intensity seek bar and the filter list selection in
 * step. Static fields hold the photo/video, timer, flash and ratio modes, and the click handlers
 * read them back to choose matching icons. Helper objects such as the countdown timer, animation
 * listeners and resolution task are handed this activity.
 */
package com.torlaren.camera.Camera;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.filter.CameraFilter;
import app.media.save.ImageSaver;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.torlaren.camera.Camera.CameraGallery.Gallery;
import com.torlaren.camera.R;
import com.torlaren.camera.core.base.BaseActivity;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.filters.FilterItem;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * Registers itself as cameraView's touch listener, so onTouch sends one-finger events to the
 * gesture detector and two-finger events to the scale detector.
 */
public class CameraActivity extends BaseActivity implements View.OnTouchListener {
    /**
     * 动画时间(ms)
     */
    public static final int ANIMATION_DELAY_MS = 200;
    /**
     * 缓存文件名称
     */
    public static String lastVideoPath;
    /**
     * 当前滤镜
     */
    public static String currentFilterConfig;
    /**
     * 当前滤镜索引
     */
    static int filterIndex;
    /**
     * 录制状态
     */
    public static int recordingState;
    /**
     * 定时拍照模式
     */
    static int timerMode;
    /**
     * Cycles 0, 1, 2 and back to 0, paired with the strings "off", "auto" and "torch" that the
     * flash button passes to cameraView.c. It is static, so onCreate resets it to 0.
     */
    static int flashMode;
    /**
     * 照片比例
     */
    static int ratioMode;
    FilterAdapter filterAdapter;
    TextView filterNameText;
    /**
     * Starts as the DisplayMetrics height and is then replaced in onCreate by the physical height
     * from getRealScreenSize, which includes the navigation bar.
     */
    int screenHeight2;
    int screenWidth2;
    /**
     * Size used when ratioMode is 0: the full physical width and height.
     */
    RelativeLayout.LayoutParams fullLayoutParams;
    /**
     * Size used when ratioMode is 1: width by width / 3 * 4. The division runs first, so 1080
     * gives 360 * 4 = 1440, while 1079 gives 359 * 4 = 1436.
     */
    RelativeLayout.LayoutParams ratio34LayoutParams;
    /**
     * Size used when ratioMode is 2: a width-by-width square, pushed down by a top margin of 10%
     * of the physical height.
     */
    RelativeLayout.LayoutParams ratio11LayoutParams;
    ImageView flashButton;
    ImageView timerButton;
    ImageView modeSwitchButton;
    ImageView ratioButton;
    ImageView cameraSwitchButton;
    ImageView photoButton;
    ImageView videoButton;
    ImageView recordActionButton;
    ImageView galleryButton;
    ImageView filterButton;
    RelativeLayout videoButtonParent;
    /**
     * Physical height minus the height the app window reports. For example 2340 - 2208 = 132. It
     * comes out as -2208 if getRealScreenSize returns (0, 0).
     */
    int navBarHeight;
    TextView modeText;

    SeekBar filterSeekBar;
    LinearLayout filterLayer;
    LinearLayout filterFrame;
    CameraRecordGLSurfaceView cameraView;
    LinearLayout cameraContainer;
    /**
     * Gate for the record button. onClick clears it before starting or stopping, so repeated taps
     * are dropped until a callback sets it back to true.
     */
    boolean clickEnabled = true;
    /**
     * Entry 0 is the one for which the intensity seek bar is always hidden. Every filter-switching
     * path treats index 0 that way.
     */
    List<FilterItem> filterList = FilterItem.getFilters();
    /**
     * Whole seconds of the pending countdown, set by startCountdown as delay / 1000 (for example
     * 5000 gives 5).
     */
    int countdownSeconds;
    /**
     * filterLayer显示状态,默认显示
     */
    int filterLayerState = 1;
    /**
     * 前后摄像头方向
     */
    boolean frontCamera = true;
    /**
     * Reset to 0 just before recordTimerTask is first posted after a successful recording start.
     */
    int sessionCounter = 0;
    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so recordTimerTask runs on the UI thread.
     */
    Handler recordHandler = new Handler();
    Handler mainHandler = new Handler();
    /**
     * Holds only the newest CameraResolutionTask from loadFilterPreview, so onDestroy can cancel
     * it.
     */
    private AsyncTask<Void, Void, String> filterLoadTask;
    /**
     * 录制视频的文件名
     */
    private String lastRecordPath;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private CameraFilter cameraFilter;
    private RecyclerView filterRecyclerView;
    /**
     * 滤镜点击监听
     */
    private OnItemChildClickListener filterItemClickListener = new FilterItemClickListener(this);
    /**
     * 强度设置监听
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new IntensitySeekBarListener(this);
    /**
     * 录制计时
     */
    private Runnable recordTimerTask = new RecordTimerRunnable(this);
    /**
     * Set before a capture starts and cleared at the end of the capture callback, so shutter taps
     * during a capture do nothing.
     */
    private boolean photoInProgress = false;

    /**
     * 获取真实的（物理的）屏幕尺寸
     */
    public static Point getRealScreenSize(Context context) {
        // 获取 WindowManager
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getDefaultDisplay on the WINDOW_SERVICE manager gives the display whose raw size is
        // wanted.
        Display display = windowManager.getDefaultDisplay();
        Point outPoint = new Point();

        // From API 17, getRealSize reports the full panel including system bars, unlike the
        // DisplayMetrics read in onCreate.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealSize(outPoint);
        } else if (Build.VERSION.SDK_INT >= 14) {
            // On API 14 to 16 the raw size is read through reflection on the getRawWidth and
            // getRawHeight methods. Any reflection failure is swallowed and leaves the coordinates
            // at 0.
            try {
                outPoint.x = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                outPoint.y = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException ignored) {
            }
        }
        // Below API 14, or after a failed reflection call, the returned point is (0, 0).
        return outPoint;
    }

    private void onSingleTap(MotionEvent e) {
    }

    private void onScaleGesture(ScaleGestureDetector scaleGestureDetector) {
    }

    /**
     * 显示提示信息
     *
     * @param message 提示信息
     */
    private void showToast(final String message) {
        // Posting through cameraView shows the toast on the UI thread whichever thread calls
        // showToast, including the photo and recording callbacks.
        cameraView.post(() -> AppUtils.showToast(CameraActivity.this, message));
    }

    /**
     * 更新倒计时时间
     *
     * @param ms 时间
     */
    final void updateTimeLabel(int ms) {
        // The argument is a count of seconds, despite its name. Below 60 it renders as "00:ss", so
        // 7 gives "00:07". Otherwise it renders as minutes and seconds, so 125 gives min 2 and sec
        // 5, which is "02:05".
        String timeString;
        if (ms < 60) {
            timeString = "00:" + (ms < 10 ? "0" + ms : "" + ms);
            modeText.setText(timeString);
        } else {
            int min = ms / 60;

            if (min == 0) {
                timeString = (min < 10 ? "0" + min : "" + min) + ":" + "00";
                modeText.setText(timeString);
                return;
            }

            int sec = ms % 60;

            // Minutes are zero-padded only below 10 and never capped, so 6000 seconds renders as
            // "100:00".
            timeString = (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec);
            modeText.setText(timeString);
        }
    }


    private void onSwipeDown() {
    }

    /**
     * 点击下一个滤镜
     */
    private void showNextFilter() {
        try {
            cameraView.b(1.0f);
            // Wraps to entry 0 when the index is negative, already at the last entry, or past the
            // end. With 10 filters, index 9 becomes 0 and index 4 becomes 5.
            if (filterIndex < 0 || filterIndex >= filterList.size() - 1) {
                filterIndex = 0;
        currentFilterConfig = null;
            } else {
                filterIndex += 1;
            }

            // The seek bar hides for entry 0 and shows for every other entry, matching the rule in
            // onResume and the filter button.
            if (filterIndex == 0) {
                filterSeekBar.setVisibility(View.INVISIBLE);
            } else {
                filterSeekBar.setVisibility(View.VISIBLE);
            }

            // Each filter change restarts intensity at 100, the same value onResume uses.
            filterSeekBar.setProgress(100);
            currentFilterConfig = filterList.get(filterIndex).getConfig();
            cameraView.b(currentFilterConfig);
            showFilterName(getResources().getString(filterList.get(filterIndex).getNameRes()));
            // The adapter refresh is issued first. The posted scroll and selection then run on a
            // later pass of the list's message queue, once the list has handled that refresh.
            filterAdapter.notifyDataSetChanged();
            filterRecyclerView.post(() -> {
                filterRecyclerView.smoothScrollToPosition(filterIndex);
                filterAdapter.setSelectedPosition(filterIndex);
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * 点击上一个滤镜
     */
    private void showPrevFilter() {
        try {
            cameraView.b(1.0f);
            // Stepping back from 0 (or a negative index) wraps to the last entry, so with 10
            // filters, 0 becomes 9. An index at or past the end resets to 0 instead of stepping
            // down.
            if (filterIndex <= 0) {
                filterIndex = filterList.size() - 1;
            } else if (filterIndex >= filterList.size()) {
                filterIndex = 0;
            } else {
                filterIndex -= 1;
            }


            if (filterIndex == 0) {
                filterSeekBar.setVisibility(View.INVISIBLE);

            } else {
                filterSeekBar.setVisibility(View.VISIBLE);
            }

            filterSeekBar.setProgress(100);

            // currentFilterConfig is the same value takePhoto passes with each capture, so a photo
            // uses the filter last shown here.
            currentFilterConfig = filterList.get(filterIndex).getConfig();
            cameraView.b(currentFilterConfig);

            showFilterName(getResources().getString(filterList.get(filterIndex).getNameRes()));
            filterAdapter.notifyDataSetChanged();
            filterRecyclerView.post(() -> {
                filterRecyclerView.smoothScrollToPosition(filterIndex);
                filterAdapter.setSelectedPosition(filterIndex);
            });
        } catch (Exception ignored) {
        }
    }

    private void onSwipeUp() {
    }

    /**
     * 拍摄照片
     */
    final void takePhoto() {
        try {
            // A second call while a capture is pending falls through with no effect.
            if (!photoInProgress) {
                photoInProgress = true;

                // The lambda receives the captured bitmap. It also runs with null, which is
                // reported as a failed save.
                cameraView.a(bitmap -> {
                    String savedText;
                    if (bitmap != null) {
                        Uri image = ImageSaver.saveBitmap(CameraActivity.this, bitmap, 0);

                        if (image != null) {
                            // A saved image's Uri is sent to the media scanner so the gallery
                            // lists it. A null Uri skips the broadcast and reports failure.
                            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", image));
                        }

                        // The bitmap is recycled only after saveBitmap returns, so the save must
                        // finish with it first.
                        bitmap.recycle();

                        savedText = image != null ? "保存成功!" : "保存失败!";
                    } else {
                        savedText = "保存失败!";
                    }
                    showToast(savedText);
                    // The flag is cleared only inside the callback. If cameraView.a throws before
                    // the callback runs, the catch below swallows it and the flag stays true.
                    photoInProgress = false;
                }, null, currentFilterConfig, 1.0f, true);

            }
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onPermissionResult(boolean isGranted) {
        super.onPermissionResult(isGranted);
    }

    /**
     * 执行拍照动作
     *
     * @param delay
     */
    public void startCountdown(int delay) {
        // delay is in milliseconds. 3000 gives countdownSeconds 3, and the label shows "3" at
        // once. A delay of 0 skips the label.
        if (delay > 0) {
            countdownSeconds = delay / 1000;
            filterNameText.setVisibility(View.VISIBLE);

            showFilterName("" + countdownSeconds);
        }

        // The timer is started even for a delay of 0, with a one-second tick interval and this
        // activity handed to it.
        new RecordCountdownTimer(this, delay, 1000L).start();
    }

    /**
     * 滤镜提示动画
     */
    void showFilterName(String text) {
        // Fades the label in over 200 ms after a 100 ms offset.
        Animation showAnim = new AlphaAnimation(0.0f, 1.0f); //1是完全显示 0是完全隐藏
        showAnim.setDuration(200);
        showAnim.setStartOffset(100);

        // Fades the label out over 1000 ms after a 1000 ms offset.
        Animation hideAnim = new AlphaAnimation(1.0f, 0.0f); //1是完全显示 0是完全隐藏
        hideAnim.setDuration(1000);
        hideAnim.setStartOffset(1000);

        // hideAnim is not started here. It goes, with the text, to the listener of showAnim, and
        // only showAnim is started below.
        showAnim.setAnimationListener(new TextSwitchAnimationListener(this, hideAnim, text));

        hideAnim.setAnimationListener(new ViewHideAnimationListener(this));

        filterNameText.startAnimation(showAnim);
    }

    @Override
    protected String[] getPermissions() {
        // CAMERA covers the preview and photos, and RECORD_AUDIO covers video sound. onCreate
        // requests both as its last step.
        return new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO};
    }

    /**
     * 控制底部滤镜隐藏滑动动画
     */
    public void showSettingsDialog() {
        // The state flips before the animation runs, so a filter-button tap mid-slide already
        // takes the show path.
        filterLayerState = 0; //filterLayer隐藏

        // Slides filterLayer down by its own current height, from offset 0 to fully below its
        // resting place.
        ObjectAnimator anim = ObjectAnimator.ofFloat(filterLayer, "translationY", 0, filterLayer.getHeight());
        anim.setDuration(ANIMATION_DELAY_MS);
        anim.addListener(new AnimatorHideListener(this));
        anim.start();
    }

    /**
     * 重置相机预览
     *
     * @param ratioMode 照片比例
     */
    public void loadFilterPreview(int ratioMode) {
        // Each call makes a new task and overwrites the field. The ratio chosen by the ratio
        // button is passed in.
        filterLoadTask = new CameraResolutionTask(this, ratioMode);

        // From Honeycomb, executeOnExecutor with the thread pool lets the task run in parallel
        // instead of on the default serial executor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            filterLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            filterLoadTask.execute();
        }
    }


    /**
     * 控制底部滤镜显示滑动动画
     */
    public void showFilterLayer() {
        filterLayerState = 1; //filterLayer显示

        // The reverse of showSettingsDialog: filterLayer slides from one layer height below back
        // to offset 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(filterLayer, "translationY", filterLayer.getHeight(), 0);
        anim.setDuration(ANIMATION_DELAY_MS);
        anim.addListener(new ShowFilterListener(this));
        anim.start();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature is dropped and the window made fullscreen, so the physical screen size
        // read next is the area the camera layout fills.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_camera_demo);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight2 = dm.heightPixels;
        screenWidth2 = dm.widthPixels;
        gestureDetector = new GestureDetector(this, new GestureListener());
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
        // The metrics read above are replaced by the physical size, and their difference is kept
        // as navBarHeight.
        Point point = getRealScreenSize(this);
        navBarHeight = point.y - screenHeight2;
        screenHeight2 = point.y;
        screenWidth2 = point.x;
        // These statics outlive the activity, so every creation resets them to photo mode and
        // full-screen ratio, with the front camera selected.
        recordingState = 0;
        ratioMode = 0;
        frontCamera = true;
        //界面初始化
        cameraContainer = findViewById(R.id.myGLSurfaceViewParent);
        filterFrame = findViewById(R.id.frame);
        modeText = findViewById(R.id.video_photo_text);
        modeText.setText("拍照");
        timerMode = 0;
        flashMode = 0;
        filterLayer = (LinearLayout) findViewById(R.id.layout_filter_layer);
        flashButton = findViewById(R.id.flash_button);
        timerButton = (findViewById(R.id.timer_button));
        modeSwitchButton = (findViewById(R.id.video_or_photo));
        ratioButton = (findViewById(R.id.aspect_ratio));
        cameraSwitchButton = (findViewById(R.id.camera_switch));
        photoButton = (findViewById(R.id.photo_click));
        videoButton = (findViewById(R.id.video_click));
        recordActionButton = (findViewById(R.id.video_click_action));
        galleryButton = (findViewById(R.id.gallery));
        filterButton = (findViewById(R.id.filter));
        videoButtonParent = (findViewById(R.id.video_click_parent));


        //界面初始化
        flashButton.setImageResource(R.drawable.camera_btn_flash);
        timerButton.setImageResource(R.drawable.camera_btn_timer);
        modeSwitchButton.setImageResource(R.drawable.camera_btn_video);
        ratioButton.setImageResource(R.drawable.camera_btn_ratio_full);
        cameraSwitchButton.setImageResource(R.drawable.camera_btn_switch_w);
        photoButton.setImageResource(R.drawable.camera_btn_shutter);
        videoButton.setImageResource(R.drawable.video_btn_shutter);
        recordActionButton.setImageResource(R.drawable.video_btn_shutter_dot);
        filterButton.setImageResource(R.drawable.camera_btn_filter_w);
        galleryButton.setImageResource(R.drawable.camera_btn_album_w);


        //功能按钮布局数据设置
        LinearLayout.LayoutParams paramsTop = new LinearLayout.LayoutParams(
                screenWidth2 * 10 / 100,
                screenWidth2 * 10 / 100);
        flashButton.setLayoutParams(paramsTop);
        timerButton.setLayoutParams(paramsTop);
        ratioButton.setLayoutParams(paramsTop);
        cameraSwitchButton.setLayoutParams(paramsTop);


        // Middle-row icons are 11% of the width (1080 gives 118), and the record dot below is 5%
        // (1080 gives 54).
        LinearLayout.LayoutParams paramsMiddle = new LinearLayout.LayoutParams(
                screenWidth2 * 11 / 100,
                screenWidth2 * 11 / 100);
        galleryButton.setLayoutParams(paramsMiddle);
        filterButton.setLayoutParams(paramsMiddle);
        modeSwitchButton.setLayoutParams(paramsMiddle);

        LinearLayout.LayoutParams paramsBottom = new LinearLayout.LayoutParams(
                screenWidth2 * 5 / 100,
                screenWidth2 * 5 / 100);
        paramsBottom.gravity = Gravity.CENTER;
        recordActionButton.setLayoutParams(paramsBottom);

        LinearLayout topLayer = findViewById(R.id.top_element_parent);
        // The top bar spans the width and is 10% of the physical height tall. This matches the top
        // margin of the square layout params.
        topLayer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth2, 10 * screenHeight2 / 100));

        //功能按钮点击事件
        //闪光灯
        flashButton.setOnClickListener(v -> {
            // frontCamera starts true, so the flash setting cannot change until the camera switch
            // has been tapped an odd number of times.
            if (frontCamera) {
                Toast.makeText(this, "前置摄像头时不可用", Toast.LENGTH_SHORT).show();
                return;
            }
            // ratioMode 2 only picks the "_b" icon set. The off, auto, torch cycle and the strings
            // passed to cameraView.c are the same in both branches.
            if (ratioMode == 2) {
                if (flashMode == 0) {
                    flashMode = 1;
                    flashButton.setImageResource(R.drawable.camera_btn_flash_auto_b);
                    cameraView.c("auto");
                } else if (flashMode == 1) {
                    flashMode = 2;
                    flashButton.setImageResource(R.drawable.camera_btn_flash_torch_b);
                    cameraView.c("torch");
                } else {
                    flashMode = 0;
                    flashButton.setImageResource(R.drawable.camera_btn_flash_b);
                    cameraView.c("off");
                }
            } else {
                if (flashMode == 0) {
                    flashMode = 1;
                    flashButton.setImageResource(R.drawable.camera_btn_flash_auto);
                    cameraView.c("auto");
                } else if (flashMode == 1) {
                    flashMode = 2;
                    flashButton.setImageResource(R.drawable.camera_btn_flash_torch);
                    cameraView.c("torch");
                } else {
                    flashMode = 0;
                    flashButton.setImageResource(R.drawable.camera_btn_flash);
                    cameraView.c("off");
                }
            }
        });
        //定时
        timerButton.setOnClickListener(v -> {
            // Steps 0, 3, 5, 10, 15 and back to 0, and any other value returns to 0. The value is
            // the number of seconds the photo button later converts to milliseconds.
            if (ratioMode == 2) {
                if (timerMode == 0) {
                    timerMode = 3;
                    timerButton.setImageResource(R.drawable.camera_btn_timer_3s_b);
                } else if (timerMode == 3) {
                    timerMode = 5;
                    timerButton.setImageResource(R.drawable.camera_btn_timer_5s_b);
                } else if (timerMode == 5) {
                    timerMode = 10;
                    timerButton.setImageResource(R.drawable.camera_btn_timer_10s_b);
                } else if (timerMode == 10) {
                    timerMode = 15;
                    timerButton.setImageResource(R.drawable.camera_btn_timer_15s_b);
                } else {
                    timerMode = 0;
                    timerButton.setImageResource(R.drawable.camera_btn_timer_b);
                }
            } else {
                if (timerMode == 0) {
                    timerMode = 3;
                    timerButton.setImageResource(R.drawable.camera_btn_timer_3s);
                } else if (timerMode == 3) {
                    timerMode = 5;
                    timerButton.setImageResource(R.drawable.camera_btn_timer_5s);
                } else if (timerMode == 5) {
                    timerMode = 10;
                    timerButton.setImageResource(R.drawable.camera_btn_timer_10s);
                } else if (timerMode == 10) {
                    timerMode = 15;
                    timerButton.setImageResource(R.drawable.camera_btn_timer_15s);
                } else {
                    timerMode = 0;
                    timerButton.setImageResource(R.drawable.camera_btn_timer);
                }
            }
        });
        //拍摄模式
        modeSwitchButton.setOnClickListener(v -> {
            // recordingState 0 is photo mode and 1 is video mode. The toggle swaps which shutter
            // is visible and the "拍照"/"录制" label.
            if (recordingState == 0) {
                modeText.setText("录制");
                recordingState = 1;
                // Only ratioMode 0 uses the plain icon, so both ratio 1 and ratio 2 get the "_b"
                // variant.
                if (ratioMode == 0) {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_camera);
                } else {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_camera_b);
                }
                photoButton.setVisibility(View.GONE);
                videoButtonParent.setVisibility(View.VISIBLE);
            } else {
                modeText.setText("拍照");
                recordingState = 0;
                if (ratioMode == 0) {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_video);
                } else {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_video_b);
                }
                videoButtonParent.setVisibility(View.GONE);
                photoButton.setVisibility(View.VISIBLE);
            }
        });
        //照片比例
        ratioButton.setOnClickListener(v -> {
            filterAdapter.notifyDataSetChanged();
            // Cycles 0, 1, 2 and back to 0. The three blocks that follow then repaint every icon,
            // because their variant depends on the new ratio.
            if (ratioMode == 0) {
                ratioMode = 1;
            } else if (ratioMode == 1) {
                ratioMode = 2;
            } else {
                ratioMode = 0;
            }
            if (ratioMode == 0) {
                if (timerMode == 0) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer);
                } else if (timerMode == 3) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_3s);
                } else if (timerMode == 5) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_5s);
                } else if (timerMode == 10) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_10s);
                } else {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_15s);
                }
                if (flashMode == 0) {
                    flashButton.setImageResource(R.drawable.camera_btn_flash);
                } else if (flashMode == 1) {
                    flashButton.setImageResource(R.drawable.camera_btn_flash_auto);
                } else {
                    flashButton.setImageResource(R.drawable.camera_btn_flash_torch);
                }
                cameraSwitchButton.setImageResource(R.drawable.camera_btn_switch_w);
                filterSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.color_white), PorterDuff.Mode.MULTIPLY);
                filterSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.color_white), PorterDuff.Mode.SRC_IN);
                filterButton.setImageResource(R.drawable.camera_btn_filter_w);
                galleryButton.setImageResource(R.drawable.camera_btn_album_w);
                if (recordingState == 0) {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_video);
                } else {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_camera);
                }
                modeText.setTextColor(getResources().getColor(R.color.color_white));
                cameraContainer.setLayoutParams(fullLayoutParams);
                ratioButton.setImageResource(R.drawable.camera_btn_ratio_full);
            }
            // Ratio 1 mixes styles: the timer, flash and switch icons stay plain, while the seek
            // bar tint, filter, gallery, mode icons and label turn dark.
            if (ratioMode == 1) {
                if (timerMode == 0) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer);
                } else if (timerMode == 3) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_3s);
                } else if (timerMode == 5) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_5s);
                } else if (timerMode == 10) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_10s);
                } else {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_15s);
                }
                if (flashMode == 0) {
                    flashButton.setImageResource(R.drawable.camera_btn_flash);
                } else if (flashMode == 1) {
                    flashButton.setImageResource(R.drawable.camera_btn_flash_auto);
                } else {
                    flashButton.setImageResource(R.drawable.camera_btn_flash_torch);
                }
                filterSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.bg_color), PorterDuff.Mode.MULTIPLY);
                filterSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.bg_color), PorterDuff.Mode.SRC_IN);
                filterButton.setImageResource(R.drawable.camera_btn_filter_b);
                galleryButton.setImageResource(R.drawable.camera_btn_album_b);
                if (recordingState == 0) {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_video_b);
                } else {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_camera_b);
                }
                cameraSwitchButton.setImageResource(R.drawable.camera_btn_switch_w);
                modeText.setTextColor(getResources().getColor(R.color.black_new));
                cameraContainer.setLayoutParams(ratio34LayoutParams);
                ratioButton.setImageResource(R.drawable.camera_btn_ratio_3x4);
            }
            if (ratioMode == 2) {
                if (timerMode == 0) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_b);
                } else if (timerMode == 3) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_3s_b);
                } else if (timerMode == 5) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_5s_b);
                } else if (timerMode == 10) {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_10s_b);
                } else {
                    timerButton.setImageResource(R.drawable.camera_btn_timer_15s_b);
                }
                if (flashMode == 0) {
                    flashButton.setImageResource(R.drawable.camera_btn_flash_b);
                } else if (flashMode == 1) {
                    flashButton.setImageResource(R.drawable.camera_btn_flash_auto_b);
                } else {
                    flashButton.setImageResource(R.drawable.camera_btn_flash_torch_b);
                }
                filterSeekBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.bg_color), PorterDuff.Mode.MULTIPLY);
                filterSeekBar.getThumb().setColorFilter(getResources().getColor(R.color.bg_color), PorterDuff.Mode.MULTIPLY);
                filterButton.setImageResource(R.drawable.camera_btn_filter_b);
                galleryButton.setImageResource(R.drawable.camera_btn_album_b);
                if (recordingState == 0) {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_video_b);
                } else {
                    modeSwitchButton.setImageResource(R.drawable.camera_btn_camera_b);
                }
                cameraSwitchButton.setImageResource(R.drawable.camera_btn_switch_b);
                modeText.setTextColor(getResources().getColor(R.color.black_new));
                // The animation object gets the 3:4 height screenWidth2 / 3 * 4 and the square
                // side screenWidth2. The square params are then applied.
                ViewSizeAnimation animation = new ViewSizeAnimation(cameraContainer, screenWidth2, screenWidth2 / 3 * 4, screenWidth2, screenWidth2);
                cameraContainer.setAnimation(animation);
                cameraContainer.startAnimation(animation);
                cameraContainer.setLayoutParams(ratio11LayoutParams);
                ratioButton.setImageResource(R.drawable.camera_btn_ratio_1x1);
            }
            // Every ratio change shows filterFrame and starts a new resolution task for the chosen
            // ratio.
            filterFrame.setVisibility(View.VISIBLE);
            loadFilterPreview(ratioMode);
        });
        //切换前后摄像头
        cameraSwitchButton.setOnClickListener(v -> {
            // frontCamera is flipped here before cameraView.e() is called. The flash button reads
            // frontCamera to decide whether to refuse.
            frontCamera = !frontCamera;
            cameraView.e();
        });
        //拍照
        photoButton.setOnClickListener(v -> {
            // Timer seconds become milliseconds for startCountdown, so 10 gives 10000. Zero or an
            // unlisted value starts with 0.
            if (timerMode != 0) {
                if (timerMode == 3) {
                    startCountdown(3000);
                } else if (timerMode == 5) {
                    startCountdown(5000);
                } else if (timerMode == 10) {
                    startCountdown(10000);
                } else if (timerMode == 15) {
                    startCountdown(15000);
                } else {
                    startCountdown(0);
                }
            } else {
                startCountdown(0);
            }
        });
        //录制
        videoButtonParent.setOnClickListener(new RecordClickListener());
        //滤镜
        filterButton.setOnClickListener(v -> {
            // filterLayerState decides whether the layer slides in or out. The seek bar reappears
            // only when the layer is shown and the entry is not 0.
            filterAdapter.notifyDataSetChanged();
            if (filterLayerState == 0) {
                showFilterLayer();
                if (filterIndex != 0) {
                    filterSeekBar.setVisibility(View.VISIBLE);
                } else {
                    filterSeekBar.setVisibility(View.INVISIBLE);
                }
            } else {
                showSettingsDialog();
                filterSeekBar.setVisibility(View.INVISIBLE);
            }
        });
        //图库
        galleryButton.setOnClickListener(v -> {
            // Opens the gallery screen with a title, mode 1 and a selection limit of 3 passed as
            // extras.
            Intent intent = new Intent(CameraActivity.this, Gallery.class);
            intent.putExtra("title", "所有图片");
            intent.putExtra("mode", 1);
            intent.putExtra("maxSelection", 3);
            startActivity(intent);
        });

        // filterIndex and currentFilterConfig are also static and are reset here to entry 0.
        filterIndex = 0;
        filterNameText = findViewById(R.id.filterText);
        filterRecyclerView = (findViewById(R.id.filter_listView));
        //录制视频 文本holder
        lastVideoPath = ImageSaver.getDcimPath(this) + "/lastVideoPath.txt";

        cameraView = (CameraRecordGLSurfaceView) findViewById(R.id.myGLSurfaceView);


        //设置非全屏显示时的尺寸
        fullLayoutParams = new RelativeLayout.LayoutParams(screenWidth2, screenHeight2);
        ratio34LayoutParams = new RelativeLayout.LayoutParams(screenWidth2, screenWidth2 / 3 * 4);
        ratio11LayoutParams = new RelativeLayout.LayoutParams(screenWidth2, screenWidth2);
        ratio11LayoutParams.setMargins(0, 10 * screenHeight2 / 100, 0, 0);
        cameraContainer.setLayoutParams(fullLayoutParams);
        //seekBar数据
        filterSeekBar = findViewById(R.id.seekBar);
        // The seek bar must exist before the ratio button runs, because that handler tints it.
        filterSeekBar.setOnSeekBarChangeListener(seekBarListener);
        //录像布局监听事件
        cameraView.setOnTouchListener(this);
        AppUtils.getAppIconSize(this);
        //滤镜RecyclerView数据
        LinearLayoutManager layoutManager = new LinearLayoutManager(CameraActivity.this);
        // A horizontal LinearLayoutManager lays the filters out in a single sideways-scrolling
        // row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterRecyclerView.setLayoutManager(layoutManager);

        //设置adapter
        filterAdapter = new FilterAdapter(R.layout.filter_item_layout, filterList);
        filterRecyclerView.setAdapter(filterAdapter);
        //点击事件回调
        filterAdapter.setOnItemChildClickListener(filterItemClickListener);

        //cameraView数据
        cameraFilter = CameraFilter.getInstance();
        cameraView.a(cameraFilter);
        cameraView.a(false);
        cameraView.a(720, 1280);
        cameraView.setZOrderOnTop(false);
        cameraView.setZOrderMediaOverlay(true);
        cameraView.a(1920, 1440, false);

        cameraView.b(true);

        // Permissions are requested only after every view and listener is set up. The result
        // reaches onPermissionResult, which just calls super.
        requestAllPermissions();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_camera_demo, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // cameraView is nulled after cameraView.c(), so the null checks in onPause and onResume
        // skip it afterwards.
        if (cameraView != null) {
            cameraView.c();
            cameraView = null;
        }

        if (filterLoadTask != null) {
            // cancel(true) allows the running resolution task to be interrupted, and the field is
            // cleared.
            filterLoadTask.cancel(true);
            filterLoadTask = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            // The record button icon is reset on every pause, whether or not cameraView.f() is
            // true.
            recordActionButton.setImageResource(R.drawable.video_btn_shutter_dot);

            // When cameraView.f() is true at pause, the timer stops and the recorded file is
            // announced to the media scanner. The call below is passed a callback that re-enables
            // the record button, and lastRecordPath is cleared.
            if (cameraView.f()) {
                recordHandler.removeCallbacks(recordTimerTask);

                this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                        Uri.parse("file://" + lastRecordPath)));
                cameraView.a(() -> clickEnabled = true);
                lastRecordPath = "";
            }

            if (cameraView != null) {
                cameraView.onPause();
            }

        } catch (Exception ignored) {
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logDebug("onResume...:" + cameraFilter);
        try {
            // The seek bar follows the same entry-0 rule as the filter switches, and its intensity
            // restarts at 100.
            if (filterIndex != 0) {
                filterSeekBar.setVisibility(View.VISIBLE);
                filterSeekBar.setProgress(100);
            } else {
                filterSeekBar.setVisibility(View.INVISIBLE);
            }
            // The current entry's config and cameraView.b(1.0f) are posted to the view's queue
            // rather than called directly. Any failure inside is swallowed.
            cameraView.post(() -> {
                try {
                    cameraView.b(filterList.get(filterIndex).getConfig());
                    cameraView.b(1.0f);
                } catch (Exception ignored) {
                }
            });


            if (cameraView != null) {
                // If cameraView.b() returns null, the cameraFilter instance kept from onCreate is
                // passed back through cameraView.a.
                if (cameraView.b() == null) {
                    cameraView.a(cameraFilter);
                }
                cameraView.onResume();
            }
        } catch (Exception ignored) {
        }

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // One pointer goes to the gesture detector and exactly two go to the scale detector. Three
        // or more fall back to the gesture detector.
        if (event.getPointerCount() == 1) {
            return gestureDetector.onTouchEvent(event);
        } else if (event.getPointerCount() == 2) {
            return scaleDetector.onTouchEvent(event);
        } else {
            return gestureDetector.onTouchEvent(event);
        }
    }


    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Forwards to onScaleGesture and returns true, so the detector treats the scale step
            // as consumed.
            onScaleGesture(detector);
            return true;
        }
    }


    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Minimum fling distance in pixels, and minimum speed in pixels per second, on the
         * dominant axis.
         */
        private static final int SWIPE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down makes onTouch consume ACTION_DOWN, so the view keeps
            // receiving the rest of the gesture and a fling can be detected.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();

                // The larger displacement picks the axis. For example diffX -250, diffY 40 and
                // velocityX -800 pass both thresholds and show the next filter.
                if (Math.abs(diffX) > Math.abs(diffY)) {

                    if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        // A rightward swipe (positive diffX) goes back one filter, and a leftward
                        // swipe goes forward.
                        if (diffX > 0) {
                            showPrevFilter();
                        } else {
                            showNextFilter();
                        }
                        result = true;
                    }

                } else {
                    // Vertical flings past the thresholds go to the swipe-up and swipe-down
                    // handlers and still return true.
                    if (Math.abs(diffY) > SWIPE_THRESHOLD && Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD) {
                        if (diffY > 0) {
                            onSwipeDown();
                        } else {
                            onSwipeUp();
                        }
                        result = true;
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTap(e);
            return true;
        }

    }

    /**
     * 录制按钮监听
     */
    class RecordClickListener implements View.OnClickListener {

        final CameraActivity activity = CameraActivity.this;

        private RecordClickListener() {
        }

        @Override
        public void onClick(View v) {
            // clickEnabled makes start and stop one-at-a-time. A tap while a previous start is
            // pending does nothing.
            if (!clickEnabled) {
                return;
            }

            clickEnabled = false;

            // The branch depends on cameraView.f(). When it is false the start path runs, and
            // otherwise the stop path runs.
            if (!cameraView.f()) {
                recordActionButton.setImageResource(R.drawable.video_btn_shutter_pause);
                // The millisecond timestamp and ".mp4" are appended directly to getDcimPath's
                // result. The path is kept so the stop path and onPause can announce the file.
                lastRecordPath = ImageSaver.getDcimPath(getApplicationContext()) + System.currentTimeMillis() + ".mp4";
                cameraView.a(lastRecordPath, success -> {
                    if (success) {
                        showToast("开始录制");
                        ImageSaver.writeTextFile(lastRecordPath, lastVideoPath);
                        // The elapsed timer starts from 0 only after the start succeeds. recordHandler
                        // is created with the activity on the main thread, so the timer runs there.
                        sessionCounter = 0;
                        recordHandler.post(recordTimerTask);
                    } else {
                        showToast("录制失败");
                    }
                    // clickEnabled comes back on in both the success and failure outcomes of the
                    // start callback.
                    clickEnabled = true;
                });
            } else {
                // In this stop path clickEnabled stays false. The listener handed to cameraView.a
                // is built with this RecordClickListener.
                recordActionButton.setImageResource(R.drawable.video_btn_shutter_dot);
                showToast("已保存: " + lastRecordPath);

                recordHandler.removeCallbacks(recordTimerTask);

                // The label goes back to "录制" from the elapsed time the timer task was showing.
                modeText.setText("录制");
                //刷新一下系统相册
                sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + lastRecordPath)));

                cameraView.a(new RecordStartListener(this));
            }
        }

    }
}
