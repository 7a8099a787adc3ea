/*
 * Builds a text sticker. The user enters or dictates a line of text, styles it with a font, size,
 * solid color or random gradient, and exports it as a bitmap cropped to its drawn pixels. onCreate
 * sets up the views, listeners, font grid and banner. onClick then acts as a dispatcher: each
 * panel button shows its own panel (text card, size seek bar, font grid or gradient panel) and
 * hides the others. Every styling listener writes to the shared static previewText. The finish
 * button captures textFrame into the static croppedBitmap and ends with RESULT_OK, so the caller
 * reads the image from that field, not from an Intent. onResume starts a repeating banner refresh
 * on the handler and onPause cancels it.
 */
package com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.LH_Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.BaseActivity;
import com.Fenrolia.Photo.Frame.Collection.LoveHeartPhotoFrame.R;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;

import java.util.ArrayList;
import java.util.Random;

import ads.AdConfig;
import ads.AdLoader;
import textstyle.FontAdapter;
import textstyle.FontProvider;
import textstyle.ShaderFactory;

/**
 * One OnClickListener serves every toolbar button registered in initViews; the view id picks the
 * branch in onClick.
 */
public class LH_Activity_TextDemo1 extends BaseActivity implements View.OnClickListener {


    /**
     * Each of these buttons registers this activity as its click listener in initViews, and
     * onClick routes them by view id.
     */
    private ImageView enterTextButton,
            sizeButton,
            colorButton,
            sizeDoneButton,
            styleButton,
            backButton,
            finishButton,
            gradientButton,
            gradientDoneButton,
            doneButton;

    /**
     * Created during activity construction, so it posts to that thread's looper; it only schedules
     * bannerRunnable.
     */
    Handler handler = new Handler();
    private EditText textInput;
    private LinearLayout sizeSeekLayout;
    private SeekBar sizeSeekBar;
    private FrameLayout mainFrame;
    /**
     * The color the picker dialog opens with.
     */
    private int selectedColor = Color.WHITE;
    private GridView fontGrid;
    private TextView applyShaderButton;
    private RadioGroup maskGroup;
    private FrameLayout textFrame;
    private ShaderFactory shaderFactory;
    /**
     * Both sizes are read from previewText on every gradient click and passed to ShaderFactory as
     * a Point.
     */
    private int viewWidth;
    private int viewHeight;
    private Context context;
    private Random random = new Random();
    private Shader shader;
    /**
     * The last string applied from the input or from speech; ShaderClickListener writes it back
     * into previewText on each gradient click.
     */
    private String text;
    private LinearLayout gradientLayout;
    private CardView textCard;
    /**
     * Static and shared by all the inner listener classes, so whichever onCreate ran last owns the
     * view they style.
     */
    static TextView previewText;
    ArrayList<Typeface> fonts;
    /**
     * Result slot filled by the final_done click just before setResult; the caller reads the
     * cropped text image from here.
     */
    public static Bitmap croppedBitmap;
    /**
     * textSize is the starting seek bar progress (25), applied in onCreate; bannerInterval is the
     * delay in milliseconds between banner refreshes.
     */
    int textSize = 25, bannerInterval = 15000;

    /**
     * Reacts to the mask radio group. Only rb_normal does anything: it removes any mask filter
     * from the preview paint. The constructor argument is ignored.
     */
    class MaskCheckedListener implements RadioGroup.OnCheckedChangeListener {

