/*
 * Sets up and runs a photo editor screen on top of a GL rendering fragment. create() gets the host
 * activity, wires the shared buttons, then initXml() loads the image, views, color list and fonts
 * before calling the subclass's editorCreate(). Taps on the bottom button gallery reach
 * editBtnGal, which opens one tool routine and hides the panels of all the others. GL work is
 * queued with imageRender.runOnDraw and followed by requestRender, while Android views change on
 * the UI thread. The isRender flag switches between the GL image and the crop or drawing overlays,
 * and isEditLayout tells onBack whether to close a tool or show the exit alert.
 */
package com.beldarex;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.viewpager.widget.ViewPager;

import cn.Ragnarok.BitmapFilter;

import com.garreza.smooth.camera.BeautyEditor;
import com.garreza.smooth.camera.EffectPallete;
import com.garreza.smooth.camera.R;
import com.dalrolor.TapCounter;
import com.dalrolor.TextContainer;

import games.adapters.ClickedListImageAdapter;
import games.adapters.ColorImageAdapter;
import games.adapters.FilterAdapter;
import games.adapters.FixedSizeImageAdapter;
import games.adapters.MyPagerAdapter;
import games.crop.utils.CropImageView;
import games.gl.core.Vector3;
import games.horizontalscroll.HorizontalGallery;
import games.horizontalscroll.OnCustomListener;
import games.text.utils.TextOnBitmap;
import games.text.utils.TextViewGalleryAdapter;
import games.utils.AnimationUtils;
import games.utils.AppExitAlert;
import games.utils.CustomViewPager;
import games.utils.Debug;
import games.utils.DrawableList;
import games.utils.DrawingView;
import games.utils.HorizontalListView;
import games.utils.LayoutUtils;
import games.utils.MergeFrameUtils;
import games.utils.StaticUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Abstract base whose subclass supplies editorCreate(). It registers itself as the click listener
 * for btnIds and the back button, and as the listener of the three seek bars.
 */
