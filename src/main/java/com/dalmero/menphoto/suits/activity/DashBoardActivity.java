/*
 * Hosts a photo editor that stacks a user photo, a suit frame, a light overlay, a background and
 * movable stickers inside a frame-sized layer, then saves that layer as a JPEG. onCreate runs
 * initViews, which binds views and calls setupListeners, then setupTabs for the sticker pager. One
 * shared option list changes meaning with optionMode. Touches on the photo pan, zoom and rotate it
 * through two matrices. Saving captures the photo layer on the UI thread and writes it on a
 * background thread. It then opens the share screen, after an interstitial when ads are on, and a
 * successful return from that screen ends this activity.
 */
package com.dalmero.menphoto.suits.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.dalmero.menphoto.suits.R;
import com.dalmero.menphoto.suits.adapter.BackgroundAdapter;
import com.dalmero.menphoto.suits.adapter.EffectAdapter;
import com.dalmero.menphoto.suits.adapter.ThumbnailAdapter;
import com.dalmero.menphoto.suits.fragment.StickerFragmentFactory;
import com.dalmero.menphoto.suits.model.AdConfig;
import com.dalmero.menphoto.suits.model.EffectApplier;
import com.dalmero.menphoto.suits.model.RecyclerItemClickListener;
import com.dalmero.menphoto.suits.model.ResourceCatalog;
import com.dalmero.menphoto.suits.view.sticker.StickerImageView;
import com.dalmero.menphoto.suits.view.sticker.StickerTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Registered as the touch listener of the photo view only, so onTouch drives just the photo's pan,
 * zoom and rotate.
 */
public class DashBoardActivity extends AppCompatActivity implements View.OnTouchListener {
    /**
     * Tab labels for the sticker pager. Their count sets the page count, and tab i loads the
     * sticker folder at stickerFiles[i], so this order pairs with the asset listing.
     */
    private final String[] tabTitles = {"Beard", "Emoji", "Gogal", "Hair", "Hat"};
    /**
     * imageMatrix is what the photo view shows. savedMatrix is a snapshot taken when a gesture
     * starts, so drag and zoom rebuild from the snapshot plus the total change since the gesture
     * began instead of compounding per-event changes.
     */
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    RelativeLayout layoutFullFrame, layoutPhoto;
    LinearLayout layoutOption;
    ImageView frameImage, photoImage, lightImage;
    LinearLayout lightButton, frameButton, stickerButton, textButton, effectButton, backgroundButton, opacityBar, stickerKeyboardLayout;
    RecyclerView effectRecycler, optionRecycler;
    SeekBar frameSeekBar, photoSeekBar, lightSeekBar;
    LinearLayout layoutMain;
    ImageView backgroundImage;
    String[] stickerFiles;
    String photoPath, savedPath;
    Bitmap savedBitmap;
    /**
     * Holds the two pointers' coordinates after a second finger goes down and is cleared on first
     * down and on up. onTouch only tests it for null to decide whether rotation may run.
     */
    private float[] touchPoints = null;
    int touchMode = 0; //0-none, 1-drag, 2-zoom
    /**
     * startAngle is the pointer-pair angle when the second finger goes down, and currentAngle is
     * the latest one. Their difference is the rotation applied.
     */
    private float currentAngle, startAngle = 0;
    /**
     * startPoint is the first finger's position at ACTION_DOWN and the base for drag offsets.
     * midPoint is the centre between two fingers when the second goes down and the pivot for zoom.
     */
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    /**
     * Finger spacing when the second finger goes down. The zoom factor is the current spacing
     * divided by this value.
     */
    float startDistance = 1f;

    /**
     * The option click handler checks 0 and 2 first, so any other value, not only 1, picks a light
     * overlay.
     */
    int optionMode = 0; //0=frame, 1=light,  2=bg,
    /**
     * Measured size of the frame image, set in the pre-draw listener in initViews. Stickers get
     * this size as layout params, so any added before that measure would get 0 by 0.
     */
    int frameWidth, frameHeight;
    Toolbar toolbar;
    ViewPager viewPager;
    ProgressDialog progressDialog;
    TabLayout tabLayout;
    StickerPagerAdapter pagerAdapter;