        MaskCheckedListener(LH_Activity_TextDemo1 activity) {
        }

        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            if (checkedId == R.id.rb_normal) {
                previewText.getPaint().setMaskFilter(null);
            }

        }
    }

    /**
     * Keeps activity.textSize equal to the seek bar progress and applies it to the preview.
     * TextView.setTextSize(float) uses sp units, so progress 40 gives 40sp text and progress 0
     * gives zero-size text.
     */
    class TextSizeListener implements SeekBar.OnSeekBarChangeListener {
        LH_Activity_TextDemo1 activity;

        TextSizeListener(LH_Activity_TextDemo1 activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            activity.textSize = progress;
            previewText.setTextSize(progress);

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Maps grid positions 0 to 31 to FontProvider.font0 through font31, in the same order
     * loadFonts fills the adapter, so the face drawn in a cell is the face applied. The typeface
     * is fetched again from FontProvider rather than taken from the fonts list. A position above
     * 31 changes nothing but still closes the grid.
     */
    class FontItemClickListener implements android.widget.AdapterView.OnItemClickListener {
        LH_Activity_TextDemo1 activity;

        FontItemClickListener(LH_Activity_TextDemo1 activity) {
            this.activity = activity;
        }

        @Override
        @SuppressLint("WrongConstant")
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {


            if (i == 0) {
                previewText.setTypeface(FontProvider.font0(activity.getApplicationContext()));
            } else if (i == 1) {
                previewText.setTypeface(FontProvider.font1(activity.getApplicationContext()));
            } else if (i == 2) {
                previewText.setTypeface(FontProvider.font2(activity.getApplicationContext()));
            } else if (i == 3) {
                previewText.setTypeface(FontProvider.font3(activity.getApplicationContext()));
            } else if (i == 4) {
                previewText.setTypeface(FontProvider.font4(activity.getApplicationContext()));
            } else if (i == 5) {
                previewText.setTypeface(FontProvider.font5(activity.getApplicationContext()));
            } else if (i == 6) {
                previewText.setTypeface(FontProvider.font6(activity.getApplicationContext()));
            } else if (i == 7) {
                previewText.setTypeface(FontProvider.font7(activity.getApplicationContext()));
            } else if (i == 8) {
                previewText.setTypeface(FontProvider.font8(activity.getApplicationContext()));
            } else if (i == 9) {
                previewText.setTypeface(FontProvider.font9(activity.getApplicationContext()));
            } else if (i == 10) {
                previewText.setTypeface(FontProvider.font10(activity.getApplicationContext()));
            } else if (i == 11) {
                previewText.setTypeface(FontProvider.font11(activity.getApplicationContext()));
            } else if (i == 12) {
                previewText.setTypeface(FontProvider.font12(activity.getApplicationContext()));
            } else if (i == 13) {
                previewText.setTypeface(FontProvider.font13(activity.getApplicationContext()));
            } else if (i == 14) {
                previewText.setTypeface(FontProvider.font14(activity.getApplicationContext()));
            } else if (i == 15) {
                previewText.setTypeface(FontProvider.font15(activity.getApplicationContext()));
            } else if (i == 16) {
                previewText.setTypeface(FontProvider.font16(activity.getApplicationContext()));
            } else if (i == 17) {
                previewText.setTypeface(FontProvider.font17(activity.getApplicationContext()));
            } else if (i == 18) {
                previewText.setTypeface(FontProvider.font18(activity.getApplicationContext()));
            } else if (i == 19) {
                previewText.setTypeface(FontProvider.font19(activity.getApplicationContext()));
            } else if (i == 20) {
                previewText.setTypeface(FontProvider.font20(activity.getApplicationContext()));
            } else if (i == 21) {
                previewText.setTypeface(FontProvider.font21(activity.getApplicationContext()));
            } else if (i == 22) {
                previewText.setTypeface(FontProvider.font22(activity.getApplicationContext()));
            } else if (i == 23) {
                previewText.setTypeface(FontProvider.font23(activity.getApplicationContext()));
            } else if (i == 24) {
                previewText.setTypeface(FontProvider.font24(activity.getApplicationContext()));
            } else if (i == 25) {
                previewText.setTypeface(FontProvider.font25(activity.getApplicationContext()));
            } else if (i == 26) {
                previewText.setTypeface(FontProvider.font26(activity.getApplicationContext()));
            } else if (i == 27) {
                previewText.setTypeface(FontProvider.font27(activity.getApplicationContext()));
            } else if (i == 28) {
                previewText.setTypeface(FontProvider.font28(activity.getApplicationContext()));
            } else if (i == 29) {
                previewText.setTypeface(FontProvider.font29(activity.getApplicationContext()));
            } else if (i == 30) {
                previewText.setTypeface(FontProvider.font30(activity.getApplicationContext()));
            } else if (i == 31) {
                previewText.setTypeface(FontProvider.font31(activity.getApplicationContext()));
            }


            // Closing the grid here means one tap both picks a font and dismisses the panel.
            fontGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after setContentView, or findViewById returns null. applyShaderButton and maskGroup
     * are looked up here but get their listeners in onCreate.
     */
    private void initViews() {
        textInput = (EditText) findViewById(R.id.ET_text);
        doneButton = (ImageView) findViewById(R.id.iv_done);
        doneButton.setOnClickListener(this);
        LinearLayout llBtnEnter = (LinearLayout) findViewById(R.id.llEnter_text);
        enterTextButton = (ImageView) findViewById(R.id.iv_Enter_text);
        enterTextButton.setOnClickListener(this);
        LinearLayout llBtnSize = (LinearLayout) findViewById(R.id.llSize);
        sizeButton = (ImageView) findViewById(R.id.iv_size);
        sizeButton.setOnClickListener(this);
        previewText = (TextView) findViewById(R.id.TV_Text);
        textCard = (CardView) findViewById(R.id.CV_TEXT);
        mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
        LinearLayout llcolor = (LinearLayout) findViewById(R.id.llcolor);
        colorButton = (ImageView) findViewById(R.id.iv_color);
        colorButton.setOnClickListener(this);
        sizeDoneButton = (ImageView) findViewById(R.id.iv_DoneSize);
        sizeDoneButton.setOnClickListener(this);
        sizeSeekLayout = (LinearLayout) findViewById(R.id.llSizeSeek);
        sizeSeekBar = (SeekBar) findViewById(R.id.sizeseekBar);
        fontGrid = (GridView) findViewById(R.id.grid_font);
        styleButton = (ImageView) findViewById(R.id.iv_style);
        styleButton.setOnClickListener(this);
        LinearLayout llstyle = (LinearLayout) findViewById(R.id.llstyle);
        backButton = (ImageView) findViewById(R.id.fback);
        backButton.setOnClickListener(this);
        finishButton = (ImageView) findViewById(R.id.final_done);
        finishButton.setOnClickListener(this);
        textFrame = (FrameLayout) findViewById(R.id.FLText);
        gradientButton = (ImageView) findViewById(R.id.iv_gradiont);
        gradientButton.setOnClickListener(this);
        applyShaderButton = (TextView) findViewById(R.id.btn);
        maskGroup = (RadioGroup) findViewById(R.id.rg);
        gradientDoneButton = (ImageView) findViewById(R.id.iv_DoneGradiont);
        gradientDoneButton.setOnClickListener(this);
        gradientLayout = (LinearLayout) findViewById(R.id.gradient);
    }

    /**
     * Shown each time the gradient panel is opened; the OK button only dismisses it.
     */
    private void showMultipleClickHint() {

        AlertDialog alertDialog = new AlertDialog.Builder(LH_Activity_TextDemo1.this).create();
        alertDialog.setMessage("Mutiple Click to apply different lh_gradient text");
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        alertDialog.show();

    }

    /**
     * Opens the picker on selectedColor with a flower wheel at density 12. Only the positive
     * button, through ColorSelectedListener, changes the preview.
     */
    private void showColorPicker() {
        // Color wheel dialog; the positive button applies the picked color to the text
        ColorPickerDialogBuilder
                .with(LH_Activity_TextDemo1.this, R.style.Theme_AppCompat_Light_Dialog_Alert)

                .initialColor(selectedColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                .density(12).setOnColorChangedListener(new ColorChangeListener(this))
                .setPositiveButton("ok", new ColorSelectedListener(this))
                .setNegativeButton("cancel", new CancelListener(this))
                .showColorEdit(true)
                .setColorEditTextColor(getResources().getColor(R.color.colorPrimary))
                .build()
                .show();
    }

    /**
     * Copies the typed text into both the field text and the preview, then empties the input. The
     * iv_done branch calls this only after checking that the input is non-empty.
     */
    private void applyText() {


        text = textInput.getText().toString();
        if (text != null) {
            previewText.setText(textInput.getText().toString());
            // Because the input is cleared, pressing done again without typing shows the "Please
            // Enter Text" error instead of reapplying.
            textInput.getText().clear();
        }


    }

    /**
     * Snapshots textFrame through its drawing cache and crops it to the bounding box of pixels
     * whose ARGB int is not exactly 0, so only fully transparent black counts as blank. The result
     * has the text's extent with no empty border.
     */
    private Bitmap captureTrimmedBitmap() {

        // The drawing cache must be enabled before getDrawingCache can return a bitmap; it is
        // switched off again right after the snapshot.
        textFrame.setDrawingCacheEnabled(true);
        Bitmap bm = Bitmap.createBitmap(textFrame.getDrawingCache());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            bm.setConfig(Bitmap.Config.ARGB_8888);
        }
        textFrame.setDrawingCacheEnabled(false);
        // top and left start at the full height and width as "nothing found yet" values, so any
        // real minimum replaces them. bottom and right start at the same values because they hold
        // margins measured from the far edges.
        int top = bm.getHeight(), bottom = top;
        int left = bm.getWidth(), right = left;
        final int WIDTH = bm.getWidth(), HEIGHT = bm.getHeight();
        // Per-column first and last coloured rows, and per-row first and last coloured columns; -1
        // marks a column or row with no coloured pixel.
        int[] firstY = new int[WIDTH];
        int[] lastY = new int[WIDTH];
        int[] firstX = new int[HEIGHT];
        int[] lastX = new int[HEIGHT];
        // Row-major copy of the snapshot. Pixel (x, y) sits at y * WIDTH + x; with WIDTH 200,
        // pixel (5, 2) is index 405.
        int[] pixels = new int[WIDTH * HEIGHT];
        bm.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
        final int BLANK = 0;

        // First, find first and last coloured pixels in each row and column (time=WIDTH*HEIGHT)
        for (int x = 0; x < WIDTH; x++)
            firstY[x] = lastY[x] = -1;
        for (int y = 0; y < HEIGHT; y++)
            firstX[y] = lastX[y] = -1;
        // Rows are scanned top to bottom and columns left to right. The first hit in a column or
        // row sets firstY or firstX once, while lastY and lastX are overwritten on every hit and
        // end at the final one.
        for (int y = 0; y < HEIGHT; y++)
            for (int x = 0; x < WIDTH; x++) {
                if (pixels[y * WIDTH + x] != BLANK) {
                    if (firstY[x] == -1)
                        firstY[x] = y;
                    lastY[x] = y;
                    if (firstX[y] == -1)
                        firstX[y] = x;
                    lastX[y] = x;
                }
            }

        // top becomes the smallest first coloured row over all columns. Columns at 12, 10 and 15
        // give top 10.
        for (int x = 0; x < WIDTH; x++) {
            if (firstY[x] != -1 && firstY[x] < top)
                top = firstY[x];
            // bottom keeps the smallest HEIGHT - 1 - lastY over all columns, a margin measured
            // from the bottom edge. With HEIGHT 100 and a lowest coloured row of 79, bottom
            // becomes 20.
            if (lastY[x] != -1 && (bottom > HEIGHT - 1 - lastY[x]))
                bottom = HEIGHT - 1 - lastY[x];
        }

        // left becomes the smallest first coloured column over all rows, the same way top is
        // found.
        for (int y = 0; y < HEIGHT; y++) {
            if (firstX[y] != -1 && firstX[y] < left)
                left = firstX[y];
            // right is a margin from the right edge in the same way. With WIDTH 200 and a
            // rightmost coloured column of 149, right becomes 50.
            if (lastX[y] != -1 && (right > WIDTH - 1 - lastX[y]))
                right = WIDTH - 1 - lastX[y];
        }

        Log.d("Trimed bitmap", "left:" + left + " right:" + right + " top:" + top + " bottom:" + bottom);
        // Width and height are what remains after removing both margins. With HEIGHT 100, top 10
        // and bottom 20 the height is 70. If no pixel is coloured, top and bottom both stay at
        // HEIGHT, the height is negative and createBitmap throws. final_done only calls this after
        // checking the text is non-empty.
        return Bitmap.createBitmap(bm, left, top, WIDTH - left - right, HEIGHT - top - bottom);

    }


    /**
     * Fills the list that FontAdapter shows, 32 faces at indices 0 to 31. The order must match the
     * branches in FontItemClickListener.
     */
    private void loadFonts() {

        fonts = new ArrayList<>();
        fonts.add(FontProvider.font0(getApplicationContext()));
        fonts.add(FontProvider.font1(getApplicationContext()));
        fonts.add(FontProvider.font2(getApplicationContext()));
        fonts.add(FontProvider.font3(getApplicationContext()));
        fonts.add(FontProvider.font4(getApplicationContext()));
        fonts.add(FontProvider.font5(getApplicationContext()));
        fonts.add(FontProvider.font6(getApplicationContext()));
        fonts.add(FontProvider.font7(getApplicationContext()));
        fonts.add(FontProvider.font8(getApplicationContext()));
        fonts.add(FontProvider.font9(getApplicationContext()));
        fonts.add(FontProvider.font10(getApplicationContext()));
        fonts.add(FontProvider.font11(getApplicationContext()));
        fonts.add(FontProvider.font12(getApplicationContext()));
        fonts.add(FontProvider.font13(getApplicationContext()));
        fonts.add(FontProvider.font14(getApplicationContext()));
        fonts.add(FontProvider.font15(getApplicationContext()));
        fonts.add(FontProvider.font16(getApplicationContext()));
        fonts.add(FontProvider.font17(getApplicationContext()));
        fonts.add(FontProvider.font18(getApplicationContext()));
        fonts.add(FontProvider.font19(getApplicationContext()));
        fonts.add(FontProvider.font20(getApplicationContext()));
        fonts.add(FontProvider.font21(getApplicationContext()));
        fonts.add(FontProvider.font22(getApplicationContext()));
        fonts.add(FontProvider.font23(getApplicationContext()));
        fonts.add(FontProvider.font24(getApplicationContext()));
        fonts.add(FontProvider.font25(getApplicationContext()));
        fonts.add(FontProvider.font26(getApplicationContext()));
        fonts.add(FontProvider.font27(getApplicationContext()));
        fonts.add(FontProvider.font28(getApplicationContext()));
        fonts.add(FontProvider.font29(getApplicationContext()));
        fonts.add(FontProvider.font30(getApplicationContext()));
        fonts.add(FontProvider.font31(getApplicationContext()));
    }

    /**
     * Request code 100 carries speech recognizer results. The first entry of EXTRA_RESULTS becomes
     * both text and the preview; the input field is left untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK && data != null) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    text = result.get(0);
                    previewText.setText(text);

                }
                break;
        }
    }

    /**
     * Every branch returns right after its work. A view id with no case is ignored.
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View view) {
        switch (view.getId()) {


            // Finishes without calling setResult, so the caller gets RESULT_CANCELED and
            // croppedBitmap keeps whatever it held before.
            case R.id.fback:
                sizeSeekLayout.setVisibility(View.GONE);
                textCard.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);
                finish();
                return;

            // An empty preview shows a toast and keeps the screen open, so the capture never runs
            // on blank text.
            case R.id.final_done:
                if (previewText.getText().toString().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "First Insert Text", Toast.LENGTH_LONG).show();
                } else {

                    sizeSeekLayout.setVisibility(View.GONE);
                    textCard.setVisibility(View.GONE);
                    fontGrid.setVisibility(View.GONE);
                    gradientLayout.setVisibility(View.GONE);
                    // croppedBitmap is assigned before setResult and finish, so it is already
                    // filled when the caller handles the result.
                    croppedBitmap = captureTrimmedBitmap();
                    setResult(RESULT_OK);
                    finish();
                }
                return;


            // Hides only the gradient panel; the shader already set on the preview paint stays.
            case R.id.iv_DoneGradiont:
                gradientLayout.setVisibility(View.GONE);
                return;

            // Closes the size panel and, with it, the gradient panel; the chosen size stays
            // applied.
            case R.id.iv_DoneSize:
                sizeSeekLayout.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);
                return;

            // The only panel button that works with an empty preview, since it is how text gets
            // entered.
            case R.id.iv_Enter_text:
                textCard.setVisibility(View.VISIBLE);
                sizeSeekLayout.setVisibility(View.GONE);
                fontGrid.setVisibility(View.GONE);
                gradientLayout.setVisibility(View.GONE);
                return;

            // Needs existing text. The dialog opens first, then all the panels are hidden behind
            // it.
            case R.id.iv_color:
                if (previewText.getText().toString().isEmpty()) {
                    Toast.makeText(LH_Activity_TextDemo1.this, "First Insert Text", Toast.LENGTH_LONG).show();
                } else {
                    showColorPicker();
                    sizeSeekLayout.setVisibility(View.GONE);
                    textCard.setVisibility(View.GONE);
                    fontGrid.setVisibility(View.GONE);
                    gradientLayout.setVisibility(View.GONE);
                }

                return;

            // An empty input puts an error on the EditText and keeps the card open. Otherwise the
            // soft keyboard is hidden using doneButton's window token, the text is applied and the
            // card closes.
            case R.id.iv_done:
                if (textInput.getText().toString().isEmpty()) {
                    textInput.setError("Please Enter Text");
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(doneButton.getWindowToken(), 0);

                    applyText();

                    textCard.setVisibility(View.GONE);
                }
                return;



            // Needs existing text. It shows the hint dialog on every open and reveals the panel
            // holding applyShaderButton, whose clicks apply the gradients.
            case R.id.iv_gradiont:
                if (previewText.getText().toString().isEmpty()) {
                    Toast.makeText(LH_Activity_TextDemo1.this, "First Insert Text", Toast.LENGTH_LONG).show();
                } else {
                    showMultipleClickHint();
                    gradientLayout.setVisibility(View.VISIBLE);
                    sizeSeekLayout.setVisibility(View.GONE);
                    textCard.setVisibility(View.GONE);
                    fontGrid.setVisibility(View.GONE);
                }

                return;

            // Needs existing text and opens the seek bar panel; the three Log.e calls only trace
            // the preview and input contents.
            case R.id.iv_size:
                Log.e("#tettte", String.valueOf(previewText.getText().toString().isEmpty()));
                Log.e("#text", textInput.getText().toString());
                if (previewText.getText().toString().isEmpty()) {
                    Toast.makeText(LH_Activity_TextDemo1.this, "First Insert Text", Toast.LENGTH_LONG).show();
                } else {

                    Log.e("#Enter", textInput.getText().toString());
                    sizeSeekLayout.setVisibility(View.VISIBLE);
                    textCard.setVisibility(View.GONE);
                    fontGrid.setVisibility(View.GONE);
                    gradientLayout.setVisibility(View.GONE);
                }

                return;
            // Needs existing text and opens the font grid; FontItemClickListener applies the
            // chosen face and closes the grid again.
            case R.id.iv_style:
                if (previewText.getText().toString().isEmpty()) {
                    Toast.makeText(LH_Activity_TextDemo1.this, "First Insert Text", Toast.LENGTH_LONG).show();
                } else {


                    fontGrid.setVisibility(View.VISIBLE);
                    sizeSeekLayout.setVisibility(View.GONE);
                    textCard.setVisibility(View.GONE);
                    gradientLayout.setVisibility(View.GONE);
                }

                return;


        }

    }


    /**
     * Applies the solid color picked in the dialog. The mask filter and shader are cleared first
     * because a paint shader takes over from the text color, so a gradient applied earlier would
     * hide the new color.
     */
    class ColorSelectedListener implements ColorPickerClickListener {
        ColorSelectedListener(LH_Activity_TextDemo1 activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {

            previewText.getPaint().setMaskFilter(null);
            previewText.getPaint().setShader(null);
            previewText.setTextColor(selectedColor);

            // Collects the non-null colors from allColors as uppercase hex lines. For example,
            // 0xFFFF0000 becomes "#FFFF0000".
            StringBuilder sb = null;

            if (allColors != null) {
                for (Integer color : allColors) {
                    if (color != null) {
                        if (sb == null) {
                            sb = new StringBuilder("Color List:");
                        }
                        sb.append("\r\n#" + Integer.toHexString(color).toUpperCase());
                    }
                }
            }
        }
    }


    /**
     * Live wheel movement does not touch the preview; only the positive button applies a color.
     */
    class ColorChangeListener implements OnColorChangedListener {
        ColorChangeListener(LH_Activity_TextDemo1 activity) {
        }

        @Override
        public void onColorChanged(int selectedColor) {

        }
    }


    /**
     * Cancel leaves the preview's color, shader and mask as they are.
     */
    class CancelListener implements DialogInterface.OnClickListener {
        CancelListener(LH_Activity_TextDemo1 activity) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
        }
    }


    /**
     * Each click builds a new ShaderFactory sized to the preview's current width and height, so
     * the gradient spans the view as it is laid out right now. It then applies one of three
     * gradients at random, and repeated clicks can land on the same one.
     */
    class ShaderClickListener implements View.OnClickListener {
        ShaderClickListener(LH_Activity_TextDemo1 activity) {
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onClick(View v) {
            viewWidth = previewText.getWidth();
            viewHeight = previewText.getHeight();
            shaderFactory = new ShaderFactory(context, new Point(viewWidth, viewHeight));
            // Each click applies one of three gradients at random
            int gradientChoice = random.nextInt(3);
            if (gradientChoice == 0) {
                shader = shaderFactory.createFirstGradient();
                // Sets the stored text back onto the preview in every branch, so a gradient always
                // draws the last applied or dictated string.
                previewText.setText(text);

            } else if (gradientChoice == 1) {
                shader = shaderFactory.createSecondGradient();
                previewText.setText(text);
            } else {
                shader = shaderFactory.createThirdGradient();
                previewText.setText(text);
            }

            // Moves the TextView to a software layer before the shader goes on. The layer type is
            // never reset, so it stays software even after a solid color is chosen later.
            previewText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            previewText.getPaint()
                    .setShader(shader);
        }
    }

    /**
     * requestWindowFeature must come before setContentView, because Android rejects feature
     * requests once content is added. initViews must follow setContentView, and the fonts must
     * load before the adapter is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.lh_activity_text_demo);
        // Any exception while loading the banner is caught and dropped, so the editor setup below
        // still runs.
        try {
            if (AdLoader.canLoadAds(this)) {
                // Pick a random banner id, falling back to the first one when it is empty
                int bannerIndex = new Random().nextInt(AdConfig.bannerIds.length);
                if (AdConfig.bannerIds[bannerIndex].isEmpty()) {
                    AdConfig.getInstance(this).loadBanner((ViewGroup) findViewById(R.id.banner_container), AdConfig.bannerIds[0], AdConfig.secondIds[0], AdConfig.thirdIds[0], AdConfig.fourthIds[0], AdConfig.fifthIds[0], AdConfig.sixthIds[0], AdConfig.firstSetting, AdConfig.secondSetting, AdConfig.thirdSetting, AdConfig.seventhIds[0], AdConfig.eighthIds[0], AdConfig.ninthIds[0], AdConfig.tenthIds[0], AdConfig.eleventhIds[0], AdConfig.twelfthIds[0], AdConfig.refreshIds[0]);
                } else {
                    AdConfig.getInstance(this).loadBanner((ViewGroup) findViewById(R.id.banner_container), AdConfig.bannerIds[bannerIndex], AdConfig.secondIds[0], AdConfig.thirdIds[0], AdConfig.fourthIds[0], AdConfig.fifthIds[0], AdConfig.sixthIds[0], AdConfig.firstSetting, AdConfig.secondSetting, AdConfig.thirdSetting, AdConfig.seventhIds[0], AdConfig.eighthIds[0], AdConfig.ninthIds[0], AdConfig.tenthIds[0], AdConfig.eleventhIds[0], AdConfig.twelfthIds[0], AdConfig.refreshIds[0]);
                }
            } else {
                AdLoader.loadFallbackBanner(LH_Activity_TextDemo1.this, (ViewGroup) findViewById(R.id.banner_container));
            }
        } catch (Exception e) {
            e.getMessage();
        }

        initViews();
        previewText.getText().toString();

        loadFonts();

        fontGrid.setAdapter(new FontAdapter(this, fonts));

        this.applyShaderButton.setOnClickListener(new ShaderClickListener(this));

        maskGroup.setOnCheckedChangeListener(new MaskCheckedListener(this));


        fontGrid.setOnItemClickListener(new FontItemClickListener(this));

        sizeSeekBar.setOnSeekBarChangeListener(new TextSizeListener(this));
        // The listener is attached first, so moving the progress from the default 0 to 25 fires
        // onProgressChanged and the preview starts at 25sp.
        sizeSeekBar.setProgress(textSize);

    }

    /**
     * Removes the pending refresh so no banner reload runs while the screen is paused.
     */
    @Override
    protected void onPause() {
        try {
            handler.removeCallbacks(bannerRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    /**
     * Holds the runnable posted in onResume, so it can re-post itself and onPause can cancel it.
     */
    Runnable bannerRunnable;

    /**
     * Each resume posts a new runnable that first runs after bannerInterval and then re-posts
     * itself every 15000 ms until onPause removes it.
     */
    @Override
    protected void onResume() {
        try {
            if (AdLoader.canLoadAds(this)) {
                // Refresh the banner periodically while the screen is shown
                handler.postDelayed(bannerRunnable = new Runnable() {
                    @Override
                    public void run() {
                        // The banner is reloaded only when refreshMode equals "Awesome"; the
                        // refresh id is picked at random and every other id comes from index 0.
                        if (AdConfig.refreshMode != null && AdConfig.refreshMode.equals("Awesome")) {
                            int refreshIndex = new Random().nextInt(AdConfig.refreshIds.length);
                            AdConfig.getInstance(LH_Activity_TextDemo1.this).refreshBanner((ViewGroup) findViewById(R.id.banner_container), AdConfig.bannerIds[0], AdConfig.secondIds[0], AdConfig.thirdIds[0], AdConfig.fourthIds[0], AdConfig.fifthIds[0], AdConfig.sixthIds[0], AdConfig.firstSetting, AdConfig.secondSetting, AdConfig.thirdSetting, AdConfig.seventhIds[0], AdConfig.eighthIds[0], AdConfig.ninthIds[0], AdConfig.tenthIds[0], AdConfig.eleventhIds[0], AdConfig.twelfthIds[0], AdConfig.refreshIds[refreshIndex]);
                        }

                        // Re-posting happens whether or not a refresh ran, so the timer keeps
                        // going even when refreshMode does not match.
                        handler.postDelayed(bannerRunnable, bannerInterval);
                    }
                }, bannerInterval);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        super.onResume();
    }

}