public abstract class EditorVariables extends GLFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    protected String TAG=EditorVariables.class.getSimpleName();

    /**
     * views
     */
    public DrawingView drawingView;
    public CropImageView cropImageView;
    ImageView backBtn;
    /**
     * Host activity, set in create() before initXml(). Nearly every view lookup goes through it,
     * so create() must run before any other method here.
     */
    EffectPallete activity;
    /**
     * Set to this in create().
     */
    protected EditorVariables fragment;
    HorizontalListView textFontGallery, stickerGallery;
    HorizontalGallery editBtnGallery;
    /**
     * Shared adapter of editBtnGallery. Its selected position marks the open tool, and -1 means
     * none. The gallery is given the adapter again after each change so the pressed icon redraws.
     */
    ClickedListImageAdapter clickedListImageAdapter;

    CustomViewPager pager;
    LayoutInflater layoutInflator;
    MyPagerAdapter pagerAdapter;

    public ImageRender imageRender;
    public String[] fontFamily;
    public String fontTypeface;
    public String manufacturer, model;

    /**
     * layouts
     */
    View cropLayout, filterLayout, saturationLayout, toneLayout,
            stickerLayout, pixelateLayout,textFontLayout, fontGalleryLayout1, fontGalleryLayout2, colorLayout;

    /**
     * views
     */
    SeekBar saturationSeek, toneSeek, pixelateSeek;

    /**
     * list
     */
    int[] stickerList, filterList;

    /**
     * Parallel to clickedBtnList: index i holds the normal and pressed icon of edit button i. The
     * position numbers in editBtnGal follow this order, from 0 for pixelate to 7 for text.
     */
    int[] normalBtnList = {R.drawable.pixelate, R.drawable.filter, R.drawable.sticker, R.drawable.crop,
            R.drawable.rotate,R.drawable.tone, R.drawable.saturation, R.drawable.text};
    int[] clickedBtnList = {R.drawable.pixelatepress, R.drawable.filterpress, R.drawable.stickerpress, R.drawable.croppress,
            R.drawable.rotatepress,R.drawable.tonepress, R.drawable.saturationpress, R.drawable.textpress};


    /**
     * create() makes this object the click listener of each of these ids. The last two entries,
     * pixelate_undo_btn and pixelate_ok_btn, are also placed in viewList, which is the set of
     * views animated when pixelate opens and closes.
     */
    int[] btnIds = {R.id.one_by_one_crop, R.id.free_crop, R.id.four_by_three_crop, R.id.sixteen_by_nine_crop,
            R.id.done_crop, R.id.share, R.id.save, R.id.pixelate_ok_btn, R.id.pixelate_undo_btn};

    /**
     * Current fade animation. pixelateBtn and pixelCancel cancel it before replacing it, so it
     * must be non-null from initXml on.
     */
    AnimatorSet set;
    /**
     * One inflated page per filter group, appended by addView in page order, so index k is pager
     * page k.
     */
    ArrayList<View> filterViewList = new ArrayList<>();
    /**
     * Last page reported by onPageSelected. Filter clicks use it to turn a position within a page
     * into a global filter index.
     */
    int pageNumber = 0;
    /**
     * Used for both x and y, so the default crop ratio is 1:1.
     */
    public int DEFAULT_ASPECT_RATIO_VALUES = 10;
    public String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    public String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    public int ON_TOUCH = 1;

    public int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    public int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;

    /**
     * True while a tool chosen in editBtnGallery is open. onBack closes the tool when it is set
     * and otherwise shows the exit alert. cropDoneBtn clears it.
     */
    boolean isEditLayout = false;
    /**
     * initXml replaces this with the second entry of the color file. submitText uses it for new
     * text.
     */
    public int textColor = Color.parseColor("#5D8AA8");

    /**
     * Size passed to every textAsBitmap call, so all text bitmaps are rendered at this size.
     */
    public int textSize = 200;
    /**
     * Asset folder prefix. fontTypeface and each container's font are stored as fontpath plus a
     * file name from fontFamily.
     */
    String fontpath = "font/";

    /**
     * Removing pending posts first keeps at most one drawRunnable queued. Posting with zero delay
     * then makes drawRunnable call back into this method, so once started it re-posts on every
     * handler turn and requests a render each time.
     */
    public void renderContinuously() {
        drawHandler.removeCallbacks(drawRunnable);
        drawHandler.postDelayed(drawRunnable, 0);
        requestRender();
    }

    /**
     * Holds the two pixelate buttons, undo first and then ok, in the order initXml adds them. This
     * is the order sequenceAnimation receives.
     */
    ArrayList<View> viewList = new ArrayList<>();
    protected static final long TAP_MAX_DELAY = 500;
    TapCounter _tapCounter = new TapCounter(TAP_MAX_DELAY, TAP_MAX_DELAY);
    boolean isSave = false;


    /*
     * color code list
     */
    ArrayList<String> textColorCodeList = new ArrayList<>();
    String textColorFilePath = "textcolor/text_color.txt";

    /**
     * Builds the editor state in a fixed order: the color list, the image and GL texture, the
     * overlays, the button gallery, the filter pager, the panel views, the fonts and seek bars,
     * then setParams and setCode.
     */
    private void initXml() {
        AssetManager am = activity.getAssets();
        try {
            // Each line of the file is added unchanged. On an IOException the list keeps whatever
            // was read before the failure.
            InputStream is = am.open(textColorFilePath);
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                textColorCodeList.add(line);
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The file must yield at least two lines, or this get(1) throws.
        textColor = Color.parseColor(textColorCodeList.get(1));

        // Mutable ARGB_8888 copy of the source image. The same bitmap object goes to both
        // imageRender and cropImageView.
        Bitmap bitmap = BeautyEditor.smoothBitmap.copy(Bitmap.Config.ARGB_8888, true);
        imageRender.setImag(bitmap);
        // The texture is created on the render thread, because GL calls are only valid there.
        imageRender.runOnDraw(new Runnable() {
            @Override
            public void run() {
                imageRender.initTexture(1);
            }
        });
        requestRender();
        imageRender.isRender = true;
        requestRender();
        // drawingView receives this fragment through setContext.
        drawingView = (DrawingView) activity.findViewById(R.id.drawing_view);
        drawingView.setContext(this);
        drawingView.setBrushColor(textColorCodeList.get(0));

        cropImageView = (CropImageView) activity.findViewById(R.id.crop_image_view);
        cropImageView.setImageBitmap(bitmap);
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setFixedNow(false);
        cropImageView.setGuidelines(ON_TOUCH);
        // 100 ms later both overlays are hidden, leaving only the GL view showing the image.
        new Handler().postDelayed(new Runnable() {


            @Override
            public void run() {
                cropImageView.setVisibility(View.GONE);

                drawingView.setVisibility(View.GONE);
            }
        }, 100);

        // btnIds.length - 1 is pixelate_undo_btn and btnIds.length - 2 is pixelate_ok_btn.
        viewList.add(activity.findViewById(btnIds[btnIds.length - 1]));
        viewList.add(activity.findViewById(btnIds[btnIds.length - 2]));
        backBtn = (ImageView) activity.findViewById(R.id.back_frag);
        backBtn.setOnClickListener(this);
        set = new AnimatorSet();
        editBtnGallery = (HorizontalGallery) activity.findViewById(R.id.edit_btn_gallery);
        clickedListImageAdapter = new ClickedListImageAdapter(activity, normalBtnList, clickedBtnList, -1);
        editBtnGallery.setAdapter(clickedListImageAdapter);

        // If 39 ids come back, addViewOnpager makes five full pages of 7 plus a last page of 4.
        filterList = DrawableList.getImgListFromDrawble(activity, 39, "filter", false);


        pager = (CustomViewPager)activity.findViewById(R.id.pager);

        ((RelativeLayout.LayoutParams)pager.getLayoutParams()).height = (int) LayoutUtils.getPropHeight(100);



        // This fills filterViewList now. setCode later gives the pager an adapter built on that
        // list.
        addViewOnpager();

        textFontGallery = (HorizontalListView) activity.findViewById(R.id.text_font_gallery);
        stickerGallery = (HorizontalListView) activity.findViewById(R.id.sticker_gallery);
        cropLayout = activity.findViewById(R.id.crop_layout);
        filterLayout = activity.findViewById(R.id.filter_layout);
        saturationLayout = activity.findViewById(R.id.saturation_layout);
        toneLayout = activity.findViewById(R.id.tone_layout);
        stickerLayout = activity.findViewById(R.id.sticker_layout);
        pixelateLayout = activity.findViewById(R.id.pixelate_layout);
        textFontLayout = activity.findViewById(R.id.text_font_layout);
        fontGalleryLayout1 = activity.findViewById(R.id.font_gallery_layout1);
        fontGalleryLayout2 = activity.findViewById(R.id.font_gallery_layout2);
        colorLayout = activity.findViewById(R.id.text_color_layout);
        saturationSeek = (SeekBar) activity.findViewById(R.id.saturation_seek);
        toneSeek = (SeekBar) activity.findViewById(R.id.tone_seek);
        pixelateSeek = (SeekBar) activity.findViewById(R.id.pixelate_seek);

        /*
         * font family
         */
        try {
            // If listing fails, fontFamily stays null and the next line throws.
            fontFamily = activity.getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }

        Debug.showLogWithCustomTag(TAG, "fonts list->", fontFamily.length);
        // Default font is the first listed file, so the font folder must contain at least one
        // entry.
        fontTypeface = fontpath + fontFamily[0];


        // The listeners are set before the setProgress calls below. Any call that changes the
        // value therefore reaches this object's onProgressChanged with fromUser false.
        saturationSeek.setOnSeekBarChangeListener(this);
        toneSeek.setOnSeekBarChangeListener(this);
        pixelateSeek.setOnSeekBarChangeListener(this);


        saturationSeek.setMax(100);//0-100
        saturationSeek.setProgress(100);

        toneSeek.setMax(100);//0-100
        // Tone starts at the midpoint of its 0-100 range.
        toneSeek.setProgress(50);

        pixelateSeek.setMax(50);//0-50
        pixelateSeek.setProgress(30);

        // Each item shows the sample " Aa " in one font. Item positions match fontFamily indices,
        // which the font click handler relies on.
        textFontGallery.setAdapter(new TextViewGalleryAdapter(activity, fontFamily, " Aa ", fontpath));


        // stickerList holds the 40 sticker drawables. The sticker click handler indexes it by list
        // position.
        stickerList = DrawableList.getImgListFromDrawble(activity, 40, "sticker", false);
        stickerGallery.setAdapter(new FixedSizeImageAdapter(activity, stickerList, -1));

        // Both methods use views that initXml looked up above.
        setParams();
        setCode();
    }

    /**
     * Sets panel heights as proportions of the screen height. The fields fontGalleryLayout1 and
     * fontGalleryLayout2 are reused here as scratch references. After this method they point at
     * the last layouts looked up, not at the font galleries.
     */
    private void setParams() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fontGalleryLayout1.getLayoutParams();
        params.height = (int) LayoutUtils.getPropHeight(90);
        fontGalleryLayout1.setLayoutParams(params);

        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) fontGalleryLayout2.getLayoutParams();
        params1.height = (int) LayoutUtils.getPropHeight(60);
        fontGalleryLayout2.setLayoutParams(params1);

        /*
         * sticker gallery
         */
        fontGalleryLayout1 = activity.findViewById(R.id.sticker_gallery_layout1);
        fontGalleryLayout2 = activity.findViewById(R.id.sticker_gallery_layout2);
        // These are the same LayoutParams objects the font layouts hold, so each pair of views
        // shares one params instance and its height.
        fontGalleryLayout1.setLayoutParams(params);
        fontGalleryLayout2.setLayoutParams(params1);



        /*
         * filter list
         */
        fontGalleryLayout1 = activity.findViewById(R.id.filter_gallery_layout1);
        fontGalleryLayout2 = activity.findViewById(R.id.filter_gallery_layout2);

        // The filter layouts get their own params objects, which the crop and color layouts then
        // share.
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) fontGalleryLayout1.getLayoutParams();
        params2.height = (int) LayoutUtils.getPropHeight(90);
        fontGalleryLayout1.setLayoutParams(params2);

        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) fontGalleryLayout2.getLayoutParams();
        params3.height = (int) LayoutUtils.getPropHeight(60);
        fontGalleryLayout2.setLayoutParams(params3);

        /*
         * crop
         */
        fontGalleryLayout1 = activity.findViewById(R.id.crop_btn_layout1);
        fontGalleryLayout2 = activity.findViewById(R.id.crop_btn_layout2);

        fontGalleryLayout1.setLayoutParams(params2);
        fontGalleryLayout2.setLayoutParams(params3);

        /*
         * color code
         */

        fontGalleryLayout1 = activity.findViewById(R.id.text_color_layout1);
        fontGalleryLayout2 = activity.findViewById(R.id.text_color_layout2);

        fontGalleryLayout1.setLayoutParams(params2);
        fontGalleryLayout2.setLayoutParams(params3);

        fontGalleryLayout1 = activity.findViewById(R.id.pixelate_seek_layout1);
        // Cast to LinearLayout params, which depends on these seek layouts sitting in a
        // LinearLayout.
        LinearLayout.LayoutParams pixelParams = (LinearLayout.LayoutParams) fontGalleryLayout1.getLayoutParams();
        pixelParams.height = (int) LayoutUtils.getPropHeight(90);
        fontGalleryLayout1.setLayoutParams(pixelParams);

        //saturation_seek_layout1
        fontGalleryLayout1 = activity.findViewById(R.id.saturation_seek_layout1);
        fontGalleryLayout1.setLayoutParams(pixelParams);
        fontGalleryLayout1 = activity.findViewById(R.id.tone_seek_layout1);
        fontGalleryLayout1.setLayoutParams(pixelParams);

        // The sticker list itself is 50 high, inside its 90-high layout.
        params2 = (RelativeLayout.LayoutParams) stickerGallery.getLayoutParams();
        params2.height = (int) LayoutUtils.getPropHeight(50);
        stickerGallery.setLayoutParams(params2);
    }

    /**
     * Attaches the item listeners for stickers, fonts, edit buttons and colors, then the filter
     * pager adapter and its page listener.
     */
    private void setCode() {

        stickerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // The sticker is added on the render thread using the drawable id at the clicked
                // position.
                imageRender.runOnDraw(new Runnable() {
                    @Override
                    public void run() {
                        imageRender.addSticker(stickerList[position]);
                    }
                });

                requestRender();
            }
        });

        // Changes the font of the selected text container. The bitmap is rebuilt with that
        // container's current text and color in the new font, the path is stored, and then the
        // texture is swapped.
        textFontGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fontTypeface = fontpath + fontFamily[i];
                // imageRender.selectedMeshId must be a valid index into textContainerList, or get
                // throws.
                Bitmap text = TextOnBitmap.textAsBitmap(activity, imageRender.textContainerList.get(imageRender.selectedMeshId).getTextString(), textSize, imageRender.textContainerList.get(imageRender.selectedMeshId).getTextColor(), fontpath + fontFamily[i]);
                imageRender.textContainerList.get(imageRender.selectedMeshId).setFontTypeface(fontpath + fontFamily[i]);
                updateTextColorFont(text);


            }
        });

        editBtnGallery.setCustomClickListner(new OnCustomListener() {
            @Override
            public void onItemClick(View v, int position) {

                Log.i("tag","onback editvariable"+position);

                editBtnGal(position);


            }


        });


        // The field is reassigned to the color gallery. The sticker listener set above stays on
        // the sticker gallery object, but from here on stickerGallery refers to the color list.
        stickerGallery = (HorizontalListView) activity.findViewById(R.id.text_color_gallery);
        stickerGallery.setAdapter(new ColorImageAdapter(activity, textColorCodeList, -1));
        stickerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Same rebuild as a font change, but it keeps the container's font and applies the
                // chosen color from textColorCodeList.
                TextContainer textContainer = imageRender.textContainerList.get(imageRender.selectedMeshId);

                Bitmap text = TextOnBitmap.textAsBitmap(activity, textContainer.getTextString(), textSize, Color.parseColor(textColorCodeList.get(i)), textContainer.getFontTypeface());
                textContainer.setTextColor(Color.parseColor(textColorCodeList.get(i)));
                updateTextColorFont(text);
            }
        });


        // The adapter is set 100 ms later, built on the pages addViewOnpager already added.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                pagerAdapter = new MyPagerAdapter(filterViewList);
                pager.setAdapter(pagerAdapter);
            }
        }, 100);

        // Only page selection is tracked, to keep pageNumber current for the filter click
        // handlers.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                pageNumber = i;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    /**
     * Opens the tool at the given button position. It marks the selection, runs that tool's
     * routine, hides the panels of all the other tools, always hides the color panel, and requests
     * one render for any GL work the routine queued.
     */
    private void editBtnGal(int position) {

        isEditLayout = true;
        clickedListImageAdapter.setSelectedPosition(position);
        editBtnGallery.setAdapter(clickedListImageAdapter);


        /*
         * action
         */

        if (position == 3) {
            hideSave();

            cropBtn();
        } else if (position == 4) {
            visibleSave();
            rotateBtn();
        } else if (position == 1) {
            visibleSave();
            filterLayout.setVisibility(View.VISIBLE);
        } else if (position == 6) {
            visibleSave();
            saturationBtn();
        } else if (position == 5) {
            visibleSave();
            toneBtnFun();
        } else if (position == 2) {
            visibleSave();

            stickerLayout.setVisibility(View.VISIBLE);
        } else if (position == 7) {
            visibleSave();
            textFontLayout.setVisibility(View.VISIBLE);
            // Each tap on the text button adds a new text container with the default string.
            submitText(getString(R.string.default_text));
        } else if (position == 0) {
            // Pixelate calls neither visibleSave nor hideSave. pixelateBtn hides them itself
            // unless isCrop is set.
            pixelateBtn();
        }

        if (position != 1) {
            filterLayout.setVisibility(View.GONE);
        }
        if (position != 6) {
            saturationLayout.setVisibility(View.GONE);
        }
        if (position != 5) {
            toneLayout.setVisibility(View.GONE);
        }
        if (position != 7) {
            textFontLayout.setVisibility(View.GONE);
        }
        if (position != 2) {
            stickerLayout.setVisibility(View.GONE);
        }
        // Choosing any other tool closes pixelate, and pixelCancel fades its buttons out only if
        // pixelate was open.
        if (position != 0) {
            pixelCancel();
        }
        // Only crop keeps its overlay visible. Every other choice hides it and turns GL rendering
        // back on.
        if (position != 3) {
            cropLayout.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            imageRender.isRender = true;
        }
        colorLayout.setVisibility(View.GONE);

        // Tone, saturation and rotate queue GL work without requesting a render, so this call is
        // what draws their result.
        requestRender();
    }

    protected void visibleSave() {
        activity.findViewById(R.id.share).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.save).setVisibility(View.VISIBLE);
    }

    private void hideSave() {
        activity.findViewById(R.id.share).setVisibility(View.GONE);
        activity.findViewById(R.id.save).setVisibility(View.GONE);

    }

    @Override
    public void onclick() {


    }

    /**
     * Waits 100 ms per text container before setting isTouchRun and rendering; with 3 containers
     * the delay is 300 ms.
     */
    public void showProgressDelete() {
        long delay = imageRender.textContainerList.size() * 100;
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                isTouchRun = true;
                requestRender();
            }
        }, delay);

    }


    /**
     * The bitmap is built on the calling thread, and the texture is added on the render thread.
     */
    public void submitText(final String text) {
        imageRender.isRender = true;
        final Bitmap bitmap = TextOnBitmap.textAsBitmap(activity, text, textSize, textColor, fontTypeface);
        imageRender.runOnDraw(new Runnable() {
            @Override
            public void run() {
                // textColor and fontTypeface are fields, so they are read when this runs on the
                // render thread, not when submitText is called.
                imageRender.addtexture(bitmap, text, textColor, fontTypeface);
            }
        });
        requestRender();
    }

    /**
     * Replaces the selected container's text while keeping its color and font.
     */
    public void updateText(final String text) {
        imageRender.isRender = true;
        TextContainer textContainer = imageRender.textContainerList.get(imageRender.selectedMeshId);
        final Bitmap bitmap = TextOnBitmap.textAsBitmap(activity, text, textSize, textContainer.getTextColor(), textContainer.getFontTypeface());
        imageRender.runOnDraw(new Runnable() {
            @Override
            public void run() {
                // The texture is updated first, then the vertices are resized from the new bitmap,
                // then the string is stored. setCornerMesh runs last so it sees the container's
                // new size.
                imageRender.textContainerList.get(imageRender.selectedMeshId).updateText(bitmap, false);
                imageRender.textContainerList.get(imageRender.selectedMeshId).updateVerts(bitmap, true);
                imageRender.textContainerList.get(imageRender.selectedMeshId).setTextString(text);
                imageRender.setCornerMesh();
            }
        });
        requestRender();
    }

    /**
     * Swaps only the texture image of the selected container. Its vertices and string are left as
     * they were.
     */
    public void updateTextColorFont(final Bitmap bitmap) {
        imageRender.runOnDraw(new Runnable() {
            @Override
            public void run() {
                imageRender.textContainerList.get(imageRender.selectedMeshId).texture.updateTexture(bitmap, true);

            }
        });
        requestRender();
    }


    /*
     * pixalate layout
     */
    private void pixelateBtn() {
        imageRender.isRender = false;
        requestRender();
        drawingView.setVisibility(View.VISIBLE);
        Bitmap bitmap = imageRender.getImg();
        Bitmap pixlelate = BitmapFilter.changeStyle(bitmap, 8, 20);
        drawingView.init(pixlelate.getWidth(), pixlelate.getHeight());
        drawingView.setBitmap(bitmap, pixlelate, false);

        // pixelCancel checks this flag to decide whether to play the fade-out.
        isPixel = true;
        pixelateLayout.setVisibility(View.VISIBLE);
        ArrayList<Animator> mAllAnimators = AnimationUtils.sequenceAnimation(viewList, 300, 300, 0.0f, 1.0f);
        // Each fade gets a new set, after the last one is stopped, so only it plays.
        set.cancel();
        set = new AnimatorSet();
        set.playTogether(mAllAnimators);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });


        // While isCrop is false, opening pixelate hides save and share.
        if(!isCrop) {
            hideSave();
        }
    }


    /**
     * Hides the pixelate panel and drawing view and clears the undo list on every call. The
     * fade-out plays only if isPixel was set, so repeated calls don't animate again.
     */
    protected void pixelCancel() {

        pixelateLayout.setVisibility(View.GONE);
        drawingView.setVisibility(View.GONE);
        if (isPixel) {
            final ArrayList<Animator> mAllAnimators = AnimationUtils.sequenceAnimation(viewList, 300, 200, 1.0f, 0.0f);
            set.cancel();
            set = new AnimatorSet();
            set.playTogether(mAllAnimators);
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {

                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            isPixel = false;
        }
        isPixel = false;
        drawingView.clearUndoList();
    }

    boolean isPixel = false;

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }


    /*
     * tone layout
     */
    private void toneBtnFun() {
        toneLayout.setVisibility(View.VISIBLE);
        imageRender.runOnDraw(new Runnable() {
            @Override
            public void run() {
                imageRender.changeShaderEffect(activity, EffectShader.TONE);
                imageRender.effectShader.adjust(toneSeek.getProgress());
            }
        });
    }

    /*
     * saturation layout
     */
    private void saturationBtn() {
        saturationLayout.setVisibility(View.VISIBLE);
        imageRender.runOnDraw(new Runnable() {
            @Override
            public void run() {
                imageRender.changeShaderEffect(activity, EffectShader.SATURATION);
                imageRender.effectShader.adjust(saturationSeek.getProgress());
            }
        });
    }

    /**
     * Resets the crop box to a free 1:1 start and loads the current image. GL drawing is stopped
     * so only the crop view shows.
     */
    private void cropBtn() {
        cropLayout.setVisibility(View.VISIBLE);
        cropImageView.setAspectRatio(DEFAULT_ASPECT_RATIO_VALUES, DEFAULT_ASPECT_RATIO_VALUES);
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setFixedNow(false);

        cropImageView.setGuidelines(ON_TOUCH);
        Bitmap bitmap = imageRender.getImg();
        cropImageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cropImageView.getLayoutParams();
        // The crop view is sized to the bitmap's pixel size. A 2000x1500 image, for example, gives
        // a 2000x1500 view.
        params.width = bitmap.getWidth();
        params.height = bitmap.getHeight();
        cropImageView.setLayoutParams(params);
        cropImageView.setVisibility(View.VISIBLE);
        imageRender.isRender = false;
    }

    /**
     * Each call turns the current image a further 90 degrees and rebuilds the texture on the
     * render thread.
     */
    private void rotateBtn() {
        Bitmap bitmap = MergeFrameUtils.rotateBitmap(imageRender.getImg(), 90);
        imageRender.setImag(bitmap);
        imageRender.runOnDraw(new Runnable() {
            @Override
            public void run() {
                imageRender.initTexture(1);
            }
        });

    }

    /**
     * Locks the crop box to an x:y ratio; inRatioBox(16, 9), for example, keeps every drag at
     * 16:9.
     */
    public void inRatioBox(int x, int y) {
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setFixedNow(false);

        cropImageView.setAspectRatio(x, y);

    }

    public void freeCrop() {
        cropImageView.setFixedAspectRatio(false);
        cropImageView.setFixedNow(false);
    }

    /**
     * Replaces the image with the cropped region and rebuilds the texture. The effect is reset to
     * 0, the same value onBack restores. The crop views are hidden, GL drawing resumes, the tool
     * selection is cleared, and save and share are shown again.
     */
    protected void cropDoneBtn() {
        Bitmap cropBitmap = cropImageView.getCroppedImage();
        imageRender.setImag(cropBitmap);
        imageRender.runOnDraw(new Runnable() {
            @Override
            public void run() {
                imageRender.initTexture(1);
                imageRender.changeShaderEffect(activity, 0);

            }
        });
        requestRender();
        cropImageView.setVisibility(View.GONE);

        cropLayout.setVisibility(View.GONE);

        cropImageView.setVisibility(View.GONE);
        imageRender.isRender = true;
        isEditLayout = false;
        clickedListImageAdapter.setSelectedPosition(-1);
        editBtnGallery.setAdapter(clickedListImageAdapter);
        requestRender();

        visibleSave();
    }

    @Override
    public void touchDown(Vector3 touch) {

    }

    @Override
    public void touchDrag(Vector3 touch, Vector3 initialTouch, MotionEvent event) {

    }

    @Override
    public void touchPointerDown(MotionEvent event) {

    }

    @Override
    public void touchPointerUp(MotionEvent event) {

    }

    @Override
    public void touchUp(Vector3 touch, float velocityX, float velocityY) {

    }

    /**
     * activity must be set before the loop and initXml, which both find views through it.
     * editorCreate runs last, once this class's state is ready.
     */
    @Override
    public void create() {
        activity = (EffectPallete) getLifecycleActivity();
        fragment = this;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        for (int btnId : btnIds) {
            activity.findViewById(btnId).setOnClickListener(this);
        }
        initXml();
        editorCreate();
    }

    public abstract void editorCreate();

    /*
     * filter view pager
     */
    void addViewOnpager() {
        layoutInflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int page = filterList.length / 7;
        // This width is only logged. Item size comes from the window width in addView.
        int widht = getResources().getDrawable(R.drawable.filter1).getIntrinsicWidth();
        Debug.showLogWithCustomTag(TAG,"width->",widht);
        int controle = 0;
        // i advances only in the inner loop, 7 per page.
        for (int i = 0; i < (page * 7); ) {
            int[] pageFilters = new int[7];

            for (int k = 0; k < 7; k++, i++) {
                pageFilters[k] = filterList[i];
            }

            addView(new FilterAdapter(activity, pageFilters, -1),widht);
            controle = i;
        }

        // remaining filters go on a last page
        int rest = filterList.length - controle;
        Debug.showLogWithCustomTag(TAG,"rest->",rest);
        int[] lastPageFilters = new int[rest];
        for (int k = 0; k < lastPageFilters.length; k++,controle++) {
            lastPageFilters[k] = filterList[controle];
        }

        addView(new FilterAdapter(activity, lastPageFilters, -1),widht);
    }

    /*
     * filter view pager
     */

    private void addView(FilterAdapter imageAdapter,int widht) {
        View view = layoutInflator.inflate(R.layout.custom_pager_view, null);
        HorizontalListView list = (HorizontalListView) view.findViewById(R.id.list);
        int itemSize = (LayoutUtils.getWindowWidth() - 70) / 7;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) list.getLayoutParams();
        params.height = itemSize + 20;
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                imageRender.runOnDraw(new Runnable() {
                    @Override
                    public void run() {

                        // i is the position within the page. With pageNumber 2 and i 3, filter 17
                        // is applied.
                        imageRender.changeShaderEffect(activity, i + pageNumber * 7);
                    }
                });


                requestRender();
                // Clears the highlight on every other page so only one filter shows as selected
                // across the pager.
                for (int k = 0; k < filterViewList.size(); k++) {
                    if (k != pageNumber) {
                        HorizontalListView listView = (HorizontalListView) filterViewList.get(k).findViewById(R.id.list);
                        FilterAdapter adapter = (FilterAdapter) listView.getAdapter();
                        adapter.setSelectedPosition(-1);
                        adapter.notifyDataSetChanged();
                    }
                }
                imageAdapter.setSelectedPosition(i);
                imageAdapter.notifyDataSetChanged();


            }
        });

        list.setAdapter(imageAdapter);
        filterViewList.add(view);
    }

    /*
     * continuous render loop
     */
    public final Handler drawHandler = new Handler();

    /**
     * Each run calls renderContinuously, which posts this runnable again.
     */
    public final Runnable drawRunnable = new Runnable() {
        @Override
        public void run() {
            renderContinuously();
        }
    };

    @Override
    public void dispose() {

    }

    boolean isCrop = false;
    public boolean isTouchRun = true;


    /**
     * With a tool open, resets to effect 0, hides every panel and overlay, clears drawing undo,
     * closes pixelate and shows save and share. With no tool open, it shows the exit alert
     * instead.
     */
    public void onBack() {

        if (isEditLayout) {
            isEditLayout = false;
            clickedListImageAdapter.setSelectedPosition(-1);
            editBtnGallery.setAdapter(clickedListImageAdapter);
            imageRender.runOnDraw(new Runnable() {
                @Override
                public void run() {
                    imageRender.changeShaderEffect(activity, 0);
                }
            });
            cropLayout.setVisibility(View.GONE);

            cropImageView.setVisibility(View.GONE);
            imageRender.isRender = true;
            filterLayout.setVisibility(View.GONE);
            saturationLayout.setVisibility(View.GONE);
            toneLayout.setVisibility(View.GONE);
            textFontLayout.setVisibility(View.GONE);

            colorLayout.setVisibility(View.GONE);
            stickerLayout.setVisibility(View.GONE);
            drawingView.clearUndoList();
            pixelCancel();
            requestRender();
            visibleSave();

        } else {

            AppExitAlert.exitEditorAlert(activity, activity.getString(R.string.save_alert_info_text), StaticUtils.folderName);
        }
    }


}