    /**
     * Distance between the first two pointers, by Pythagoras. Offsets of 30 and 40 give 50. The
     * event must carry at least two pointers.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    /**
     * Writes the average of the first two pointers into the caller's PointF instead of allocating
     * one. Fingers at (100,200) and (300,400) give (200,300).
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Takes both sticker kinds out of edit mode, then puts the given text sticker in edit mode, so
     * at most one sticker of either kind is edited at a time. setActiveImage applies the same rule
     * to image stickers.
     */
    private void setActiveText(final StickerTextView textView) {
        if (activeImageSticker != null) {
            activeImageSticker.setInEdit(false);
        }

        if (activeTextSticker != null) {
            activeTextSticker.setInEdit(false);
        }

        activeTextSticker = textView;
        activeTextSticker.setInEdit(true);
    }

    private void setActiveImage(final StickerImageView imageView) {
        if (activeImageSticker != null) {
            activeImageSticker.setInEdit(false);
        }

        if (activeTextSticker != null) {
            activeTextSticker.setInEdit(false);
        }

        activeImageSticker = imageView;
        activeImageSticker.setInEdit(true);
    }

    /**
     * The last selected sticker of each kind. After setActiveText or setActiveImage only one of
     * them is in edit mode, though the other field may still hold its earlier sticker.
     */
    private StickerTextView activeTextSticker;
    private StickerImageView activeImageSticker;

    /**
     * Builds a text sticker from the values TextActivity returns, sizes it to the frame, adds it
     * on top of the photo layer, records it in stickerViews and makes it the edited sticker. r is
     * the font colour.
     */
    private void addTextSticker(String text, int r, String font, int size, int style, int texture) {
        final StickerTextView textView = new StickerTextView(this, -1, 0L);
        textView.setImageResource(R.drawable.iv_text_bg);
        Log.e("ytext", "" + text);
        textView.setText(text);
        textView.setFontColor(r);
        textView.setFontSize(size);
        textView.setFont(getApplicationContext(), font, style);
        textView.setOperationListener(new StickerTextView.TextOperationListener() {
            @Override
            public void onDelete() {
                // Deleting drops the sticker from both the list and the layout, so neither keeps a
                // stale reference.
                stickerViews.remove(textView);
                layoutPhoto.removeView(textView);
            }

            @Override
            public void onSelect(StickerTextView textView) {
                if (activeImageSticker != null) {
                    activeImageSticker.setInEdit(false);
                }

                if (activeTextSticker != null) {
                    activeTextSticker.setInEdit(false);
                }

                activeTextSticker.setInEdit(false);
                activeTextSticker = textView;
                activeTextSticker.setInEdit(true);
            }

            @Override
            public void onTap(StickerTextView textView) {
            }

            @Override
            public void onBringToFront(StickerTextView textView) {
                // Moves the sticker to the end of stickerViews, so bringing a forward in [a, b, c]
                // gives [b, c, a]. It returns early when the sticker is already last. Only the
                // list is reordered here.
                int i = stickerViews.indexOf(textView);
                if (i == stickerViews.size() - 1)
                    return;

                stickerViews.add(stickerViews.remove(i));
            }
        });

        // Each sticker spans the whole frame area, using the size measured in the pre-draw
        // listener in initViews.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        layoutPhoto.addView(textView, layoutParams);
        stickerViews.add(textView);
        // The new sticker becomes the edited one, which takes any earlier sticker out of edit
        // mode.
        setActiveText(textView);
    }

    /**
     * Angle of the line between the two pointers, in degrees from -180 to 180 via atan2. dx 100
     * and dy 0 gives 0, while dx 0 and dy 100 gives 90.
     */
    private float rotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * saveImage calls this before capture, so no sticker is in edit mode when the photo layer is
     * drawn into the cache.
     */
    private void clearActiveText(StickerTextView textView) {
        if (activeImageSticker != null) {
            activeImageSticker.setInEdit(false);
        }

        if (activeTextSticker != null) {
            activeTextSticker.setInEdit(false);
        }

    }

