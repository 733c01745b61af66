package com.zentano.sdk.ui.custom.magnifierView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zentano.sdk.util.BitmapUtils;
import com.zentano.sdk.util.ImageFileUtils;
import com.zentano.sdk.util.Logger;
import com.zentano.sdk.util.ViewUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Класс, отображающий картинку в приближённом виде с помощью лупы. Также имеет возможность
 * опционально обрезать изображение по заданным параметрам.
 * @see LoupeView
 */
public class MagnifierView extends FrameLayout {

    /** Колбэк для событий загрузки изображения. */
    public interface MagnifierCallback {

        /** Вызывается при старте разбора и отрисовки изображения. */
        void onLoadStarted();

        /** Вызывается после завершения (или ошибки) разбора и отрисовки изображения. */
        void onLoadFinished();

    }

    /** Путь к файлу изображения. */
    private String imagePath;

    /** Параметры обрезки изображения. */
    private float[] cropRect;

    /** Подписка на фоновую загрузку картинки. */
    private Disposable loadDisposable;

    /** Начата ли подготовка (разбор и отрисовка) изображения. */
    private boolean loading;

    /** Завершена ли первая разметка компонента. */
    private boolean imageReady;

    /** Колбэк. */
    private MagnifierCallback callback;

    /**
     * Конструктор.
     * @param context контекст.
     */
    public MagnifierView(Context context) {
        super(context);
        // Every constructor must call initLayoutListener. imageReady is set only by that listener,
        // so without it neither setter would ever load an image.
        initLayoutListener();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After dispose neither showBitmap nor onLoadError runs, so a load already started gets no
        // onLoadFinished.
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();
    }

    /** Устанавливает колбэк. */
    public void setCallback(MagnifierCallback callback) {
        this.callback = callback;
    }

    /**
     * Отобразить изображение по указанному пути.
     * <p>
     *     Если вид ещё не готов, изображение будет загружено и подготовлено позже.
     * </p>
     */
    public void setFileImage(String path) {
        // The path is replaced and any crop stored by setImageWithCrop is cleared, so the whole
        // image is shown.
        imagePath = path;
        cropRect  = null;

        // Cleared so the one-shot layout listener does not treat the new path as already being
        // prepared.
        loading = false;

        // Before the first layout getWidth and getHeight are 0, which would make the requested
        // size negative. Loading then waits for the layout listener.
        if (imageReady)
            loadAndShowImage();
    }

