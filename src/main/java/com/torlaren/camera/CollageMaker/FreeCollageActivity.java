/*
 * onCreate binds the views and adapters, picks a starting layout from the size of
 * ImageGalleryActivity.selectedBitmaps, and selectLayout swaps that layout's fragment into the
 * container as currentLayout. The effect, border and radius controls reach the picture only
 * through currentLayout's ParamChangeListener methods, so they do nothing before a layout is
 * selected. Four tabs show one of four bottom panels with a slide-in, and the layout chooser is
 * filled the first time its panel opens. Adding photos returns to the picker and rebuilds the
 * current layout on success; saving draws the collage area into a bitmap, stores it, opens it in
 * ShowImage and finishes.
 */
package com.torlaren.camera.CollageMaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torlaren.camera.Camera.CameraGallery.ShowImage;
import com.torlaren.camera.CollageMaker.adapters.EffectsAdapter;
import com.torlaren.camera.CollageMaker.adapters.TextFontAdapter;
import com.torlaren.camera.CollageMaker.fragments.*;
import com.torlaren.camera.R;
import com.torlaren.camera.core.ad.TtNativeExpressAdManager;
import com.torlaren.camera.core.base.MainApplication;
import com.torlaren.camera.core.util.AppUtils;
import com.torlaren.camera.filters.FilterItem;

import java.util.Arrays;
import java.util.List;

import app.media.save.ImageSaver;

/**
 * The collage editor. It shows one layout filled with the picked photos, and offers the other
 * layouts, the effects with their intensity, text in a font, the border and the corner radius.
 * Save writes the collage as a picture and shows it.
 */
