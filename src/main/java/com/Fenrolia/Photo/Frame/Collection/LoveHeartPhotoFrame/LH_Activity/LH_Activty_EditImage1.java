package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_CreateSticker.LH_Custom_StickerView;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Photo.LH_PhotoSortrView;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_DrawView;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_DrawingView;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_HorizontalListView;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.LH_Vignette;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.ImageStore;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Views.StickerLibrary;

import adapters.ColorAdapter;
import adapters.SizeAdapter;
import adapters.StyleAdapter;
import adapters.EraserAdapter;
import adapters.EffectAdapter;
import adapters.ImageAdapter2;
import adapters.StickerAdapter;
import adapters.FrameAdapter;

import ads.AdConfig;
import ads.AdLoader;

import stickers.StickerEvent;
import stickers.StickerItem;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The editor activity handles toolbar clicks itself and also implements the effect, frame and
 * sticker-category adapter listeners, so every pick in those lists comes back here as a plain
 * position.
 */
@SuppressLint("WrongConstant")
public class LH_Activty_EditImage1 extends BaseActivity implements View.OnClickListener, EffectAdapter.Listener, FrameAdapter.Listener, StickerAdapter.Listener {
    /**
     * Static, so they outlive this instance. pickedBitmap holds the last camera, gallery or
     * sticker image. originalBitmap holds either that pick or the most recent snapshot of
     * canvasContainer, taken whenever a tool is switched.
     */
    public static Bitmap pickedBitmap, originalBitmap;
    /**
     * The four effect bitmaps. They are replaced on every loadEffectBitmaps call and scaled to
     * squares of 70, 45, 60 and 40 pixels.
     */
    public static Bitmap stickerOne, stickerTwo, stickerThree, stickerFour;

    /**
     * Static handle to the photo view that onCreate builds. onActivityResult adds cut photos to it
     * and passes erase results to it.
     */
    public static LH_PhotoSortrView photoSortView;

    /**
     * Static, and emptied on each onCreate with the photo area. Slots 0 and 1 are the ones the
     * edit action rewrites.
     */
    public static ArrayList<Bitmap> savedBitmaps = new ArrayList<>();
    /**
     * Context used for dialogs, toasts, adapters and intents, including those started from inner
     * classes.
     */
    Activity activity = this;
    public ImageView frameImage;
    ImageView magicImage;
    /**
     * lastMode is the last effect mode from 1 to 8 that was applied, and 0 before any.
     * photoSortMode starts at 101, and onCreate maps that to 1 before the photo view is built.
     */
    int lastMode, photoSortMode = 101;

    RelativeLayout mainLayout, photoSortContainer, border1, border2, border3;
    FrameLayout magicContainer, canvasContainer;
    LinearLayout vignetteButton;
    LinearLayout brushButton;
    private LinearLayout effectsButton;
    LinearLayout editButton;
    private LinearLayout cameraButton, stickerButton;
    private LinearLayout frameButton;
    LinearLayout brushPanel, textButton, stickerPanel, framePanel, vignettePanel;
    RecyclerView frameRecycler, stickerRecycler, magicRecycler;
    GridView gridView;
    private LinearLayout saveButton;
    private LinearLayout saveImageButton;
    ImageAdapter2 imageAdapter;
    StickerAdapter stickerAdapter;
    FrameAdapter frameAdapter;
    EffectAdapter effectAdapter;
    /**
     * Snapshot of magicContainer taken when the effect is switched. It is shown in magicImage as
     * the new base under the next overlay.
     */
    Bitmap lastBitmap;
    /**
     * Receives the current rotationSeed each time effect mode 1, 2 or 4 to 8 is chosen.
     */
    ArrayList<Integer> undoStack = new ArrayList<>();
    /**
     * Never reset, so every postRotate adds to the rotation that later effect bitmaps are drawn
     * with.
     */
    Matrix rotationMatrix = new Matrix();
    /**
     * Random value drawn in onEffectSelected and made non-negative there, except in the
     * wrap-around case noted there.
     */
    int rotationSeed;
    /**
     * Index into rotationAngles, drawn by loadEffectBitmaps in the range 0 to 12.
     */
    int rotationIndex = 0;
    // Rotation angles in degrees, picked at random for the effect bitmaps
    Integer[] rotationAngles = {0, 30, 60, 90, 150, 180, 210, 240, 270, 300, 330, 360, 150, 180, 200};
    /**
     * Canvas that DrawedView draws its touch circles onto, through activity.canvas.
     */
    Canvas canvas;
    /**
     * Reused for each drawable built from a returned cut or erase result.
     */
    BitmapDrawable resultDrawable;
    LH_DrawView drawView;
    LH_Custom_StickerView stickerView;
    /**
     * Static code that is reset to 100 in every onCreate.
     */
    public static int currentImageCode = 100;
    TextView textLabel, cameraLabel, frameLabel, stickerLabel, effectsLabel, brushLabel, vignetteLabel, saveLabel;
    /**
     * Bitmaps of the open sticker category. gridView positions index straight into this list.
     */
    ArrayList<Bitmap> stickerImages = new ArrayList<>();
    TextView styleLabel, colorLabel, sizeLabel, eraserLabel, clearLabel;
    /**
     * Items of the color tab. The tapped position, not the drawable, is what reaches
     * setPaintColor.
     */
    ArrayList<Integer> colorItems;
    LH_HorizontalListView colorList;
    ColorAdapter colorAdapter;
    LH_HorizontalListView sizeList;
    SizeAdapter sizeAdapter;
    LH_HorizontalListView eraserList;
    EraserAdapter eraserAdapter;
    LH_DrawingView drawingView;
    /**
     * Shared holder that loadBrushThumbs1 and loadBrushThumbs2 each replace. Each adapter keeps
     * the list that was current when it was built.
     */
    ArrayList<Integer> brushThumbs;
    ImageView brushPreview;
    LH_HorizontalListView styleList;
    StyleAdapter styleAdapter;
    ArrayList<Integer> shadowIcons;
    LH_Vignette vignetteView;
    SeekBar vignetteIntensitySeek, vignetteFeatherSeek;
    ImageView cameraIcon, frameIcon, emoticonIcon, effectIcon, brushIcon, textIcon, vignetteIcon, saveIcon;