    private void initLayoutListener() {
        final ViewTreeObserver observer = getViewTreeObserver();
        observer.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed before anything else so the listener runs once. Later layouts,
                        // such as those caused by addView in showBitmap, do not start another
                        // load.
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // From here on both setters load at once instead of waiting.
                        imageReady = true;

                        if (imagePath != null && !loading)
                            loadAndShowImage();
                    }
                });
    }

    public MagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayoutListener();
    }

    /**
     * Отобразить изображение по указанному пути, обрезав его по параметрам cropRect.
     */
    public void setImageWithCrop(String path, float[] cropRect) {
        imagePath        = path;
        // Only the first four values are read. Each is truncated to int and passed to
        // BitmapUtils.crop; a shorter array throws on the background thread and ends in
        // onLoadError.
        this.cropRect    = cropRect;

        loading          = false;

        if (imageReady)
            loadAndShowImage();
    }

    public MagnifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayoutListener();
    }

    /**
     * Подгрузить готовое к показу изображение в виде Bitmap.
     * @param reqWidth желаемая ширина.
     * @param reqHeight желаемая высота.
     * @param listener слушатель результата загрузки.
     */
    private void loadBitmapAsync(int reqWidth, int reqHeight, Consumer<? super Bitmap> listener) {
        if (loadDisposable != null && !loadDisposable.isDisposed())
            loadDisposable.dispose();

        // Decoding runs on Schedulers.single, so loads run one at a time in submission order. The
        // result comes back on the main thread because showBitmap adds views.
        loadDisposable = Flowable.fromCallable(
                  () -> decodeCroppedBitmap(reqWidth,
                                            reqHeight))
                                 .subscribeOn(Schedulers.single())
                                 .observeOn(AndroidSchedulers.mainThread())
                                 .subscribe(
                                 listener,
                                 this::onLoadError);
    }

    /**
     * Загрузить и, при наличии, обрезать изображение по указанным ранее параметрам.
     * @param reqWidth желаемая ширина.
     * @param reqHeight желаемая высота.
     * @return подготовленный Bitmap.
     */
    private Bitmap decodeCroppedBitmap(int reqWidth, int reqHeight) throws Exception {
        // imagePath and cropRect are read when the task runs, not when it was scheduled, so a
        // setter called in between changes what this load decodes.
        Bitmap source = loadBitmapFromFile(imagePath);

        // Both branches pass through BitmapUtils before scaling. Only the crop branch uses
        // cropRect.
        return scaleBitmap(cropRect != null ? BitmapUtils.crop(source, (int) cropRect[0],
                                                              (int) cropRect[1],
                                                              (int) cropRect[2],
                                                              (int) cropRect[3],
                                                              0)
                                              :
                                              BitmapUtils.rotate(source,
                                                               0.0F),
                                      reqWidth,
                                      reqHeight);
    }

    /** Обрабатывает ошибку подготовки изображения для показа. */
    private void onLoadError(Throwable throwable) throws Exception {
        // The error path still reports onLoadFinished, so every onLoadStarted that reaches an end
        // is paired. The view stays empty because removeAllViews already ran.
        if (callback != null)
            callback.onLoadFinished();

        Logger.error(this, throwable);
    }

    private Bitmap loadBitmapFromFile(String path) {
        return ImageFileUtils.loadRotatedBitmap(getContext(), path);
    }

    /** Загрузить и отобразить изображение. */
    private void loadAndShowImage() {
        // Called on the caller's thread, before the old views are removed and before any
        // background work starts.
        if (callback != null)
            callback.onLoadStarted();

        // The previous image and loupe go away at once; the view stays empty until the new bitmap
        // arrives.
        removeAllViews();

        // Отметить, что подготовка изображения начата

        loading = true;

        // Создать отступы для вставки вида.

        final int topMargin    = ViewUtils.dpToPx(getContext(), 32f),
                  bottomMargin = ViewUtils.dpToPx(getContext(), 70f),
                  leftMargin   = ViewUtils.dpToPx(getContext(), 0f),
                  rightMargin  = ViewUtils.dpToPx(getContext(), 0f);

        // Example: with 64 px top and 140 px bottom margins, a 1080x1920 view asks for 1080x1716.
        // A view shorter than its margins gives a zero or negative height.
        final int reqWidth  = getWidth()  - leftMargin - rightMargin,
                  reqHeight = getHeight() - topMargin  - bottomMargin;

        loadBitmapAsync(reqWidth,
                        reqHeight,
                        bitmap -> showBitmap(leftMargin,
                                             topMargin,
                                             rightMargin,
                                             bottomMargin,
                                             bitmap));
    }

    /** Показывает Bitmap*/
    private void showBitmap(int leftMargin,
                            int topMargin,
                            int rightMargin,
                            int bottomMargin,
                            Bitmap bitmap) throws Exception {

        // The ImageView is sized to the bitmap, so the bitmap must already be scaled to fit inside
        // the margins.
        ImageView imageView = createImageView(bitmap);
        imageView.setImageBitmap(bitmap);

        // The image goes in first and the loupe second. FrameLayout draws later children on top
        // and offers touches to them first, so the loupe overlays the image and gets the drags.
        addView(wrapWithMargins(imageView,
                                leftMargin,
                                topMargin,
                                rightMargin,
                                bottomMargin));

        addView(wrapWithLoupe(imageView));

        // Runs on the main thread, after both views are in place.
        if (callback != null)
            callback.onLoadFinished();
    }

    /**
     * Создать и вернуть подготовленный вид для масштабирования и отображения картинки.
     * @param bitmap Bitmap, который будет отображён.
     * @return подготовленный вид.
     */
    private ImageView createImageView(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());

        // Размер вида равен размеру изображения, вид выравнивается по центру
        imageView.setLayoutParams(
                new LayoutParams(bitmap.getWidth(), bitmap.getHeight(), Gravity.CENTER));

        return imageView;
    }

    /** Применить к ImageView LoupeView. */
    private LoupeView wrapWithLoupe(ImageView imageView) {
        // The loupe reads the bitmap lazily from this same ImageView, so setImageBitmap must have
        // run before the loupe's first draw.
        LoupeView loupeView = new LoupeView(imageView, getContext());
        loupeView.setLayoutParams(
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        return loupeView;
    }

    /** Добавить к ImageView отступы. */
    private FrameLayout wrapWithMargins(ImageView imageView,
                                        int leftMargin,
                                        int topMargin,
                                        int rightMargin,
                                        int bottomMargin) {

        FrameLayout container = new FrameLayout(getContext());

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                                                     LayoutParams.MATCH_PARENT);

        layoutParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        container.setLayoutParams(layoutParams);

        container.addView(imageView);

        return container;
    }

    /**
     * Соотносит оригинальные размеры картинки с желаемыми и масштабирует Bitmap соответственно,
     * чтобы достичь желаемых размеров.
     * @param bitmap оригинальное изображение.
     * @param reqWidth желаемая ширина.
     * @param reqHeight желаемая высота.
     * @return масштабированный Bitmap.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // ratioX is the height the bitmap would have if scaled to reqWidth. Example: 2000x3000
        // into 1000x1200 gives 1500 > 1200, so it is scaled to height 1200 (width 800). Either way
        // the result fits inside both limits.
        float ratioX = reqWidth * ((float) bitmap.getHeight() / bitmap.getWidth());

        return ratioX > reqHeight ? BitmapUtils.scaleToHeight(bitmap, reqHeight)
                                  : BitmapUtils.scaleToWidth(bitmap, reqWidth);
    }
}