public class FreeCollageActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Makes a layout fragment; forShowOffOnly is true for the small previews of the chooser and
     * false for the editable layout in selectLayout. Every fragment made must implement
     * ParamChangeListener, since selectLayout casts it.
     */
    interface LayoutFactory {
        Fragment newInstance(boolean forShowOffOnly);
    }

    /**
     * One layout of the chooser: how many photos its cells hold and how to make it.
     */
    static class CollageLayout {
        /**
         * Compared with the number of picked photos when onCreate picks the starting layout;
         * nothing else here reads it.
         */
        final int photos;
        final LayoutFactory factory;

        CollageLayout(int photos, LayoutFactory factory) {
            this.photos = photos;
            this.factory = factory;
        }
    }

    /**
     * Every layout, in the order the chooser lists them. A new layout is added here.
     */
    static final List<CollageLayout> LAYOUTS = Arrays.asList(
            new CollageLayout(2, CollageOne::newInstance),
            new CollageLayout(2, CollageTwo::newInstance),
            new CollageLayout(2, CollageThree::newInstance),
            new CollageLayout(3, CollageFour::newInstance),
            new CollageLayout(3, CollageFive::newInstance),
            new CollageLayout(3, CollageSix::newInstance),
            new CollageLayout(3, CollageSeven::newInstance),
            new CollageLayout(3, CollageEight::newInstance),
            new CollageLayout(3, CollageNine::newInstance),
            new CollageLayout(4, CollageTen::newInstance),
            new CollageLayout(4, CollageEleven::newInstance),
            new CollageLayout(4, CollageTwelve::newInstance),
            new CollageLayout(4, CollageThirteen::newInstance),
            new CollageLayout(4, CollageFourteen::newInstance),
            new CollageLayout(5, CollageFifteen::newInstance),
            new CollageLayout(4, CollageSeventeen::newInstance),
            new CollageLayout(4, CollageEighteen::newInstance),
            new CollageLayout(4, CollageNineteen::newInstance),
            new CollageLayout(4, CollageTwenty::newInstance),
            new CollageLayout(5, CollageTwentyOne::newInstance),
            new CollageLayout(5, CollageTwentyTwo::newInstance),
            new CollageLayout(5, CollageTwentyThreee::newInstance),
            new CollageLayout(5, CollageTwentyFour::newInstance),
            new CollageLayout(5, CollageTwentyFive::newInstance),
            new CollageLayout(5, CollageTwentySix::newInstance),
            new CollageLayout(5, CollageTwentySeven::newInstance),
            new CollageLayout(5, CollageTwentyEight::newInstance),
            new CollageLayout(5, CollageTwentyNine::newInstance),
            new CollageLayout(5, CollageThirty::newInstance),
            new CollageLayout(5, CollageThirtyOne::newInstance),
            new CollageLayout(5, CollageThirtyTwo::newInstance),
            new CollageLayout(6, CollageThirtyThree::newInstance),
            new CollageLayout(6, CollageThirtyFour::newInstance),
            new CollageLayout(6, CollageThirtyFive::newInstance),
            new CollageLayout(6, CollageThirtySix::newInstance),
            new CollageLayout(6, CollageThirtySeven::newInstance),
            new CollageLayout(6, CollageThirtyEight::newInstance),
            new CollageLayout(6, CollageThirtyNine::newInstance),
            new CollageLayout(5, CollageFourty::newInstance),
            new CollageLayout(5, CollageFourtyOne::newInstance),
            new CollageLayout(8, CollageFourtyTwo::newInstance),
            new CollageLayout(8, CollageFourtyThree::newInstance),
            new CollageLayout(8, CollageFourtyFour::newInstance),
            new CollageLayout(8, CollageFourtyFive::newInstance),
            new CollageLayout(10, CollageFourtySix::newInstance),
            new CollageLayout(10, CollageFourtySeven::newInstance),
            new CollageLayout(9, CollageFourtyEight::newInstance),
            new CollageLayout(9, CollageFourtyNine::newInstance),
            new CollageLayout(4, CollageFifty::newInstance),
            new CollageLayout(7, CollageExtraOne::newInstance),
            new CollageLayout(7, CollageExtraTwo::newInstance)
    );

    /**
     * Request code of the picker opened by the add button; onActivityResult rebuilds the layout
     * only for this code with RESULT_OK.
     */
    private static final int REQUEST_ADD_IMAGES = 196;

    /**
     * Holds the ad of the editor; it stays empty while no ad comes.
     */
    static class AdContainer {
        final ViewGroup layout;

        AdContainer(ViewGroup layout) {
            this.layout = layout;
        }

        /**
         * A null view leaves the container as it was; otherwise the old ad is removed first, so
         * the container holds only the new one.
         */
        void showAd(View adView) {
            if (adView == null) {
                return;
            }
            layout.removeAllViews();
            layout.addView(adView);
            layout.setVisibility(View.VISIBLE);
        }

        void hideAd() {
            layout.removeAllViews();
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The fragment now in the container, seen through its interface; it is null until onCreate's
     * selectLayout runs, which the null checks in applyFilter, setFilterIntensity and
     * onProgressChanged cover.
     */
    ParamChangeListener currentLayout;
    /**
     * Index into LAYOUTS of that fragment, used to make the same layout again after photos are
     * added; it stays -1 only until onCreate selects the first layout.
     */
    int currentLayoutIndex = -1;

    EffectsAdapter effectsAdapter;
    List<FilterItem> effectList;
    SeekBar effectSeekBar;
    SeekBar paddingSeekBar;
    SeekBar radiusSeekBar;

    TextFontAdapter fontAdapter;
    boolean textTipShown;
    View textOptionsLayout;
    TextEditor textEditor;
    TextEditor.State savedTextState;
    private TextView collageText;

    View animationMask;
    View animatedPanel;
    AdContainer adContainer;

    private View collageArea;
    private LinearLayout layoutList;
    /**
     * The four bottom panels in tab order (layout, effect, text, border); showPanel's index points
     * into this array.
     */
    private View[] panels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_collage);
        CollageDimens.init(MainApplication.getScreenWidth());

        collageArea = findViewById(R.id.collage_area);
        // The collage is a square as wide as the screen; the text and the saved picture cover it.
        collageArea.getLayoutParams().width = MainApplication.getScreenWidth();
        collageArea.getLayoutParams().height = MainApplication.getScreenWidth();
        collageText = findViewById(R.id.collage_text);
        animationMask = findViewById(R.id.collage_animation_mask);
        animatedPanel = findViewById(R.id.collage_panel);
        textOptionsLayout = findViewById(R.id.collage_text_options);
        layoutList = findViewById(R.id.collage_layout_list);
        adContainer = new AdContainer(findViewById(R.id.collage_ad_layout));
        panels = new View[]{findViewById(R.id.collage_layout_panel), findViewById(R.id.collage_effect_panel),
                findViewById(R.id.collage_text_panel), findViewById(R.id.collage_border_panel)};

        effectList = FilterItem.getFilters();
        effectsAdapter = new EffectsAdapter(this, effectList, new EffectSelectListener(this));
        RecyclerView effectRecycler = findViewById(R.id.collage_effect_list);
        effectRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        effectRecycler.setAdapter(effectsAdapter);
        effectSeekBar = findViewById(R.id.collage_effect_seekbar);

        fontAdapter = new TextFontAdapter(this, Arrays.asList(getResources().getStringArray(R.array.collage_fonts)),
                new FontSelectListener(this));
        RecyclerView fontRecycler = findViewById(R.id.collage_font_list);
        fontRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        fontRecycler.setAdapter(fontAdapter);
        textEditor = new TextEditor(collageText, findViewById(R.id.collage_text_input));
        collageText.setOnClickListener(v -> openTextOptions());
        findViewById(R.id.collage_text_ok).setOnClickListener(v -> textOptionsLayout.setVisibility(View.GONE));
        // Cancel drops the edits made since the options opened by going back to the snapshot taken
        // in openTextOptions.
        findViewById(R.id.collage_text_cancel).setOnClickListener(v -> {
            textEditor.restoreState(savedTextState);
            textOptionsLayout.setVisibility(View.GONE);
        });

        paddingSeekBar = findViewById(R.id.collage_padding_seekbar);
        radiusSeekBar = findViewById(R.id.collage_radius_seekbar);
        // Set before the listener is attached, so this default does not pass through
        // onProgressChanged; selectLayout sets it again for each layout anyway.
        paddingSeekBar.setProgress(getResources().getInteger(R.integer.default_padding));
        paddingSeekBar.setOnSeekBarChangeListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(this);

        findViewById(R.id.collage_tab_layout).setOnClickListener(v -> showPanel(0));
        findViewById(R.id.collage_tab_effect).setOnClickListener(v -> showPanel(1));
        findViewById(R.id.collage_tab_text).setOnClickListener(v -> showPanel(2));
        findViewById(R.id.collage_tab_border).setOnClickListener(v -> showPanel(3));
        findViewById(R.id.collage_back).setOnClickListener(v -> finish());
        findViewById(R.id.collage_save).setOnClickListener(v -> saveCollage());
        // The picker opens in its add-more mode; needToClear is not passed, so it keeps
        // selectedBitmaps and appends the new photos to those already in the collage, up to its
        // default limit of 10 since no maxSelectionSize is given.
        findViewById(R.id.collage_add).setOnClickListener(v -> {
            Intent intent = new Intent(this, ImageGalleryActivity.class);
            intent.putExtra("isOpenedForFreeCollage", true);
            intent.putExtra("forAddMoreIMages", true);
            startActivityForResult(intent, REQUEST_ADD_IMAGES);
        });

        // The first layout whose cells hold all the picked photos, else the one with the most.
        int count = ImageGalleryActivity.selectedBitmaps.size();
        // For example, with 7 photos no layout up to index 39 has 7 cells, so index 40 with 8
        // cells is chosen; with 11 photos none fits and the strict > keeps the first 10-cell
        // layout, index 44; with 0 photos index 0 is chosen.
        int first = 0;
        for (int i = 0; i < LAYOUTS.size(); i++) {
            if (LAYOUTS.get(i).photos >= count) {
                first = i;
                break;
            }
            if (LAYOUTS.get(i).photos > LAYOUTS.get(first).photos) {
                first = i;
            }
        }
        // Must come after the adapters and seek bars above are set up, since selectLayout resets
        // all of them.
        selectLayout(first);
        showPanel(0);

        TtNativeExpressAdManager.getInstance(this).loadAd(MainApplication.getScreenWidth(), 0, new CollageAdListener(this));
    }

    /**
     * Shows the layout at index in the editor. The effect, border and radius start over.
     */
    void selectLayout(int index) {
        // A new fragment on every call, even for the same index, so onActivityResult can rebuild
        // the layout on screen.
        Fragment fragment = LAYOUTS.get(index).factory.newInstance(false);
        // commitNow runs the transaction at once, so the fragment is in place before it becomes
        // currentLayout and the controls below act on it.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.collage_fragment_container, fragment)
                .commitNow();
        // Throws ClassCastException if a factory's fragment does not implement
        // ParamChangeListener.
        currentLayout = (ParamChangeListener) fragment;
        currentLayoutIndex = index;

        effectsAdapter.setSelectedPosition(0);
        // Each listener is detached while its bar is reset, so the reset value does not go through
        // onProgressChanged to the new layout.
        effectSeekBar.setOnSeekBarChangeListener(null);
        effectSeekBar.setProgress(100);
        paddingSeekBar.setOnSeekBarChangeListener(null);
        paddingSeekBar.setProgress(getResources().getInteger(R.integer.default_padding));
        paddingSeekBar.setOnSeekBarChangeListener(this);
        radiusSeekBar.setOnSeekBarChangeListener(null);
        radiusSeekBar.setProgress(0);
        radiusSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * The chooser shows every layout in its view-only form, scaled down; a tap picks it.
     */
    private void fillLayoutList() {
        // Worked size: on a 1080 px wide screen where 72 dp is 216 px, each preview is built at
        // 1080x1080 and scaled by 0.2 to fit its 216 px item.
        int itemSize = AppUtils.dp2px(this, 72);
        int fullSize = MainApplication.getScreenWidth();
        float scale = (float) itemSize / fullSize;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < LAYOUTS.size(); i++) {
            FrameLayout item = new FrameLayout(this);
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            // Margins are in pixels, so their size on screen depends on the display density.
            itemParams.setMargins(8, 8, 8, 8);
            item.setClipChildren(true);

            FrameLayout host = new FrameLayout(this);
            host.setId(View.generateViewId());
            // Pivot at the top-left corner so the scaled host shrinks into the item's corner
            // instead of toward its own centre, where the item's clipping would cut it.
            host.setPivotX(0);
            host.setPivotY(0);
            host.setScaleX(scale);
            host.setScaleY(scale);
            item.addView(host, new FrameLayout.LayoutParams(fullSize, fullSize));

            // An empty view added after the host, so it lies on top and takes the tap that picks
            // this layout instead of the preview's cells.
            View cover = new View(this);
            int index = i;
            cover.setOnClickListener(v -> selectLayout(index));
            item.addView(cover, new FrameLayout.LayoutParams(itemSize, itemSize));

            layoutList.addView(item, itemParams);
            // Each preview goes into its host by the generated id; all of them are added in one
            // transaction committed at the end.
            transaction.add(host.getId(), LAYOUTS.get(i).factory.newInstance(true));
        }
        transaction.commitNow();
    }

    private void showPanel(int index) {
        // The chooser's previews are built only the first time the layout panel opens; a non-empty
        // list means they already exist.
        if (index == 0 && layoutList.getChildCount() == 0) {
            fillLayoutList();
        }
        for (int i = 0; i < panels.length; i++) {
            panels[i].setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        // Slides the panel up from one of its own heights below its place to its place, over 200
        // ms.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(200);
        animation.setAnimationListener(new ToolbarAnimationListener(this));
        animatedPanel.startAnimation(animation);
    }

    void applyFilter(String config) {
        if (currentLayout != null) {
            currentLayout.setFilter(config);
        }
    }

    void setFilterIntensity(float intensity) {
        if (currentLayout != null) {
            currentLayout.setFilterIntensity(intensity);
        }
    }

    void applyFont(String font) {
        textEditor.setFont(font);
        // Choosing a font also shows the text view, which saveCollage hides when the text is
        // empty.
        collageText.setVisibility(View.VISIBLE);
    }

    void showTip(int stringRes) {
        Toast.makeText(this, stringRes, Toast.LENGTH_SHORT).show();
    }

    private void openTextOptions() {
        textOptionsLayout.setVisibility(View.VISIBLE);
        // Taken on each opening, so cancel goes back to the state of this opening, not of an
        // earlier one.
        savedTextState = textEditor.getCurrentState();
    }

    /**
     * Draws the collage with its text into a picture, saves it and shows it.
     */
    private void saveCollage() {
        // An empty text view is hidden so it is not drawn into the picture.
        if (textEditor.getText().isEmpty()) {
            collageText.setVisibility(View.GONE);
        }
        // Before the area has been laid out its size is 0, and Bitmap.createBitmap throws for a
        // zero size, so the save is refused instead.
        if (collageArea.getWidth() <= 0 || collageArea.getHeight() <= 0) {
            AppUtils.showToast(this, "保存失败");
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(collageArea.getWidth(), collageArea.getHeight(), Bitmap.Config.ARGB_8888);
        // Draws the area's whole view tree, layout fragment and text, into the bitmap at its
        // on-screen size.
        collageArea.draw(new Canvas(bitmap));
        Uri uri = ImageSaver.saveBitmap(this, bitmap, 0);
        // A null uri means the picture was not stored, so nothing is opened and the editor stays.
        if (uri == null) {
            AppUtils.showToast(this, "保存失败");
            return;
        }
        AppUtils.showToast(this, "保存成功");
        Intent intent = new Intent(this, ShowImage.class);
        intent.putExtra("image", uri.toString());
        startActivity(intent);
        // ImageGalleryActivity finishes itself when its request 195 returns RESULT_OK, so the
        // picker closes along with this editor.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // More photos were added to the shared list: the layout is made again to show them.
        if (requestCode == REQUEST_ADD_IMAGES && resultCode == RESULT_OK) {
            // Uses the index of the layout on screen, so the layout is kept but its effect, border
            // and radius are reset by selectLayout.
            selectLayout(currentLayoutIndex);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (currentLayout == null) {
            return;
        }
        // Bars are told apart by identity; progress 50 on the effect bar sets intensity 0.5 and is
        // also stored in the adapter for the selected effect.
        if (seekBar == effectSeekBar) {
            effectsAdapter.setProgress(effectsAdapter.getSelectedPosition(), progress);
            setFilterIntensity(progress / 100f);
        } else if (seekBar == paddingSeekBar) {
            // Padding progress goes to the layout as it is, while the radius bar counts in dp and
            // is turned into pixels.
            currentLayout.setBorder(progress);
        } else if (seekBar == radiusSeekBar) {
            currentLayout.setCornerRadius(CollageUtils.dpToPx(this, progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