    /**
     * Builds the editor. It loads the banner, wires the sticker grid and the toolbar, resets
     * shared state and creates the photo view, sets up the brush tabs and the vignette sliders,
     * and binds the toolbar icons last. bindViews has to run before any toolbar tap, because
     * onClick tints those icons.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features can only be requested before setContentView, so this line and the
        // fullscreen flags must stay ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lh_activity_editimage);

        try{
            // With ads on, a random banner id is picked. If the id at that position is empty, the
            // code falls back to slot 0, and every other argument always comes from slot 0. For
            // example, with three ids and rand giving 2, bannerIds[2] is used unless it is empty.
            if (AdLoader.shouldShowAds(this)){
                Random rand = new Random();
                int randomPosition = rand.nextInt(AdConfig.bannerIds.length);

                if (AdConfig.bannerIds[randomPosition].isEmpty()){

                    AdConfig.getAdManager(this).loadBanner((ViewGroup) findViewById(R.id.banner_container), AdConfig.bannerIds[0], AdConfig.bannerKeys[0], AdConfig.bannerPlacements[0], AdConfig.bannerSizes[0], AdConfig.bannerFlags[0], AdConfig.bannerStyles[0], AdConfig.adWidth, AdConfig.adHeight, AdConfig.adPadding, AdConfig.adColors[0], AdConfig.adTitles[0], AdConfig.adBodies[0], AdConfig.adIcons[0], AdConfig.adUrls[0], AdConfig.adTimeouts[0], AdConfig.adGroups[0]);

                }else {

                    AdConfig.getAdManager(this).loadBanner((ViewGroup) findViewById(R.id.banner_container), AdConfig.bannerIds[randomPosition], AdConfig.bannerKeys[0], AdConfig.bannerPlacements[0], AdConfig.bannerSizes[0], AdConfig.bannerFlags[0], AdConfig.bannerStyles[0], AdConfig.adWidth, AdConfig.adHeight, AdConfig.adPadding, AdConfig.adColors[0], AdConfig.adTitles[0], AdConfig.adBodies[0], AdConfig.adIcons[0], AdConfig.adUrls[0], AdConfig.adTimeouts[0], AdConfig.adGroups[0]);
                }
            }

            else {
                // With ads off, the same container gets the fallback banner instead.
                AdLoader.showFallbackBanner(this, (ViewGroup) findViewById(R.id.banner_container));
            }
        }catch (Exception e){
            // Any failure in the banner setup is caught here, so the rest of onCreate still runs.
            e.getMessage();
        }

        gridView = (GridView) findViewById(R.id.gridView);
        // Tapping a sticker thumbnail turns the bitmap at that position into a sticker on
        // stickerView and closes the grid.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private void addStickerAt(int i) {
                // Position i indexes stickerImages. loadStickerGallery replaces that list together
                // with the grid adapter, so both hold the same items.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), stickerImages.get(i));
                Log.e("#bitmapdrawable", String.valueOf(bitmapDrawable));
                stickerView.addSticker(new StickerItem(bitmapDrawable));
                gridView.setVisibility(View.GONE);
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                addStickerAt(i);
            }
        });

        getString(R.string.app_name);
        frameImage = (ImageView) findViewById(R.id.photo_frame);
        Log.e("#lh_f    rame", String.valueOf(LH_Activity_ImageTheme1.selectedIndex));
        // The starting frame is the entry at LH_Activity_ImageTheme1.selectedIndex of a freshly
        // built frame list. An index outside that list throws here.
        frameImage.setImageResource(LH_Activity_ImageTheme1.buildFrameList().get(LH_Activity_ImageTheme1.selectedIndex).getResId());

        cameraButton = (LinearLayout) findViewById(R.id.ll_camera);
        frameButton = (LinearLayout) findViewById(R.id.ll_frame);
        mainLayout = (RelativeLayout) findViewById(R.id.rl_main);
        stickerButton = (LinearLayout) findViewById(R.id.ll_emoticons);
        editButton = (LinearLayout) findViewById(R.id.ll_edit);
        effectsButton = (LinearLayout) findViewById(R.id.ll_effects);
        brushButton = (LinearLayout) findViewById(R.id.layBrush);
        saveButton = (LinearLayout) findViewById(R.id.ll_save);
        saveImageButton = (LinearLayout) findViewById(R.id.laySaveImg);
        brushPanel = (LinearLayout) findViewById(R.id.layBrushDraw);
        textButton = (LinearLayout) findViewById(R.id.layText);
        stickerPanel = (LinearLayout) findViewById(R.id.laysticker);
        framePanel = (LinearLayout) findViewById(R.id.layFrameTab);
        vignetteButton = (LinearLayout) findViewById(R.id.layVignette);
        photoSortContainer = (RelativeLayout) findViewById(R.id.photoSortr);
        border1 = (RelativeLayout) findViewById(R.id.border1);
        border2 = (RelativeLayout) findViewById(R.id.border2);
        border3 = (RelativeLayout) findViewById(R.id.border3);
        // Every toolbar button routes to onClick, which tells the buttons apart by identity.
        cameraButton.setOnClickListener(this);
        frameButton.setOnClickListener(this);
        editButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        effectsButton.setOnClickListener(this);
        brushButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        vignetteButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        saveImageButton.setOnClickListener(this);
        // photoSortMode is always 101 on a new instance, so the photo view is built with mode 1
        // here.
        if (photoSortMode == 101) photoSortMode = 1;

        // The photo view receives the three border layouts and the mode. It must exist before
        // onActivityResult can hand it photos.
        photoSortView = new LH_PhotoSortrView(getApplicationContext(), null, border1, border2, border3, photoSortMode);
        // Shared state from an earlier session is cleared before the view is attached: the
        // cut-photo list, the erase flag that the edit action checks for 100, and the image code.
        savedBitmaps.clear();
        LH_Activity_EraseImage1.eraseResult = 0;
        currentImageCode = 100;
        photoSortContainer.addView(photoSortView);
        Log.e("#addview", String.valueOf(LH_PhotoSortrView.selectedPhotos.size()));
        stickerView = (LH_Custom_StickerView) findViewById(R.id.stickerView);
        // While editing, the sticker view has a white background, shows borders and has save mode
        // off. SaveImageTask turns save mode on only for the capture.
        stickerView.setBackgroundColor(Color.WHITE);
        stickerView.setSaveMode(false);
        stickerView.setShowBorders(true);
        // Every sticker event is accepted and nothing is done with it.
        stickerView.setStickerListener(new LH_Custom_StickerView.Listener() {
            @Override
            public void onStickerAdded(StickerEvent stickerEvent) {
            }

            @Override
            public void onStickerMoved(StickerEvent stickerEvent) {
            }

            @Override
            public void onStickerRotated(StickerEvent stickerEvent) {
            }

            @Override
            public void onStickerFlipped(StickerEvent stickerEvent) {
            }

            @Override
            public void onStickerDeleted(StickerEvent stickerEvent) {
            }

            @Override
            public void onStickerDoubleTap(StickerEvent stickerEvent) {
            }

            @Override
            public void onStickerSelected(StickerEvent stickerEvent) {
            }

            @Override
            public void onStickerRemoved(StickerEvent stickerEvent) {
            }
        });

        frameRecycler = (RecyclerView) findViewById(R.id.recyclerViewFrame);
        stickerRecycler = (RecyclerView) findViewById(R.id.recyclerviewSticker);
        magicRecycler = (RecyclerView) findViewById(R.id.recyclerViewMagic);
        magicContainer = (FrameLayout) findViewById(R.id.fl_Magic_Brush_Container);
        magicImage = (ImageView) findViewById(R.id.magic_image);
        vignettePanel = (LinearLayout) findViewById(R.id.ll_Vignette_Panel);
        vignetteView = (LH_Vignette) findViewById(R.id.iv_ImageView_Vignette);
        // FIT_IF_BIGGER scales a large snapshot down to fit but does not enlarge a small one.
        vignetteView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_IF_BIGGER);
        vignetteView.setPaintAlpha(255.0f);
        vignetteIntensitySeek = (SeekBar) findViewById(R.id.seekBar_Vignette1);
        vignetteFeatherSeek = (SeekBar) findViewById(R.id.seekBar_Vignette2);
        brushPreview = (ImageView) findViewById(R.id.brush_image);
        canvasContainer = (FrameLayout) findViewById(R.id.fl_Main_Image_Containrs2);
        styleLabel = (TextView) findViewById(R.id.tv_B_Style);
        colorLabel = (TextView) findViewById(R.id.tv_B_Color);
        sizeLabel = (TextView) findViewById(R.id.tv_B_Size);
        eraserLabel = (TextView) findViewById(R.id.tv_B_Eraser);
        clearLabel = (TextView) findViewById(R.id.tv_B_Clear);
        styleList = (LH_HorizontalListView) findViewById(R.id.ll_B_Style_Panel);
        colorList = (LH_HorizontalListView) findViewById(R.id.ll_B_Coler_Panel);
        sizeList = (LH_HorizontalListView) findViewById(R.id.ll_B_Size_Panel);
        eraserList = (LH_HorizontalListView) findViewById(R.id.ll_B_Eraser_Panel);
        // The brush panel opens on the style tab, and the other three lists start hidden.
        styleList.setVisibility(View.VISIBLE);
        colorList.setVisibility(View.GONE);
        sizeList.setVisibility(View.GONE);
        eraserList.setVisibility(View.GONE);
        // Only the selected tab label gets pressed_color.
        styleLabel.setTextColor(getResources().getColor(R.color.pressed_color));
        colorLabel.setTextColor(Color.WHITE);
        sizeLabel.setTextColor(Color.WHITE);
        eraserLabel.setTextColor(Color.WHITE);
        // The adapters are set up in the order style, color, size, eraser, so brushThumbs ends up
        // holding the list built for the eraser.
        setupStylePanel();
        setupColorPanel();
        setupSizePanel();
        setupEraserPanel();
        // drawingView is created after the adapters. That works because their listeners read it
        // only when an item is tapped. Only the brush button adds it to canvasContainer.
        drawingView = new LH_DrawingView(this);
        // Each tab handler repaints all four labels, shows its own list and hides the other three.
        // Every tab except the eraser turns erase mode off.
        styleLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styleLabel.setTextColor(getResources().getColor(R.color.pressed_color));
                colorLabel.setTextColor(Color.WHITE);
                sizeLabel.setTextColor(Color.WHITE);
                eraserLabel.setTextColor(Color.WHITE);
                drawingView.setErase(false);
                styleList.setVisibility(View.VISIBLE);
                colorList.setVisibility(View.GONE);
                sizeList.setVisibility(View.GONE);
                eraserList.setVisibility(View.GONE);
            }
        });
        colorLabel.setOnClickListener(new View.OnClickListener() {
            private void select() {
                styleLabel.setTextColor(Color.WHITE);
                colorLabel.setTextColor(getResources().getColor(R.color.pressed_color));
                sizeLabel.setTextColor(Color.WHITE);
                eraserLabel.setTextColor(Color.WHITE);
                drawingView.setErase(false);
                styleList.setVisibility(View.GONE);
                colorList.setVisibility(View.VISIBLE);
                sizeList.setVisibility(View.GONE);
                eraserList.setVisibility(View.GONE);
            }

            @Override
            public void onClick(View view) {
                select();
            }
        });
        // Clear empties both the preview image and the drawing, and leaves the selected tab
        // unchanged.
        clearLabel.setOnClickListener(new View.OnClickListener() {
            private void clear() {
                brushPreview.setImageBitmap(null);
                drawingView.clearDrawing();
            }

            @Override
            public void onClick(View view) {
                clear();
            }
        });
        sizeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                styleLabel.setTextColor(Color.WHITE);
                colorLabel.setTextColor(Color.WHITE);
                sizeLabel.setTextColor(getResources().getColor(R.color.pressed_color));
                eraserLabel.setTextColor(Color.WHITE);
                drawingView.setErase(false);
                styleList.setVisibility(View.GONE);
                colorList.setVisibility(View.GONE);
                sizeList.setVisibility(View.VISIBLE);
                eraserList.setVisibility(View.GONE);
            }
        });
        eraserLabel.setOnClickListener(new View.OnClickListener() {
            private void select() {
                styleLabel.setTextColor(Color.WHITE);
                colorLabel.setTextColor(Color.WHITE);
                sizeLabel.setTextColor(Color.WHITE);
                eraserLabel.setTextColor(getResources().getColor(R.color.pressed_color));
                // Only the eraser tab turns erase mode on, so a width picked in the eraser list
                // applies while erasing.
                drawingView.setErase(true);
                styleList.setVisibility(View.GONE);
                colorList.setVisibility(View.GONE);
                sizeList.setVisibility(View.GONE);
                eraserList.setVisibility(View.VISIBLE);
            }

            @Override
            public void onClick(View view) {
                select();
            }
        });
        vignetteIntensitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress to a signed intensity: 0 gives -100, 50 gives 0 and 100 gives 100.
                vignetteView.setVignetteIntensity((progress * 2) - 100);
            }
        });
        vignetteFeatherSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Feather is progress as a fraction of 100, so a progress of 40 gives 0.4.
                vignetteView.setVignetteFeather(((float) progress) / 100.0f);
            }
        });
        // Toolbar icons and labels are bound last, because onClick and resetToolColors use them.
        bindViews();

    }


    /**
     * In the style list, positions 0 to 5 select drawingView styles 1 to 6. Any other position
     * only moves the highlight.
     */
    private void setupStylePanel() {
        loadShadowIcons();
        this.styleAdapter = new StyleAdapter(this, this.shadowIcons);
        this.styleList.setAdapter(this.styleAdapter);
        this.styleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The highlight is updated before the style is applied, so the list redraws even
                // for a position that has no style.
                LH_Activty_EditImage1.this.styleAdapter.setSelectedPosition(i);
                LH_Activty_EditImage1.this.styleAdapter.notifyDataSetChanged();
                if (i == 0) {
                    LH_Activty_EditImage1.this.drawingView.setStyle1();
                } else if (i == 1) {
                    LH_Activty_EditImage1.this.drawingView.setStyle2();
                } else if (i == 2) {
                    LH_Activty_EditImage1.this.drawingView.setStyle3();
                } else if (i == 3) {
                    LH_Activty_EditImage1.this.drawingView.setStyle4();
                } else if (i == 4) {
                    LH_Activty_EditImage1.this.drawingView.setStyle5();
                } else if (i == 5) {
                    LH_Activty_EditImage1.this.drawingView.setStyle6();
                }
            }
        });
    }

    /**
     * In the color list, the tapped position is passed to setPaintColor unchanged, so position 3
     * asks drawingView for the color at index 3.
     */
    private void setupColorPanel() {
        buildColorList();
        this.colorAdapter = new ColorAdapter(this, this.colorItems);
        this.colorList.setAdapter(this.colorAdapter);
        this.colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                LH_Activty_EditImage1.this.colorAdapter.setSelectedPosition(i);
                LH_Activty_EditImage1.this.colorAdapter.notifyDataSetChanged();
                LH_Activty_EditImage1.this.drawingView.setPaintColor(i);
            }
        });
    }

    /**
     * Builds 15 entries that all point at the same drawable. Only the position tells them apart
     * when one is tapped.
     */
    private void buildColorList() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        this.colorItems = arrayList;
        Integer valueOf = Integer.valueOf(R.drawable.lh_white);
        arrayList.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
        this.colorItems.add(valueOf);
    }

    /**
     * In the eraser list, positions 0 to 5 set widths of 2, 6, 10, 15, 20 and 25. This is the same
     * setBrushSize call the size list uses, made while erase mode is on.
     */
    private void setupEraserPanel() {
        loadBrushThumbs1();
        this.eraserAdapter = new EraserAdapter(this, this.brushThumbs);
        this.eraserList.setAdapter(this.eraserAdapter);
        this.eraserList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                LH_Activty_EditImage1.this.eraserAdapter.setSelectedPosition(i);
                LH_Activty_EditImage1.this.eraserAdapter.notifyDataSetChanged();
                if (i == 0) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(2.0f);
                } else if (i == 1) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(6.0f);
                } else if (i == 2) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(10.0f);
                } else if (i == 3) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(15.0f);
                } else if (i == 4) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(20.0f);
                } else if (i == 5) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(25.0f);
                }
            }
        });
    }

    /**
     * The size list uses the same six widths. For example, position 2 gives 10.0f and position 5
     * gives 25.0f.
     */
    private void setupSizePanel() {
        loadBrushThumbs2();
        this.sizeAdapter = new SizeAdapter(this, this.brushThumbs);
        this.sizeList.setAdapter(this.sizeAdapter);
        this.sizeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                LH_Activty_EditImage1.this.sizeAdapter.setSelectedPosition(i);
                LH_Activty_EditImage1.this.sizeAdapter.notifyDataSetChanged();
                if (i == 0) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(2.0f);
                } else if (i == 1) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(6.0f);
                } else if (i == 2) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(10.0f);
                } else if (i == 3) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(15.0f);
                } else if (i == 4) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(20.0f);
                } else if (i == 5) {
                    LH_Activty_EditImage1.this.drawingView.setBrushSize(25.0f);
                }
            }
        });
    }

    /**
     * Six thumbnails in reverse numbering, lh_bthumb6 first, so position 0 pairs with the width 2
     * and position 5 with the width 25.
     */
    private void loadBrushThumbs1() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        this.brushThumbs = arrayList;
        arrayList.add(Integer.valueOf(R.drawable.lh_bthumb6));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb5));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb4));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb3));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb2));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb1));
    }

    /**
     * Builds a separate list with the same content, so the size and eraser adapters do not share
     * one list object.
     */
    private void loadBrushThumbs2() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        this.brushThumbs = arrayList;
        arrayList.add(Integer.valueOf(R.drawable.lh_bthumb6));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb5));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb4));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb3));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb2));
        this.brushThumbs.add(Integer.valueOf(R.drawable.lh_bthumb1));
    }

    /**
     * Six style icons whose positions line up with setStyle1 to setStyle6 in the style list.
     */
    private void loadShadowIcons() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        this.shadowIcons = arrayList;
        arrayList.add(Integer.valueOf(R.drawable.lh_bshadow1));
        this.shadowIcons.add(Integer.valueOf(R.drawable.lh_bshadow2));
        this.shadowIcons.add(Integer.valueOf(R.drawable.lh_bshadow3));
        this.shadowIcons.add(Integer.valueOf(R.drawable.lh_bshadow4));
        this.shadowIcons.add(Integer.valueOf(R.drawable.lh_bshadow5));
        this.shadowIcons.add(Integer.valueOf(R.drawable.lh_bshadow6));
    }


    /**
     * Pairs each of the eight toolbar icons with its label: t1 camera, t2 frame, t3 sticker, t4
     * effects, t5 brush, t6 text, t7 vignette and t8 save.
     */
    private void bindViews() {
        this.cameraIcon = (ImageView) findViewById(R.id.ivcam);
        this.frameIcon = (ImageView) findViewById(R.id.ivframe);
        this.emoticonIcon = (ImageView) findViewById(R.id.ivemo);
        this.effectIcon = (ImageView) findViewById(R.id.ivart);
        this.brushIcon = (ImageView) findViewById(R.id.ivdraw);
        this.textIcon = (ImageView) findViewById(R.id.ivtext);
        this.vignetteIcon = (ImageView) findViewById(R.id.ivvig);
        this.saveIcon = (ImageView) findViewById(R.id.ivsave);
        this.cameraLabel = (TextView) findViewById(R.id.t1);
        this.frameLabel = (TextView) findViewById(R.id.t2);
        this.stickerLabel = (TextView) findViewById(R.id.t3);
        this.effectsLabel = (TextView) findViewById(R.id.t4);
        this.brushLabel = (TextView) findViewById(R.id.t5);
        this.textLabel = (TextView) findViewById(R.id.t6);
        this.vignetteLabel = (TextView) findViewById(R.id.t7);
        this.saveLabel = (TextView) findViewById(R.id.t8);
    }

    /**
     * Position 0 leaves the frame as it is. Any other position shows entry i - 1 of a freshly
     * built frame list, so position 3 shows entry 2.
     */
    private void applyFrame(int i) {
        if (i != 0) {
            this.frameImage.setImageResource(LH_Activity_ImageTheme1.buildFrameList().get(i - 1).getResId());
        }
    }

    /**
     * Copies the view's drawing cache into a new bitmap before the cache is switched off, so the
     * result outlives the cache. On API 19 and later, the copy is set to ARGB_8888.
     */
    private Bitmap captureView(View view) {
        view.setDrawingCacheEnabled(true);
        Bitmap createBitmap = Bitmap.createBitmap(view.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            createBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        view.setDrawingCacheEnabled(false);
        return createBitmap;
    }

    /**
     * The same capture as captureView, fixed to magicContainer. The base image and the effect
     * overlay come out as one bitmap.
     */
    private Bitmap captureMagicFrame() {
        this.magicContainer.setDrawingCacheEnabled(true);
        Bitmap createBitmap = Bitmap.createBitmap(this.magicContainer.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            createBitmap.setConfig(Bitmap.Config.ARGB_8888);
        }
        this.magicContainer.setDrawingCacheEnabled(false);
        return createBitmap;
    }

    /**
     * Paints all eight icons and labels white. Each tool branch in onClick calls this first and
     * then tints its own pair with the selected color, so only one tool looks active.
     */
    private void resetToolColors() {
        this.cameraIcon.setColorFilter(getResources().getColor(R.color.white));
        this.frameIcon.setColorFilter(getResources().getColor(R.color.white));
        this.emoticonIcon.setColorFilter(getResources().getColor(R.color.white));
        this.textIcon.setColorFilter(getResources().getColor(R.color.white));
        this.effectIcon.setColorFilter(getResources().getColor(R.color.white));
        this.vignetteIcon.setColorFilter(getResources().getColor(R.color.white));
        this.brushIcon.setColorFilter(getResources().getColor(R.color.white));
        this.saveIcon.setColorFilter(getResources().getColor(R.color.white));
        this.cameraLabel.setTextColor(getResources().getColor(R.color.white));
        this.frameLabel.setTextColor(getResources().getColor(R.color.white));
        this.stickerLabel.setTextColor(getResources().getColor(R.color.white));
        this.effectsLabel.setTextColor(getResources().getColor(R.color.white));
        this.brushLabel.setTextColor(getResources().getColor(R.color.white));
        this.textLabel.setTextColor(getResources().getColor(R.color.white));
        this.vignetteLabel.setTextColor(getResources().getColor(R.color.white));
        this.saveLabel.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * On API 19 and below, a chooser with ACTION_GET_CONTENT is shown. On later versions, a direct
     * ACTION_PICK on external images is used. Either result returns with code 99.
     */
    private void openGallery() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            Intent intent2 = new Intent();
            intent2.setType("image/*");
            intent2.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent2, "Choose a Picture"), 99);
            return;
        }
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 99);
    }

    /**
     * Returns a uniform value in the closed range from i to i2. For example, randomInt(0, 12)
     * calls nextInt(13) and returns 0 to 12. If i2 is below i, nextInt gets a bound of zero or
     * less and throws.
     */
    public static int randomInt(int i, int i2) {
        return new Random().nextInt((i2 - i) + 1) + i;
    }

    /**
     * Loads the four bitmaps for effect mode 1 to 8, scales them, rotates them with the shared
     * matrix and adds the current drawView to magicContainer. Callers create a new drawView first,
     * because adding a view that already has a parent throws.
     */
    public void loadEffectBitmaps(int i) {
        // A value outside 1 to 8 keeps the previous bitmaps. onEffectSelected only passes 1 to 8,
        // or a lastMode that is not 0.
        switch (i) {
            case 1:
                stickerOne = BitmapFactory.decodeResource(getResources(), R.drawable.lh_hrt2);
                stickerTwo = BitmapFactory.decodeResource(getResources(), R.drawable.lh_hrt1);
                stickerThree = BitmapFactory.decodeResource(getResources(), R.drawable.lh_hrt3);
                stickerFour = BitmapFactory.decodeResource(getResources(), R.drawable.lh_hrt4);
                break;
            case 2:
                stickerOne = BitmapFactory.decodeResource(getResources(), R.drawable.lh_bub2);
                stickerTwo = BitmapFactory.decodeResource(getResources(), R.drawable.lh_bub1);
                stickerThree = BitmapFactory.decodeResource(getResources(), R.drawable.lh_bub3);
                stickerFour = BitmapFactory.decodeResource(getResources(), R.drawable.lh_bub4);
                break;
            case 3:
                stickerOne = BitmapFactory.decodeResource(getResources(), R.drawable.lh_star1);
                stickerTwo = BitmapFactory.decodeResource(getResources(), R.drawable.lh_star2);
                stickerThree = BitmapFactory.decodeResource(getResources(), R.drawable.lh_star3);
                stickerFour = BitmapFactory.decodeResource(getResources(), R.drawable.lh_star4);
                break;
            case 4:
                stickerOne = BitmapFactory.decodeResource(getResources(), R.drawable.lh_sun1);
                stickerTwo = BitmapFactory.decodeResource(getResources(), R.drawable.lh_sun2);
                stickerThree = BitmapFactory.decodeResource(getResources(), R.drawable.lh_sun3);
                stickerFour = BitmapFactory.decodeResource(getResources(), R.drawable.lh_sun4);
                break;
            case 5:
                stickerOne = BitmapFactory.decodeResource(getResources(), R.drawable.lh_frz1);
                stickerTwo = BitmapFactory.decodeResource(getResources(), R.drawable.lh_frz2);
                stickerThree = BitmapFactory.decodeResource(getResources(), R.drawable.lh_frz3);
                stickerFour = BitmapFactory.decodeResource(getResources(), R.drawable.lh_frz4);
                break;
            case 6:
                stickerOne = BitmapFactory.decodeResource(getResources(), R.drawable.lh_mppl1);
                stickerTwo = BitmapFactory.decodeResource(getResources(), R.drawable.lh_mppl2);
                stickerThree = BitmapFactory.decodeResource(getResources(), R.drawable.lh_mppl3);
                stickerFour = BitmapFactory.decodeResource(getResources(), R.drawable.lh_mppl4);
                break;
            case 7:
                stickerOne = BitmapFactory.decodeResource(getResources(), R.drawable.lh_butfy1);
                stickerTwo = BitmapFactory.decodeResource(getResources(), R.drawable.lh_butfy2);
                stickerThree = BitmapFactory.decodeResource(getResources(), R.drawable.lh_butfy3);
                stickerFour = BitmapFactory.decodeResource(getResources(), R.drawable.lh_butfy4);
                break;
            case 8:
                stickerOne = BitmapFactory.decodeResource(getResources(), R.drawable.lh_cupck1);
                stickerTwo = BitmapFactory.decodeResource(getResources(), R.drawable.lh_cupck2);
                stickerThree = BitmapFactory.decodeResource(getResources(), R.drawable.lh_cupck3);
                stickerFour = BitmapFactory.decodeResource(getResources(), R.drawable.lh_cupck4);
                break;
        }
        // Each bitmap is scaled to a fixed square whatever the size of the resource: 70, 45, 60
        // and 40 pixels.
        stickerOne = Bitmap.createScaledBitmap(stickerOne, 70, 70, true);
        stickerTwo = Bitmap.createScaledBitmap(stickerTwo, 45, 45, true);
        stickerThree = Bitmap.createScaledBitmap(stickerThree, 60, 60, true);
        stickerFour = Bitmap.createScaledBitmap(stickerFour, 40, 40, true);
        // stickerOne is rotated by the matrix as earlier calls left it, before this call adds any
        // rotation.
        stickerOne = Bitmap.createBitmap(stickerOne, 0, 0, stickerOne.getWidth(), stickerOne.getHeight(), this.rotationMatrix, true);
        // A new random angle is drawn. Index 3, for example, gives 90, so the matrix turns a
        // further 180 and then 90 degrees before stickerThree is drawn with it.
        this.rotationIndex = randomInt(0, 12);
        int angle = this.rotationAngles[this.rotationIndex];
        this.rotationMatrix.postRotate(180.0f);
        this.rotationMatrix.postRotate(angle);
        Bitmap.createBitmap(stickerTwo, 0, 0, stickerTwo.getWidth(), stickerTwo.getHeight(), this.rotationMatrix, true);
        stickerThree = Bitmap.createBitmap(stickerThree, 0, 0, stickerThree.getWidth(), stickerThree.getHeight(), this.rotationMatrix, true);
        // stickerFour gets one more random angle from the same table, on top of the rotation
        // stickerThree used.
        this.rotationMatrix.postRotate(this.rotationAngles[randomInt(0, 12)]);
        stickerFour = Bitmap.createBitmap(stickerFour, 0, 0, stickerFour.getWidth(), stickerFour.getHeight(), this.rotationMatrix, true);
        // The rotation added here carries over to the next call, because the matrix is never
        // reset.
        this.rotationMatrix.postRotate(this.rotationIndex);
        // Attaches the drawView that the caller has just created.
        this.magicContainer.addView(this.drawView);
    }

    /**
     * Hides only the frame panel. The other panels keep their current visibility.
     */
    public void hideFramePanel() {
        this.framePanel.setVisibility(View.GONE);
    }

    /**
     * The cut screen's result comes back as request 98.
     */
    private void openCutActivity() {
        startActivityForResult(new Intent(this.activity, LH_Activity_ImageCut1.class), 98);
    }

    /**
     * Offers camera, gallery or cancel, and matches the tapped item by its label text.
     */
    private void showImageSourceDialog() {
        final CharSequence[] options = {"Take Photo", "Choose From Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.Theme_AppCompat_Light_Dialog_Alert);
        builder.setTitle("Select Option");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The capture intent has no output URI, so the result carries only the small
                // bitmap in the data extra that onActivityResult reads for code 100.
                if (options[i].equals("Take Photo")) {
                    dialogInterface.dismiss();
                    Intent intent = new Intent();
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    LH_Activty_EditImage1.this.startActivityForResult(intent, 100);
                } else if (!options[i].equals("Choose From Gallery")) {
                    if (options[i].equals("Cancel")) {
                        dialogInterface.dismiss();
                        return;
                    }
                    return;
                } else {
                    dialogInterface.dismiss();
                    LH_Activty_EditImage1.this.openGallery();
                }
            }
        });
        builder.show();
    }

    /**
     * Opens a sticker category. It stores the category's folder in ImageStore.stickerFolder, loads
     * every bitmap from that folder and shows them in the grid with a new adapter.
     */
    private void loadStickerGallery(int i) {
        ImageStore.stickerFolder = StickerLibrary.stickerCategories().get(i).getFolder();
        Log.e("#BG_PATH", ImageStore.stickerFolder);
        this.gridView.setVisibility(View.VISIBLE);
        // clear empties the old list before the field is pointed at the newly loaded one.
        this.stickerImages.clear();
        this.stickerImages = ImageStore.loadBitmaps(this, ImageStore.stickerFolder, "allsticker");
        Log.println(Log.ASSERT, "arrayList", this.stickerImages.size() + "--");
        this.imageAdapter = new ImageAdapter2(this, this.stickerImages);
        this.gridView.setAdapter(this.imageAdapter);
    }


    /**
     * Receives the category position from the sticker adapter's listener.
     */
    @Override
    public void onStickerSelected(int i) {
        loadStickerGallery(i);
    }

    /**
     * Receives the frame position from the frame adapter's listener. Position 0 changes nothing.
     */
    @Override
    public void onFrameSelected(int i) {
        applyFrame(i);
    }

    /**
     * Switches the effect overlay. Mode 0 discards the current overlay and restarts the last mode
     * on a blank base. Modes 1 to 8 first bake the current overlay into magicImage, then start the
     * chosen mode with a new drawView.
     */
    @Override
    public void onEffectSelected(int i) {
        // The static LH_DrawView counters are reset before any new drawView exists.
        LH_DrawView.touchFlag = 0;
        LH_DrawView.touchCount = 0;
        int nextInt = new Random().nextInt();
        this.rotationSeed = nextInt;
        // Negative values are negated: -7 - (-14) = 7. For Integer.MIN_VALUE, nextInt * 2 wraps to
        // 0, so the value stays MIN_VALUE.
        if (nextInt < 0) {
            this.rotationSeed = nextInt - (nextInt * 2);
        }
        switch (i) {
            case 0:
                // Mode 0 switches off touches on the old view, clears the base image and detaches
                // the old view before a new one replaces it.
                if (this.drawView != null) {
                    this.drawView.setIs_touch("false");
                }
                LH_DrawView.touchCount = 0;
                this.magicImage.setImageBitmap(null);
                this.magicContainer.invalidate();
                this.magicContainer.removeView(this.drawView);
                System.gc();
                this.drawView = new LH_DrawView(this);
                // lastMode starts at 0 and only changes once a mode from 1 to 8 is chosen. Until
                // then there are no effect bitmaps to reload.
                if (this.lastMode != 0) loadEffectBitmaps(this.lastMode);
                return;
            // Modes 1 to 8 repeat the same steps, except that mode 3 skips the undo push and the
            // extra matrix rotation.
            case 1:
                LH_DrawView.touchCount = 0;
                this.undoStack.add(Integer.valueOf(this.rotationSeed));
                // The snapshot is taken while drawView is still attached, so its strokes end up in
                // lastBitmap. Removing the view first would lose them.
                this.lastBitmap = captureMagicFrame();
                this.magicImage.setImageBitmap(this.lastBitmap);
                this.magicContainer.invalidate();
                this.magicContainer.removeView(this.drawView);
                this.rotationMatrix.postRotate(this.rotationIndex);
                this.drawView = new LH_DrawView(this);
                // loadEffectBitmaps adds the new drawView back into magicContainer.
                loadEffectBitmaps(i);
                // Remembered so that mode 0 can reload the same effect set.
                this.lastMode = i;
                return;
            case 2:
                LH_DrawView.touchCount = 0;
                this.undoStack.add(Integer.valueOf(this.rotationSeed));
                this.lastBitmap = captureMagicFrame();
                this.magicImage.setImageBitmap(this.lastBitmap);
                this.magicContainer.invalidate();
                this.magicContainer.removeView(this.drawView);
                this.rotationMatrix.postRotate(this.rotationIndex);
                this.drawView = new LH_DrawView(this);
                loadEffectBitmaps(i);
                this.lastMode = i;
                return;
            case 3:
                LH_DrawView.touchCount = 0;
                // Mode 3 goes straight from the snapshot to a new drawView, so undoStack and
                // rotationMatrix stay as they were.
                this.lastBitmap = captureMagicFrame();
                this.magicImage.setImageBitmap(this.lastBitmap);
                this.magicContainer.invalidate();
                this.magicContainer.removeView(this.drawView);
                this.drawView = new LH_DrawView(this);
                loadEffectBitmaps(i);
                this.lastMode = i;
                return;
            case 4:
                LH_DrawView.touchCount = 0;
                this.undoStack.add(Integer.valueOf(this.rotationSeed));
                this.lastBitmap = captureMagicFrame();
                this.magicImage.setImageBitmap(this.lastBitmap);
                this.magicContainer.invalidate();
                this.magicContainer.removeView(this.drawView);
                this.rotationMatrix.postRotate(this.rotationIndex);
                this.drawView = new LH_DrawView(this);
                loadEffectBitmaps(i);
                this.lastMode = i;
                return;
            case 5:
                LH_DrawView.touchCount = 0;
                this.undoStack.add(Integer.valueOf(this.rotationSeed));
                this.lastBitmap = captureMagicFrame();
                this.magicImage.setImageBitmap(this.lastBitmap);
                this.magicContainer.invalidate();
                this.magicContainer.removeView(this.drawView);
                this.rotationMatrix.postRotate(this.rotationIndex);
                this.drawView = new LH_DrawView(this);
                loadEffectBitmaps(i);
                this.lastMode = i;
                return;
            case 6:
                LH_DrawView.touchCount = 0;
                this.undoStack.add(Integer.valueOf(this.rotationSeed));
                this.lastBitmap = captureMagicFrame();
                this.magicImage.setImageBitmap(this.lastBitmap);
                this.magicContainer.invalidate();
                this.magicContainer.removeView(this.drawView);
                this.rotationMatrix.postRotate(this.rotationIndex);
                this.drawView = new LH_DrawView(this);
                loadEffectBitmaps(i);
                this.lastMode = i;
                return;
            case 7:
                LH_DrawView.touchCount = 0;
                this.undoStack.add(Integer.valueOf(this.rotationSeed));
                this.lastBitmap = captureMagicFrame();
                this.magicImage.setImageBitmap(this.lastBitmap);
                this.magicContainer.invalidate();
                this.magicContainer.removeView(this.drawView);
                this.rotationMatrix.postRotate(this.rotationIndex);
                this.drawView = new LH_DrawView(this);
                loadEffectBitmaps(i);
                this.lastMode = i;
                return;
            case 8:
                LH_DrawView.touchCount = 0;
                this.undoStack.add(Integer.valueOf(this.rotationSeed));
                this.lastBitmap = captureMagicFrame();
                this.magicImage.setImageBitmap(this.lastBitmap);
                this.magicContainer.invalidate();
                this.magicContainer.removeView(this.drawView);
                this.rotationMatrix.postRotate(this.rotationIndex);
                this.drawView = new LH_DrawView(this);
                loadEffectBitmaps(i);
                this.lastMode = i;
                return;
            default:
                return;
        }
    }


    /**
     * Request codes: 100 is a camera thumbnail and 99 a gallery pick, both leading to the cut
     * screen. 98 is a cut image, 3 an erase result, 5 a sticker image, and 97 a text sticker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.e("#onac", resultCode+"-"+requestCode);
        // Camera result: the thumbnail from the data extra becomes both pickedBitmap and
        // originalBitmap before the cut screen opens. A missing extra throws, and the exception is
        // logged and ends the method.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                originalBitmap = pickedBitmap = (Bitmap) intent.getExtras().get("data");
                Log.e("#image_bitmap_one", pickedBitmap.getWidth()+"-"+pickedBitmap.getWidth());
                openCutActivity();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("#log", e.getMessage());
                return;
            }
        } else if (requestCode == 99 && resultCode == RESULT_OK) {
            // Gallery result: the picked URI is decoded at full size through the content resolver.
            Uri data = intent.getData();
            try {

                // The decode sits inside the Log call, and pickedBitmap is assigned as that
                // argument is evaluated. Deleting the log line would delete the decode with it.
                Log.e("#bitmapasd", String.valueOf(pickedBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data)));

                originalBitmap = pickedBitmap;
            } catch (IOException e2) {
                e2.printStackTrace();
                // An unreadable pick opens no cut screen.
                return;
            }
            openCutActivity();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            this.resultDrawable = new BitmapDrawable(getResources(), LH_Activity_EraseImage1.secondErasedBitmap);
            Log.e("#retum", String.valueOf(this.resultDrawable));
            photoSortView.setErasedImage(getApplicationContext(), this.resultDrawable, 1);
            Log.e("#bmp", String.valueOf(LH_Activity_EraseImage1.secondErasedBitmap));
        } else if (requestCode == 98 && resultCode == RESULT_OK) {
            this.resultDrawable = new BitmapDrawable(getResources(), ImageStore.lastBitmap);
            savedBitmaps.add(ImageStore.lastBitmap);
            Log.e("#bart", String.valueOf(savedBitmaps));
            photoSortView.addPhoto(getApplicationContext(), this.resultDrawable);
            LH_PhotoSortrView.selectedPhotos.size();
            Log.e("#added", String.valueOf(LH_PhotoSortrView.selectedPhotos.size()));
            Log.e("#img1", String.valueOf(this.resultDrawable));
        } else if (requestCode == 5 && resultCode == RESULT_OK) {
            Log.e("#enter5", String.valueOf(ImageStore.lastBitmap));
            if (ImageStore.lastBitmap != null) {
                pickedBitmap = ImageStore.lastBitmap;
                BitmapDrawable drawable = new BitmapDrawable(getResources(), pickedBitmap);
                Log.e("#bitmapdrawable", String.valueOf(drawable));
                StickerItem stickerItem = new StickerItem(drawable);
                stickerView.addSticker(stickerItem);
            }
        } else if (resultCode == RESULT_OK && requestCode == 97) {
            addTextSticker();
        }
    }

    /**
     * Reads the static croppedBitmap that the text screen leaves behind.
     */
    private void addTextSticker() {
        StickerItem stickerItem = new StickerItem(new BitmapDrawable(LH_Activity_TextDemo1.croppedBitmap));
        this.stickerView.addSticker(stickerItem);
    }

    /**
     * Dispatches toolbar taps by view identity. Most tool branches reset the colors and stop
     * drawView touches. They also snapshot canvasContainer into originalBitmap before detaching
     * drawingView, so brush strokes are kept in the snapshot when another tool opens.
     */
    @Override
    public void onClick(View view) {
        if (view == this.cameraButton) {
            resetToolColors();
            if (this.drawView != null) {
                this.drawView.setIs_touch("false");
            }
            // The snapshot comes before the removal. Removing drawingView first would drop its
            // strokes from originalBitmap.
            if (this.canvasContainer != null) {
                originalBitmap = captureView(this.canvasContainer);
                this.brushPreview.setImageBitmap(originalBitmap);
                this.canvasContainer.removeView(this.drawingView);
            }
            this.gridView.setVisibility(View.GONE);
            this.cameraIcon.setColorFilter(getResources().getColor(R.color.selected));
            this.cameraLabel.setTextColor(getResources().getColor(R.color.selected));
            // The chosen image returns through onActivityResult as code 100 or code 99.
            showImageSourceDialog();
        } else if (view == this.editButton) {

            // The edit action needs exactly two photos in the photo view. Otherwise it only shows
            // a toast.
            if (drawView != null) {
                this.drawView.setIs_touch("false");
            }
            this.gridView.setVisibility(View.GONE);
            if (this.canvasContainer != null) {
                originalBitmap = captureView(this.canvasContainer);
                this.brushPreview.setImageBitmap(originalBitmap);
                this.canvasContainer.removeView(this.drawingView);

            }
            if (LH_PhotoSortrView.selectedPhotos.size() == 2) {
                Log.e("#array1", String.valueOf(savedBitmaps));
                // After an earlier erase round, slots 0 and 1 are replaced in place with the first
                // and second erased bitmaps, and the list size stays the same. savedBitmaps must
                // hold at least two entries at that point, or the removes throw.
                if (LH_Activity_EraseImage1.eraseResult == 100) {
                    savedBitmaps.remove(0);
                    savedBitmaps.add(0, LH_Activity_EraseImage1.firstErasedBitmap);
                    savedBitmaps.remove(1);
                    savedBitmaps.add(1, LH_Activity_EraseImage1.secondErasedBitmap);
                    Log.e("#array2", String.valueOf(savedBitmaps));
                }
                // The erase screen returns as request 3.
                startActivityForResult(new Intent(this, LH_Activity_EraseImage1.class), 3);
                return;
            }
            Toast.makeText(this.activity, "First Select Two Images", Toast.LENGTH_SHORT).show();

        } else if (view == this.frameButton) {
            resetToolColors();
            if (this.drawView != null) {
                this.drawView.setIs_touch("false");
            }
            if (this.canvasContainer != null) {
                originalBitmap = captureView(this.canvasContainer);
                this.brushPreview.setImageBitmap(originalBitmap);
                this.canvasContainer.removeView(this.drawingView);
            }
            this.gridView.setVisibility(View.GONE);
            this.frameIcon.setColorFilter(getResources().getColor(R.color.selected));
            this.frameLabel.setTextColor(getResources().getColor(R.color.selected));
            // A new adapter is built on every tap, from a freshly built frame list.
            this.frameRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
            // The frame adapter's picks arrive in onFrameSelected.
            this.frameAdapter = new FrameAdapter(this.activity, LH_Activity_ImageTheme1.buildFrameList());
            Log.e("#asd", String.valueOf(this.frameAdapter));
            this.frameRecycler.setAdapter(this.frameAdapter);
            // Only the frame panel stays visible. The sticker, effect, brush and vignette views
            // are hidden.
            this.framePanel.setVisibility(View.VISIBLE);
            this.stickerPanel.setVisibility(View.GONE);
            this.stickerRecycler.setVisibility(View.GONE);
            this.magicRecycler.setVisibility(View.GONE);
            this.brushPanel.setVisibility(View.GONE);
            this.vignetteView.setVisibility(View.GONE);
            this.vignettePanel.setVisibility(View.GONE);
        } else if (view == this.stickerButton) {
            // Unlike the frame and text branches, this branch leaves gridView alone, so an open
            // sticker grid stays visible.
            resetToolColors();
            if (this.drawView != null) {
                this.drawView.setIs_touch("false");
            }
            if (this.canvasContainer != null) {
                originalBitmap = captureView(this.canvasContainer);
                this.brushPreview.setImageBitmap(originalBitmap);
                this.canvasContainer.removeView(this.drawingView);
            }
            this.emoticonIcon.setColorFilter(getResources().getColor(R.color.selected));
            this.stickerLabel.setTextColor(getResources().getColor(R.color.selected));
            this.stickerRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
            // The category adapter is rebuilt on every tap. A tapped category arrives in
            // onStickerSelected.
            this.stickerAdapter = new StickerAdapter(this, StickerLibrary.stickerCategories());
            this.stickerRecycler.setAdapter(this.stickerAdapter);
            this.stickerPanel.setVisibility(View.VISIBLE);
            this.stickerRecycler.setVisibility(View.VISIBLE);
            this.framePanel.setVisibility(View.GONE);
            this.magicRecycler.setVisibility(View.GONE);
            this.brushPanel.setVisibility(View.GONE);
            this.vignetteView.setVisibility(View.GONE);
            this.vignettePanel.setVisibility(View.GONE);
        } else if (view == this.textButton) {
            resetToolColors();
            if (this.drawView != null) {
                this.drawView.setIs_touch("false");
            }
            if (this.canvasContainer != null) {
                originalBitmap = captureView(this.canvasContainer);
                this.brushPreview.setImageBitmap(originalBitmap);
                this.canvasContainer.removeView(this.drawingView);
            }
            this.gridView.setVisibility(View.GONE);
            this.textIcon.setColorFilter(getResources().getColor(R.color.selected));
            this.textLabel.setTextColor(getResources().getColor(R.color.selected));
            // The text screen returns as request 97.
            startActivityForResult(new Intent(this, LH_Activity_TextDemo1.class), 97);
        } else if (view == this.effectsButton) {
            resetToolColors();
            this.effectIcon.setColorFilter(getResources().getColor(R.color.selected));
            this.effectsLabel.setTextColor(getResources().getColor(R.color.selected));
            // The effect adapter is rebuilt on every tap, even when the tap hides the list. Chosen
            // effects arrive in onEffectSelected.
            this.magicRecycler.setLayoutManager(new LinearLayoutManager(this.activity, LinearLayoutManager.HORIZONTAL, false));
            this.effectAdapter = new EffectAdapter(this, StickerLibrary.effectList());
            this.magicRecycler.setAdapter(this.effectAdapter);
            this.gridView.setVisibility(View.GONE);
            // A second tap hides the effect list and also stops drawView from taking touches.
            if (this.magicRecycler.getVisibility() == View.VISIBLE) {
                this.magicRecycler.setVisibility(View.GONE);
                if (this.drawView != null) {
                    this.drawView.setIs_touch("false");
                }
            } else {
                this.magicRecycler.setVisibility(View.VISIBLE);
            }
            this.framePanel.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.GONE);
            this.stickerRecycler.setVisibility(View.GONE);
            this.brushPanel.setVisibility(View.GONE);
            this.vignetteView.setVisibility(View.GONE);
            this.vignettePanel.setVisibility(View.GONE);
        } else if (view == this.brushButton) {
            resetToolColors();
            this.brushIcon.setColorFilter(getResources().getColor(R.color.selected));
            this.brushLabel.setTextColor(getResources().getColor(R.color.selected));
            this.gridView.setVisibility(View.GONE);
            // Adding a view that already has a parent throws. The catch keeps a repeat tap from
            // failing while drawingView is still attached.
            try {
                this.canvasContainer.addView(this.drawingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A second tap closes the brush. The panel hides, the drawing is snapshotted into
            // originalBitmap and brushPreview, and drawingView is detached.
            if (this.brushPanel.getVisibility() == View.VISIBLE) {
                this.brushPanel.setVisibility(View.GONE);
                if (this.canvasContainer != null) {
                    originalBitmap = captureView(this.canvasContainer);
                    this.brushPreview.setImageBitmap(originalBitmap);
                    this.canvasContainer.removeView(this.drawingView);
                }
            } else {
                this.brushPanel.setVisibility(View.VISIBLE);
            }
            this.magicRecycler.setVisibility(View.GONE);
            this.framePanel.setVisibility(View.GONE);
            this.stickerRecycler.setVisibility(View.GONE);
            this.stickerPanel.setVisibility(View.GONE);
            this.vignetteView.setVisibility(View.GONE);
            this.vignettePanel.setVisibility(View.GONE);
            // Runs after the toggle on every brush tap, so effect touches stay off while the brush
            // is in use.
            if (this.drawView != null) {
                this.drawView.setIs_touch("false");
            }
        } else if (view == this.vignetteButton) {
            resetToolColors();
            this.vignetteIcon.setColorFilter(getResources().getColor(R.color.selected));
            this.vignetteLabel.setTextColor(getResources().getColor(R.color.selected));
            this.gridView.setVisibility(View.GONE);
            // A snapshot is taken on every tap, so opening the vignette always shows the latest
            // drawing.
            if (this.canvasContainer != null) {
                originalBitmap = captureView(this.canvasContainer);
                this.brushPreview.setImageBitmap(originalBitmap);
                this.canvasContainer.removeView(this.drawingView);
            }
            // Acts as a toggle. A visible panel is closed together with its image view. Otherwise
            // the snapshot is loaded into vignetteView and every other panel is hidden.
            if (this.vignettePanel.getVisibility() == View.VISIBLE) {
                this.vignettePanel.setVisibility(View.GONE);
                this.vignetteView.setVisibility(View.GONE);
            } else {
                this.vignetteView.setImageBitmap(originalBitmap);
                this.vignetteView.setVisibility(View.VISIBLE);
                this.vignettePanel.setVisibility(View.VISIBLE);
                this.brushPanel.setVisibility(View.GONE);
                this.magicRecycler.setVisibility(View.GONE);
                this.framePanel.setVisibility(View.GONE);
                this.stickerRecycler.setVisibility(View.GONE);
                this.stickerPanel.setVisibility(View.GONE);
            }
            if (this.drawView != null) {
                this.drawView.setIs_touch("false");
            }
        } else if (view == this.saveButton) {
            // Saving from the toolbar needs exactly two photos. saveImageButton below saves with
            // no such check.
            if (LH_PhotoSortrView.selectedPhotos.size() == 2) {
                resetToolColors();
                this.saveIcon.setColorFilter(getResources().getColor(R.color.selected));
                this.saveLabel.setTextColor(getResources().getColor(R.color.selected));
                this.gridView.setVisibility(View.GONE);
                // The File array is empty, because the task builds its own output path.
                new SaveImageTask().execute(new File[0]);
            } else {
                Toast.makeText(getApplicationContext(), "First Select Two Images", Toast.LENGTH_SHORT).show();
            }
        } else if (view == this.saveImageButton) {
            new SaveImageTask().execute(new File[0]);
        }
    }

    /**
     * A touch sets the circle path to a 30-pixel radius around the touch point. Lifting the finger
     * toasts the x coordinate and clears the path.
     */
    public class DrawedView extends View implements View.OnTouchListener {
        /**
         * onDraw and onTouch read activity, overlayBitmap, strokePath and the paints, so each must
         * be set before the view is drawn or touched.
         */
        LH_Activty_EditImage1 activity;
        Bitmap overlayBitmap;
        /**
         * Last touch position in view pixels, truncated to int.
         */
        private int touchX;
        private int touchY;
        Path strokePath;
        Paint strokePaint;
        private Paint overlayPaint;
        private Paint circlePaint;

        public DrawedView(Context context) {
            super(context);
        }

        /**
         * Draws the overlay at the origin first. The 30-pixel circle goes onto the activity's
         * canvas rather than this view's. The path is drawn on this view's canvas, and the
         * children are drawn last.
         */
        @Override
        public void onDraw(Canvas canvas) {
            canvas.drawBitmap(this.overlayBitmap, 0.0f, 0.0f, this.overlayPaint);
            this.activity.canvas.drawCircle((float) this.touchX, (float) this.touchY, 30.0f, this.circlePaint);
            canvas.drawPath(this.strokePath, this.strokePaint);
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Every event, whether down, move or up, moves the circle to the finger.
            this.touchX = (int) motionEvent.getX();
            this.touchY = (int) motionEvent.getY();
            this.activity.canvas.drawCircle((float) this.touchX, (float) this.touchY, 30.0f, this.circlePaint);
            this.strokePath.reset();
            this.strokePath.addCircle((float) this.touchX, (float) this.touchY, 30.0f, Path.Direction.CW);
            // On lift, the x position is shown and the path is cleared, so the circle leaves this
            // view. The circle already drawn on activity.canvas stays there.
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                Toast.makeText(this.activity, String.valueOf(this.touchX), Toast.LENGTH_SHORT).show();
                this.strokePath.reset();
            }
            invalidate();
            // Returning true claims the gesture, so move and up events keep arriving.
            return true;
        }
    }

    /**
     * Renders mainLayout to a PNG in a folder under Pictures named after the app. It then scans
     * the file into the media store and opens the share screen.
     */
    private class SaveImageTask extends AsyncTask<File, String, File> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be dismissed with back or outside taps while the capture runs.
            this.dialog = new ProgressDialog(LH_Activty_EditImage1.this);
            this.dialog.setTitle("Please wait...");
            this.dialog.setCancelable(false);
            this.dialog.show();
            LH_PhotoSortrView.isSaving = true;
            // Save mode and isSaving are switched on for the capture and off again in
            // onPostExecute.
            LH_Activty_EditImage1.this.stickerView.setSaveMode(true);
            // The cache is built here on the UI thread. doInBackground only reads it.
            LH_Activty_EditImage1.this.mainLayout.buildDrawingCache();
        }

        @Override
        protected File doInBackground(File... fileArr) {
            // Reads the cache built in onPreExecute.
            Bitmap drawingCache = LH_Activty_EditImage1.this.mainLayout.getDrawingCache();
            // The file name is the current time as yyyyMMdd_HHmmss plus .png. Two saves in the
            // same second share one name, and the later write replaces the earlier file.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + LH_Activty_EditImage1.this.getResources().getString(R.string.app_name) + File.separator, new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".png");
            File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator + LH_Activty_EditImage1.this.getResources().getString(R.string.app_name) + File.separator);
            // mkdir creates only the last folder, so the Pictures directory must already exist.
            if (!folder.exists()) {
                folder.mkdir();
            }
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // PNG is lossless, so a quality of 100 does not change the output.
                drawingCache.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                // Nothing was written: no path is stored and the share screen is not opened.
                return null;
            }
            // Both paths are stored only after the stream has closed without error.
            ImageStore.imagePath = file.getAbsolutePath();
            ImageStore.lastSavedPath = file.getAbsolutePath();
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            // Save mode, isSaving and the cache flag are restored before the null check, so a
            // failed save also returns the editor to normal.
            this.dialog.dismiss();
            LH_Activty_EditImage1.this.mainLayout.setDrawingCacheEnabled(false);
            LH_Activty_EditImage1.this.stickerView.setSaveMode(false);
            LH_PhotoSortrView.isSaving = false;
            if (file == null) {
                Toast.makeText(LH_Activty_EditImage1.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // Scans the new file so it appears in galleries. Nothing is done on completion.
            MediaScannerConnection.scanFile(LH_Activty_EditImage1.this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
            // The share screen opens only after a successful write.
            LH_Activty_EditImage1.this.startActivity(new Intent(LH_Activty_EditImage1.this.getApplicationContext(), LH_Activity_ShareImage1.class));
        }
    }

    /**
     * Starts a banner refresh loop when ads are on. The runnable first runs after adIntervalMs and
     * then re-posts itself. It refreshes the banner only while AdConfig.adState holds the expected
     * value.
     */
    @Override
    protected void onResume() {
        try {
            if (AdLoader.shouldShowAds(this)){
                handler.postDelayed(adRefreshTask= new Runnable() {
                    @Override
                    public void run() {
                        String adState = AdConfig.adState;
                        if (adState != null && adState.equals("Awesome") ) {
                            Random rand = new Random();
                            // The group is random, while every other argument comes from slot 0.
                            int randomPosition = rand.nextInt(AdConfig.adGroups.length);
                            AdConfig.getAdManager(LH_Activty_EditImage1.this).refreshBanner((ViewGroup) findViewById(R.id.banner_container), AdConfig.bannerIds[0], AdConfig.bannerKeys[0], AdConfig.bannerPlacements[0], AdConfig.bannerSizes[0], AdConfig.bannerFlags[0], AdConfig.bannerStyles[0], AdConfig.adWidth, AdConfig.adHeight, AdConfig.adPadding, AdConfig.adColors[0], AdConfig.adTitles[0], AdConfig.adBodies[0], AdConfig.adIcons[0], AdConfig.adUrls[0], AdConfig.adTimeouts[0], AdConfig.adGroups[randomPosition]);
                        }
                        // The runnable re-posts itself whatever the state, so the loop keeps
                        // running until onPause removes it.
                        handler.postDelayed(adRefreshTask, adIntervalMs);
                    }
                }, adIntervalMs);
            }
        }catch (Exception e){
            // Failures while scheduling are caught, so super.onResume still runs.
            e.getMessage();
        }
        super.onResume();}

    /**
     * Removes the pending refresh, so each resume starts one loop and the next pause ends it.
     */
    @Override
    protected void onPause() {
        try {
            handler.removeCallbacks(adRefreshTask);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Holds the runnable of the current refresh loop so that onPause can remove it.
     */
    Runnable adRefreshTask;
    /**
     * Created with the instance on the main thread, so the refreshes run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Refresh interval in milliseconds: 15000 is 15 seconds.
     */
    int adIntervalMs = 15000;

}