    /**
     * If the asset cannot be opened, the stack trace is logged and decoding continues with a null
     * stream. An opened stream is closed after decoding.
     */
    private void addImageSticker(String filename) {
        final StickerImageView imageView = new StickerImageView(this);
        AssetManager mngr = getAssets();
        InputStream in = null;
        try {
            in = mngr.open(filename);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bm = BitmapFactory.decodeStream(in);
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        imageView.setBitmap(bm);

        // Same delete, select and bring-to-front handling as text stickers, against the shared
        // stickerViews list.
        imageView.setOperationListener(new StickerImageView.ImageOperationListener() {
            @Override
            public void onDelete() {
                stickerViews.remove(imageView);
                layoutPhoto.removeView(imageView);
            }

            @Override
            public void onSelect(StickerImageView imageView) {
                if (activeImageSticker != null) {
                    activeImageSticker.setInEdit(false);
                }

                if (activeTextSticker != null) {
                    activeTextSticker.setInEdit(false);
                }

                activeImageSticker.setInEdit(false);
                activeImageSticker = imageView;
                activeImageSticker.setInEdit(true);
            }

            @Override
            public void onBringToFront(StickerImageView imageView) {
                int i = stickerViews.indexOf(imageView);
                if (i == stickerViews.size() - 1)
                    return;

                stickerViews.add(stickerViews.remove(i));
            }

        });


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
        layoutPhoto.addView(imageView, layoutParams);
        stickerViews.add(imageView);
        setActiveImage(imageView);
    }

    /**
     * Rebuilds the horizontal effect list with a fresh adapter on each call, and effectButton
     * calls it on every press. Item clicks go to the listener added in setupListeners, which maps
     * positions to EffectApplier methods.
     */
    private void setupEffectList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        effectRecycler.setLayoutManager(layoutManager);
        effectRecycler.setItemAnimator(new DefaultItemAnimator());
        effectRecycler.setAdapter(new EffectAdapter(this, new ResourceCatalog().effects()));

    }

    /**
     * Ends sticker editing, then starts SaveImageTask, which captures the photo layer, writes it
     * and moves on to an ad or the share screen.
     */
    private void saveImage() {
        clearActiveText(activeTextSticker);
        new SaveImageTask().execute();
    }

    /**
     * The path is DCIM/Camera/<app_name>/<millis>.jpg, so two saves in the same millisecond share
     * a name. The result of mkdirs is not checked.
     */
    private String createOutputPath() {
        File mFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString() + "/Camera/" + getResources().getString(R.string.app_name));
        if (!mFolder.exists()) {
            mFolder.mkdirs();
        }

        return mFolder.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Hides the sticker picker first, then adds the chosen asset as a new image sticker on top of
     * the photo layer.
     */
    public void onStickerSelected(String filename) {
        stickerKeyboardLayout.setVisibility(View.GONE);
        addImageSticker(filename);
    }

    /**
     * Fills stickerFiles from the asset folder named by the sticker_folder string, then wires the
     * pager and tabs. If listing fails, the stack trace is logged and stickerFiles keeps its
     * earlier value.
     */
    public void setupTabs() {
        AssetManager mngr = getResources().getAssets();
        try {
            stickerFiles = mngr.list(getResources().getString(R.string.sticker_folder));
        } catch (IOException e) {
            e.printStackTrace();
        }
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // An offscreen limit equal to the tab count keeps every sticker page alive once it is
        // created, rather than rebuilding pages on swipes.
        viewPager.setOffscreenPageLimit(tabTitles.length);
        pagerAdapter = new StickerPagerAdapter(getSupportFragmentManager());

        if (viewPager != null) {
            viewPager.setAdapter(pagerAdapter);
        }

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        if (tabLayout != null) {
            tabLayout.setupWithViewPager(viewPager);
            // setupWithViewPager creates tabs from the adapter's titles, and each tab then gets
            // the custom view from createTabView.
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab != null) {
                    tab.setCustomView(pagerAdapter.createTabView(i));
                }
            }

            // The first tab's custom view is marked selected by hand, so the initial page starts
            // with its tab view in the selected state.
            tabLayout.getTabAt(0).getCustomView().setSelected(true);
        }
    }

    /**
     * Reads the photo path from the "path" extra and the ad setting, binds views, sets defaults
     * and layout sizing, and installs the listeners. stickerViews is created last, so no sticker
     * can be added before this returns.
     */
    public void initViews() {
        photoPath = getIntent().getStringExtra("path");
        adConfig = new AdConfig(getApplicationContext());
        showAd = adConfig.isAdEnabled();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        layoutFullFrame = (RelativeLayout) findViewById(R.id.lout_full_frame);
        layoutPhoto = (RelativeLayout) findViewById(R.id.lout_photo);

        frameImage = (ImageView) findViewById(R.id.iv_frame);
        photoImage = (ImageView) findViewById(R.id.ivPhoto);
        lightImage = (ImageView) findViewById(R.id.ivlight);
        frameButton = (LinearLayout) findViewById(R.id.lout_frame);
        stickerButton = (LinearLayout) findViewById(R.id.lout_stickers);
        textButton = (LinearLayout) findViewById(R.id.lout_text);
        effectButton = (LinearLayout) findViewById(R.id.lout_effects);
        layoutOption = (LinearLayout) findViewById(R.id.lout_option);
        backgroundButton = (LinearLayout) findViewById(R.id.lout_background);
        lightButton = (LinearLayout) findViewById(R.id.lout_light);
        opacityBar = (LinearLayout) findViewById(R.id.seeck_transparent);
        stickerKeyboardLayout = (LinearLayout) findViewById(R.id.lout_sticker_keyboard);
        layoutMain = (LinearLayout) findViewById(R.id.lout_main);

        effectRecycler = (RecyclerView) findViewById(R.id.hvEffect);
        optionRecycler = (RecyclerView) findViewById(R.id.recycler_view);
        frameSeekBar = (SeekBar) findViewById(R.id.frame_SeekBar);
        photoSeekBar = (SeekBar) findViewById(R.id.photo_SeekBar);
        lightSeekBar = (SeekBar) findViewById(R.id.light_SeekBar);

        backgroundImage = (ImageView) findViewById(R.id.ivBg);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        optionRecycler.setLayoutManager(layoutManager);
        optionRecycler.setItemAnimator(new DefaultItemAnimator());
        // The option list starts on frames, matching optionMode 0.
        optionRecycler.setAdapter(new ThumbnailAdapter(this, ResourceCatalog.frames));

        photoImage.setOnTouchListener(this);
        // The default frame and background index 1 are shown before the user picks either.
        frameImage.setImageResource(R.drawable.iv_suit1);
        backgroundImage.setBackgroundResource(ResourceCatalog.backgrounds[1]);
        // Glide decodes the photo off the UI thread and delivers the bitmap here. Disk caching is
        // off for this load, so no decoded copy goes to Glide's disk cache.
        Glide.with(this).load(photoPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                photoImage.setImageBitmap(bitmap);
            }
        });

        // Once the frame is measured, the photo layer and background are sized to it, so photo,
        // stickers and background share the frame's bounds. Returning true lets that drawing pass
        // go ahead.
        frameImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                photoImage.getViewTreeObserver().removeOnPreDrawListener(this);
                frameHeight = frameImage.getMeasuredHeight();
                frameWidth = frameImage.getMeasuredWidth();
                layoutPhoto.getLayoutParams().height = frameHeight;
                layoutPhoto.getLayoutParams().width = frameWidth;
                backgroundImage.getLayoutParams().width = frameWidth;
                backgroundImage.getLayoutParams().height = frameHeight;
                return true;
            }
        });

        setupListeners();

        stickerViews = new ArrayList<>();
    }

    /**
     * Wires the tool buttons, the two item lists and the three seek bars. The frame, light and
     * background buttons set optionMode and reload the shared optionRecycler, so one click
     * listener on it serves all three lists.
     */
    public void setupListeners() {
        frameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionMode = 0;
                lightSeekBar.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                effectRecycler.setVisibility(View.GONE);
                stickerKeyboardLayout.setVisibility(View.GONE);
                optionRecycler.setVisibility(View.VISIBLE);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                optionRecycler.setLayoutManager(layoutManager);
                optionRecycler.setItemAnimator(new DefaultItemAnimator());
                optionRecycler.setAdapter(new ThumbnailAdapter(DashBoardActivity.this, ResourceCatalog.frames));
            }
        });
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightSeekBar.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                effectRecycler.setVisibility(View.GONE);
                optionRecycler.setVisibility(View.GONE);
                // Toggles the sticker picker, so pressing the stickers button again hides it.
                stickerKeyboardLayout.setVisibility(stickerKeyboardLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });

        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightSeekBar.setVisibility(View.GONE);
                Intent intent = new Intent(DashBoardActivity.this, TextActivity.class);
                // Request code 7 marks the text editor, and onActivityResult turns its result into
                // a text sticker.
                startActivityForResult(intent, 7);

            }
        });

        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lightSeekBar.setVisibility(View.GONE);
                effectRecycler.setVisibility(View.VISIBLE);
                optionRecycler.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                stickerKeyboardLayout.setVisibility(View.GONE);
                setupEffectList();
            }
        });

        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionMode = 1;
                lightSeekBar.setVisibility(View.VISIBLE);
                opacityBar.setVisibility(View.GONE);
                effectRecycler.setVisibility(View.GONE);
                stickerKeyboardLayout.setVisibility(View.GONE);
                optionRecycler.setVisibility(View.VISIBLE);
                loadLightOptions();
            }
        });

        backgroundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                optionMode = 2;
                lightSeekBar.setVisibility(View.GONE);
                opacityBar.setVisibility(View.GONE);
                effectRecycler.setVisibility(View.GONE);
                stickerKeyboardLayout.setVisibility(View.GONE);
                optionRecycler.setVisibility(View.VISIBLE);

                LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
                optionRecycler.setLayoutManager(layoutManager);
                optionRecycler.setItemAnimator(new DefaultItemAnimator());
                optionRecycler.setAdapter(new BackgroundAdapter(DashBoardActivity.this, ResourceCatalog.backgrounds));
            }
        });

        optionRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), optionRecycler, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View child, int position) {

                // optionMode picks the array that the position indexes: frames for 0, backgrounds
                // for 2 and lights otherwise. The position stays in range only while the adapter
                // on display and optionMode were set by the same button.
                if (optionMode == 0) {
                    frameImage.setImageResource(ResourceCatalog.frames[position]);
                } else {
                    if (optionMode == 2) {
                        // Background position 0 clears the background to transparent instead of
                        // loading backgrounds[0].
                        if (position == 0) {
                            backgroundImage.setBackgroundColor(Color.TRANSPARENT);
                        } else {
                            // Each pick decodes a fresh bitmap from resources.
                            Bitmap bgBitmap = BitmapFactory.decodeResource(getResources(), ResourceCatalog.backgrounds[position]);
                            BitmapDrawable drawable = new BitmapDrawable(bgBitmap);
                            backgroundImage.setBackgroundDrawable(drawable);
                        }
                    } else {
                        Bitmap lightBitmap = BitmapFactory.decodeResource(getResources(), ResourceCatalog.lights[position]);
                        lightImage.setImageBitmap(lightBitmap);
                        // setImageAlpha exists from API 16, and earlier versions use
                        // ImageView.setAlpha(int). Both take 0 to 255, so 100 is about 39 percent
                        // opacity. A new light pick starts at this alpha whatever the light seek
                        // bar shows.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            lightImage.setImageAlpha(100);
                        } else {
                            lightImage.setAlpha(100);
                        }

                    }
                }
            }

            @Override
            public void onItemLongClick(View child, int position) {

            }
        }));


        effectRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getApplicationContext(), optionRecycler, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View child, int position) {
                // Positions 0 to 18 each call the matching EffectApplier method on the photo view.
                // Any other position does nothing.
                switch (position) {
                    case 0:
                        EffectApplier.applyEffect0(photoImage);
                        break;
                    case 1:
                        EffectApplier.applyEffect1(photoImage);
                        break;
                    case 2:
                        EffectApplier.applyEffect2(photoImage);
                        break;
                    case 3:
                        EffectApplier.applyEffect3(photoImage);
                        break;
                    case 4:
                        EffectApplier.applyEffect4(photoImage);
                        break;
                    case 5:
                        EffectApplier.applyEffect5(photoImage);
                        break;
                    case 6:
                        EffectApplier.applyEffect6(photoImage);
                        break;
                    case 7:
                        EffectApplier.applyEffect7(photoImage);
                        break;
                    case 8:
                        EffectApplier.applyEffect8(photoImage);
                        break;
                    case 9:
                        EffectApplier.applyEffect9(photoImage);
                        break;
                    case 10:
                        EffectApplier.applyEffect10(photoImage);
                        break;
                    case 11:
                        EffectApplier.applyEffect11(photoImage);
                        break;
                    case 12:
                        EffectApplier.applyEffect12(photoImage);
                        break;
                    case 13:
                        EffectApplier.applyEffect13(photoImage);
                        break;
                    case 14:
                        EffectApplier.applyEffect14(photoImage);
                        break;
                    case 15:
                        EffectApplier.applyEffect15(photoImage);
                        break;
                    case 16:
                        EffectApplier.applyEffect16(photoImage);
                        break;
                    case 17:
                        EffectApplier.applyEffect17(photoImage);
                        break;
                    case 18:
                        EffectApplier.applyEffect18(photoImage);
                        break;
                }
            }

            @Override
            public void onItemLongClick(View child, int position) {

            }
        }));

        frameSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress goes straight to ImageView.setAlpha(int), which takes 0 to 255.
                frameImage.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        photoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                photoImage.setAlpha(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        lightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same API split as a light pick in the option click handler, with the
                // bar's progress as the overlay's alpha.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    lightImage.setImageAlpha(progress);
                } else {
                    lightImage.setAlpha(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }


    /**
     * Points optionRecycler at a thumbnail adapter over the light images. The light button sets
     * optionMode to 1 before calling this, so clicks index ResourceCatalog.lights.
     */
    void loadLightOptions() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        optionRecycler.setLayoutManager(layoutManager);
        optionRecycler.setItemAnimator(new DefaultItemAnimator());
        optionRecycler.setAdapter(new ThumbnailAdapter(this, ResourceCatalog.lights));

    }

    /**
     * One finger pans the photo, and two fingers more than 10 px apart zoom it about their
     * midpoint, with rotation layered on while zooming. Every event ends by pushing imageMatrix to
     * the photo view and returning true, so the view keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Masking drops the pointer-index bits, so a second or later finger reports plain
        // ACTION_POINTER_DOWN or ACTION_POINTER_UP.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                // Snapshots the matrix and the start point, so moves are measured from here.
                savedMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                touchMode = 1;
                touchPoints = null;

                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = spacing(event);

                // Zoom starts only when the fingers are more than 10 px apart. Otherwise touchMode
                // stays at drag from ACTION_DOWN.
                if (startDistance > 10f) {
                    savedMatrix.set(imageMatrix);
                    midPoint(midPoint, event);
                    touchMode = 2;
                }
                // touchPoints stores x0, x1, y0 and y1 in that order, though only its non-null
                // state is read later. startAngle fixes the reference for the rotation change.
                touchPoints = new float[4];

                touchPoints[0] = event.getX(0);
                touchPoints[1] = event.getX(1);
                touchPoints[2] = event.getY(0);
                touchPoints[3] = event.getY(1);
                startAngle = rotation(event);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture. A finger left down does not pan again until a
            // new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                touchPoints = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    imageMatrix.set(savedMatrix);
                    // Drag applies the total offset since ACTION_DOWN to the snapshot. Moving from
                    // (100,100) to (130,80) translates by (30,-20).
                    imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);

                } else if (touchMode == 2) {
                    float newDistance = spacing(event);
                    if (newDistance > 10f) {
                        imageMatrix.set(savedMatrix);
                        // Scale is relative to the gesture start. Fingers 200 px apart at the
                        // start and 300 px now give 1.5 about midPoint.
                        float tScale = (newDistance / startDistance);
                        imageMatrix.postScale(tScale, tScale, midPoint.x, midPoint.y);
                    }

                    // Rotation runs with exactly two pointers after a second finger went down, or
                    // with three pointers.
                    if ((touchPoints != null && event.getPointerCount() == 2) || event.getPointerCount() == 3) {
                        currentAngle = rotation(event);
                        float angle = currentAngle - startAngle;


                        // The pivot comes from the matrix's translation at indices 2 and 5, plus
                        // half the view size times the value at index 0 taken as the scale. The
                        // half sizes use integer division, so a view 501 px wide gives 250 before
                        // scaling.
                        float[] matrixValues = new float[9];
                        imageMatrix.getValues(matrixValues);
                        float tX = matrixValues[2];
                        float tY = matrixValues[5];
                        float scale = matrixValues[0];

                        float scaledImageCenterX = (photoImage.getWidth() / 2) * scale;
                        float scaledImageCenterY = (photoImage.getHeight() / 2) * scale;
                        // Rotation is posted after the scale, so it turns the already-scaled image
                        // by the angle change since the second finger went down.
                        imageMatrix.postRotate(angle, tX + scaledImageCenterX, tY + scaledImageCenterY);
                    }
                }
                break;
        }
        photoImage.setImageMatrix(imageMatrix);
        return true;
    }

    /**
     * Every sticker still present, in order of addition, with brought-to-front ones moved to the
     * end. It is created at the end of initViews.
     */
    private ArrayList<View> stickerViews;
    AdConfig adConfig;
    /**
     * The ad setting is read in initViews and again after each save, so a changed setting applies
     * to the next save.
     */
    Boolean showAd = false;


    /**
     * Writes savedBitmap, captured on the UI thread by SaveImageTask, as JPEG at quality 100, the
     * top setting. A failed write leaves savedPath null.
     */
    public void saveBitmap() {
        savedPath = createOutputPath();
        File file = new File(savedPath);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // A false from compress also ends with savedPath null, which onPostExecute reports
            // with a toast. A null savedBitmap throws inside the try and is caught, with the same
            // result.
            if (!savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                savedPath = null;
            }
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            savedPath = null;
        }
    }

    /**
     * Replaced on each showInterstitial call. The load listener checks it again before showing.
     */
    InterstitialAd interstitialAd;

    /**
     * Loads a new interstitial. A load error, a loaded ad that is not ready, or closing the shown
     * ad each open ShareImageActivity with savedPath under request 12.
     */
    public void showInterstitial() {
        interstitialAd = new InterstitialAd(getApplicationContext(), getResources().getString(R.string.facebook_intersial_id));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                progressDialog.dismiss();
                Intent intent = new Intent(DashBoardActivity.this, ShareImageActivity.class);
                intent.putExtra("url", savedPath);
                startActivityForResult(intent, 12);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                progressDialog.dismiss();
                Intent intent = new Intent(DashBoardActivity.this, ShareImageActivity.class);
                intent.putExtra("url", savedPath);
                startActivityForResult(intent, 12);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The progress dialog closes as soon as loading ends, before the ad appears.
                progressDialog.dismiss();
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    Intent intent = new Intent(DashBoardActivity.this, ShareImageActivity.class);
                    intent.putExtra("url", savedPath);
                    startActivityForResult(intent, 12);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 12 is the share screen. An OK result from it is passed back as RESULT_OK, and
        // this activity finishes.
        if (resultCode == RESULT_OK && requestCode == 12) {
            setResult(RESULT_OK);
            finish();
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 7:
                    // Missing extras fall back to colour 0, size 24, Typeface.NORMAL and texture
                    // 0. A missing text or font string arrives as null.
                    addTextSticker(data.getStringExtra("text"), data.getIntExtra("color", 0), data.getStringExtra("fontfile"), data.getIntExtra("size", 24), data.getIntExtra("fontstyle", Typeface.NORMAL), data.getIntExtra("texture", 0));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the option list or the sticker picker shows, back hides the option list, the light
        // bar and the picker. Otherwise it finishes with RESULT_OK.
        if (stickerKeyboardLayout.getVisibility() == View.VISIBLE || optionRecycler.getVisibility() == View.VISIBLE) {
            optionRecycler.setVisibility(View.GONE);
            lightSeekBar.setVisibility(View.GONE);
            stickerKeyboardLayout.setVisibility(View.GONE);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and fullscreen flags come before setContentView, since
        // requestWindowFeature must precede setting content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_dashboard);
        initViews();
        setupTabs();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu mn) {
        getMenuInflater().inflate(R.menu.menu_home, mn);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the saveImage item acts, but true is returned for every item, marking each as
        // handled.
        if (item.getItemId() == R.id.saveImage) {
            saveImage();
        }
        return true;
    }

    /**
     * The bitmap is captured from the drawing cache in onPreExecute and written in doInBackground.
     * The progress dialog is shown before and dismissed after on the UI thread.
     */
    private class SaveImageTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            saveBitmap();
            // The outcome travels through the savedPath field, not this return value.
            return "";
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(DashBoardActivity.this, "", "Save Image...");
            layoutPhoto.setDrawingCacheEnabled(true);
            Bitmap cache = layoutPhoto.getDrawingCache();
            // The cache bitmap is copied because turning caching off on the next line destroys the
            // view's cache. If no cache can be built, savedBitmap becomes null and the save fails.
            savedBitmap = cache == null ? null : cache.copy(cache.getConfig(), false);
            layoutPhoto.setDrawingCacheEnabled(false);
            layoutPhoto.invalidate();
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // A null path means the write failed, so the flow stops with a toast and no share
            // screen.
            if (savedPath == null) {
                Toast.makeText(DashBoardActivity.this, "Image not saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // From KitKat the scan targets the external storage root, and earlier versions get a
            // media-mounted broadcast for it. The saved file itself is scanned next.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(Environment.getExternalStorageDirectory());
                i.setData(contentUri);
                sendBroadcast(i);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedPath))));
            // With ads on, a second progress dialog stays up until the interstitial listener
            // dismisses it.
            showAd = adConfig.isAdEnabled();
            if (showAd) {
                progressDialog = ProgressDialog.show(DashBoardActivity.this, "", "Showing ad...");
                showInterstitial();
            } else {
                Intent intent = new Intent(DashBoardActivity.this, ShareImageActivity.class);
                intent.putExtra("url", savedPath);
                startActivityForResult(intent, 12);
            }
        }
    }

    /**
     * One page per tab title, each a sticker fragment for the entry at the same index of
     * stickerFiles.
     */
    private class StickerPagerAdapter extends FragmentPagerAdapter {
        public StickerPagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Page i reads stickerFiles[i], so the asset folder must list at least as many entries
            // as tabTitles has, five here.
            return StickerFragmentFactory.newInstance(stickerFiles[position]);
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        /**
         * Inflates the tab layout with no parent and writes the matching title into its title
         * view.
         */
        public View createTabView(int pos) {
            View tabView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.lout_sticker_tab, null);
            ((TextView) tabView.findViewById(R.id.title)).setText(tabTitles[pos]);
            return tabView;
        }
    }
}
